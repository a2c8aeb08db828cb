/*
 * Collects one exam score record for a student, saves it to the server, then closes the host
 * activity with RESULT_OK. The student and grade ids come from the launching intent. The other
 * fields of the shared SaveStudentScoreParam are filled in separately by the subject and exam-type
 * dialogs, the date picker and the analysis screen's result. The score numbers are copied from the
 * view only when the save button passes validation. saveResultImpl sends the param through
 * SaveStudentScoreExecutor, and errors go to ManagerApplication.tokenExection, whose
 * restartExecutor callback resends the same param on a silent task.
 */
package com.quanodex.mingshi.work.frg.studentmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.StringUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.app.communication.excutor.EduCommResponse;
import com.quanodex.app.communication.excutor.SaveStudentScoreExecutor;
import com.quanodex.app.communication.jsonclient.DateUtils;
import com.quanodex.app.communication.jsonclient.ExecuteException;
import com.quanodex.app.communication.jsonclient.IExecutor;
import com.quanodex.mingshi.work.param.SaveStudentScoreParam;
import com.quanodex.asynctask.IDataPopulate;
import com.quanodex.asynctask.SilentAsyncTaskImpl;
import com.quanodex.asynctask.StandarJsonServiceAsyncTask;
import com.quanodex.mingshi.work.ManagerApplication;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.frg.VoiceRecordFragment;
import com.quanodex.mingshi.work.inter.ICommit;
import com.quanodex.mingshi.work.inter.INotityCallBack;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.IOnParamChangedListener;
import com.quanodex.mingshi.work.vu.studentmanger.AddStudentTranscriptManagerFragmentVu;
import com.quanodex.mingshi.work.widget.PopWheelDatePickerYMDDelegate;
import com.quanodex.mingshi.work.widget.SelectTranscriptItemDialog;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.Validate;

public class AddStudentTranscriptManagerFragment extends BaseBannerOnePagePresenterFragment<AddStudentTranscriptManagerFragmentVu> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // saveParam is created here, before onActivityCreated and every click handler, all of
        // which write into it.
        saveParam = new SaveStudentScoreParam();
        Intent intent = getActivity().getIntent();
        // Both ids are required: a missing extra makes Validate.isTrue(false, ...) throw
        // IllegalArgumentException, so creation fails instead of posting a score without a student
        // or grade.
        if (intent.hasExtra("Key_Student_Id")) {
            saveParam.setStudentId(intent.getStringExtra("Key_Student_Id"));
        } else {
            Validate.isTrue(false, "studentId is null");
        }
        if (intent.hasExtra("Key_Grade_Id")) {
            saveParam.setGradeId(intent.getStringExtra("Key_Grade_Id"));
        } else {
            Validate.isTrue(false, "grade is null");
        }
    }

    @Override
    protected Class<AddStudentTranscriptManagerFragmentVu> getVuClass() {
        return AddStudentTranscriptManagerFragmentVu.class;
    }

    /**
     * onActivityResult matches this code to recognize the result of the analysis editor started in
     * onResultAnalyzeItemClick.
     */
    protected static final int REQUESTCODE_RESULTANALYZE = 0x00001000;

    private SaveStudentScoreParam saveParam;
    private PopWheelDatePickerYMDDelegate dateDelegate;

    private SelectTranscriptItemDialog subjectDialog;
    private SelectTranscriptItemDialog typeDialog;

    /**
     * Each commit sends saveParam as it stands at that moment and first stops any earlier task, so
     * this fragment tracks a single save request through the task field.
     */
    private ICommit.ICommitImpl2<EduCommResponse> saveResultImpl = new ICommit.ICommitImpl2<EduCommResponse>() {
        @Override
        public void commit() {
            final SaveStudentScoreExecutor executor = new SaveStudentScoreExecutor(ManagerApi.getEndpoint(), saveParam);
            TaskUtils.stop(task, "ICommitImpl2");
            final IDataPopulate<EduCommResponse> iDataPopulate = new IDataPopulate<EduCommResponse>() {
                @Override
                public void onData(IExecutor<EduCommResponse> provider, EduCommResponse result) {
                    // Skips the response when LifeUtils.isDead returns true, so getActivity() is
                    // not used after teardown. On success the activity finishes with RESULT_OK and
                    // an empty Intent; a response whose isSuccess() is false leaves the screen
                    // open.
                    if (LifeUtils.isDead(getActivity(), AddStudentTranscriptManagerFragment.this)) return;
                    if (result.isSuccess()) {
                        Intent data = new Intent();
                        getActivity().setResult(Activity.RESULT_OK, data);
                        getActivity().finish();
                    }
                }
            };
            task = new StandarJsonServiceAsyncTask<EduCommResponse>(executor, iDataPopulate, getActivity(), "ICommitImpl2") {
                @Override
                protected void onError(ExecuteException e) {
                    // When tokenExection calls restartExecutor, the request is rebuilt from the
                    // same saveParam and rerun as a SilentAsyncTaskImpl, which takes no activity
                    // argument; reusing iDataPopulate makes a successful retry finish the activity
                    // the same way.
                    ManagerApplication.class.cast(getActivity().getApplication()).tokenExection(e, getActivity(), new INotityCallBack() {
                        @Override
                        public void restartExecutor() {
                            final SaveStudentScoreExecutor executor = new SaveStudentScoreExecutor(ManagerApi.getEndpoint(), saveParam);
                            TaskUtils.stop(task, "ICommitImpl2");
                            task = new SilentAsyncTaskImpl<EduCommResponse>(executor, iDataPopulate, "ICommitImpl2");
                            task.execute();
                        }

                    });
                }
            };
            task.execute();
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        saveParam.setToken(AppHelper.getIUser().getToken());
        vu.getBannerImpl().setFuncBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is copied or sent unless vu.validateValue() returns true. new
                // BigDecimal(String) throws NumberFormatException on non-decimal text, so parsing
                // happens only after validation; for example total "100" and result "92.5" become
                // full score 100 and score 92.5.
                if (vu.validateValue()) {
                    saveParam.setClassRanges(vu.classRanking.getValue());
                    saveParam.setFullScores(new BigDecimal(vu.total.getValue()));
                    saveParam.setScores(new BigDecimal(vu.result.getValue()));
                    saveParam.setGradeRanges(vu.gradeRanking.getValue());
                    saveResultImpl.commit();
                }
            }
        }, R.string.save);

        vu.getBannerImpl().setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.setViewClick(new AddStudentTranscriptManagerFragmentVu.IAddStudentTranscriptListener() {

            @Override
            public void onSubjectItemClick() {
                // Each selection dialog is built on first tap and reused afterwards; its confirm
                // callback writes the chosen text to saveParam and mirrors it in the view.
                if (subjectDialog == null) {
                    subjectDialog = new SelectTranscriptItemDialog(getActivity(), new SelectTranscriptItemDialog.ISelectDataListener() {
                        @Override
                        public void onSureBtnClickListener(String pCheckedDataDict) {
                            saveParam.setSubjectName(pCheckedDataDict);
                            vu.setSubjectValue(pCheckedDataDict);
                        }
                    }, SelectTranscriptItemDialog.TranScript.Subject);
                }
                subjectDialog.show();
            }

            @Override
            public void onTotalItemClick() {

            }

            @Override
            public void onResultItemClick() {

            }

            @Override
            public void onResultAnalyzeItemClick() {
                // The current remark is passed as key_content so reopening the editor starts from
                // the previously returned analysis; the edited text comes back through
                // onActivityResult.
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                intent.putExtra("cls", VoiceRecordFragment.class.getName());
                intent.putExtra("key_title", "新建成绩分析");
                intent.putExtra("extra_tips_key", "写分析");
                intent.putExtra("extra_hint_key", "请输入成绩分析...");
                intent.putExtra("key_content", StringUtils.retIsNotBlank(saveParam.getRemark()));
                startActivityForResult(intent, REQUESTCODE_RESULTANALYZE);
            }

            @Override
            public void onGradeRankingItemClick() {

            }

            @Override
            public void onExaminationTypeClick() {
                if (typeDialog == null) {
                    typeDialog = new SelectTranscriptItemDialog(getActivity(), new SelectTranscriptItemDialog.ISelectDataListener() {
                        @Override
                        public void onSureBtnClickListener(String pCheckedDataDict) {
                            saveParam.setTypeExamName(pCheckedDataDict);
                            vu.setExaminationTypeValue(pCheckedDataDict);
                        }
                    }, SelectTranscriptItemDialog.TranScript.Type);
                }
                typeDialog.show();
            }

            @Override
            public void onExaminationTimeClick() {
                if (dateDelegate == null) {
                    // The range is fixed at first use: if the current year is Y, the wheel spans Y
                    // to Y+1, and the reused delegate keeps that range.
                    int year = Calendar.getInstance().get(Calendar.YEAR);
                    dateDelegate = new PopWheelDatePickerYMDDelegate(AddStudentTranscriptManagerFragment.this, year, year + 1, new IOnParamChangedListener<Long>() {
                        @Override
                        public void onParamChanged(Long param) {
                            // new Date(long) takes the picked value as milliseconds since the
                            // epoch; the formatted string is stored first and then read back for
                            // display, so the view shows exactly what will be sent.
                            saveParam.setTime(DateUtils.convertYYMMDD(new Date(param)));
                            vu.setExaminationTimeValue(saveParam.getTime());
                        }
                    }, getString(R.string.test_time));
                }
                dateDelegate.pop();
            }

            @Override
            public void onClassRankingItemClick() {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUESTCODE_RESULTANALYZE: {
                // Only an OK result carrying extra_ret_content_key changes anything; a cancel or a
                // missing extra keeps the previous remark.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    if (data.hasExtra("extra_ret_content_key")) {
                        vu.setResultAnalyzeValue(data.getStringExtra("extra_ret_content_key"));
                        saveParam.setRemark(data.getStringExtra("extra_ret_content_key"));
                    }
                }
            }
            break;
        }
        // The base handler runs for every request code, after the local handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Also called for dialogs that were never opened and are still null.
        TaskUtils.onDestroy(saveResultImpl);
        TaskUtils.onDestroy(subjectDialog);
        TaskUtils.onDestroy(typeDialog);
        super.onDestroy();
    }
}
