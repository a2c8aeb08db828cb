/*
 * Confirms the fee deduction for a one-to-one course. onCreate reads the course details and an
 * optional hour count from the activity's intent. onActivityCreated sets the title and back
 * handling and, when details are present, fills the page through populateData. Submit posts
 * "confirmationFee" with the course id and hours joined by a dash. deductionObserver closes the
 * screen with RESULT_OK on success or shows the server's failure reason.
 */
package com.quanodex.mingshi.work.frg.one2one;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.StringUtils;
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
import com.quanodex.mingshi.work.vu.one2one.OneToOneCourseDetailDeductionVu;

import rx.Observable;

/**
 * 一对一课程详情扣费界面
 *
 */
public class OneToOneCourseDetailDeductionFragment extends
        BaseBannerOnePagePresenterFragment<OneToOneCourseDetailDeductionVu> {

    private final static String COURSE_ID = "courseId_key";
    private String courseId;
    private CourseDetails courseDetails;
    /**
     * Intent extra whose string, when non-empty, replaces the hour count derived from the course
     * details, both on screen and in the submitted payload.
     */
    public final static String KEY_COURSE_HOURS = "key_course_hours";
    private String realHours;



    @Override
    protected Class getVuClass() {
        return OneToOneCourseDetailDeductionVu.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            if (intent.hasExtra(OneToOneCourseDetailFragment.EXTRA_COURSEDETAIL_KEY)) {
                // The cast expects the extra to hold a CourseDetails; courseId is then taken from
                // it.
                courseDetails = (CourseDetails) intent.getSerializableExtra(OneToOneCourseDetailFragment.EXTRA_COURSEDETAIL_KEY);
                courseId = courseDetails.getCourseId();
            }
            if (intent.hasExtra(KEY_COURSE_HOURS)) {
                realHours = intent.getStringExtra(KEY_COURSE_HOURS);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //初始化标题
        vu.getBannerOnePageImpl().setTitleLable(R.string.oneToOnecourseDeduction);
        //初始化后退监听
        vu.getBannerOnePageImpl().setBackBtnClickListener(onBackClickListener);
        // Without course details populateData is skipped, and the submit listener is attached only
        // there, so submit then has no handler from this class.
        if(courseDetails!=null){
            populateData(courseDetails);
        }

    }

    private void populateData(final CourseDetails courseDetails){

        this.courseDetails=courseDetails;
        vu.setStuName(this.courseDetails.getStudentName());
        vu.setTeachName(this.courseDetails.getTeacherName());
        vu.setImageView(this.courseDetails.getCourseId());
        vu.setCancelListener(onBackClickListener);
        vu.setSubmitListener(onSubmitClickListener);

        //显示真实课时
        if(StringUtils.isEmpty(realHours))
        {

            // Reached only when the intent gave no hours. Real hours are used when present,
            // otherwise planned hours; for example, real hours null and planned hours 2 give "2".
            if(this.courseDetails .getRealHours()!=null)
            {
                realHours=String.valueOf(this.courseDetails .getRealHours());
            }
            else
            {
                realHours=String.valueOf(this.courseDetails .getPlanHours());
            }
        }
        // Joins grade, a dash, subject, a space, the hours and 课时; grade G, subject S and 2 hours
        // give "G-S 2课时".
        vu.setExtraInfo(this.courseDetails.getGrade()+"-"+this.courseDetails.getSubject()+" "+realHours+"课时");
    }
    /**
     * 后退事件监听
     */
    private View.OnClickListener onBackClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getActivity().finish();

        }
    };

    private View.OnClickListener onSubmitClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {


            NetWorkRequestDelegate.getInstance().excuteRequest(getContext(),
                    deductionObserver, new IRetrofitCallServer<One2OneResponse>() {
                        @Override
                        public Observable<One2OneResponse> onCallServer() {
                            // The payload is courseId and realHours joined by a dash; course C1
                            // with 2 hours gives "C1-2".
                            return ManagerApi.getIns().oneToOneSubmit(AppHelper.getIUser().getToken(),
                                    "confirmationFee",courseId+"-"+realHours);
                        }

                    });

        }
    };

    ObserverImplFlower<One2OneResponse> deductionObserver = new ObserverImplFlower<One2OneResponse>() {
        @Override
        public void onNext(One2OneResponse result) {
            super.onNext(result);
            // Results that arrive after the activity is finished or the fragment is detached are
            // ignored.
            if (!LifeUtils.isDead(OneToOneCourseDetailDeductionFragment.this.getActivity())
                    && !LifeUtils.isDetached(OneToOneCourseDetailDeductionFragment.this)) {


                // On failure the page stays open and shows the server's failure reason.
                if (result.isSuccess()) {
                    //返回刷新结果
                    OneToOneCourseDetailDeductionFragment.this.getActivity().setResult(Activity.RESULT_OK);
                    //关闭当前页面
                    OneToOneCourseDetailDeductionFragment.this.getActivity().finish();
                } else {
                    ToastUtil.showMessage(result.getFailedReason());
                }

            }

        }

    };

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves courseId under COURSE_ID before the base class saves its own state.
		outState.putString(COURSE_ID, courseId);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {

		// Releases the deduction observer through TaskUtils before the base class is destroyed.
		TaskUtils.onDestroy(deductionObserver);
		super.onDestroy();
	}

}
