/*
 * Shows one student's one-on-one course consumption for a single month, stepping back or forward
 * one month at a time. FirstDate is the month on screen; each step shifts it, rebuilds upDate for
 * the server, reloads through loadData and relabels the previous and next buttons with the
 * neighbouring months. loadData keeps one observer, dropping the previous one on each call, and
 * writes results to the view only while the screen is alive. The student id must arrive in the
 * activity intent before onActivityCreated starts the first load for the current month.
 */
package com.quanodex.mingshi.work.frg.studentmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.entity.ClassComsume;
import com.quanodex.mingshi.work.inter.ILoadData;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.network.ObserverImplFlower;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.NetWorkRequestDelegate;
import com.quanodex.mingshi.work.vu.studentmanger.StudentOne2OneClassConsumeFragmentVu;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang.time.DateUtils;

import rx.Observable;

/**
 * 一对一课消费统计
 */
public class StudentOne2OneClassConsumeFragment extends BaseBannerOnePagePresenterFragment<StudentOne2OneClassConsumeFragmentVu> {

    //上个月和下个月
    private View.OnClickListener nextMonthClick = new View.OnClickListener() {
        // Moves one month forward; the four-argument call makes onNext also update the month label
        // from the YM text.
        @Override
        public void onClick(View v) {
            FirstDate = DateUtils.addMonths(FirstDate, 1);
            upDate = com.quanodex.app.communication.jsonclient.DateUtils.convertYYMM(FirstDate);
            loadData.loadData(upDate, SDFSHOW.format(FirstDate), true, YM.format(FirstDate));
            vu.getClassConsumeTopImpl().setPreBtnText(MM.format(DateUtils.addMonths(FirstDate, -1)));
            vu.getClassConsumeTopImpl().setNextBtnText(MM.format(DateUtils.addMonths(FirstDate, 1)));
        }
    };
    /**
     * Mirror of nextMonthClick, moving one month back.
     */
    private View.OnClickListener preMonthClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FirstDate = DateUtils.addMonths(FirstDate, -1);
            upDate = com.quanodex.app.communication.jsonclient.DateUtils.convertYYMM(FirstDate);
            loadData.loadData(upDate, SDFSHOW.format(FirstDate), true, YM.format(FirstDate));
            vu.getClassConsumeTopImpl().setPreBtnText(MM.format(DateUtils.addMonths(FirstDate, -1)));
            vu.getClassConsumeTopImpl().setNextBtnText(MM.format(DateUtils.addMonths(FirstDate, 1)));
        }
    };
    /**
     * Shared date patterns: SDFSHOW gives the year-month title passed to vu.setData, YM the dotted
     * year.month label, and MM the two-digit month plus 月 shown on the previous and next buttons.
     */
    public final static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
    public final static SimpleDateFormat SDFSHOW = new SimpleDateFormat("yyyy年MM月");
    public final static SimpleDateFormat YM = new SimpleDateFormat("yyyy.MM");
    public final static SimpleDateFormat MM = new SimpleDateFormat("MM月");
    /**
     * Month string sent to the server, derived from FirstDate by convertYYMM.
     */
    private String upDate;
    /**
     * Month currently displayed; starts as today in onActivityCreated and changes only through the
     * two month listeners.
     */
    private Date FirstDate;
    private ILoadData.ILoadDataImpl2<List<ClassComsume>> loadData = new ILoadData.ILoadDataImpl2<List<ClassComsume>>() {
        ObserverImplFlower<List<ClassComsume>> observerImplFlower;

        /**
         * objects[0]:月份
         */
        @Override
        public void loadData(final Object... objects) {
            // Argument layout: [0] is the server month and [1] the title for setData; a
            // four-element call (month switch) also sets the label from [3], while a three-element
            // call (first load) finishes the loading state instead. The previous observer is torn
            // down first so only the latest request's observer is kept.
            if (observerImplFlower != null) {
                observerImplFlower.onDestroy();
            }
            observerImplFlower = new ObserverImplFlower<List<ClassComsume>>() {
                @Override
                public void onNext(List<ClassComsume> result) {
                    super.onNext(result);
                    // Skips view updates once the activity or fragment is gone, since the response
                    // can arrive after the screen has been left.
                    if (!LifeUtils.isDead(getActivity(), StudentOne2OneClassConsumeFragment.this)) {
                        vu.setData(String.class.cast(objects[1]), result);
                        if (objects.length == 4) {
                            vu.getClassConsumeTopImpl().setMonth(String.valueOf(objects[3]));
                        }
                        if (objects.length == 3) {
                            vu.loadingFinished();
                        }
                    }
                }
            };
            NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), observerImplFlower, new IRetrofitCallServer<List<ClassComsume>>() {
                @Override
                public Observable<List<ClassComsume>> onCallServer() {
                    // Requests consumption records of type ONE_ON_ONE_COURSE for mStudentId in the
                    // month given by objects[0].
                    return ManagerApi.getIns().getCourseConsumeByStudentIdAndMonth(AppHelper.getIUser().getToken(), mStudentId, "ONE_ON_ONE_COURSE", String.class.cast(objects[0]));
                }
            });
        }

        @Override
        public void onDestroy() {
            // Releases the last observer when the loader itself is destroyed.
            TaskUtils.onDestroy(observerImplFlower);
            super.onDestroy();
        }
    };
    private String mStudentId;
    public static final String KEY_STUDENT_ID = "Key_Student_Id";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getActivity().getIntent();
        // Without an intent the student id stays null and creation carries on.
        if (intent == null) {
            return;
        }
        if (intent.hasExtra(KEY_STUDENT_ID)) {
            mStudentId = intent.getStringExtra(KEY_STUDENT_ID);
        } else {
            // A missing KEY_STUDENT_ID extra makes Validate.isTrue throw IllegalArgumentException,
            // so the screen fails at creation rather than sending requests with a null id.
            Validate.isTrue(false, "mStudentId is null", "");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts on the current month; the label is set here because the first load passes three
        // arguments, which only finishes the loading state.
        FirstDate = new Date();
        upDate = com.quanodex.app.communication.jsonclient.DateUtils.convertYYMM(FirstDate);
        vu.getClassConsumeTopImpl().setMonth(YM.format(FirstDate));
        vu.getClassConsumeTopImpl().setPreBtnText(MM.format(DateUtils.addMonths(FirstDate, -1)));
        vu.getClassConsumeTopImpl().setNextBtnText(MM.format(DateUtils.addMonths(FirstDate, 1)));
        loadData.loadData(upDate, SDFSHOW.format(FirstDate), YM.format(FirstDate));
        vu.getClassConsumeTopImpl().setNextBtnOnClickListner(nextMonthClick);
        vu.getClassConsumeTopImpl().setPreBtnOnClickListner(preMonthClick);
        vu.getBannerimpl().setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.getBannerimpl().setTitleLable("一对一课消统计");
        vu.getBannerimpl().setFuncBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens another instance of this same fragment inside EmptyActivity, which
                // receives the class name under "cls" and the same student id.
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("cls", StudentOne2OneClassConsumeFragment.class.getName());
                intent.putExtra(KEY_STUDENT_ID, mStudentId);
                startActivity(intent);
            }
        });
    }

    @Override
    protected Class<StudentOne2OneClassConsumeFragmentVu> getVuClass() {
        return StudentOne2OneClassConsumeFragmentVu.class;
    }

    @Override
    public void onDestroy() {
        // Destroys the loader, which in turn releases its observer, before the base teardown.
        TaskUtils.onDestroy(loadData);
        super.onDestroy();
    }
}
