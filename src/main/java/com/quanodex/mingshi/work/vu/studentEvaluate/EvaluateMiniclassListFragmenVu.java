/*
 * Builds a lazily loaded list view for choosing students. It inflates an empty-content container
 * and binds the title bar and the container. initView then adds a list layout with a bottom
 * section into the container and wires a checkable history list plus a horizontal strip of chosen
 * entries. onCreateContentLoadingView drives initView, so the unannotated fields stay null until
 * then. setData, addData and clearData all act on the list adapter's own data list.
 */
package com.quanodex.mingshi.work.vu.studentEvaluate;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.adapter.EvaluateHistoryAdapter;
import com.quanodex.mingshi.work.adapter.EvaluateStudentChooseAdapter;
import com.quanodex.mingshi.work.entity.EvaluateHistoryEntity;
import com.quanodex.mingshi.work.mvp.LazyLoadingFragmentVu;

import java.util.ArrayList;
import java.util.List;

public class EvaluateMiniclassListFragmenVu extends LazyLoadingFragmentVu {
    public PullToRefreshListView listView;
    public View empty_tips_linearlayout;
    public EvaluateHistoryAdapter adapter;
    public EvaluateStudentChooseAdapter choosedAdapter;
    public RecyclerView recyclerview;
    public TextView btnComfirme;
    @Bind(R.id.ctb_btn_back)
    public TextView ctb_btn_back;
    @Bind(R.id.ctb_title_label)
    public TextView ctb_title_label;
    @Bind(R.id.emptyContent)
    public LinearLayout emptyContent;

    @Override
    protected void onCreateContentLoadingView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.f_emptycontent);
        contentStub.inflate();
        // bind has to come before initView, which adds its container into the bound emptyContent.
        ButterKnife.bind(this, view);
        initView();
    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        bannerStub.setLayoutResource(R.layout.c_titlebar_l_tv_r_tv);
        bannerStub.inflate();
    }

    private void initView() {

        // The container is inflated with emptyContent as parent so that its layout params resolve
        // against that LinearLayout. It is not attached here, so the following addView attaches it
        // exactly once.
        View listContainer = LayoutInflater.from(view.getContext()).inflate(R.layout.c_listview_empty_content_with_bottom, emptyContent, false);
        emptyContent.addView(listContainer);
        // These lookups search only inside listContainer.
        recyclerview = (RecyclerView) listContainer.findViewById(R.id.recyclerview);
        btnComfirme = (TextView) listContainer.findViewById(R.id.btn_comfirme);
        listView = (PullToRefreshListView) listContainer.findViewById(R.id.listview);
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        empty_tips_linearlayout = listContainer.findViewById(R.id.empty_tips_linearlayout);

        adapter = new EvaluateHistoryAdapter(new ArrayList<EvaluateHistoryEntity>());
        // This adapter is put in checkable mode, unlike the one on the search screen.
        adapter.setCheckable(true);
        listView.setAdapter(adapter);
        choosedAdapter = new EvaluateStudentChooseAdapter();
        // A span count of 1 with HORIZONTAL orientation lays the chosen entries out as a single
        // row that scrolls sideways.
        recyclerview.setLayoutManager(new GridLayoutManager(view.getContext(), 1, GridLayoutManager.HORIZONTAL, false));
        recyclerview.setAdapter(choosedAdapter);
    }

    /**
     * Replaces the rows: 8 rows followed by setData with 2 leaves 2.
     */
    public void setData(List<EvaluateHistoryEntity> rows) {
        adapter.getData().clear();
        adapter.getData().addAll(rows);
        adapter.notifyDataSetChanged();
    }

    /**
     * Appends to the current rows, for loading further pages after setData.
     */
    public void addData(List<EvaluateHistoryEntity> rows) {
        adapter.getData().addAll(rows);
        adapter.notifyDataSetChanged();
    }

    /**
     * Has the same effect as setData with an empty list.
     */
    public void clearData() {
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
    }
}
