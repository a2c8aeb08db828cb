/*
 * Shows a pull-to-refresh list of mini-class courses with an empty-tips panel. onCreateContentView
 * connects the list to an adapter built over the data list. setData replaces the adapter's
 * contents and switches between the list and the empty tips, while addData appends a further page.
 * The banner stub holds a separate empty-content layout, exposed as the public empty field.
 */
package com.quanodex.mingshi.work.vu.miniclass;

import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.adapter.MiniClassCourseScheduleAdapter;
import com.quanodex.mingshi.work.entity.MiniClassCourse;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * InfoCourse: 小班课程列表
 */
public class MiniClassCourseScheduleFragmentVu extends BannerOnePageVu {
    private PullToRefreshListView listView;
    private List<MiniClassCourse> data = new ArrayList<>();
    private MiniClassCourseScheduleAdapter adapter;
    public LinearLayout empty;
    private LinearLayout empty_tips_linearlayout;


    @Override
    protected void onCreateContentView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.fragment_onetoone_course_listview_with_empty_tips);
        View view = contentStub.inflate();
        empty_tips_linearlayout = LinearLayout.class.cast(view.findViewById(R.id.empty_tips_linearlayout));
        listView = PullToRefreshListView.class.cast(view.findViewById(R.id.listview));
        adapter = new MiniClassCourseScheduleAdapter(data);
        listView.setAdapter(adapter);
        // Mode.BOTH turns on both pull-down and pull-up gestures on the list.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    public List<MiniClassCourse> getData() {
        return this.data;
    }

    /**
     * A null list changes nothing. An empty list hides the list and shows the tips, but leaves the
     * adapter's old rows in place.
     */
    public void setData(List<MiniClassCourse> data) {
        if (data != null) {
            if (data.isEmpty()) {
                listView.setVisibility(View.GONE);
                empty_tips_linearlayout.setVisibility(View.VISIBLE);
            } else {
                empty_tips_linearlayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                adapter.getData().clear();
                adapter.getData().addAll(data);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Appends without touching the visibility of the list or the empty tips.
     */
    public void addData(List<MiniClassCourse> data) {
        if (data != null) {
            adapter.getData().addAll(data);
            adapter.notifyDataSetChanged();
        }
    }

    public PullToRefreshListView getListView() {
        return listView;
    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        bannerStub.setLayoutResource(R.layout.f_emptycontent_wrap_height);
        bannerStub.inflate();
        // Looked up from the page root rather than from the inflated banner view.
        empty = LinearLayout.class.cast(view.findViewById(R.id.item_emptyContent));
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        listView.setOnItemClickListener(onItemClickListener);
    }
}
