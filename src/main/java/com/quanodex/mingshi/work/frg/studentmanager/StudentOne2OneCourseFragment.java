/*
 * Shows one student's one-to-one courses for a chosen day, with a calendar child fragment above a
 * course list. The student id and name come from the host activity's intent in onCreate, which
 * must run before the banner title or any request uses them. Each date reaches loadData, which
 * stores it in dateTime and reuses one LoadingHandler; that handler reads dateTime and mStudentId
 * only when it calls the server. Picking a calendar date also retitles the banner with the chosen
 * month. The add button opens the student's class-consume screen, and tapping a row opens that
 * course's detail screen.
 */
package com.quanodex.mingshi.work.frg.studentmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.app.communication.jsonclient.DateUtils;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.entity.CourseDetails;
import com.quanodex.mingshi.work.frg.one2one.OneToOneCourseDetailFragment;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.DateUtil;
import com.quanodex.mingshi.work.utils.LoadingHandler;
import com.quanodex.mingshi.work.vu.studentmanger.CalenarGridViewFragmentVu;
import com.quanodex.mingshi.work.vu.studentmanger.StudentOne2OneCourseFragmentVu;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang.Validate;

import rx.Observable;

/**
 * 学生课程的展示
 */
public class StudentOne2OneCourseFragment extends BaseBannerOnePagePresenterFragment<StudentOne2OneCourseFragmentVu> {
    public static final String KEY_STUDENT_ID = "Key_Student_Id";
    public static final String KEY_STUDENT_NAME = "Key_Student_Name";
    private String mStudentId;
    private String mStudentName;
    private CalenarGridViewFragment calenarGridViewFragment;
    private String dateTime;

    /**
     * Built on the first loadData call and reused for every later date, so each reload goes
     * through the same list view and refresh listener.
     */
    private LoadingHandler<List<CourseDetails>> handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Validate.isTrue(false, ...) always throws IllegalArgumentException, so a missing student
        // id stops creation. A missing name is allowed and leaves mStudentName null.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            if (intent.hasExtra(KEY_STUDENT_ID)) {
                mStudentId = intent.getStringExtra(KEY_STUDENT_ID);
            } else {
                Validate.isTrue(false, "mStudentId is null", "");
            }
            if (intent.hasExtra(KEY_STUDENT_NAME)) {
                mStudentName = intent.getStringExtra(KEY_STUDENT_NAME);
            }
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Date nowDate = new Date();
        // Today's courses load before the calendar is attached. Later loads come only from
        // onChooseDate.
        loadData(DateUtil.convertDateToString(nowDate));
        calenarGridViewFragment = CalenarGridViewFragment.newFragment(new CalenarGridViewFragmentVu.IChooseDateListener() {
            @Override
            public void onChooseDate(String date) {
                final StringBuffer sb = new StringBuffer();
                // Characters 5–6 of the date hold a two-digit month. A month above 9 keeps both
                // digits, so "11" gives "11月课程", while "03" is cut to its last digit and gives
                // "3月课程".
                String month = date.substring(5, 7);
                if (Integer.valueOf(month) > 9) {
                    sb.append(mStudentName + " ").append(date.substring(5, 7)).append("月课程");
                } else {
                    sb.append(mStudentName + " ").append(date.substring(6, 7)).append("月课程");
                }

                // The banner title is set on the UI thread, whatever thread delivers the date.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        vu.getBannerimpl().setTitleLable(sb.toString());
                    }
                });

                loadData(date);
            }

            @Override
            public void onViewPagerHeight(int viewPagerHeight) {
                // A height of zero is ignored so the calendar container never collapses. Otherwise
                // the container gets the full screen width and the pager's height.
                if (viewPagerHeight != 0) {
                    LinearLayout linearLayout = (LinearLayout) getActivity().findViewById(R.id.emptyContent_calendar);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(JoyeEnvironment.Instance.getScreenWidth(), viewPagerHeight);
                    linearLayout.setLayoutParams(params);
                    linearLayout.invalidate();
                }
            }
        });
        // replace, not add, so the container holds only this one calendar fragment.
        getChildFragmentManager().beginTransaction().replace(R.id.emptyContent_calendar, calenarGridViewFragment).commit();
        vu.getBannerimpl().setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        StringBuffer sb = new StringBuffer();
        // Builds the first title from today's date with the same month rule as onChooseDate, so
        // the banner matches the courses loaded at startup.
        String date = DateUtils.convertYYMMDD(nowDate);
        String month = date.substring(5, 7);
        if (Integer.valueOf(month) > 9) {
            sb.append(mStudentName + " ").append(date.substring(5, 7)).append("月课程");
        } else {
            sb.append(mStudentName + " ").append(date.substring(6, 7)).append("月课程");
        }
        vu.getBannerimpl().setTitleLable(sb.toString());
        vu.getBannerimpl().setFuncBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("cls", StudentOne2OneClassConsumeFragment.class.getName());
                intent.putExtra(KEY_STUDENT_ID, mStudentId);
                startActivity(intent);
            }
        });

        vu.setListViewOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("cls", OneToOneCourseDetailFragment.class.getName());
                // The clicked position is one ahead of the row index, so position 1 opens the
                // first entry of getRowsData.
                intent.putExtra(OneToOneCourseDetailFragment.EXTRA_COURSE_ID_KEY, vu.getRowsData().get(position - 1).getCourseId());
                startActivity(intent);
            }
        });
    }

    private void loadData(String date) {
        // The server callback reads this field, not the argument, so updating it before
        // handler.loadData() is what makes the reused handler fetch the new date. The same value
        // is sent as both range bounds, so one request covers a single day.
        this.dateTime = date;
        if (handler == null) {
            handler = new LoadingHandler.Builder<List<CourseDetails>>()
                    .setIProgressTaget(vu.mListView)
                    .setListview(vu.mListView)
                    .setOnRefreshListener(listResponse)
                    .setIRetrofitCallServer(new IRetrofitCallServer<List<CourseDetails>>() {
                        @Override
                        public Observable<List<CourseDetails>> onCallServer() {
                            return ManagerApi.getIns().getCourseListByStudent(AppHelper.getIUser().getToken(),
                                    dateTime, dateTime, mStudentId);
                        }
                    })
                    .build(this);
        }
        handler.loadData();
    }

    @Override
    protected Class<StudentOne2OneCourseFragmentVu> getVuClass() {
        return StudentOne2OneCourseFragmentVu.class;
    }

    /**
     * A field initializer, so it already exists when loadData first builds the handler during
     * onActivityCreated.
     */
    private LoadingHandler.OnRefreshistener<List<CourseDetails>> listResponse = new LoadingHandler.OnRefreshistener<List<CourseDetails>>() {

        @Override
        public void onRefreshComplete(List<CourseDetails> result) {
            // Each refresh replaces the whole list with the result for the current date. Load-more
            // results are dropped by the empty onLoadComplete.
            vu.setData(result);
        }

        @Override
        public void onLoadComplete(List<CourseDetails> courseDetailses) {

        }
    };

    @Override
    public void onDestroy() {
        // Releases the handler's task before the fragment is torn down. handler may still be null
        // if no load was started.
        TaskUtils.onDestroy(handler);
        super.onDestroy();
    }
}
