/*
 * Lists a student's existing comments and lets the teacher add a new one by typing or by speech
 * recognition. onCreate reads the required student id and name from the intent and registers the
 * speech callback with VoiceHelper. onActivityCreated wires the banner and the voice-edit bottom
 * panel and triggers the first load. Recognized speech fills the panel's text, and submit posts
 * the view's text through SaveStudentCommentExecutor. A successful save reloads the list through
 * the same LoadingHandler and resets the panel, and onDestroy stops the loader and any pending
 * save and releases VoiceHelper.
 */
package com.quanodex.mingshi.work.frg.studentmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.StringUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.app.communication.excutor.EduCommResponse;
import com.quanodex.app.communication.excutor.SaveStudentCommentExecutor;
import com.quanodex.app.communication.jsonclient.ExecuteException;
import com.quanodex.app.communication.jsonclient.IExecutor;
import com.quanodex.app.communication.param.SaveStudentCommentParam;
import com.quanodex.asynctask.IDataPopulate;
import com.quanodex.asynctask.SilentAsyncTaskImpl;
import com.quanodex.asynctask.StandarJsonServiceAsyncTask;
import com.quanodex.mingshi.work.ManagerApplication;
import com.quanodex.mingshi.work.entity.StudentCommentEntity;
import com.quanodex.mingshi.work.inter.INotityCallBack;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.inter.VoicEditControler;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.LoadingHandler;
import com.quanodex.mingshi.work.utils.VoiceHelper;
import com.quanodex.mingshi.work.vu.studentmanger.CommentStudentFragmentVu;

import java.util.List;

import org.apache.commons.lang3.Validate;

import rx.Observable;

public class CommentStudentFragment extends BaseBannerOnePagePresenterFragment<CommentStudentFragmentVu> {

    private static final String TAG = CommentStudentFragment.class.getName();
    public static final String EXTRA_STUDENT_NAME_KEY = "Key_Student_Name";
    private ProgressAsyncTask<Void, Integer, List<StudentCommentEntity>> mListDatatask;
    private ProgressAsyncTask<Void, Integer, EduCommResponse> saveCommentTask;
    private String studentName;
    private String studentId;
    private LoadingHandler<List<StudentCommentEntity>> handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        // A missing id or name makes Validate.isTrue(false, ...) throw IllegalArgumentException,
        // so the screen cannot open without both.
        if (intent.hasExtra("Key_Student_Id")) {
            studentId = intent.getStringExtra("Key_Student_Id");
        } else {
            Validate.isTrue(false, "studentId is null", "");
        }
        if (intent.hasExtra(EXTRA_STUDENT_NAME_KEY)) {
            studentName = intent.getStringExtra(EXTRA_STUDENT_NAME_KEY);
        } else {
            Validate.isTrue(false, "studentName is null", "");
        }
        // Registration here is paired with VoiceHelper.getInstance().release() in onDestroy.
        VoiceHelper.getInstance().initVoice(getActivity(), mVoiceReslutCallBack);
    }

    @Override
    protected Class<CommentStudentFragmentVu> getVuClass() {
        return CommentStudentFragmentVu.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.getBannerViewImpl().setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The soft keyboard is hidden through the clicked view's window token before the
                // activity finishes.
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                getActivity().finish();
            }
        });
        vu.getBannerViewImpl().setTitleLable("学生点评");
        vu.SetHintWord(studentName);
        vu.voiceEditBottomLayout.setVoicEditControler(voicEditControler);
        vu.voiceEditBottomLayout.setContentBottomPanle("写点评", "", false, "提交");
        loadData();
    }

    VoicEditControler voicEditControler = new VoicEditControler() {
        @Override
        public void onStartRecord() {
            // Each recording gets a name from the current time in milliseconds, passed to
            // startReconise along with the fragment's root view.
            saveVoiceName = String.valueOf(System.currentTimeMillis());
            VoiceHelper.getInstance().startReconise(
                    false, saveVoiceName, getView());
        }

        @Override
        public void onStopRecord() {
            VoiceHelper.getInstance().stopListening();

        }

        @Override
        public void onSubmitRecord(String content) {
            // The text is read from vu.getSendContent(); an empty value sends nothing.
            if (!StringUtils.isEmpty(vu.getSendContent())) {
                saveComment(vu.getSendContent());
            }
        }
    };

    public String saveVoiceName;
    public String time;
    private VoiceHelper.VoiceResultCallBack mVoiceReslutCallBack = new VoiceHelper.VoiceResultCallBack() {
        @Override
        public void onError(SpeechError error) {

        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // Each result sets the panel text to VoiceHelper's getResultText output; only the last
            // one (isLast) switches the panel to content mode so the text can be edited and
            // submitted.
            printResult(results);
            if (isLast) {
                vu.voiceEditBottomLayout.showContentPanle();
            }

        }
    };

    private void saveComment(String comment) {
        // The token is read at call time, and any running save is stopped before the new task
        // starts, so saveCommentTask tracks only the latest submission.
        final SaveStudentCommentParam param = new SaveStudentCommentParam(AppHelper.getIUser().getToken(),
                studentId, comment);
        final SaveStudentCommentExecutor executor = new SaveStudentCommentExecutor(ManagerApi.getEndpoint(), param);
        TaskUtils.stop(saveCommentTask, TAG);
        saveCommentTask = new StandarJsonServiceAsyncTask<EduCommResponse>(executor, saveCommentPopulate, getActivity(), TAG) {
            @Override
            protected void onError(ExecuteException e) {
                // If tokenExection calls restartExecutor, the param is rebuilt so the token is
                // read again from AppHelper, and the save reruns as a silent task with the same
                // populate callback.
                ManagerApplication.class.cast(getActivity().getApplication()).tokenExection(e, getActivity(), new INotityCallBack() {
                    @Override
                    public void restartExecutor() {
                        final SaveStudentCommentParam param = new SaveStudentCommentParam(AppHelper.getIUser().getToken(),
                                studentId, comment);
                        final SaveStudentCommentExecutor executor = new SaveStudentCommentExecutor(ManagerApi.getEndpoint(), param);
                        TaskUtils.stop(saveCommentTask, TAG);
                        saveCommentTask = new SilentAsyncTaskImpl<EduCommResponse>(executor, saveCommentPopulate, TAG);
                        saveCommentTask.execute();
                    }

                });
            }
        };
        saveCommentTask.execute();
    }

    private IDataPopulate<EduCommResponse> saveCommentPopulate = new IDataPopulate<EduCommResponse>() {
        @Override
        public void onData(IExecutor<EduCommResponse> provider, EduCommResponse result) {
            // Ignores the response once LifeUtils.isDead returns true. On success the list is
            // reloaded through handler.loadData instead of adding the comment locally, then the
            // text is cleared and the panel returns to voice mode.
            if (LifeUtils.isDead(getActivity(), CommentStudentFragment.this)) return;
            if (result.isSuccess()) {
                handler.loadData();
                vu.voiceEditBottomLayout.clearContentText();
                vu.voiceEditBottomLayout.showVoicePanle();
            }
        }
    };

    private void printResult(RecognizerResult results) {
        vu.voiceEditBottomLayout.setConentText(VoiceHelper.getInstance().getResultText(results).toString());
    }

    private void loadData() {
        // The handler is built once and reused by later reloads. Its page number holder starts at
        // 0, and the server call reads numHolder.pageNum on every request.
        if (handler == null) {
            final LoadingHandler.PageNumHolder numHolder = new LoadingHandler.PageNumHolder(0);
            handler = new LoadingHandler.Builder<List<StudentCommentEntity>>()
                    .setIProgressTaget(vu.listview)
                    .setListview(vu.listview)
                    .setPageNumHolder(numHolder)
                    .setOnRefreshListener(dataResponse)
                    .setIRetrofitCallServer(new IRetrofitCallServer<List<StudentCommentEntity>>() {
                        @Override
                        public Observable<List<StudentCommentEntity>> onCallServer() {
                            // The page size is 999, so a single request covers up to 999 comments
                            // for this student.
                            return ManagerApi.getIns().getStudentComment(AppHelper.getIUser().getToken(),
                                    numHolder.pageNum, 999, studentId);
                        }
                    })
                    .build(this);
        }
        handler.loadData();
    }

    /**
     * A refresh replaces the list through vu.setData, while a load-more result is appended through
     * vu.addData.
     */
    private LoadingHandler.OnRefreshistener<List<StudentCommentEntity>> dataResponse = new LoadingHandler.OnRefreshistener<List<StudentCommentEntity>>() {
        @Override
        public void onRefreshComplete(List<StudentCommentEntity> result) {
            vu.setData(result);
        }

        @Override
        public void onLoadComplete(List<StudentCommentEntity> result) {
            vu.addData(result);
        }
    };

    @Override
    public void onDestroy() {
        // Stops the loader and any save still running, then releases the recognizer before the
        // base teardown.
        TaskUtils.onDestroy(handler);
        TaskUtils.stop(saveCommentTask, TAG);
        VoiceHelper.getInstance().release();
        super.onDestroy();
    }
}
