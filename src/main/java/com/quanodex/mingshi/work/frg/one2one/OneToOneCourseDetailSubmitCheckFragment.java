/*
 * Sends a teacherReCheck request for a one-to-one course. onCreate reads the course details and an
 * optional hour count from the activity's intent. onActivityCreated sets the title and back
 * handling and, when details are present, fills the page and relabels the confirm button through
 * populateData. Submit sends the request only when the course id is non-empty. submitCheckObserver
 * treats result code 0 as success: it shows a toast, sets RESULT_OK and closes the screen, and
 * otherwise shows the server's message.
 */
package com.quanodex.mingshi.work.frg.one2one;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.StringUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.app.communication.http.TextUtils;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.CourseDetails;
import com.quanodex.mingshi.work.entity.EduBaseResponse;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.network.ObserverImplFlower;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.CommonUtil;
import com.quanodex.mingshi.work.utils.NetWorkRequestDelegate;
import com.quanodex.mingshi.work.utils.SpUtil;
import com.quanodex.mingshi.work.vu.one2one.OneToOneCourseDetailSubmitCheckVu;

import rx.Observable;

/**
 * 一对一课程详情复核界面
 *
 */
public class OneToOneCourseDetailSubmitCheckFragment extends
        BaseBannerOnePagePresenterFragment<OneToOneCourseDetailSubmitCheckVu> {

    private final static String COURSE_ID = "courseId_key";
    private String courseId;
    private CourseDetails courseDetails;
    /**
     * Intent extra whose string, when non-empty, replaces the derived hour count; here it affects
     * only the displayed text, because the request does not carry hours.
     */
    public final static String KEY_COURSE_HOURS = "key_course_hours";
    private String realHours;



    @Override
    protected Class getVuClass() {
        return OneToOneCourseDetailSubmitCheckVu.class;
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
        vu.getBannerOnePageImpl().setTitleLable(R.string.oneToOnecourseSubmitCheck);
        //初始化后退监听
        vu.getBannerOnePageImpl().setBackBtnClickListener(onBackClickListener);
        // Without course details populateData is skipped, so neither the page fields nor the
        // submit listener are set up.
        if(courseDetails!=null){
            populateData(courseDetails);
        }

    }

    private void populateData(final CourseDetails courseDetails){

        this.courseDetails=courseDetails;
        vu.setStuName(this.courseDetails.getStudentName());
        vu.setTeachName(this.courseDetails.getTeacherName());
        vu.setImageView(this.courseDetails.getCourseId());
        // Relabels the confirm button with R.string.check.
        vu.setConfirmBtnText(getString(R.string.check));
        vu.setCancelListener(onBackClickListener);
        vu.setSubmitListener(onSubmitClickListener);

        //显示真实课时
        if(StringUtils.isEmpty(realHours))
        {

            // Reached only when the intent gave no hours. Real hours are used when present,
            // otherwise planned hours; for example, real hours null and planned hours 3 give "3".
            if(this.courseDetails .getRealHours()!=null)
            {
                realHours=String.valueOf(this.courseDetails .getRealHours());
            }
            else
            {
                realHours=String.valueOf(this.courseDetails .getPlanHours());
            }
        }
        // Joins grade, a dash, subject, a space, the hours and 课时; grade G, subject S and 3 hours
        // give "G-S 3课时".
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
            //未知情况下，课程ID可能为空
            if (!TextUtils.isEmpty(courseId)) {
                NetWorkRequestDelegate.getInstance().excuteRequest(getContext(),
                        submitCheckObserver, new IRetrofitCallServer<EduBaseResponse>() {
                            @Override
                            public Observable<EduBaseResponse> onCallServer() {
                                // The request carries the value of CommonUtil.getSHA256Sign(), the
                                // stored "curr_time" preference (an empty string when absent), the
                                // user token and courseId.
                                return ManagerApi.getIns().teacherReCheck(CommonUtil.getSHA256Sign(),
                                        SpUtil.get("curr_time", ""),AppHelper.getIUser().getToken(), courseId);
                            }

                        });
            } else {
                // An empty courseId sends nothing and only shows this toast.
                ToastUtil.showMessage("课程ID为空！");
            }

        }
    };

    /**
     * 复核订阅者
     */
    ObserverImplFlower<EduBaseResponse> submitCheckObserver = new ObserverImplFlower<EduBaseResponse>() {
        @Override
        public void onNext(EduBaseResponse result) {
            super.onNext(result);
            // Results that arrive after the activity is finished or the fragment is detached are
            // ignored.
            if (!LifeUtils.isDead(OneToOneCourseDetailSubmitCheckFragment.this.getActivity())
                    && !LifeUtils.isDetached(OneToOneCourseDetailSubmitCheckFragment.this)) {

                // Only result code 0 counts as success; any other code leaves the page open and
                // shows the result message.
                if(result.getResultCode()==0)
                {   ToastUtil.showMessage("复核成功");
                    //返回刷新结果
                    OneToOneCourseDetailSubmitCheckFragment.this.getActivity().setResult(Activity.RESULT_OK);
                    //关闭当前页面
                    OneToOneCourseDetailSubmitCheckFragment.this.getActivity().finish();
                }
                else
                {
                    ToastUtil.showMessage(result.getResultMessage());
                }
            }


        }

        @Override
        public void onError(Throwable error) {
            // Errors get only the base observer handling, and the page stays open.
            super.onError(error);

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

		// Releases the recheck observer through TaskUtils before the base class is destroyed.
		TaskUtils.onDestroy(submitCheckObserver);
		super.onDestroy();
	}

}
