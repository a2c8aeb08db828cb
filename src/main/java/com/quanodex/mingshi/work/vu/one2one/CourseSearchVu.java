/*
 * Course search-result screen: a banner with a search box above a content area that shows either a
 * search-tips row or a result list. The base class drives the two inflate steps. The banner step
 * sets the hint on mEditText, and the content step binds every annotated field against the shared
 * root view. setOne2OneData and setMiniClassData install a fresh adapter, hide the tips row and
 * show the list, while showSearchTips does the reverse.
 */
package com.quanodex.mingshi.work.vu.one2one;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.layouts.BorderTextView;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.adapter.MiniClassCourseScheduleAdapter;
import com.quanodex.mingshi.work.adapter.OneToOneCourseScheduleAdapter;
import com.quanodex.mingshi.work.entity.Course;
import com.quanodex.mingshi.work.entity.MiniClassCourse;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;

import java.util.List;

/**
 *
 * 1对1搜索结果
 *
 */
public class CourseSearchVu extends BannerOnePageVu {
    @Bind(R.id.search_edit)
    public EditText mEditText;
    @Bind(R.id.cancleBtn)
    public Button cancel;
    @Bind(R.id.listview)
    public PullToRefreshListView listView;
    @Bind(R.id.ll_search_type)
    public LinearLayout ll_search_type;
    @Bind(R.id.container)
    public LinearLayout container;

    @Bind(R.id.search_content)
    BorderTextView searchContent;

    @Override
    protected void onCreateContentView(final ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.one_to_one_search_content);
        contentStub.inflate();
        // Searches view, the root held by the base class, rather than only the inflated stub. As a
        // result, mEditText is assigned both here and in onCreateBannerView.
        ButterKnife.bind(this,view);
    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        bannerStub.setLayoutResource(R.layout.c_titlebar_search_1);
        bannerStub.inflate();
        // Takes the search box from the root right after the banner inflates, so its hint can be
        // set without waiting for the content binding.
        mEditText= EditText.class.cast(view.findViewById(R.id.search_edit));
        mEditText.setHint("搜索课程");
    }

    public void setOne2OneData(List<Course> data){
        ll_search_type.setVisibility(View.GONE);
        // A new adapter is built on every call, so the list shows only the latest result set. An
        // empty list still hides the tips row and shows the list.
        listView.setAdapter(new OneToOneCourseScheduleAdapter(data));
        listView.setVisibility(View.VISIBLE);
    }
    public void setMiniClassData(List<MiniClassCourse> data){
        ll_search_type.setVisibility(View.GONE);
        listView.setAdapter(new MiniClassCourseScheduleAdapter(data));
        listView.setVisibility(View.VISIBLE);
    }

    public void setSearchContent(String content){
        StringBuffer mSb=new StringBuffer();
        // For content math the label reads 搜索 "math". A null content is appended by StringBuffer
        // as the text null inside the quotes.
        mSb.append("搜索").append(" ").append("\"").append(content).append("\"");
        searchContent.setText(mSb.toString());
    }
    public void showSearchTips(){
        ll_search_type.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }
}
