/*
 * Shows a pull-to-refresh list of one-to-one courses with an empty-tips panel, on top of
 * BannerOnePageVu. onCreateContentView inflates the list and binds an
 * OneToOneCourseScheduleAdapter to the list object this class owns. setData and addData change
 * that same list in place and notify the adapter. setData also switches between the list and the
 * empty panel.
 */
package com.quanodex.mingshi.work.vu.one2one;

import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.adapter.OneToOneCourseScheduleAdapter;
import com.quanodex.mingshi.work.entity.Course;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;

import java.util.ArrayList;
import java.util.List;

public class OneToOneCourseScheduleFragmentVu extends BannerOnePageVu {
    @Override
    protected void onCreateContentView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.fragment_onetoone_course_listview_with_empty_tips);
        final View contentView = contentStub.inflate();
        empty_tips_linearlayout = LinearLayout.class.cast(contentView.findViewById(R.id.empty_tips_linearlayout));
        listView = PullToRefreshListView.class.cast(contentView.findViewById(R.id.listview));
        // The adapter holds the same list object that setData and addData change, so updates work
        // by mutating it and calling notifyDataSetChanged.
        adapter = new OneToOneCourseScheduleAdapter(data);
        listView.setAdapter(adapter);
    }

    private List<Course> data = new ArrayList<Course>();

    private LinearLayout empty_tips_linearlayout;

    public List<Course> getData() {
        return data;
    }

    /**
     * An empty list only hides the list view and shows the tips panel; the entries already in data
     * stay as they were. Needs onCreateContentView to have run so that listView and the panel
     * exist.
     */
    public void setData(List<Course> courses) {
        if(courses.isEmpty()) {
            listView.setVisibility(View.GONE);
            empty_tips_linearlayout.setVisibility(View.VISIBLE);
        } else {
            empty_tips_linearlayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            this.data.clear();
            this.data.addAll(courses);
            this.adapter.notifyDataSetChanged();
        }
    }
    /**
     * Appends after the existing entries and leaves the visibility of the list and the empty panel
     * as setData last set it.
     */
    public void addData(List<Course> courses) {
            this.data.addAll(courses);
            this.adapter.notifyDataSetChanged();
    }

    private PullToRefreshListView listView;
    private OneToOneCourseScheduleAdapter adapter;
    public PullToRefreshListView getListView() {
        return listView;
    }

    public OneToOneCourseScheduleAdapter getAdapter() {
        return adapter;
    }

    public LinearLayout empty;
    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        bannerStub.setLayoutResource(R.layout.f_emptycontent_wrap_height);
        bannerStub.inflate();
        // The empty-content container comes from the banner layout, not the content layout.
        empty = LinearLayout.class.cast(this.view.findViewById(R.id.item_emptyContent));
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
        listView.setOnItemClickListener(onItemClickListener);
    }

}
