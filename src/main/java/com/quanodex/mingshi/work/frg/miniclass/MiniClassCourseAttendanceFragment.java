/*
 * Loads one mini-class lesson's attendance list, shows it through the adapter, lets the user mark
 * statuses and hands the result back to the calling activity. onCreate reads the course and the
 * view-only flag from the activity intent; onActivityCreated builds the model and a LoadingHandler
 * that fetches records on lazy load; populateData feeds the result into the model and the view. In
 * editing mode, checkbox changes and the choose-all toggle update the model, whose DataCallBack
 * refreshes the header counts and numEntity. The confirm button returns the submission list and
 * numEntity with RESULT_OK.
 */
package com.quanodex.mingshi.work.frg.miniclass;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.prileria.android.utils.TaskUtils;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.MiniClassCourse;
import com.quanodex.mingshi.work.entity.MiniClassStudentAttendent;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.mvp.LazyLoadingFragment;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.LoadingHandler;
import com.quanodex.mingshi.work.vu.miniclass.MiniClassCourseAttendanceVu;
import com.quanodex.mingshi.work.widget.CheckBoxGroup;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class MiniClassCourseAttendanceFragment extends LazyLoadingFragment<MiniClassCourseAttendanceVu> implements MiniClassAttendanceModel.DataCallBack {
    /**
     * Intent extra keys: the first two are read from the launching intent, the last two are
     * written into the result intent.
     */
    public final static String MINICLASSCOURSEATTENDANCE = "attendance";

    public final static String MINICLASSCOURSECHECK = "miniclasscoursecheck";

    public final static String ATTENDANCE_RESULT = "attendance_result";

    public final static String NUM_RESULT = "num_result";

    /**
     * Read from the intent; the server call and populateData depend on it, and the server call
     * dereferences it without a null check.
     */
    public MiniClassCourse course;

    private LoadingHandler<List<MiniClassStudentAttendent>> handler;

    private boolean isOnlyCheck;

    private MiniClassAttendanceModel model;

    private NumEntity numEntity;

    private CheckBoxGroup.OnCheckedChangeListener checkedChangeListener = new CheckBoxGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CheckBoxGroup group, int checkedId, boolean isChecked) {
            // The group's tag is the row's record, set by the adapter before the listener is
            // attached.
            if (isChecked) {
                model.notifyStasticsChanded((MiniClassStudentAttendent) group.getTag(), checkedId);
            } else {
                model.notifyStasticsUnChecked((MiniClassStudentAttendent) group.getTag());
                // Unchecking any row clears the choose-all box; its listener is detached first so
                // setChecked(false) does not reach chooseAllListener, then reattached.
                vu.tv_choose_all.setOnCheckedChangeListener(null);
                vu.tv_choose_all.setChecked(false);
                vu.tv_choose_all.setOnCheckedChangeListener(chooseAllListener);
            }

        }
    };

    private CompoundButton.OnCheckedChangeListener chooseAllListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only switching the box on acts; switching it off leaves statuses as they are.
            if (isChecked) {
                model.attendanceAll();
            }
        }
    };

    private View.OnClickListener ComfrimClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            // The cast holds because getAttendanceparams builds an ArrayList, which goes into the
            // intent as a Serializable extra.
            intent.putExtra(ATTENDANCE_RESULT, ArrayList.class.cast(model.getAttendanceparams()));
            // numEntity is null unless a course was loaded or a count change has already been
            // reported.
            intent.putExtra(NUM_RESULT, numEntity);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    };


    private LoadingHandler.OnRefreshistener<List<MiniClassStudentAttendent>> onResponse = new LoadingHandler.OnRefreshistener<List<MiniClassStudentAttendent>>() {
        @Override
        public void onRefreshComplete(List<MiniClassStudentAttendent> result) {
            // Only refresh results are used; onLoadComplete ignores further loads.
            populateData(result);
        }

        @Override
        public void onLoadComplete(List<MiniClassStudentAttendent> miniClassStudentAttendents) {

        }
    };


    @Override
    protected Class getVuClass() {
        return MiniClassCourseAttendanceVu.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            if (intent.hasExtra(MINICLASSCOURSEATTENDANCE)) {
                course = intent.getParcelableExtra(MINICLASSCOURSEATTENDANCE);
            }
            if (intent.hasExtra(MINICLASSCOURSECHECK)) {
                isOnlyCheck = intent.getBooleanExtra(MINICLASSCOURSECHECK, false);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.getIBannerOnePageImpl().setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.getIBannerOnePageImpl().setTitleLable(R.string.mini_class_attendance_comfirm);
        model = new MiniClassAttendanceModel();
        // Set before any data arrives so the model's callbacks reach this fragment.
        model.setCallBack(this);
        // In view-only mode the choose-all box gets no listener and does nothing.
        if (!isOnlyCheck) {
            vu.tv_choose_all.setOnCheckedChangeListener(chooseAllListener);
        }
        handler = new LoadingHandler.Builder<List<MiniClassStudentAttendent>>()
                .setIProgressListener(iProgressViewAware)
                .setListview(vu.lv)
                .setOnRefreshListener(onResponse)
                .setIRetrofitCallServer(new IRetrofitCallServer<List<MiniClassStudentAttendent>>() {
                    @Override
                    public Observable<List<MiniClassStudentAttendent>> onCallServer() {
                        return ManagerApi.getIns().getMiniClassAttendanceList(AppHelper.getIUser().getToken(), course.getMiniClassCourseId(), 0, 999);
                    }
                }).build(this);

    }

    @Override
    protected boolean onLazyLoad() {
        // Data is fetched on the first lazy load rather than in onCreate.
        handler.loadData();
        return super.onLazyLoad();
    }

    private void populateData(List<MiniClassStudentAttendent> parqamData) {
        // Model data must be set before vu.setData binds the adapter, since the adapter reads the
        // model's list.
        model.setData(parqamData);
        vu.initsdxsNum();
        if (course != null) {
            vu.setSdxs(course);
            // Initial result counts come from the course, not the model; they are replaced by the
            // model's totals on the first notifyDataChange.
            numEntity = new NumEntity(
                    course.getCompleteClassPeopleNum(),
                    course.getLateClassPeopleNum(),
                    course.getAbsentClassPeopleNum());
        }
        vu.setData(model, isOnlyCheck);
        if (!isOnlyCheck) {
            // vu.adapter is bound by vu.setData, so the listener is attached only after that call.
            vu.adapter.setCheckedChangeListener(checkedChangeListener);
            vu.setBtn_infoClickListener(ComfrimClickListener);
        }
    }


    @Override
    public void onDestroy() {
        // Releases the loading handler before the fragment is torn down.
        TaskUtils.onDestroy(handler);
        super.onDestroy();
    }


    @Override
    public void notifyDataChange(int completeNum, int lateNum, int leaveNum, int absentNum) {
        vu.setSdxs(completeNum, lateNum, leaveNum, absentNum);
        // The leave total is shown on screen but not passed to NumEntity, which takes complete,
        // late and absent counts.
        numEntity = new NumEntity(completeNum, lateNum, absentNum);
    }

    @Override
    public void notifyDeductionChange(int count) {
        // Redraws rows so each group re-reads its record's status.
        vu.adapter.notifyDataSetChanged();
    }
}
