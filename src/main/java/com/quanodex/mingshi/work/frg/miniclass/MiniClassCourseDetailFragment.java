/*
 * Drives the mini-class course detail screen. Course data comes from the launching intent or the
 * server and is bound into MiniClassCourseDetailVu. The action button and click targets are chosen
 * from the intent's "priority" extra and the course status. Teachers can attach an attendance
 * photo: it is picked through EasyImage and shown locally, then compressed and uploaded before the
 * attendance confirmation request is sent, and a successful confirmation returns MCCDResult.UPDATE
 * and closes the host. Deduction runs in a separate screen whose result, like the photo picker's,
 * reaches this fragment only through the delegate registered on EmptyActivity in onAttach. The
 * network observers and click listeners read and replace shared state in courseId, miniClassCourse
 * and the picked imageFile.
 */
package com.quanodex.mingshi.work.frg.miniclass;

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
import com.prileria.android.utils.CollectionUtils;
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
import com.quanodex.app.communication.jsonclient.IExecutor;
import com.quanodex.app.communication.jsonclient.MimeJsonParams;
import com.quanodex.asynctask.IDataPopulate;
import com.quanodex.asynctask.SilentAsyncTaskImpl;
import com.quanodex.asynctask.StandarJsonServiceAsyncTask;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.entity.EduCommResponse;
import com.quanodex.mingshi.work.entity.MiniClassCourse;
import com.quanodex.mingshi.work.entity.MiniClassStudentAttendent;
import com.quanodex.mingshi.work.entity.PriorityEnum;
import com.quanodex.mingshi.work.excutor.SubmitMiniClassAttendancePicExecutor;
import com.quanodex.mingshi.work.frg.PicRotateFragment;
import com.quanodex.mingshi.work.inter.IActivityResultDelegate;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.mingshi.work.network.AccessServer;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.network.ObserverImplFlower;
import com.quanodex.mingshi.work.param.StudentAttendanceParam;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.CommonUtil;
import com.quanodex.mingshi.work.utils.CouseStatusHelp;
import com.quanodex.mingshi.work.utils.DateUtil;
import com.quanodex.mingshi.work.utils.NetWorkRequestDelegate;
import com.quanodex.mingshi.work.utils.UserFaceHelper;
import com.quanodex.mingshi.work.vu.miniclass.MiniClassCourseDetailVu;
import com.quanodex.mingshi.work.widget.BackWithoutAttenDialog;
import com.quanodex.mingshi.work.widget.LogoutDialog;
import com.quanodex.mingshi.work.widget.OneToOneMobileDialog;
import com.quanodex.mingshi.work.widget.SelectPhotowayDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.entity.ContentType;

import pl.aprilapps.easyphotopicker.EasyImage;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 小班课程详情
 */

public class MiniClassCourseDetailFragment extends BaseBannerOnePagePresenterFragment<MiniClassCourseDetailVu> implements EmptyActivity.IFragmentOnKeyDownHandler {
    /**
     * 返回回调结果
     */
    public static enum MCCDResult {
        /**
         * Only value; it is put under RESULT_KEY_MCCDRESULT in the result intent after a confirmed
         * attendance or, on leaving, after a successful deduction.
         */
        UPDATE // 课程已更新
    }
    /**
     * Intent extra holding the parcelable MiniClassCourse read in onCreate; RESULT_KEY_MCCDRESULT
     * is the key under which the caller finds the MCCDResult.
     */
    public static final String EXTRA_MINICOURSE_PARAM = "Key_MiniCourse";
    public static final String RESULT_KEY_MCCDRESULT = "resut_Key_mccdresult";
    public static final String USER = "user";
    private static final String tag = "MiniClassCourseDetailFragment";

    /**
     * Bundle key under which onSaveInstanceState stores courseId; onCreate and onActivityCreated
     * both restore it, overriding the intent value.
     */
    private static final String COURSE_ID = "courseId_key";
    /**
     * Id used for every server call and for the photo upload; it comes from EXTRA_COURSE_ID_KEY,
     * not from miniClassCourse.
     */
    private String courseId;
    /**
     * Current course; it starts as the intent's parcelable and is replaced by each detail response
     * from loadData.
     */
    private MiniClassCourse miniClassCourse;
    /**
     * Attendance entries built either by observerStudentDetail or by the view's updateRealStuNum
     * when the attendance screen returns OK.
     */
    private ArrayList<StudentAttendanceParam> studentAttendanceParam;

    /**
     * Read from the launching intent in onCreate; MCCEXTRA_COURSE_ID_KEY and EXTRA_COURSE_PIC_PATH
     * carry the id and local photo path to the preview screen.
     */
    public static String EXTRA_COURSE_ID_KEY = "couse_id";
    public static String MCCEXTRA_COURSE_ID_KEY = "MCcouse_id";
    public static String EXTRA_COURSE_PIC_PATH = "extra_course_pic_path";

    /**
     * Request codes matched in the EmptyActivity result delegate; DEDUCTION and ATTENDANCE trigger
     * work in its switch, while camera and picture results are handled by EasyImage before the
     * switch runs.
     */
    private static final int REQUEST_CODE_DEDUCTION = 0x20; // 扣费
    private static final int REQUEST_CODE_ATTENDANCE = 0x40; // 考勤详情页
    private static final int REQUEST_CODE_CAMERA = 0x80; // 相机
    private static final int REQUEST_CODE_PICTURE = 0x100; // 图片

    private BackWithoutAttenDialog backDialog;
    private OneToOneMobileDialog phoneNumDialog;
    private SelectPhotowayDialog dialog;

    /**
     * Cleared when a photo is picked or the attendance screen returns OK, and set again after a
     * successful deduction.
     */
    private boolean allowBack = true;
    private boolean isAllStudentCharged; // 该课程的所有学生是否都已扣费
    private boolean isAllTeacherAttenanced; // 该课程所有老师是否都已确认考勤

    /**
     * Set once a deduction succeeds; backPress then reports MCCDResult.UPDATE so the caller knows
     * the course changed.
     */
    private boolean isDeducted = false; // 是否扣费成功

    private View.OnClickListener phoneNumListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The dialog is created lazily on the first click and reused afterwards.
            if (phoneNumDialog == null) {
                phoneNumDialog = new OneToOneMobileDialog(getActivity());
            }

            // Expects the clicked view to be a ViewGroup whose second child holds the mobile
            // number string as its tag.
            ViewGroup llRootView = (ViewGroup) v;
            String mobile = (String) llRootView.getChildAt(1).getTag();
            phoneNumDialog.showDialog(mobile);
        }
    };

    /**
     * Tapping the photo item in the view opens the preview; the image-loaded callback does nothing
     * here.
     */
    private MiniClassCourseDetailVu.IVuViewListener iVuViewListener = new MiniClassCourseDetailVu.IVuViewListener() {
        @Override
        public void onPzqmItemClickListener(Object courseDetails) {
            gotoPreviewPic();
        }

        @Override
        public void isLoadedImage(boolean isLoaded) {

        }
    };

    /**
     * 签名证据点击回调
     */
    private View.OnClickListener pzqmImgClickListener = new View.OnClickListener() {
        // Both choices launch EasyImage against the host activity, so the chosen image comes back
        // through the activity result delegate installed in onAttach and is processed by
        // handlePicResult.
        private SelectPhotowayDialog.ISelectPhotowayListener selectPhotowayListener = new SelectPhotowayDialog.ISelectPhotowayListener() {
            @Override
            public void onSelectUsePhotoClickListener() {
                EasyImage.openChooser(MiniClassCourseDetailFragment.this.getActivity(), "请选择照片!");
            }

            @Override
            public void onSelectUseCameraClickListener() {
                EasyImage.openCamera(MiniClassCourseDetailFragment.this.getActivity());
            }
        };

        @Override
        public void onClick(View v) {
            // 日期无法解析时不拦截
            boolean teacherConfirm = true;
            // The course date is parsed as yyyy-MM-dd, so it stands for midnight of that day when
            // compared with the current time; the same gate guards SubmitAttendanceListener and
            // toDeductionListener.
            try {
                teacherConfirm = DateUtil.compagreTo(convertYYMMDD(miniClassCourse.getCourseDate()), new Date());
            } catch (ParseException e) {
            }
            if (!teacherConfirm) {
                Toast.makeText(MiniClassCourseDetailFragment.this.getActivity(), "没到上课时间,不能确认考勤", Toast.LENGTH_SHORT).show();
                return;
            }
            // The dialog is built once with the photo-way listener and is not shown again while
            // already visible, so a double tap opens it only once.
            if (dialog == null) {
                dialog = new SelectPhotowayDialog(getActivity(), selectPhotowayListener);
            }
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    };

    /** 获取课程详情 */
    ObserverImplFlower<MiniClassCourse> observerDetail = new ObserverImplFlower<MiniClassCourse>() {
        @Override
        public void onNext(MiniClassCourse result) {
            super.onNext(result);
            // The detail response is stored and bound only while the activity and fragment are
            // alive, so no views are touched after teardown.
            if (!LifeUtils.isDead(getActivity()) && !LifeUtils.isDetached(MiniClassCourseDetailFragment.this)) {
                miniClassCourse = result;
                populateData();
            }
        }
    };

    /** 获取学生考勤详情 */
    ObserverImplFlower<List<MiniClassStudentAttendent>> observerStudentDetail = new ObserverImplFlower<List<MiniClassStudentAttendent>>() {
        @Override
        public void onNext(List<MiniClassStudentAttendent> result) {
            super.onNext(result);
            if (LifeUtils.isDead(getActivity()) || LifeUtils.isDetached(MiniClassCourseDetailFragment.this))
                return;

            // A null or empty list ends here without a message, while a list with no qualifying
            // entries shows the did_not_attendance message below.
            if (CollectionUtils.isEmpty(result)) {
                return;
            }
            // The list is reused and cleared, so a repeated response replaces the entries rather
            // than appending to them.
            if (studentAttendanceParam == null) {
                studentAttendanceParam = new ArrayList<>();
            }
            studentAttendanceParam.clear();
            // Only entries accepted by MiniClassAttendanceModel.isAutoSubmitParam become submit
            // parameters; for example, three students of whom one qualifies give a one-element
            // list and the confirmation is sent.
            for (MiniClassStudentAttendent m : result) {
                if (MiniClassAttendanceModel.isAutoSubmitParam(m))
                    studentAttendanceParam.add(new StudentAttendanceParam(m.getStudentId(), m.getMiniClassAttendanceStatus(), m.getAbsentRemark()));
            }
            if (studentAttendanceParam.size() == 0) {
                ToastUtil.showMessage(R.string.did_not_attendance);
                return;
            }
            //请求接口确认课程考勤
            submitAttendance();
        }
    };

    /** 获取学生考勤详情, 用于更新按钮状态 */
    ObserverImplFlower<List<MiniClassStudentAttendent>> observerStudentDetail2 = new ObserverImplFlower<List<MiniClassStudentAttendent>>() {
        @Override
        public void onNext(List<MiniClassStudentAttendent> result) {
            super.onNext(result);
            if (LifeUtils.isDead(getActivity()) || LifeUtils.isDetached(MiniClassCourseDetailFragment.this))
                return;

            if (result == null) return;

            // Both flags are reset to true on every response and cleared by any entry whose
            // teacher status is TEACHER_NOT_ATTENDANCE or whose charge status is UNPAY; an empty
            // list therefore leaves both true.
            isAllTeacherAttenanced = true;
            isAllStudentCharged = true;
            for (int i = 0; i < result.size(); i++) {
                if (CouseStatusHelp.TeacherAttendanceStatus.TEACHER_NOT_ATTENDANCE.getValue().equals(result.get(i).getTeacherStatus())) {
                    isAllTeacherAttenanced = false;
                }
                if ("UNPAY".equals(result.get(i).getMiniClassStudentChargeStatus())) {
                    isAllStudentCharged = false;
                }

                // Once both flags are false, no later entry can change them, so the scan stops
                // early.
                if (!isAllTeacherAttenanced && !isAllStudentCharged)
                    break;
            }

            // This is the first bind after onActivityCreated, so at that point it relies on the
            // course passed in the intent, because loadData has not yet run.
            populateData();
        }
    };


    private ObserverImplFlower<EduCommResponse> observerSubmitAttendance = new ObserverImplFlower<EduCommResponse>() {

        @Override
        public void onNext(EduCommResponse result) {
            super.onNext(result);
            // The confirmation response reaches populateSubmitResult only while the screen is
            // alive.
            if (!LifeUtils.isDead(getActivity()) && !LifeUtils.isDetached(MiniClassCourseDetailFragment.this)) {
                populateSubmitResult(result);
            }
        }
    };


    /** 提交考勤状态 */
    public View.OnClickListener SubmitAttendanceListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 日期无法解析时不拦截
            boolean teacherConfirm = true;
            try {
                teacherConfirm = DateUtil.compagreTo(convertYYMMDD(miniClassCourse.getCourseDate()), new Date());
            } catch (ParseException e) {
            }
            if (!teacherConfirm) {
                Toast.makeText(MiniClassCourseDetailFragment.this.getActivity(), "没到上课时间,不能确认考勤", Toast.LENGTH_SHORT).show();
                return;
            }
            //1对多考勤	提交考勤
            LogoutDialog logoutDialog = new LogoutDialog(getContext(), getString(R.string.comfirm_attendance_tips), getString(R.string.dialog_btn_cancel), getString(R.string.dialog_btn_confim), new LogoutDialog.ILogoutListener() {
                @Override
                public void onLogoutClickListener() {
                    // After the teacher agrees in the dialog, a picked photo is uploaded first and
                    // the confirmation is chained from the upload callback populate; with no
                    // photo, the confirmation is sent at once.
                    if (imageFile != null) {
                        commitOtmPic(imageFile.getAbsolutePath());
                    } else {
                        submitAttendance();
                    }
                }
            });
            logoutDialog.show();
        }
    };

    /** 查看收费状态 */
    public View.OnClickListener checkChargeListener = new View.OnClickListener() {
        // Opens the deduction screen in view mode with a plain startActivity, so no result comes
        // back to this fragment.
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            // The cls extra carries the fragment class name that EmptyActivity is asked to show.
            intent.putExtra("cls", MiniClassCourseDeductionFragment.class.getName());

            intent.putExtra("miniclasscoursededuction", miniClassCourse);
            intent.putExtra("miniclasscoursecheck", true); // 判断是哪个按钮跳转到扣费页的

            getActivity().startActivity(intent);
        }
    };

    /** 查看考勤状态 */
    public View.OnClickListener checkAttendanceListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the attendance screen with the check flag set, again through startActivity, so
            // nothing is delivered back here.
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", MiniClassCourseAttendanceFragment.class.getName());

            intent.putExtra("attendance", miniClassCourse);
            intent.putExtra("miniclasscoursecheck", true); // 判断是哪个按钮跳转到考勤页的

            getActivity().startActivity(intent);
        }
    };

    /** 跳转到课程扣费页 */
    public View.OnClickListener toDeductionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 日期无法解析时不拦截
            boolean teacherConfirm = true;
            try {
                teacherConfirm = DateUtil.compagreTo(convertYYMMDD(miniClassCourse.getCourseDate()), new Date());
            } catch (ParseException e) {
            }
            if (!teacherConfirm) {
                // This gate shows its own message naming deduction instead of attendance.
                Toast.makeText(MiniClassCourseDetailFragment.this.getActivity(), "没到上课时间,不能扣费", Toast.LENGTH_SHORT).show();
                return;
            }
            // 扣费
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", MiniClassCourseDeductionFragment.class.getName());

            intent.putExtra("miniclasscoursededuction", miniClassCourse);
            // The local photo path that has not been sent yet is passed on so the deduction screen
            // can upload it; its result reports whether that upload happened.
            if (imageFile != null) {
                intent.putExtra("miniclasscoursepicpath", imageFile.getAbsolutePath());
            }
            // Started from the activity, so the result reaches EmptyActivity and then the delegate
            // registered in onAttach, under REQUEST_CODE_DEDUCTION.
            getActivity().startActivityForResult(intent, REQUEST_CODE_DEDUCTION);

        }
    };

    /**
     * Local photo chosen through EasyImage and not yet uploaded; it is cleared once the deduction
     * screen reports that the picture was uploaded.
     */
    private File imageFile;

    @Override
    protected Class getVuClass() {
        return MiniClassCourseDetailVu.class;
    }

    /**
     * Current upload task; commitOtmPic stops it before creating a new one.
     */
    private ProgressAsyncTask<Void, Integer, EduCommResponse> uploadPicTask;

    IDataPopulate<EduCommResponse> populate = new IDataPopulate<EduCommResponse>() {

        @Override
        public void onData(IExecutor<EduCommResponse> provider, EduCommResponse result) {
            if (LifeUtils.isDead(getActivity(), MiniClassCourseDetailFragment.this)) return;
            // On a successful upload, attendance is confirmed next; a failed upload shows nothing
            // and the confirmation is not sent.
            if (result.isSuccess()) {
                Toast.makeText(getContext(), "上传图片成功", Toast.LENGTH_LONG).show();
                submitAttendance();
            }
        }
    };


    /** 请求接口确认考勤 */
    private void submitAttendance() {
        // Sends the teacher confirmation for miniClassCourse's id with the current user's token;
        // the response arrives in observerSubmitAttendance.
        NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), observerSubmitAttendance, new IRetrofitCallServer<EduCommResponse>() {
            @Override
            public Observable<EduCommResponse> onCallServer() {
                return ManagerApi.getIns().updateTeacherConfirmStatusViaApp(AppHelper.getIUser().getToken(), miniClassCourse.getMiniClassCourseId());
            }
        });
    }

    /** 请求接口确认考勤的处理 */
    private void populateSubmitResult(EduCommResponse response) {
        // Only a successful response closes the screen, returning RESULT_OK with
        // MCCDResult.UPDATE; on failure the screen stays open.
        if (response.isSuccess()) {
            Toast.makeText(getContext(), "考勤确认成功", Toast.LENGTH_LONG).show();
            getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra(RESULT_KEY_MCCDRESULT, MCCDResult.UPDATE));
            getActivity().finish();
        }
    }

    /**
     * 绑定数据
     */
    private void populateData() {
        // Requires miniClassCourse to be non-null; each call rebinds basic info, attendance
        // counts, the photo item and phone listeners, then reapplies the priority-dependent click
        // handlers.
        vu.getMiniClassCourseDetailHandlerImpl().onHandlerCourseBasicInfo(miniClassCourse);
        vu.setSdxs(miniClassCourse);
        vu.setSjks(miniClassCourse);

        vu.getMiniClassCourseDetailHandlerImpl().onHandlerPzqzItem(miniClassCourse);
        vu.setOnPhoneNumClickListener(phoneNumListener, miniClassCourse);
        handlePriority();
    }

    private void handlePriority() {
        PriorityEnum priority = null;
        // Priority comes from the host activity's intent; without the extra it stays null and none
        // of the branches attach handlers.
        if (getActivity().getIntent().hasExtra("priority")) {
            priority = (PriorityEnum) getActivity().getIntent().getSerializableExtra("priority");
        }
        if (PriorityEnum.TEACHERAUDIT.equals(priority)) { // 教师考勤
            // The confirm button and photo upload are enabled only when the course status is
            // TEACHER_CONFIRM or CHARGED; otherwise the attendance count only opens the attendance
            // view.
            if (CouseStatusHelp.CourseStatus.TEACHER_CONFIRM.getValue().equals(miniClassCourse.getCourseStatus())
                    || CouseStatusHelp.CourseStatus.CHARGED.getValue().equals(miniClassCourse.getCourseStatus())) { // 已确认考勤/已扣费
                vu.getMiniClassCourseDetailHandlerImpl().setBtnTextAndClick("确认考勤", SubmitAttendanceListener); // 确认考勤按钮
                vu.setsdxsClickListener(checkAttendanceListener); // 实到人数
                vu.setPzqmClickListener(pzqmImgClickListener); // 上传图片
            } else {
                vu.setsdxsClickListener(checkAttendanceListener); // 实到人数
            }
        } else if (PriorityEnum.CONFIRMATIONFEE.equals(priority)) { // 确认扣费状态
            vu.getMiniClassCourseDetailHandlerImpl().setBtnTextAndClick("扣费", toDeductionListener); // 扣费按钮
            // In fee-confirmation mode the attendance count also opens the deduction screen, and
            // photos can be added only while the course is NEW.
            vu.setsdxsClickListener(toDeductionListener); // 实到人数
            if (CouseStatusHelp.CourseStatus.NEW.getValue().equals(miniClassCourse.getCourseStatus())) {
                vu.setPzqmClickListener(pzqmImgClickListener); // 上传图片
            }

        } else if (PriorityEnum.LIMITED.equals(priority)) {
            // LIMITED only lets the attendance count open the read-only charge view.
            vu.setsdxsClickListener(checkChargeListener); // 实到人数
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The delegate is registered only when hosted by EmptyActivity; in any other host, photo
        // and deduction results never reach this fragment.
        if (getActivity() instanceof EmptyActivity) {
            EmptyActivity.class.cast(context).setActivityResultDelegate(new IActivityResultDelegate() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Every result is offered to EasyImage first, then the switch handles the
                    // codes this fragment uses.
                    handlePicResult(requestCode, resultCode, data);
                    switch (requestCode) {
                        case REQUEST_CODE_CAMERA:
                        case REQUEST_CODE_PICTURE:
                            break;
                        case REQUEST_CODE_ATTENDANCE:
                            if (resultCode == Activity.RESULT_OK) {
                                allowBack = false;
                                // The view recomputes the attendance parameters from the returned
                                // intent and updates the real-student count.
                                studentAttendanceParam = vu.updateRealStuNum(miniClassCourse, data);
                            }
                            break;
                        case REQUEST_CODE_DEDUCTION:
                            if (resultCode == Activity.RESULT_OK) {
                                // Example: picupload true and deductionStatus false drops the
                                // local photo and reloads details, while leaving still reports no
                                // update because isDeducted stays false.
                                boolean picupload = data.getBooleanExtra("miniclasscoursepicuploadstatus", false);
                                boolean deductionStatus = data.getBooleanExtra("miniclasscoursesubmitstatus", false); // 扣费成功
                                if (picupload) {
                                    imageFile = null;
                                }
                                if (deductionStatus) {
                                    allowBack = true;
                                    isDeducted = true;
                                }
                                if (picupload || deductionStatus)
                                    loadData();

                            }
                            break;
                    }
                    return false;
                }
            });
        }
    }

    private void handlePicResult(int requestCode, int resultCode, Intent data) {
        EasyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new EasyImage.Callbacks() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source) {
                ToastUtil.showMessage("图片选择失败,请重试!");
            }

            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source) {
                // The new photo replaces any earlier pick, and the cached remote attendance
                // picture for this course is removed from memory and disk so that a later load
                // fetches it again instead of showing the old image.
                allowBack = false;
                MiniClassCourseDetailFragment.this.imageFile = imageFile;
                MemoryCacheUtils.removeFromCache(AccessServer.picAttend(AccessServer.AttendStyle.MiniClass, miniClassCourse.getMiniClassCourseId()), ImageLoader.getInstance().getMemoryCache());
                ImageLoader.getInstance().getDiskCache().remove(AccessServer.picAttend(AccessServer.AttendStyle.MiniClass, miniClassCourse.getMiniClassCourseId()));
                // EXIF orientation is honoured, and the local file fades in over 300 ms, decoded
                // at the HEAD_SIZE square size.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .considerExifParams(true)
                        .displayer(new FadeInBitmapDisplayer(300))
                        .build();
                ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(imageFile.getPath()), new ImageViewAware(vu.getPzqmItem().getView()), options, new ImageSize(UserFaceHelper.HEAD_SIZE, UserFaceHelper.HEAD_SIZE), null, null);
                vu.getPzqmItem().getView().setBackgroundResource(R.drawable.takephoto_border);
                // Once a local photo is shown, tapping it opens the preview with that file.
                vu.getPzqmItem().getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoPreviewPic();
                    }
                });
            }

            @Override
            public void onCanceled(EasyImage.ImageSource source) {
                // 取消拍照时删除已拍的照片
                if (source == EasyImage.ImageSource.CAMERA) {
                    // Only camera cancellations can leave a file behind; it is deleted when
                    // EasyImage reports one.
                    File photoFile = EasyImage.lastlyTakenButCanceledPhoto(getActivity());
                    if (photoFile != null)
                        photoFile.delete();
                }
            }
        });
    }

    private void gotoPreviewPic() {
        // Opens PicRotateFragment with courseId and, when a photo is pending, its local path.
        Intent intent = new Intent(getActivity(), EmptyActivity.class);
        intent.putExtra("cls", PicRotateFragment.class.getName());
        intent.putExtra(MCCEXTRA_COURSE_ID_KEY, courseId);
        if (imageFile != null)
            intent.putExtra(EXTRA_COURSE_PIC_PATH, imageFile.getAbsolutePath());
        startActivity(intent);
    }

    /**
     * Kept so that onDestroy can unsubscribe the background image preparation.
     */
    private Subscription picSubscription;

    public void commitOtmPic(String fileAbs) {
        picSubscription = Observable.just(fileAbs).map(new Func1<String, InputStream>() {

            @Override
            public InputStream call(String fileabs) {
                Bitmap cachedBitmap = null;
                ByteArrayOutputStream baos = null;
                try {
                    // The picture is decoded to fit 640 by 640, rotated by its EXIF degree, and
                    // compressed to JPEG at quality 85 in memory, on a new thread.
                    int distance = 640;
                    int degrees = UserFaceHelper.getImageDegree(fileabs); // 获取旋转角度
                    cachedBitmap = CommonUtil.getProperBitmap(fileabs,
                            distance, distance);
                    cachedBitmap = CommonUtil.rotateBitmap(degrees,
                            cachedBitmap);
                    baos = new ByteArrayOutputStream();
                    // A null or recycled bitmap skips compression and gives an empty stream rather
                    // than null; only an exception leads to the null below.
                    if (cachedBitmap != null && !cachedBitmap.isRecycled())
                        cachedBitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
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
                // Reached only after an exception; onNext then shows the failure toast.
                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new Subscriber<InputStream>() {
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
                } else {

                    // Multipart request, built on the main thread because of observeOn: the JPEG
                    // stream as attendancePic with the file name given here, plus the token and
                    // courseId as string parts.
                    MimeJsonParams params = new MimeJsonParams();
                    params.setStringContentType(ContentType.APPLICATION_JSON);
                    params.put("attendancePic", inputStream, "sss", ContentType.MULTIPART_FORM_DATA);
                    params.put("token", AppHelper.getIUser().getToken());
                    params.put("miniClassCourseId", courseId);
                    ProgressHandlerInterface progressHandler = new SimpleProgressHandlerInterface();
                    SubmitMiniClassAttendancePicExecutor exec = new SubmitMiniClassAttendancePicExecutor(params, progressHandler);
                    // Any earlier upload task is stopped before the new one is created.
                    TaskUtils.stop(uploadPicTask, tag);
                    // The progress task is built with the activity; if that constructor throws
                    // NullPointerException, a silent task without UI is used instead, and either
                    // one delivers to populate.
                    try {
                        uploadPicTask = new StandarJsonServiceAsyncTask<>(exec, populate, getActivity(), tag);
                    } catch (NullPointerException e) {
                        uploadPicTask = new SilentAsyncTaskImpl<>(exec, populate, tag);
                    }
                    uploadPicTask.execute();
                }
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses go to backPress, and false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPress();
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            if (intent.hasExtra(EXTRA_COURSE_ID_KEY)) {
                courseId = intent.getStringExtra(EXTRA_COURSE_ID_KEY);
            }
            if (intent.hasExtra(EXTRA_MINICOURSE_PARAM)) {
                miniClassCourse = (MiniClassCourse) intent.getParcelableExtra(EXTRA_MINICOURSE_PARAM);
            }
        }
        // After recreation, a saved courseId takes precedence over the intent value.
        if (savedInstanceState != null && savedInstanceState.containsKey(COURSE_ID)) {
            courseId = savedInstanceState.getString(COURSE_ID);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null && savedInstanceState.containsKey(COURSE_ID)) {
            courseId = savedInstanceState.getString(COURSE_ID);
        }

        vu.getBannerOnePageImpl().setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPress();
            }
        });

        vu.setVuViewListener(iVuViewListener);
        vu.getBannerOnePageImpl().setTitleLable(R.string.courseDetails);
        vu.getMiniClassCourseDetailHandlerImpl().initCourseBasicInfo();
        vu.getMiniClassCourseDetailHandlerImpl().initPzqzItem();
        // The first load only fetches the attendance list; its observer computes the completion
        // flags and triggers the first populateData.
        loadStudentAttendanceData(observerStudentDetail2);
    }

    private void backPress() {
        // Closes the host; RESULT_OK with MCCDResult.UPDATE is set first only after a successful
        // deduction, so other exits set no result here.
        if (isDeducted) {
            getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra(RESULT_KEY_MCCDRESULT, MCCDResult.UPDATE));
        }
        getActivity().finish();
    }

    private void loadData() {
        // Refetches the course details by courseId; observerDetail replaces miniClassCourse and
        // rebinds.
        NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), observerDetail, new IRetrofitCallServer<MiniClassCourse>() {
            @Override
            public Observable<MiniClassCourse> onCallServer() {
                return ManagerApi.getIns().miniClassCourseDetail(AppHelper.getIUser().getToken(), courseId);
            }
        });
    }

    // 日期格式 yyyy-MM-dd
    private static ThreadLocal<SimpleDateFormat> ymd = new ThreadLocal<SimpleDateFormat>() {
        // SimpleDateFormat is not thread-safe, so each thread gets its own instance.
        @Override
        protected synchronized SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };

    //时间转换
    public static Date convertYYMMDD(String date) throws ParseException {
        // A null date returns null without parsing; a malformed one throws ParseException, which
        // each caller in this class catches and ignores.
        return date == null ? null : ymd.get().parse(date);
    }


    private void loadStudentAttendanceData() {
        // Routes the list to observerStudentDetail, which builds the parameters and submits the
        // confirmation.
        loadStudentAttendanceData(observerStudentDetail);
    }

    private void loadStudentAttendanceData(ObserverImplFlower o) {
        // Fetches the attendance list for courseId into the given observer; the caller picks
        // whether the result is submitted or only refreshes the flags.
        NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), o, new IRetrofitCallServer<List<MiniClassStudentAttendent>>() {
            @Override
            public Observable<List<MiniClassStudentAttendent>> onCallServer() {
                return ManagerApi.getIns().getMiniClassAttendanceList(AppHelper.getIUser().getToken(), courseId, 0, 999);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only courseId is saved; on recreation, miniClassCourse is read again from the intent.
        outState.putString(COURSE_ID, courseId);
        super.onSaveInstanceState(outState);
    }

    private Bitmap cameraBitmap;
    private Bitmap photoBitmap;

    @Override
    public void onDestroy() {
        // The detail and confirmation observers and the image-preparation subscription are
        // released before the base teardown.
        TaskUtils.onDestroy(observerDetail);
        TaskUtils.onDestroy(observerSubmitAttendance);
        TaskUtils.recycle(cameraBitmap);
        TaskUtils.recycle(photoBitmap);
        if (picSubscription != null) {
            picSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
