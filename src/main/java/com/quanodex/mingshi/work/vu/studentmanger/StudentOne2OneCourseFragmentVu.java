/*
 * Builds a student's one-to-one course list screen: a title bar with back and function buttons
 * above a pull-to-refresh list. onCreateContentView creates rowsData and the adapter bound to it
 * together. setData later clears and refills that same list and refreshes the adapter, and
 * getRowsData returns the list itself rather than a snapshot. Each row is a OneToOneItem showing a
 * CourseDetails subject, teacher, time and status name.
 */
package com.quanodex.mingshi.work.vu.studentmanger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.CourseDetails;
import com.quanodex.mingshi.work.inter.IBannerOnePagerImpl;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;
import com.quanodex.mingshi.work.mvp.BasePresenterAdapter;
import com.quanodex.mingshi.work.mvp.Vu;

import java.util.ArrayList;
import java.util.List;

public class StudentOne2OneCourseFragmentVu extends BannerOnePageVu {
    public PullToRefreshListView mListView;

    private OneToOneAdapter adapter;

    /**
     * Looks up views in view on each call, so the banner must already be inflated; the function
     * button comes from the layout set in onCreateBannerView.
     */
    private IBannerOnePagerImpl bannerimpl = new IBannerOnePagerImpl() {
        @Override
        public void setTitleLable(String ctlTitle) {
            TextView.class.cast(view.findViewById(R.id.ctb_title_label)).setText(ctlTitle);
        }

        @Override
        public void setBackBtnClickListener(View.OnClickListener listener) {
            view.findViewById(R.id.ctb_btn_back).setOnClickListener(listener);
        }

        @Override
        public void setFuncBtnClickListener(View.OnClickListener listener) {
            view.findViewById(R.id.ctb_btn_func).setOnClickListener(listener);
        }
    };

    public IBannerOnePagerImpl getBannerimpl() {
        return bannerimpl;
    }

    @Override
    protected void onCreateContentView(ViewStub stubContent) {
        stubContent.setLayoutResource(R.layout.student_one2one_course_frg);
        stubContent.inflate();
        mListView = PullToRefreshListView.class.cast(view.findViewById(R.id.listview));
        rowsData = new ArrayList<>();
        // The adapter is built on rowsData itself, so later changes to that list reach it after
        // notifyDataSetChanged.
        adapter = new OneToOneAdapter(rowsData, mListView.getContext());
        mListView.setAdapter(adapter);
    }

    @Override
    protected void onCreateBannerView(ViewStub stubBanner) {
        stubBanner.setLayoutResource(R.layout.c_titlebar_l_tv_r_iv);
        stubBanner.inflate();
        // The function button gets the ico_tj drawable as its background.
        ImageView.class.cast(view.findViewById(R.id.ctb_btn_func)).setBackgroundResource(R.drawable.ico_tj);
    }

    public void setListViewOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    /**
     * Null until onCreateContentView runs, so setData and getRowsData must be called after it.
     */
    private List<CourseDetails> rowsData;


    public List<CourseDetails> getRowsData() {
        return rowsData;
    }

    /**
     * Mutates rowsData in place instead of replacing it, since the adapter holds that instance; an
     * empty result leaves the list empty.
     */
    public void setData(List<CourseDetails> result) {
        rowsData.clear();
        rowsData.addAll(result);
        adapter.notifyDataSetChanged();
    }

    public static class OneToOneItem implements Vu {
        private View view;
        private TextView name;
        private TextView teacherName;
        private TextView time;
        private TextView address;

        @Override
        public void init(LayoutInflater layoutInflater, ViewGroup container) {
            // Reuses the one-to-many course item layout; setEntity fills its address slot with the
            // course status name.
            view = layoutInflater.inflate(R.layout.item_course_onetomany, container, false);
            name = TextView.class.cast(view.findViewById(R.id.item_course_onetomany_tv_name));
            teacherName = TextView.class.cast(view.findViewById(R.id.item_course_onetomany_tv_teacherName));
            time = TextView.class.cast(view.findViewById(R.id.item_course_onetomany_tv_time));
            address = TextView.class.cast(view.findViewById(R.id.item_course_onetomany_tv_address));
        }

        @Override
        public View getView() {
            return view;
        }


        public void setEntity(CourseDetails entity) {
            name.setText(entity.getSubject());
            teacherName.setText(entity.getTeacherName());
            time.setText(entity.getCourseTime());
            address.setText(entity.getCourseStatusName());
        }

    }

    private static class OneToOneAdapter extends BasePresenterAdapter<CourseDetails, OneToOneItem> {

        public OneToOneAdapter(List<CourseDetails> listData, Context context) {
            super(listData, context);
        }

        @Override
        protected Class<OneToOneItem> getVuClass() {
            return OneToOneItem.class;
        }

        @Override
        protected void onBindListItemVu(int position) {
            // data is the inherited list given to the constructor, here rowsData.
            vu.setEntity(data.get(position));
        }


    }
}
