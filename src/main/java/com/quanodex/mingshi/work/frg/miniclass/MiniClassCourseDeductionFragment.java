/*
 * Loads a mini class course's student attendance list, lets the user change attendance and pick
 * students to charge or un-charge, and sends those choices to the server. The course, a check-only
 * flag and an optional photo path come from the host activity's intent in onCreate.
 * onActivityCreated builds the model and a LoadingHandler, and onLazyLoad fetches the list, which
 * populateData hands to the model and the view. Charging goes through a confirmation dialog; if a
 * photo path is set, the photo is shrunk, compressed and uploaded first, and only a successful
 * upload starts the charge request. A successful charge or rollback sets deductedOk and reloads
 * the list, and leaving the screen returns the upload and submit flags to the caller.
 */
package com.quanodex.mingshi.work.frg.miniclass;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.StringUtils;
import com.prileria.android.utils.TaskUtils;
import com.prileria.android.utils.ToastUtils;
import com.quanodex.app.communication.http.ProgressHandlerInterface;
import com.quanodex.app.communication.http.SimpleProgressHandlerInterface;
import com.quanodex.app.communication.jsonclient.IExecutor;
import com.quanodex.app.communication.jsonclient.MimeJsonParams;
import com.quanodex.asynctask.IDataPopulate;
import com.quanodex.asynctask.SilentAsyncTaskImpl;
import com.quanodex.asynctask.StandarJsonServiceAsyncTask;
import com.quanodex.ecdemo.common.dialog.ECAlertDialog;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.entity.EduCommResponse;
import com.quanodex.mingshi.work.entity.MiniClassCourse;
import com.quanodex.mingshi.work.entity.MiniClassStudentAttendent;
import com.quanodex.mingshi.work.excutor.SubmitMiniClassAttendancePicExecutor;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.mvp.LazyLoadingFragment;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.network.ObserverImplFlower;
import com.quanodex.mingshi.work.param.StudentAttendanceParam;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.CommonUtil;
import com.quanodex.mingshi.work.utils.LoadingHandler;
import com.quanodex.mingshi.work.utils.NetWorkRequestDelegate;
import com.quanodex.mingshi.work.utils.UserFaceHelper;
import com.quanodex.mingshi.work.vu.miniclass.MiniClassCourseDeductionVu;
import com.quanodex.mingshi.work.widget.SelectClassStatusPop;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.entity.ContentType;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 小班课扣费
 */

public class MiniClassCourseDeductionFragment extends LazyLoadingFragment<MiniClassCourseDeductionVu>
        implements SelectClassStatusPop.OnSelectCallBack, MiniClassDeductionModel.DataCallBack, EmptyActivity.IFragmentOnKeyDownHandler {

    public static final String DEDUCTION_RESULT = "deduction_result";
    /**
     * Intent extra key for the parcelable MiniClassCourse read in onCreate.
     */
    public static final String MINICLASSCOURSEDEDUCTION = "miniclasscoursededuction";
    /**
     * Intent extra key for a boolean; when true, populateData wires no charge, cancel, choose-all
     * or row listeners, so the list is read-only.
     */
    public static final String MINICLASSCOURSECHECK = "miniclasscoursecheck";
    /**
     * Intent extra key for a local image path; when present, charging uploads this image before
     * the charge request.
     */
    public static final String MINICLASSCOURSEPICPATH = "miniclasscoursepicpath";
    /**
     * Result extra keys written by backPress so the caller learns whether the photo was uploaded
     * and whether a charge or rollback succeeded.
     */
    public static final String MINICLASSCOURSEPICUPLOADSTATUS = "miniclasscoursepicuploadstatus";
    public static final String MINICLASSCOURSESUBMITSTATUS = "miniclasscoursesubmitstatus";

    /**
     * Filled from the intent in onCreate; its id scopes the list, charge, rollback and upload
     * requests.
     */
    public MiniClassCourse course;
    public MiniClassDeductionModel model;

    /**
     * Per-row charge checkbox. When some students are already selected, the choose-all box is
     * unchecked with its listener detached, so that clearing it does not call
     * model.deductedAll(false) and wipe the selection; the listener is then reattached.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (model.getCurDeductedList().size() > 0) {
                vu.setChooseAllListener(null);
                vu.setCancelChooseAll();
                vu.setChooseAllListener(chooseAllListener);
            }
            // The row's tag must be its MiniClassStudentAttendent, or this cast fails.
            model.notifyDeductionChanded((MiniClassStudentAttendent) buttonView.getTag(), isChecked);
        }
    };

    /**
     * Same pattern as the charge checkbox, but reports the row's no-charge box to the model
     * instead.
     */
    private CompoundButton.OnCheckedChangeListener noDeductionChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (model.getCurDeductedList().size() > 0) {
                vu.setChooseAllListener(null);
                vu.setCancelChooseAll();
                vu.setChooseAllListener(chooseAllListener);
            }
            model.notifyNoDeductionChanded((MiniClassStudentAttendent) buttonView.getTag(), isChecked);
        }
    };

    @Override
    protected Class<MiniClassCourseDeductionVu> getVuClass() {
        return MiniClassCourseDeductionVu.class;
    }

    /**
     * Built in onActivityCreated; loadData does the first fetch and loadData2 reloads after a
     * charge or rollback, both ending in onResponse.
     */
    private LoadingHandler<List<MiniClassStudentAttendent>> handler;

    /**
     * Only the refresh result is used; the load-more callback stays empty because the whole list
     * comes back in one request of up to 999 rows.
     */
    LoadingHandler.OnRefreshistener<List<MiniClassStudentAttendent>> onResponse = new LoadingHandler.OnRefreshistener<List<MiniClassStudentAttendent>>() {


        @Override
        public void onRefreshComplete(List<MiniClassStudentAttendent> result) {
            populateData(result);
        }

        @Override
        public void onLoadComplete(List<MiniClassStudentAttendent> lessonInfo) {

        }

    };

    /**
     * Set true after any successful charge or rollback; it switches populateData to refreshing the
     * existing view and is returned to the caller.
     */
    private boolean deductedOk;
    /**
     * Set true once the attendance photo upload succeeds; returned to the caller by backPress.
     */
    private boolean isPicUploaded;
    private boolean isOnlyCheck;
    /**
     * Pending photo path; cleared after a successful upload so a later confirmation charges
     * without uploading the photo again.
     */
    private String filePath;

    /**
     * Shared by charge and rollback: on success, unless the fragment or activity is gone, it shows
     * a toast, marks deductedOk and reloads the list so the new charge state is shown.
     */
    ObserverImplFlower<EduCommResponse> observerDeduction = new ObserverImplFlower<EduCommResponse>() {

        @Override
        public void onNext(EduCommResponse result) {
            super.onNext(result);
            if (LifeUtils.isDead(getActivity(), MiniClassCourseDeductionFragment.this)) {
                return;
            }
            ToastUtils.show(getContext(), "操作成功");
            deductedOk = true;
            handler.loadData2();
        }
    };
    /**
     * After the user confirms, a pending photo goes through commitOtmPic, whose success handler
     * then charges; with no photo the charge is sent directly.
     */
    private DialogInterface.OnClickListener doDeductionListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();

            if (!StringUtils.isEmpty(filePath)) {
                commitOtmPic(filePath);
            } else {
                submitMiniClassCharge();
            }

        }
    };

    /**
     * The parameters are built from the model once, before the request, and captured as final;
     * they are sent as a JSON string with the action label "charge", and the result goes to
     * observerDeduction.
     */
    private void submitMiniClassCharge() {
        final List<StudentAttendanceParam> studentAttendanceParams = model.getDeductionparams(true);
        NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), observerDeduction,
                new IRetrofitCallServer<EduCommResponse>() {

                    @Override
                    public Observable<EduCommResponse> onCallServer() {
                        return ManagerApi.getIns().submitminiClassAttendance(
                                AppHelper.getIUser().getToken(), course.getMiniClassCourseId(),
                                model.getJasonString(studentAttendanceParams),
                                "charge");
                    }
                });
    }

    /**
     * Refuses to continue when no student is selected. The no-argument getDeductionparams returns
     * a boolean; false selects the warning that unattended students will be marked as attended.
     */
    private View.OnClickListener deductionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (model.getCurDeductedList().isEmpty()) {
                Toast.makeText(getContext(), "未选择需要扣费的学生!", Toast.LENGTH_SHORT).show();
                return;
            }
            String message;
            if (!model.getDeductionparams()) {
                message = "扣费学生中有未考勤学生,扣费会直接标示为上课,请确认!";
            } else {
                message = "是否确认扣费?";
            }
            ECAlertDialog.buildAlert(getContext(), message, doDeductionListener)
                    .show();
        }
    };
    /**
     * Reads the rollback parameters from the model when the user confirms, then calls the batch
     * rollback API; success is handled by the same observer as charging.
     */
    DialogInterface.OnClickListener doCancelDeductionListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            final String cancelDeductionparams = model.getCancelDeductionparams();
            NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), observerDeduction,
                    new IRetrofitCallServer<EduCommResponse>() {

                        @Override
                        public Observable<EduCommResponse> onCallServer() {
                            return ManagerApi.getIns().rollBackMiniClassFeeBatch(
                                    AppHelper.getIUser().getToken(), course.getMiniClassCourseId(),
                                    cancelDeductionparams);
                        }
                    });
        }
    };

    /**
     * Requires at least one student in the cancel list; the dialog warns that those students
     * return to not attended and not charged.
     */
    private View.OnClickListener cancelDeductionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (model.getCancelDeductedList().isEmpty()) {
                Toast.makeText(getContext(), "未选择需要取消扣费的学生!", Toast.LENGTH_SHORT).show();
                return;
            }
            ECAlertDialog.buildAlert(getContext(), "取消扣费后学生会回到未上课未扣费状态,请确认!", doCancelDeductionListener)
                    .show();

        }
    };
    /**
     * Selects or clears every row through the model; the row listeners detach it before unchecking
     * it.
     */
    private CompoundButton.OnCheckedChangeListener chooseAllListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            model.deductedAll(isChecked);
        }
    };

    /**
     * Created on the first status tap and reused afterwards.
     */
    private SelectClassStatusPop pop;
    /**
     * The tapped view's tag must be the row position as an Integer; the popup keeps it so
     * onSelected knows which row to update.
     */
    private View.OnClickListener popupListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (pop == null) {
                pop = new SelectClassStatusPop(getContext());
                pop.setCallBack(MiniClassCourseDeductionFragment.this);
                pop.setOnPopListener(vu.adapter);
            }
            vu.adapter.setSelectedStatusView(v);
            pop.setPosition((Integer) v.getTag());
            pop.showAsDropDown(v);
        }
    };

    /**
     * Kept so a new upload and onDestroy can stop a running upload task.
     */
    private ProgressAsyncTask<Void, Integer, EduCommResponse> uploadPicTask;
    /**
     * Kept so onDestroy can unsubscribe from an image preparation still in progress.
     */
    private Subscription picSubscription;
    /**
     * On a successful upload it records the upload, clears filePath and then sends the charge; an
     * unsuccessful result only leaves filePath set.
     */
    IDataPopulate<EduCommResponse> populate = new IDataPopulate<EduCommResponse>() {
        @Override
        public void onData(IExecutor<EduCommResponse> provider, EduCommResponse result) {
            if (LifeUtils.isDead(getActivity(), MiniClassCourseDeductionFragment.this)) {
                return;
            }
            if (result.isSuccess()) {
                isPicUploaded = true;
                filePath = null;
                Toast.makeText(getContext(), "上传图片成功", Toast.LENGTH_LONG).show();
                submitMiniClassCharge();
            }
        }
    };

    /**
     * Prepares the image on a new thread: it is decoded within 640 by 640, rotated by the degree
     * UserFaceHelper reports, and compressed to JPEG at quality 85 into memory. The result is
     * delivered on the main thread, where onNext builds the multipart request and starts the
     * upload task. Any exception while preparing yields null, which onNext reports as a failure to
     * get the image.
     */
    public void commitOtmPic(final String fileAbs) {
        picSubscription = Observable.just(fileAbs).map(new Func1<String, InputStream>() {
            @Override
            public InputStream call(String s) {
                ByteArrayOutputStream baos = null;
                try {
                    int degree = UserFaceHelper.getImageDegree(s);
                    Bitmap bit = CommonUtil.getProperBitmap(s, 640, 640);
                    bit = CommonUtil.rotateBitmap(degree, bit);
                    baos = new ByteArrayOutputStream();
                    // A null or recycled bitmap writes nothing, so an empty stream is returned
                    // rather than null.
                    if (bit != null && !bit.isRecycled()) {
                        bit.compress(Bitmap.CompressFormat.JPEG, 85, baos);
                    }
                    // toByteArray copies the buffer, so closing the output stream in finally does
                    // not affect the returned stream.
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
                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new Subscriber<InputStream>() {
            @Override
            public void onStart() {
                super.onStart();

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
                // Null means preparing the image threw an exception.
                if (inputStream == null) {
                    ToastUtil.showMessage("获取图片失败,请重试!");
                    return;
                }
                // The image goes as the multipart part attendancePic with file name "sss",
                // together with the user token and the course id.
                MimeJsonParams jsonParams = new MimeJsonParams();
                jsonParams.setStringContentType(ContentType.APPLICATION_JSON);
                jsonParams.put("attendancePic", inputStream, "sss",
                        ContentType.MULTIPART_FORM_DATA);
                jsonParams.put("token", AppHelper.getIUser().getToken());
                jsonParams.put("miniClassCourseId", course.getMiniClassCourseId());
                ProgressHandlerInterface progressHandler = new SimpleProgressHandlerInterface();
                SubmitMiniClassAttendancePicExecutor exec = new SubmitMiniClassAttendancePicExecutor(jsonParams, progressHandler);
                // Any earlier upload with the same tag is stopped before a new one starts.
                TaskUtils.stop(uploadPicTask, "GifHeaderParser");
                // If building the activity-bound task throws NullPointerException, a silent task
                // without the activity is used instead; both report to populate.
                try {
                    uploadPicTask = new StandarJsonServiceAsyncTask<EduCommResponse>(exec, populate, getActivity(),
                            "GifHeaderParser");
                } catch (NullPointerException e) {
                    uploadPicTask = new SilentAsyncTaskImpl<EduCommResponse>(exec, populate, "GifHeaderParser");
                }
                uploadPicTask.execute();
            }
        });
    }

    /**
     * Each extra is optional; a missing one leaves the default: course null, isOnlyCheck false,
     * filePath null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            if (intent.hasExtra(MINICLASSCOURSEDEDUCTION)) {
                course = intent.getParcelableExtra(MINICLASSCOURSEDEDUCTION);
            }
            if (intent.hasExtra(MINICLASSCOURSECHECK)) {
                isOnlyCheck = intent.getBooleanExtra(MINICLASSCOURSECHECK, false);
            }
            if (intent.hasExtra(MINICLASSCOURSEPICPATH)) {
                filePath = intent.getStringExtra(MINICLASSCOURSEPICPATH);
            }
        }

    }

    /**
     * The back button goes through backPress so the result flags always reach the caller. The
     * model is created here, before onLazyLoad uses it, and the handler fetches page 0 with size
     * 999 for this course.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.getIBannerOnePageImpl().setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPress();
            }
        });
        vu.getIBannerOnePageImpl()
                .setTitleLable(R.string.mini_class_deduction);
        model = new MiniClassDeductionModel();
        model.setCallBack(this);
        handler = new LoadingHandler.Builder<List<MiniClassStudentAttendent>>()
                .setIProgressListener(iProgressViewAware)
                .setListview(vu.lv)
                .setOnRefreshListener(onResponse)
                .setIRetrofitCallServer(new IRetrofitCallServer<List<MiniClassStudentAttendent>>() {

                    @Override
                    public Observable<List<MiniClassStudentAttendent>> onCallServer() {
                        return ManagerApi.getIns().getMiniClassAttendanceList(
                                AppHelper.getIUser().getToken(), course.getMiniClassCourseId(), 0,
                                999);
                    }
                }).build(this);
    }

    /**
     * The first fetch runs only when the lazy-loading base class asks for it.
     */
    @Override
    protected boolean onLazyLoad() {
        handler.loadData();
        return super.onLazyLoad();
    }

    /**
     * The model gets the data before the view reads it. On the first load the view is built from
     * the model; after a charge or rollback it only redraws and shows the charged count as the
     * size of the pre-deduction list. Unless check-only, the listeners are wired and the cancel
     * button is shown only when some student is already charged.
     */
    private void populateData(List<MiniClassStudentAttendent> data) {
        model.setData(data);
        if (!deductedOk) {
            vu.initsdxsNum();
            vu.initStuAttendance(model, isOnlyCheck);
            if (course != null) {
                vu.setSdxs(course);
            }
        } else {
            vu.adapter.notifyDataSetChanged();
            if (course != null) {
                vu.setSdxs(course);
            }
            vu.chargedNum.setText(String.valueOf(model.getPreDeductionList().size()));
            vu.chargedNum.setTitle(R.string.kou);
        }
        if (!isOnlyCheck) {
            vu.setDeductionBtnClickListener(deductionListener);
            List preDeductionList = model.getPreDeductionList();
            if (preDeductionList.size() > 0) {
                vu.setCancelBtnClickListener(cancelDeductionListener, View.VISIBLE);
            } else {
                vu.setCancelBtnClickListener(cancelDeductionListener, View.GONE);
            }
            vu.setChooseAllListener(chooseAllListener);
            vu.adapter.setSelectStatusListener(popupListener);
            vu.adapter.setCheckedChangeListener(checkedChangeListener);
            vu.adapter.setNoDeductionChangeListener(noDeductionChangeListener);
        }
    }

    /**
     * Releases the loader, the request observer, the image subscription and the upload task so no
     * callback reaches a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        TaskUtils.onDestroy(handler);
        TaskUtils.onDestroy(observerDeduction);
        if (picSubscription != null) {
            picSubscription.unsubscribe();
        }
        TaskUtils.stop(uploadPicTask, "GifHeaderParser");
        super.onDestroy();
    }


    /**
     * Updates the chosen row's attendance in the model and redraws; the new totals come back
     * through notifyAttendanceChange.
     */
    @Override
    public void onSelected(String status, int position) {
        pop.dismiss();
        model.notifyAttendanceChanded(vu.adapter.getItem(position), status);
        vu.adapter.notifyDataSetChanged();
    }

    /**
     * Back leaves through backPress; false is returned for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPress();
        }

        return false;
    }

    /**
     * Always sets RESULT_OK with both flags, even when nothing was submitted, so the caller reads
     * the extras to learn what happened.
     */
    private void backPress() {
        Intent intent = new Intent();
        intent.putExtra(MINICLASSCOURSEPICUPLOADSTATUS, isPicUploaded);
        intent.putExtra(MINICLASSCOURSESUBMITSTATUS, deductedOk);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Model callback with the four attendance counts, forwarded to the summary view.
     */
    @Override
    public void notifyAttendanceChange(int su, int ch, int leave, int Absent) {
        vu.setSdxs(su, ch, leave, Absent);
    }

    /**
     * Model callback after a selection change: redraws the rows and shows the new count of
     * selected students.
     */
    @Override
    public void notifyDeductionChange(int chargedCount) {
        vu.adapter.notifyDataSetChanged();
        vu.setDeductedNum(chargedCount);
    }
}
