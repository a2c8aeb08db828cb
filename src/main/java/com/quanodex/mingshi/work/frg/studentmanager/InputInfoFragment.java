/*
 * Edits one field of a student and saves it. onCreate reads the student id, field type and title
 * from the host activity's intent. onActivityCreated wires the banner's back and save buttons; for
 * the three phone fields it also switches the input to numbers capped at 11 characters, then it
 * fills in the current value. save rejects empty text and runs an executor. On success
 * SavePopulate hands the field type and new value back through setResult and closes the screen. A
 * failing request goes to the application's token handling, which may call restartExecutor to
 * retry silently.
 */
package com.quanodex.mingshi.work.frg.studentmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.StringUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.app.communication.excutor.EditStudentExecutor;
import com.quanodex.app.communication.excutor.EduCommResponse;
import com.quanodex.app.communication.jsonclient.ExecuteException;
import com.quanodex.app.communication.jsonclient.IExecutor;
import com.quanodex.asynctask.IDataPopulate;
import com.quanodex.asynctask.SilentAsyncTaskImpl;
import com.quanodex.asynctask.StandarJsonServiceAsyncTask;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.mingshi.work.ManagerApplication;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.inter.INotityCallBack;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.vu.studentmanger.InputInfoFragmentVu;

/**
 * 修改学生的一项资料 (电话、地址等): the field comes as an {@link EditStudentExecutor.EditType} under
 * {@link #EXTRA_EDIT_TYPE}, its title and current value with it; saving sends editStudent.do and
 * finishes with RESULT_OK and the new value under {@link #EXTRA_VALUE}.
 */
public class InputInfoFragment extends BaseBannerOnePagePresenterFragment<InputInfoFragmentVu> {

    /**
     * Passed as the label each time a task is created or stopped.
     */
    private static final String TAG = InputInfoFragment.class.getName();
    /**
     * Same key as StudentManagerFragment's, so the caller's extra is read here unchanged.
     */
    public static final String EXTRA_STUDENT_ID = StudentManagerFragment.EXTRA_STUDENT_ID_KEY;
    public static final String EXTRA_EDIT_TYPE = "Key_Edit_Type";
    public static final String EXTRA_TITLE = "Key_Title";
    public static final String EXTRA_VALUE = "Key_Value";

    private String studentId;
    private EditStudentExecutor.EditType editType;
    private String title;
    /**
     * Holds the single save request in flight. Each new save and each retry stops the previous one
     * first, and onDestroy stops it.
     */
    private ProgressAsyncTask<Void, Integer, EduCommResponse> saveTask;

    @Override
    protected Class<InputInfoFragmentVu> getVuClass() {
        return InputInfoFragmentVu.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The values come from the activity's intent, not from fragment arguments, so the
        // launching activity must put these extras on its own intent.
        Intent intent = getActivity().getIntent();
        studentId = intent.getStringExtra(EXTRA_STUDENT_ID);
        // Null if the extra is absent. In that case none of the phone-field checks match and the
        // executor receives a null type.
        editType = (EditStudentExecutor.EditType) intent.getSerializableExtra(EXTRA_EDIT_TYPE);
        title = intent.getStringExtra(EXTRA_TITLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.getIBannerOnePageListener().setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        }, 0);
        vu.getIBannerOnePageListener().setTitleLable(title);
        vu.getIBannerOnePageListener().setFuncBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed here, so input made only of spaces reaches save as an empty string.
                save(vu.getInfoContent().trim());
            }
        }, R.string.save);
        vu.putInfoEditHint(title);
        // Phone numbers take digits only.
        if (editType == EditStudentExecutor.EditType.contact || editType == EditStudentExecutor.EditType.fatherPhone
                || editType == EditStudentExecutor.EditType.notherPhone) {
            vu.setEditInputNum();
            // Limits the entry to 11 characters.
            vu.putEditNumLength(11);
        }
        // Read from the intent again; the current value is not kept in a field.
        vu.putInfoEditContent(getActivity().getIntent().getStringExtra(EXTRA_VALUE));
    }

    private void save(final String value) {
        // Example: "   " arrives as "" after the trim. The toast then shows the waitInput text
        // followed by the title, and nothing is sent.
        if (StringUtils.isEmpty(value)) {
            ToastUtil.showMessage(getString(R.string.waitInput) + title);
            return;
        }
        // Stopping first means a second tap on save stops the earlier request, so two requests do
        // not run at once.
        TaskUtils.stop(saveTask, TAG);
        // value is captured, so the result handler and any retry use the same text that was
        // checked above.
        saveTask = new StandarJsonServiceAsyncTask<EduCommResponse>(executor(value), new SavePopulate(value), getActivity(), TAG) {
            @Override
            protected void onError(ExecuteException e) {
                ManagerApplication.class.cast(getActivity().getApplication()).tokenExection(e, getActivity(), new INotityCallBack() {
                    // The retry is built with the token renewed by tokenExection.
                    @Override
                    public void restartExecutor() {
                        TaskUtils.stop(saveTask, TAG);
                        // The retry has no progress UI but uses the same value and a newly built
                        // executor.
                        saveTask = new SilentAsyncTaskImpl<EduCommResponse>(executor(value), new SavePopulate(value), TAG);
                        saveTask.execute();
                    }
                });
            }
        };
        saveTask.execute();
    }

    /**
     * Built fresh on each call, so the token is read at that moment; a retry picks up whatever
     * token is current by then.
     */
    private EditStudentExecutor executor(String value) {
        return new EditStudentExecutor(ManagerApi.getEndpoint(), studentId, editType, value, AppHelper.getIUser().getToken());
    }

    private class SavePopulate implements IDataPopulate<EduCommResponse> {
        private final String value;

        SavePopulate(String value) {
            this.value = value;
        }

        @Override
        public void onData(IExecutor<EduCommResponse> provider, EduCommResponse result) {
            // Returns early when there is no result or LifeUtils reports the activity or fragment
            // dead, so setResult and finish are not called on a gone screen.
            if (result == null || LifeUtils.isDead(getActivity(), InputInfoFragment.this)) return;
            // A failed business result keeps the screen open and shows the server's message, so
            // the user can edit and save again.
            if (!result.isSuccess()) {
                ToastUtil.showMessage(result.getResultMessage());
                return;
            }
            Intent data = new Intent();
            // The type is returned with the value so the caller can tell which field changed.
            data.putExtra(EXTRA_EDIT_TYPE, editType);
            data.putExtra(EXTRA_VALUE, value);
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        // Stops any pending save, so its callback does not reach a destroyed fragment.
        TaskUtils.stop(saveTask, TAG);
        super.onDestroy();
    }
}
