/*
 * Shows one page of the student list. Students are fetched from the server 20 at a time with page
 * numbers starting at 0, and the course-status filter is fixed by the index argument. The sliding
 * filter menu can overwrite the shared request parameters and reload the page. Tapping a row opens
 * the student detail screen on the host activity, so its result returns to
 * StudentManagerFragment's delegate.
 */
package com.quanodex.mingshi.work.frg.studentmanager;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.prileria.layouts.slidingmenu.ISlidingMenuListener;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.adapter.StudentManagerAdapter;
import com.quanodex.mingshi.work.entity.Student;
import com.quanodex.mingshi.work.entity.StudentCourseStatus;
import com.quanodex.mingshi.work.entity.StudentParams;
import com.quanodex.mingshi.work.frg.XBCommonListFragment;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.LoadingHandler;
import com.quanodex.mingshi.work.vu.studentmanger.StudentManagerFragmentVu;

import java.util.ArrayList;

import rx.Observable;

/**
 * 学管列表
 */
public class StudentManagerListFragment extends XBCommonListFragment<Student, StudentManagerAdapter>
        implements ISlidingMenuListener
{

    /**
     * The index arrives through arguments from newFragment and selects the status filter: 0 for
     * all, 1 for in class, 2 for finished.
     */
    private static final String KEY_INDEX = "key_index";
    private int index;
    /**
     * Created when the server call is built and changed later by onSelector. The call reads it at
     * request time, so new filter values take effect on the next load.
     */
    private StudentParams submitParams;
    /**
     * Passed to the adapter only in onActivityCreated, so setItemClick must be called before then
     * for rows to get it.
     */
    private StudentManagerFragmentVu.IAdapterItemClick iAdapterItemClick;

    public static StudentManagerListFragment newFragment(int index) {
        StudentManagerListFragment fragment = new StudentManagerListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_INDEX, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        index = getArguments().getInt(KEY_INDEX);
    }

    @Override
    protected LoadingHandler.PageNumHolder onCreatePageNumHolder() {
        // Page numbering starts at 0.
        return new LoadingHandler.PageNumHolder(0);
    }

    @Override
    protected IRetrofitCallServer<java.util.List<Student>> onCreateIRetrofitCallServer() {
        if (index == 0) {
            submitParams = new StudentParams(StudentCourseStatus.all.value);
        }
        else if (index == 1) {
            submitParams = new StudentParams(StudentCourseStatus.classing.value);
        }
        else if (index == 2) {
            submitParams = new StudentParams(StudentCourseStatus.finish_class.value);
        }
        return new IRetrofitCallServer<java.util.List<Student>>() {
            @Override
            public Observable<java.util.List<Student>> onCallServer() {
                // Each request reads the current pageNum, asks for 20 students and sends the
                // user's token, ids and every filter field from submitParams. The last argument is
                // null.
                return ManagerApi.getIns().getStudentListForMobile(
                        AppHelper.getIUser().getToken(),
                        pageNumHolder.pageNum,
                        20,
                        AppHelper.getIUser().getMobileUserId(),
                        AppHelper.getIUser().getInstitutionId(),
                        submitParams.getStudyManegerId(),
                        submitParams.getGradeDict(),
                        submitParams.getBlCampusId(),
                        submitParams.getClassSign(),
                        submitParams.getSchool(),
                        submitParams.getmStudentStatus(),
                        submitParams.getStartOneOnOneRemainingHour(),
                        submitParams.getEndOneOnOneRemainingHour(),
                        null
                );
            }
        };
    }

    @Override protected StudentManagerAdapter onCreateAdapter() {
        return new StudentManagerAdapter(new ArrayList<Student>());
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listview.setOnItemClickListener(onItemClickListener);
        adapter.setItemClick(iAdapterItemClick);
    }

    /**
     * The data array must hold at least eight entries in this order: start and end one-on-one
     * remaining hours, status, study manager id, school, grade, class sign and campus. Fewer
     * entries throw ArrayIndexOutOfBoundsException before any reload.
     */
    @Override public void onSelector(String... data) {
        // 赋值

        submitParams.setStartOneOnOneRemainingHour(data[0]);
        submitParams.setEndOneOnOneRemainingHour(data[1]);
        submitParams.setmStudentStatus(data[2]);
        submitParams.setStudyManegerId(data[3]);
        submitParams.setSchool(data[4]);
        submitParams.setGradeDict(data[5]);
        submitParams.setClassSign(data[6]);
        submitParams.setBlCampusId(data[7]);

        loadData();
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", StudentDetailsFragment.class.getName());
            // List positions are one ahead of adapter positions. A tap at position 1 opens adapter
            // item 0.
            intent.putExtra("key_studentId", adapter.getItem(position - 1).getId());
            intent.putExtra("Key_Student",adapter.getItem(position - 1));
            getActivity().startActivityForResult(intent,StudentManagerFragment.REQ_STUDENTDETAILS_CODE);
        }
    };

    public void setItemClick(StudentManagerFragmentVu.IAdapterItemClick iAdapterItemClick) {
        this.iAdapterItemClick = iAdapterItemClick;
    }
}
