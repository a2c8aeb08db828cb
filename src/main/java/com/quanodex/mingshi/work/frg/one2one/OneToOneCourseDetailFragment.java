/*
 * Shows one one-to-one course and drives its attendance, confirmation, deduction and review steps.
 * onLazyLoad fetches the course through the LoadingHandler built in onActivityCreated.
 * populateData then fills the view and calls handlePriority, which picks by course status which
 * listeners and bottom button are wired. Those buttons open sub-screens inside EmptyActivity.
 * Their results come back through the delegate registered in onAttach, or through onActivityResult
 * for the review screen. Photo signing goes EasyImage → handlePicResult → commitOtmPic (compress
 * on a background thread, then multipart upload). The hours text, nowPicStyle and allowBack are
 * shared by all of these steps.
 */
package com.quanodex.mingshi.work.frg.one2one;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.TaskUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.quanodex.app.communication.http.ProgressHandlerInterface;
import com.quanodex.app.communication.http.SimpleProgressHandlerInterface;
import com.quanodex.app.communication.jsonclient.DateUtils;
import com.quanodex.app.communication.jsonclient.IExecutor;
import com.quanodex.app.communication.jsonclient.MimeJsonParams;
import com.quanodex.asynctask.IDataPopulate;
import com.quanodex.asynctask.SilentAsyncTaskImpl;
import com.quanodex.asynctask.StandarJsonServiceAsyncTask;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.entity.CourseDetails;
import com.quanodex.mingshi.work.entity.EduCommResponse;
import com.quanodex.mingshi.work.entity.One2OneResponse;
import com.quanodex.mingshi.work.entity.PriorityEnum;
import com.quanodex.mingshi.work.excutor.SubmitCourseAttendancePicExecutor;
import com.quanodex.mingshi.work.frg.PicRotateFragment;
import com.quanodex.mingshi.work.inter.IActivityResultDelegate;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.mvp.LazyLoadingFragment;
import com.quanodex.mingshi.work.network.AccessServer;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.network.ObserverImplFlower;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.CommonUtil;
import com.quanodex.mingshi.work.utils.CouseStatusHelp;
import com.quanodex.mingshi.work.utils.DateUtil;
import com.quanodex.mingshi.work.utils.LoadingHandler;
import com.quanodex.mingshi.work.utils.NetWorkRequestDelegate;
import com.quanodex.mingshi.work.utils.NumberValidationUtils;
import com.quanodex.mingshi.work.utils.UserFaceHelper;
import com.quanodex.mingshi.work.vu.one2one.OneToOneCourseDetailVu;
import com.quanodex.mingshi.work.widget.BackWithoutAttenDialog;
import com.quanodex.mingshi.work.widget.ComfrimeCancelDialogDelegate;
import com.quanodex.mingshi.work.widget.OneToOneMobileDialog;
import com.quanodex.mingshi.work.widget.SelectPhotowayDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.entity.ContentType;

import pl.aprilapps.easyphotopicker.EasyImage;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Description：OneToOne课程Fragment。<br>
 */
public class OneToOneCourseDetailFragment extends LazyLoadingFragment<OneToOneCourseDetailVu> implements EmptyActivity.IFragmentOnKeyDownHandler {
    /**
     * Result value stored under RESULT_KEY_OTOCDRESULT when this screen finishes after changing
     * the course. That happens after a successful submit, reset, confirm or deduction, so the
     * previous page knows to refresh.
     */
    public enum OTOCDResult {
        UPDATE
    }

    public static final String USER = "user";
    /**
     * Used both as the Intent extra key for the course id and as the saved-state key in
     * onSaveInstanceState, onCreate and onActivityCreated.
     */
    public static String EXTRA_COURSE_ID_KEY = "couse_id";
    public static final String EXTRA_COURSE_QR_KEY = "extra_course_qr_key";
    //课程详情里面常量key
    public static String EXTRA_COURSEDETAIL_KEY = "extra_coursedetail_key";
    /**
     * Key under which the attendance sub-screen returns the entered actual hours, read in the
     * delegate for REQUEST_CODE_ATTENDACE.
     */
    public static final String EXTRA_COURSE_REALHOURS = "real_hours";
    public static final String RESULT_KEY_OTOCDRESULT = "resut_Key_Otocdresult";
    private static final String TAG = "OneToOneCourseDetailFragment";
    /**
     * Actual-hours text. It can hold a number, a leave status name set in populateData, the codes
     * "-1"/"-2" after btnAttendanceClickListener maps leave names, or a value returned by the
     * attendance screen.
     */
    private String hours;
    private CourseDetails courseDetails;
    /**
     * True once a signed photo is loaded (reported by the view through isLoadedImage) or after a
     * successful upload. Submitting attendance requires it unless the course is already CHARGED.
     */
    private boolean nowPicStyle;


    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own year-month-day parser from
     * this ThreadLocal; used only by convertYYMMDD.
     */
    private static ThreadLocal<SimpleDateFormat> ymd = new ThreadLocal<SimpleDateFormat>() {
        protected synchronized java.text.SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }

        ;
    };


    /**
     * Created on first photo click and reused afterwards.
     */
    private SelectPhotowayDialog dialog;
    private OneToOneMobileDialog phoneNumDialog;
    private String courseId;
    // 标记是否允许返回
    private boolean allowBack = true;
    //返回提示
    private BackWithoutAttenDialog backDialog;
    private static final String PIC_NAME = "OneToOneCourseDetail.jpg";
    private final static int REQUEST_CODE_CAMERA = 0x80;
    private final static int REQUEST_CODE_DEDUCTION = 0x40;
    private final static int REQUEST_CODE_PICTURE = 0x100;
    /**
     * These codes are launched through getActivity().startActivityForResult, so their results are
     * handled by the IActivityResultDelegate registered in onAttach.
     */
    private static final int REQUEST_CODE_ATTENDACE = 0x200;
    //确认的和提交考勤的确认。
    private static final int REQUEST_CODE_COMFRIME = 0x400;
    /**
     * Launched through the fragment's own startActivityForResult, so its result arrives in this
     * fragment's onActivityResult instead of the delegate.
     */
    private static final int REQUEST_CODE_SUBMIT_CHECK = 0x800;
    private String picturePath;
    private Bitmap cameraBitmap;
    private Bitmap photoBitmap;
    private File captureFile;

    /**
     * Read from the activity intent extra "priority" in populateData. When null, handlePriority
     * never runs and no action button gets a listener.
     */
    private PriorityEnum priorityType;


    /**
     * Built in onActivityCreated, started in onLazyLoad and released in onDestroy.
     */
    private LoadingHandler<CourseDetails> handler;
    /**
     * Any previous upload is stopped before a new one is assigned in commitOtmPic.
     */
    private ProgressAsyncTask<Void, Integer, EduCommResponse> uploadPicTask;
    /**
     * Created lazily on the first reset click with its confirm listener, then reused.
     */
    private ComfrimeCancelDialogDelegate comfrimeCancelDialogDelegate;



    /**
     * Callbacks from the view. Tapping the photo item opens PicRotateFragment for this course;
     * isLoadedImage records whether a photo is shown, which gates attendance submission.
     */
    private OneToOneCourseDetailVu.IVuViewListener iVuViewListener = new OneToOneCourseDetailVu.IVuViewListener() {
        @Override
        public void onPzqmItemClickListener(Object parqamData) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", PicRotateFragment.class.getName());
            intent.putExtra(EXTRA_COURSE_ID_KEY, courseId);
            startActivity(intent);
        }

        @Override
        public void isLoadedImage(boolean isCanRotate) {
            nowPicStyle = isCanRotate;
        }
    };


    /**
     * Attached to the photo item by handlePriority only when taking a picture is allowed.
     * courseDetails is therefore already set when it runs.
     */
    private View.OnClickListener pzqmImgClickListener = new View.OnClickListener() {
        private SelectPhotowayDialog.ISelectPhotowayListener selectPhotowayListener = new SelectPhotowayDialog.ISelectPhotowayListener() {
            @Override
            public void onSelectUsePhotoClickListener() {
                // The chosen or captured image comes back as an activity result and is handled by
                // handlePicResult via the delegate.
                EasyImage.openChooser(getActivity(), "请选择照片!");
            }

            @Override
            public void onSelectUseCameraClickListener() {
                EasyImage.openCamera(getActivity());
            }

        };

        @Override
        public void onClick(View v) {

            try {
                // Refuses with a toast when DateUtil.compagreTo(course date, now) is false. An
                // unparsable course date throws ParseException, which is ignored, so the dialog
                // opens anyway.
                if (!DateUtil.compagreTo(convertYYMMDD(courseDetails.getCourseDate()), new Date())) {
                    Toast.makeText(getActivity(), "没到上课时间,不能考勤", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
            } catch (ParseException ignored) {
            }

            if (dialog == null) {
                dialog = new SelectPhotowayDialog(getActivity(), selectPhotowayListener);
            }
            // Guards against showing the same dialog twice on repeated taps.
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }

    };
    /**
     * Opens the attendance sub-screen to enter actual hours. It receives the priority and course
     * id, and the hours come back under REQUEST_CODE_ATTENDACE.
     */
    private View.OnClickListener sjksClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Date check with arguments (now, course date), using the jsonclient DateUtils
                // parser rather than this class's convertYYMMDD. A ParseException is ignored and
                // the screen still opens.
                if (DateUtil.compagreTo(new Date(), DateUtils.convertYYMMDD(courseDetails.getCourseDate()))) {
                    Toast.makeText(getActivity(), "上课之前不可考勤", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
            } catch (ParseException ignored) {
            }
            Intent intent = new Intent();
            intent.setClass(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", OneToOneCourseDetailAttendanceFragment.class.getName());
            intent.putExtra("key_prioritytype", priorityType);
            intent.putExtra(EXTRA_COURSE_ID_KEY, courseId);
            getActivity().startActivityForResult(intent, REQUEST_CODE_ATTENDACE);
        }
    };


    /**
     * Receives the attendance submit response. It is dropped when the activity is gone or the
     * fragment detached, so nothing touches a dead UI. Released in onDestroy.
     */
    ObserverImplFlower<One2OneResponse> attendanceObserver = new ObserverImplFlower<One2OneResponse>() {
        @Override
        public void onNext(One2OneResponse result) {
            super.onNext(result);
            if (LifeUtils.isDead(getActivity()) || LifeUtils.isDetached(OneToOneCourseDetailFragment.this)) {
                return;
            }

            populateSubmitResult(result);
        }
    };

    /**
     * Receives the reset response. Success returns UPDATE and finishes; failure shows the server's
     * reason and stays.
     */
    ObserverImplFlower<One2OneResponse> resetAttendanceObserver = new ObserverImplFlower<One2OneResponse>() {
        @Override
        public void onNext(One2OneResponse result) {
            super.onNext(result);
            if (LifeUtils.isDead(getActivity()) || LifeUtils.isDetached(OneToOneCourseDetailFragment.this)) {
                return;
            }

            if (result.isSuccess()) {
                ToastUtil.showMessage("取消考勤成功");
                // 重置成功,返回
                getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra(RESULT_KEY_OTOCDRESULT, OTOCDResult.UPDATE));
                getActivity().finish();
            } else {
                //有弹出
                ToastUtil.showMessage(result.getFailedReason());
            }


        }
    };

    /**
     * Only refresh results are used; onLoadComplete is empty because a single course has no
     * further pages.
     */
    LoadingHandler.OnRefreshistener<CourseDetails> dataResponse = new LoadingHandler.OnRefreshistener<CourseDetails>() {
        @Override
        public void onRefreshComplete(CourseDetails pageData) {
            populateData(pageData);
        }

        @Override
        public void onLoadComplete(CourseDetails pageData) {

        }
    };

    /**
     * Attendance submit. It applies the date check, then requires a photo (unless CHARGED) and
     * non-blank hours, then maps leave names to codes and sends one of two requests.
     */
    private View.OnClickListener btnAttendanceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {


            try {
                if (DateUtil.compagreTo(new Date(), DateUtils.convertYYMMDD(courseDetails.getCourseDate()))) {
                    Toast.makeText(getActivity(), "上课之前不可考勤", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
            } catch (ParseException ignored) {
            }
            // The photo requirement is waived for CHARGED courses; otherwise nowPicStyle must be
            // true.
            if (!nowPicStyle && !CouseStatusHelp.CourseStatus.CHARGED.getValue().equals(courseDetails.getCourseStatus())) {
                Toast.makeText(getActivity(), "请先拍照签名", Toast.LENGTH_SHORT)
                        .show();
            } else if (StringUtils.isBlank(hours)) {
                Toast.makeText(getActivity(), "请输入实际课时", Toast.LENGTH_SHORT)
                        .show();
            } else {
                // Rewrites the hours field itself, so later clicks and the deduction and review
                // screens receive "-1" or "-2" instead of the status name. The comparison is
                // case-insensitive against the string resources.
                if (getResources().getString(R.string.studentLeave).equalsIgnoreCase(hours)) {
                    hours = "-1";
                } else if (getResources().getString(R.string.teacherLeave).equalsIgnoreCase(hours)) {
                    hours = "-2";

                }
                // When isPositiveNumber accepts hours, the call is oneToOneSubmit with
                // "teacherAudit" and a joined value. For example, course "c1" with hours "2" sends
                // "c1-2". Any other value, including rejected leave codes, goes raw to
                // submitAttendance.
                if (NumberValidationUtils.isPositiveNumber(hours)) {
                    NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), attendanceObserver, new IRetrofitCallServer() {
                        @Override
                        public Observable onCallServer() {
                            return ManagerApi.getIns().oneToOneSubmit(AppHelper.getIUser().getToken(), "teacherAudit", courseId + "-" + hours);
                        }
                    });
                } else {
                    NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), attendanceObserver, new IRetrofitCallServer<One2OneResponse>() {
                        @Override
                        public Observable<One2OneResponse> onCallServer() {
                            return ManagerApi.getIns().submitAttendance(AppHelper.getIUser().getToken(), courseId,
                                    hours);
                        }
                    });
                }



            }

        }
    };

    /**
     * Confirm button of the reset dialog. It dispatches the reset request and dismisses the dialog
     * at once, without waiting; resetAttendanceObserver handles the outcome.
     */
    View.OnClickListener comfrimCancelDeductionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NetWorkRequestDelegate.getInstance()
                    .excuteRequest(getContext(), resetAttendanceObserver, new IRetrofitCallServer<One2OneResponse>() {
                        @Override
                        public Observable<One2OneResponse> onCallServer() {
                            return ManagerApi.getIns().oneToOneReset(AppHelper.getIUser().getToken(),
                                    courseId);
                        }
                    });
            comfrimeCancelDialogDelegate.dismiss();

        }
    };
    /**
     * Attached only in the deduction state by handlePriority. It asks for confirmation before
     * resetting attendance.
     */
    private View.OnClickListener resetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (comfrimeCancelDialogDelegate == null)
                comfrimeCancelDialogDelegate = new ComfrimeCancelDialogDelegate(comfrimCancelDeductionListener, getContext(),
                        "确认考勤重置吗?");

            comfrimeCancelDialogDelegate.show();

        }
    };
    /**
     * Opens the confirmation sub-screen with the whole course object; an OK result is handled
     * under REQUEST_CODE_COMFRIME in the delegate.
     */
    private View.OnClickListener btnComfrimeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", OneToOneCourseDetailComfrimeFragment.class.getName());
            intent.putExtra(EXTRA_COURSEDETAIL_KEY, courseDetails);
            getActivity().startActivityForResult(intent, REQUEST_CODE_COMFRIME);
        }
    };


    /**
     * Opens the deduction sub-screen with the course and the current hours text, which may be a
     * leave code.
     */
    private View.OnClickListener btnDeductionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", OneToOneCourseDetailDeductionFragment.class.getName());
            intent.putExtra(EXTRA_COURSEDETAIL_KEY, courseDetails);
            intent.putExtra("key_course_hours", hours);
            getActivity().startActivityForResult(intent, REQUEST_CODE_DEDUCTION);
        }
    };
    /**
     * Opens the review sub-screen. It uses the fragment's startActivityForResult, so the outcome
     * is handled in onActivityResult below.
     */
    private View.OnClickListener btnSubmitCheckClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", OneToOneCourseDetailSubmitCheckFragment.class.getName());
            intent.putExtra(EXTRA_COURSEDETAIL_KEY, courseDetails);
            intent.putExtra("key_course_hours", hours);
            startActivityForResult(intent, REQUEST_CODE_SUBMIT_CHECK);
        }
    };
    /**
     * Assumes the clicked view is a ViewGroup whose second child carries the phone number string
     * as its tag; any other view throws a ClassCastException or returns no number.
     */
    private View.OnClickListener phoneNumListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (phoneNumDialog==null)
                phoneNumDialog=new OneToOneMobileDialog(getActivity());

            phoneNumDialog.showDialog((String)((ViewGroup.class.cast(v)).getChildAt(1).getTag()));
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK review result is handled here. It finishes with RESULT_OK but without the
        // UPDATE extra the other flows add.
        if (requestCode == REQUEST_CODE_SUBMIT_CHECK && resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    /**
     * CouseStatusHelp chooses a callback from course status, teacher attendance status and
     * priority. Each callback sets the bottom button text and action. The hours and photo
     * listeners are attached only when its allow flags are true, so disallowed items stay
     * unclickable.
     */
    public void handlePriority(PriorityEnum priority) {
        new CouseStatusHelp(new CouseStatusHelp.CourseStatucImpl() {

            @Override
            public void onAttendanceAllow(boolean hoursAllow, boolean picAllow) {
                if (hoursAllow) {
                    vu.setsjksListener(sjksClickListener);
                }
                if (picAllow) {
                    vu.getPzqmItem().setOnClickListener(pzqmImgClickListener);
                }
                // Attendance state: the bottom button submits attendance directly from this
                // screen.
                vu.getOnetoOneCourseDetailHandlerImpl().setBtnTextAndClick("提交考勤", btnAttendanceClickListener);
            }

            @Override
            public void onComfirmAllow(boolean hoursAllow, boolean picAllow) {
                if (picAllow) {
                    vu.getPzqmItem().setOnClickListener(pzqmImgClickListener);
                }
                vu.getOnetoOneCourseDetailHandlerImpl().setBtnTextAndClick("提交确认", btnComfrimeClickListener);
            }

            @Override
            public void onDeductionAllow(boolean hoursAllow, boolean picAllow) {

                if (hoursAllow) {
                    vu.setsjksListener(sjksClickListener);
                }
                if (picAllow) {
                    vu.getPzqmItem().setOnClickListener(pzqmImgClickListener);
                }
                // Only the deduction state exposes the attendance reset button.
                vu.setResetBtnClick(resetClickListener);
                vu.getOnetoOneCourseDetailHandlerImpl().setBtnTextAndClick("提交扣费", btnDeductionClickListener);

            }

            @Override
            public void onSubmitCheck(boolean hoursAllow, boolean picAllow) {
                // Review state wires only the button; hours and photo stay inert whatever the
                // flags say.
                vu.getOnetoOneCourseDetailHandlerImpl().setBtnTextAndClick("提交复核", btnSubmitCheckClickListener);
            }
        }, courseDetails.getCourseStatus(), courseDetails.getTeacherAttendanceStatus()).execute(priority);

    }


    /**
     * Success clears allowBack before finishing, so no leave-without-attendance prompt appears. It
     * returns UPDATE to the caller. Failure only shows the server's reason.
     */
    public void populateSubmitResult(One2OneResponse submitResult) {
        if(submitResult.isSuccess()){
            allowBack=true;
            Toast.makeText(getContext(), "考勤成功",
                    Toast.LENGTH_LONG).show();
            // 提交成功,向上一个页面返回
            getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra(RESULT_KEY_OTOCDRESULT, OTOCDResult.UPDATE));
            getActivity().finish();
        }else{
            //有弹出
            ToastUtil.showMessage(submitResult.getFailedReason());
        }


    }


    /**
     * Called on every refresh. It stores the course before touching the view, because the
     * listeners and handlePriority read courseDetails.
     */
    private void populateData(CourseDetails parqamData) {
        // Priority is re-read from the activity intent each time rather than from saved state.
        priorityType = (PriorityEnum) getActivity().getIntent().getSerializableExtra("priority");
        this.courseDetails = parqamData;
        vu.setOnPhoneNumClickListener(phoneNumListener,courseDetails);
        vu.getOnetoOneCourseDetailHandlerImpl().onHandlerCourseBasicInfo(courseDetails);
        vu.setPzqzImageViewListener(iVuViewListener);
        vu.getOnetoOneCourseDetailHandlerImpl().onHandlerPzqzItem(courseDetails);
        vu.initsjks();
        //       根据课程状态，显示 实际课时为 老师请假 还是学生请假,还是计划课时
        if (courseDetails.getRealHours() != null) {

            String courseStatus = courseDetails.getCourseStatus();
            // With real hours present, new or teacher-not-attended courses still show plan hours.
            // For example, plan 2 and real 0 with status NEW gives "2"; other statuses show the
            // real hours.
            if(courseStatus.equalsIgnoreCase(CouseStatusHelp.CourseStatus.NEW.getValue())||courseStatus.equalsIgnoreCase(CouseStatusHelp.CourseStatus.TEACHER_NOT_ATTENDANCE.getValue()))
            hours = ""+courseDetails.getPlanHours();
            else  hours = ""+courseDetails.getRealHours();

            vu.setsjks(hours);
        } else if (!courseDetails.getCourseStatus().equalsIgnoreCase(CouseStatusHelp.CourseStatus.TEACHER_LEAVE.getValue())
                && !courseDetails.getCourseStatus().equalsIgnoreCase(CouseStatusHelp.CourseStatus.STUDENT_LEAVE
                .getValue())) {
            // Displays plan hours but leaves the hours field unchanged. A submit then asks for
            // hours unless the attendance screen has set them.
            vu.setsjks(courseDetails.getPlanHours() + "");
        } else {
            // Leave statuses show the status name; btnAttendanceClickListener later maps it to
            // "-1" or "-2".
            hours = courseDetails.getCourseStatusName();
            vu.setsjks(hours);
        }
        // Action buttons are wired only after data arrives and only when a priority was supplied.
        if (priorityType != null) {
            handlePriority(priorityType);
        }


    }

    @Override
    protected Class<OneToOneCourseDetailVu> getVuClass() {
        return OneToOneCourseDetailVu.class;
    }


    /**
     * Hardware back finishes immediately, regardless of allowBack. Returning false lets the host
     * continue its own key handling for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getActivity().finish();
        }
        return false;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The delegate is registered only when hosted by EmptyActivity. Results for requests
        // started through getActivity() reach this fragment through it.
        if (getActivity() instanceof EmptyActivity) {
            EmptyActivity.class.cast(context).setActivityResultDelegate(new IActivityResultDelegate() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Every result goes through EasyImage first so it can pick out its own picker
                    // requests; the course-flow codes below are then checked separately.
                    handlePicResult(requestCode, resultCode, data);
                    if (requestCode == REQUEST_CODE_ATTENDACE) {
                        if (resultCode == Activity.RESULT_OK) {

                            // Hours from the attendance screen replace the field and display. Back
                            // is then guarded until attendance is submitted or the user confirms
                            // leaving.
                            hours = data.getStringExtra(EXTRA_COURSE_REALHOURS);
                            vu.setsjks(hours);

                            // 返回前让用户执行取消
                            allowBack = false;
                        }
                    } else if (requestCode == REQUEST_CODE_COMFRIME) {
                        if (resultCode == Activity.RESULT_OK) {
                            Toast.makeText(getContext(), "确认成功", Toast.LENGTH_LONG).show();
                            //修改课程状态
                            vu.setKczt(CouseStatusHelp.CourseStatus.STUDY_MANAGER_AUDITED.getName());
                            //隐藏按钮
                            vu.setBtnVisibility(View.GONE);
                            // After confirmation the status label and hidden button are updated,
                            // then the screen finishes with UPDATE. A refresh is therefore left to
                            // the caller.
                            getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra(RESULT_KEY_OTOCDRESULT, OTOCDResult.UPDATE));
                            getActivity().finish();
                        }
                    } else if (requestCode == REQUEST_CODE_DEDUCTION) {
                        if (resultCode == Activity.RESULT_OK) {
                            Toast.makeText(getContext(), "扣费成功", Toast.LENGTH_LONG).show();
                            //修改课程状态
                            vu.setKczt(CouseStatusHelp.CourseStatus.CHARGED.getName());
                            //隐藏按钮
                            vu.setBtnVisibility(View.GONE);
                            getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra(RESULT_KEY_OTOCDRESULT, OTOCDResult.UPDATE));
                            getActivity().finish();
                        }
                    }
                    // Returns false for every request code.
                    return false;
                }
            });
        }
    }

    private void handlePicResult(int requestCode, int resultCode, Intent data) {
        // Result from the chooser or camera started by the photo dialog.
        EasyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new EasyImage.Callbacks() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source) {
                ToastUtil.showMessage("图片选择失败,请重试!");
            }

            @Override
            public void onImagePicked(final File imageFile, EasyImage.ImageSource source) {
                // Runs after the upload finishes. It does nothing if the activity or fragment is
                // gone, and nothing else when the result is not a success.
                IDataPopulate<EduCommResponse> populate = new IDataPopulate<EduCommResponse>() {
                    @Override
                    public void onData(IExecutor<EduCommResponse> provider, EduCommResponse result) {
                        if (LifeUtils.isDead(getActivity(), OneToOneCourseDetailFragment.this)) {
                            return;
                        }
                        // The attendance photo URL for this course is evicted from both
                        // ImageLoader caches, so later loads fetch the newly uploaded image
                        // instead of the cached one.
                        if(result.isSuccess()){
                            // 清除缓存
                            MemoryCacheUtils.removeFromCache(
                                    AccessServer.picAttend(AccessServer.AttendStyle.OneToOne, courseDetails.getCourseId()),
                                    ImageLoader.getInstance().getMemoryCache());
                            ImageLoader.getInstance().getDiskCache().remove(
                                    AccessServer.picAttend(AccessServer.AttendStyle.OneToOne, courseDetails.getCourseId()));


                            // 显示被签名的照片
                            nowPicStyle = true;
                            // 返回前让用户执行取消
                            allowBack = false;
                            Toast.makeText(getContext(), "上传图片成功",
                                    Toast.LENGTH_LONG).show();

                            DisplayImageOptions options = new DisplayImageOptions.Builder()
                                    .considerExifParams(true)
                                    .displayer(new FadeInBitmapDisplayer(300)).build();
                            // Shows the local file right away in the photo item, scaled to
                            // HEAD_SIZE square and honoring EXIF orientation with a 300 ms fade.
                            ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(imageFile.getPath()), new ImageViewAware(vu.getPzqmItem().getView()), options,
                                    new ImageSize(
                                            UserFaceHelper.HEAD_SIZE,
                                            UserFaceHelper.HEAD_SIZE),null,null);
                            // 设置查看大图点击事件
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    // Replaces the photo item's click action so taps open the
                                    // large rotatable view; done on the UI thread because it
                                    // changes a view.
                                    vu.getPzqmItem().getView().setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(getActivity(), EmptyActivity.class);
                                            intent.putExtra("cls", PicRotateFragment.class.getName());
                                            intent.putExtra(EXTRA_COURSE_ID_KEY, courseId);
                                            startActivity(intent);
                                        }
                                    });
                                }
                            });

                        }
                    }
                };
                // Compression and upload start here; the callback above runs when the upload task
                // returns.
                commitOtmPic(imageFile.getAbsolutePath(), populate);
            }


            @Override
            public void onCanceled(EasyImage.ImageSource source) {
                // 取消拍照时删除已拍的照片
                if (source == EasyImage.ImageSource.CAMERA) {
                    // Only camera cancellations leave a file behind, so only that source is
                    // cleaned up.
                    File photoFile = EasyImage.lastlyTakenButCanceledPhoto(getActivity());
                    if (photoFile != null) photoFile.delete();
                }
            }
        });
    }

    /**
     * The course id comes from the launching intent; a saved instance state, when present,
     * overrides it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        if (intent != null && intent.hasExtra(EXTRA_COURSE_ID_KEY)) {
            this.courseId = intent.getStringExtra(EXTRA_COURSE_ID_KEY);
        }

        if (savedInstanceState != null && savedInstanceState.containsKey(EXTRA_COURSE_ID_KEY)) {
            this.courseId = savedInstanceState.getString(EXTRA_COURSE_ID_KEY);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Reads the saved id again here; by now onCreate has set it already.
        if (savedInstanceState != null && savedInstanceState.containsKey(EXTRA_COURSE_ID_KEY)) {
            this.courseId = savedInstanceState.getString(EXTRA_COURSE_ID_KEY);
        }


        vu.getBannerOnePageImpl().setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When allowBack is false, BackWithoutAttenDialog is shown instead of leaving. It
                // is created once and reused.
                if (allowBack) {
                    getActivity().finish();
                } else {
                    if (backDialog == null) {
                        backDialog = new BackWithoutAttenDialog(getActivity());
                    }
                    backDialog.show();
                }
            }
        });

        vu.getBannerOnePageImpl().setTitleLable(R.string.courseDetails);
        vu.setCommendClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("cls", OneToOneCourseDetailCommentFragment.class.getName());
                intent.putExtra(EXTRA_COURSE_ID_KEY, courseId);
                startActivity(intent);


            }
        });
        // Prepares the basic-info and photo sections before data arrives; populateData fills them
        // later.
        vu.getOnetoOneCourseDetailHandlerImpl().initCourseBasicInfo();
        vu.getOnetoOneCourseDetailHandlerImpl().initPzqzItem();

        // onCallServer reads courseId when the load runs, so it uses the id restored above.
        handler = new LoadingHandler.Builder()
                .setIProgressListener(iProgressViewAware)
                .setOnRefreshListener(dataResponse)
                .setIRetrofitCallServer(new IRetrofitCallServer<CourseDetails>() {
                    @Override
                    public Observable<CourseDetails> onCallServer() {
                        return ManagerApi.getIns().getCourseDetails(AppHelper.getIUser().getToken(), courseId);
                    }

                }).build(this);

    }

    @Override
    protected boolean onLazyLoad() {
        // Starts the course fetch; the result reaches populateData through dataResponse.
        handler.loadData();
        return super.onLazyLoad();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Persists the course id so a recreated fragment can reload the same course.
        outState.putString(EXTRA_COURSE_ID_KEY, courseId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Releases the loader and both request observers, and unsubscribes the picture pipeline,
        // so no callbacks reach the destroyed fragment.
        TaskUtils.onDestroy(handler);
        TaskUtils.onDestroy(attendanceObserver);
        TaskUtils.onDestroy(resetAttendanceObserver);
        if (picSubscription != null) {
            picSubscription.unsubscribe();
        }
        super.onDestroy();


    }

    /**
     * Holds the latest compress-and-upload pipeline so onDestroy can cancel it.
     */
    private Subscription picSubscription;

    /**
     * Decodes the image at fileAbs within 640 by 640 limits, rotates it by its EXIF degree, then
     * JPEG-encodes it at quality 85 into memory. The resulting stream is uploaded with the token
     * and course id, and populate receives the server response.
     */
    public void commitOtmPic(String fileAbs, IDataPopulate<EduCommResponse> populate) {
        // 在后台线程压缩并旋转图片，然后上传
        picSubscription = Observable.just(fileAbs).map(new Func1<String, InputStream>() {
            @Override
            public InputStream call(String s) {
                ByteArrayOutputStream baos = null;
                try {
                    Bitmap cameraBitmap;
                    int photoDegree = UserFaceHelper.getImageDegree(s);
                    cameraBitmap = CommonUtil.getProperBitmap(s, 640, 640);
                    cameraBitmap = CommonUtil.rotateBitmap(photoDegree, cameraBitmap);
                    baos = new ByteArrayOutputStream();
                    // A null or recycled bitmap skips compression and yields an empty stream,
                    // which is still passed on to upload.
                    if (cameraBitmap != null && !cameraBitmap.isRecycled()) {
                        cameraBitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
                    }
                    return new ByteArrayInputStream(baos.toByteArray());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (baos != null) {
                        try {
                            baos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Reached only when an exception was caught; onNext treats the null stream as a
                // failure and shows a toast.
                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<InputStream>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ToastUtil.showMessage("获取图片失败,请重试!");
                    }

                    @Override
                    public void onNext(InputStream inputStream) {
                        if (inputStream == null) {
                            ToastUtil.showMessage("获取图片失败,请重试!");
                            return;
                        }
                        MimeJsonParams jsonParams = new MimeJsonParams();
                        jsonParams.setStringContentType(ContentType.APPLICATION_JSON);
                        // The image is sent as a multipart part named attendancePic alongside the
                        // JSON-typed token and courseId fields.
                        jsonParams.put("attendancePic", inputStream, "sss", ContentType.MULTIPART_FORM_DATA);
                        jsonParams.put("token", AppHelper.getIUser().getToken());
                        jsonParams.put("courseId", courseId);
                        ProgressHandlerInterface progressHandler = new SimpleProgressHandlerInterface();
                        final SubmitCourseAttendancePicExecutor exec = new SubmitCourseAttendancePicExecutor(jsonParams, progressHandler);
                        // Stops any upload still running before replacing uploadPicTask, so only
                        // the latest image's result reaches populate.
                        TaskUtils.stop(uploadPicTask, TAG);
                        try {
                            uploadPicTask = new StandarJsonServiceAsyncTask<EduCommResponse>(exec, populate, getActivity(), TAG);

                        } catch (NullPointerException e) {
                            // If building the activity-bound task throws NullPointerException, a
                            // silent task without the activity is used instead and the upload
                            // still runs.
                            uploadPicTask = new SilentAsyncTaskImpl<EduCommResponse>(exec, populate, TAG);
                        }
                        uploadPicTask.execute();
                    }
                });

    }

    /**
     * Returns null for null input; an unparsable string throws ParseException, which the click
     * listeners swallow, letting the action go ahead.
     */
    public static Date convertYYMMDD(String txt) throws ParseException {
        if (txt == null) {
            return null;
        }
        return ymd.get().parse(txt);
    }

}
