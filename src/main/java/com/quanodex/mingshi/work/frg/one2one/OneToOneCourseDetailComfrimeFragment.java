/*
 * Shows a one-to-one course for confirmation and submits its hours to the server. onCreate takes
 * the CourseDetails from the intent, along with its course id. When details exist,
 * onActivityCreated calls populateData, which shows the names and summary, wires the cancel and
 * submit buttons, and works out realHours. Submit sends the "staduyManagerAudit" request through
 * NetWorkRequestDelegate. comfrimObserver then either finishes with RESULT_OK or toasts the
 * server's failure reason. The observer is released in onDestroy.
 */
package com.quanodex.mingshi.work.frg.one2one;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.CourseDetails;
import com.quanodex.mingshi.work.entity.One2OneResponse;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.network.ObserverImplFlower;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.NetWorkRequestDelegate;
import com.quanodex.mingshi.work.vu.one2one.OneToOneCourseDetailComfrimeVu;

import rx.Observable;

public class OneToOneCourseDetailComfrimeFragment extends BaseBannerOnePagePresenterFragment<OneToOneCourseDetailComfrimeVu> {
    private CourseDetails courseDetails;
    private String realHours;
    private String courseId;
    private static final String COURSE_ID = "courseId_key";

    private View.OnClickListener onBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            OneToOneCourseDetailComfrimeFragment.this.getActivity().finish();
        }
    };
    private View.OnClickListener onSubmitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), comfrimObserver, new IRetrofitCallServer<One2OneResponse>() {
                @Override
                public Observable<One2OneResponse> onCallServer() {
                    // The last argument joins the id and hours with a hyphen: id "C12" with
                    // realHours "2.0" sends "C12-2.0".
                    return ManagerApi.getIns().oneToOneSubmit(AppHelper.getIUser().getToken(),
                            "staduyManagerAudit", courseId + "-" + realHours);
                }
            });
        }
    };

    ObserverImplFlower<One2OneResponse> comfrimObserver = new ObserverImplFlower<One2OneResponse>() {
        @Override
        public void onNext(One2OneResponse response) {
            super.onNext(response);
            // A response arriving after the activity died or the fragment detached is dropped,
            // because the code below calls getActivity() to finish it or set a result.
            if (LifeUtils.isDead(getActivity()) || LifeUtils.isDetached(OneToOneCourseDetailComfrimeFragment.this)) {
                return;
            }
            if (response.isSuccess()) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            } else {
                ToastUtil.showMessage(response.getFailedReason());
            }
        }
    };

    private void populateData(CourseDetails courseDetails) {
        this.courseDetails = courseDetails;
        vu.setStuName(courseDetails.getStudentName());
        vu.setTeachName(courseDetails.getTeacherName());
        vu.setImageView(courseDetails.getCourseId());
        vu.setCancelListener(onBackClickListener);
        vu.setSubmitListener(onSubmitClickListener);
        // Actual hours win when present, and planned hours are the fallback: real hours null with
        // planned hours 2.0 gives realHours "2.0", which is then shown and submitted.
        if (courseDetails.getRealHours() != null) {
            this.realHours = String.valueOf(courseDetails.getRealHours());
        } else {
            this.realHours = String.valueOf(courseDetails.getPlanHours());
        }
        // Summary reads grade, a hyphen, subject, a space, the hours and "课时", e.g. "grade-subject
        // 2.0课时".
        vu.setExtraInfo(courseDetails.getGrade() + "-" + courseDetails.getSubject() + " " + realHours + "课时");
    }

    @Override
    protected Class getVuClass() {
        return OneToOneCourseDetailComfrimeVu.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        // Without the extra, courseDetails stays null and onActivityCreated skips populateData, so
        // the submit and cancel buttons get no listeners.
        if (intent != null && intent.hasExtra(OneToOneCourseDetailFragment.EXTRA_COURSEDETAIL_KEY)) {
            this.courseDetails = (CourseDetails) intent.getSerializableExtra(OneToOneCourseDetailFragment.EXTRA_COURSEDETAIL_KEY);
            this.courseId = courseDetails.getCourseId();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.getBannerOnePageImpl().setTitleLable(R.string.oneToOnecourseComfrime);
        vu.getBannerOnePageImpl().setBackBtnClickListener(onBackClickListener);
        if (courseDetails != null) {
            populateData(courseDetails);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the submit observer along with the fragment.
        TaskUtils.onDestroy(comfrimObserver);
        super.onDestroy();
    }
}
