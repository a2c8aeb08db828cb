/*
 * Shows a pull-to-refresh list of arrive/leave-school records with an empty-state message.
 * Creating the content inflates the layout and binds the annotated fields, but the adapter is
 * built only in initView. The caller must therefore call initView after the content exists and
 * before setData or addData. setData replaces the adapter's records, addData appends a further
 * page, and both refresh the list.
 */
package com.quanodex.mingshi.work.vu.schoolmanager;

import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.adapter.ArriveLeaveSchoolHistoryAdapter;
import com.quanodex.mingshi.work.entity.ArriveLeaveSchoolRecordeInner;
import com.quanodex.mingshi.work.mvp.LazyLoadingFragmentVu;

import java.util.ArrayList;
import java.util.List;

public class ArriveLeaveSchoolHistoryFragmentVu extends LazyLoadingFragmentVu {
    private ArriveLeaveSchoolHistoryAdapter adapter;

    @Bind(R.id.listview)
    public PullToRefreshListView mListView;

    @Bind(R.id.empty_tips_linearlayout)
    public ViewStub empty_tips_linearlayout;
    @Bind(R.id.empty_tips_textview)
    public TextView empty_tips_textview;

    @Override
    protected void onCreateContentLoadingView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.arrive_leave_school_today);
        contentStub.inflate();
        // Must follow inflate, since the binder requires the list, the stub and the text view to
        // be present in view.
        ButterKnife.bind(this, view);
    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {

    }

    public void setData(List<ArriveLeaveSchoolRecordeInner> mData) {
        adapter.getData().clear();
        adapter.addData(mData);
        adapter.notifyDataSetChanged();
    }

    public void addData(List<ArriveLeaveSchoolRecordeInner> mData) {
        adapter.addData(mData);
        adapter.notifyDataSetChanged();
    }

    public void initView() {
        mListView.getRefreshableView().setSelector(R.drawable.s_color_menu_item);
        mListView.setBackgroundColor(0xfff0f0e0);
        // BOTH lets the list be pulled from the top and from the bottom.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new ArriveLeaveSchoolHistoryAdapter(new ArrayList<ArriveLeaveSchoolRecordeInner>());
        mListView.setAdapter(adapter);
        empty_tips_textview.setText("暂无到离校记录");
    }

}
