/*
 * Shows a teacher's lesson evaluation of one or more students, either read-only for an existing
 * record or as a form for a new one. In form mode, star taps fill three score fields, and the
 * input screen returns text, a voice path and pictures through onActivityResult. Submitting saves
 * scores and text, joins the returned ids into managerIds, uploads pictures one per request using
 * index, then the voice, then finishes the activity with RESULT_OK. In read mode the entity from
 * the intent is either shown directly or reloaded through a LoadingHandler. onDestroy stops the
 * player and both upload tasks.
 */
package com.quanodex.mingshi.work.frg.studentEvaluate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CompoundButton;

import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.utils.CollectionUtils;
import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.StringUtils;
import com.prileria.android.utils.TaskUtils;
import com.mivarel.localalbumlibrary.core.LocalFile;
import com.mivarel.localalbumlibrary.core.OnRecyclerItemCLickLIstener;
import com.quanodex.app.communication.http.ProgressHandlerInterface;
import com.quanodex.app.communication.http.SimpleProgressHandlerInterface;
import com.quanodex.app.communication.jsonclient.IExecutor;
import com.quanodex.app.communication.jsonclient.MimeJsonParams;
import com.quanodex.asynctask.IDataPopulate;
import com.quanodex.asynctask.SilentAsyncTaskImpl;
import com.quanodex.ecdemo.common.dialog.ECProgressDialog;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.entity.CourseType;
import com.quanodex.mingshi.work.entity.EduCommResponse;
import com.quanodex.mingshi.work.entity.EvaluateCommentType;
import com.quanodex.mingshi.work.entity.EvaluateHistoryEntity;
import com.quanodex.mingshi.work.entity.XBCommonDataResponse;
import com.quanodex.mingshi.work.excutor.SubmitPicsEvaluateExecutor;
import com.quanodex.mingshi.work.excutor.SubmitVoiceEvaluateExecutor;
import com.quanodex.mingshi.work.frg.PicPreViewFragment;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.mvp.LazyLoadingFragment;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.network.ObserverImplFlower;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.CommonUtil;
import com.quanodex.mingshi.work.utils.DateUtil;
import com.quanodex.mingshi.work.utils.IOUtils;
import com.quanodex.mingshi.work.utils.LoadingHandler;
import com.quanodex.mingshi.work.utils.NetWorkRequestDelegate;
import com.quanodex.mingshi.work.vu.studentEvaluate.EvaluateCourseDetailFragmentVu;
import com.quanodex.mingshi.work.widget.XBScoreEvaluateView;
import com.quanodex.mingshi.work.widget.voiceplayer.VoicePlayerHelper;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.entity.ContentType;

import rx.Observable;

/**
 * 老师对学生点评的详情
 */
public class EvaluateCourseDetailFragment extends LazyLoadingFragment<EvaluateCourseDetailFragmentVu> {

    /**
     * Intent extra keys: the activity's intent is read in onCreate, and KEY_LOAD_ENTITY is read in
     * onActivityCreated. Any key absent from the intent leaves its field null.
     */
    public static final String KEY_COURSETYPE = "key_coursetype";
    /**
     * When true and an entity is present, the entity is reloaded from the server instead of shown
     * as passed.
     */
    public static final String KEY_LOAD_ENTITY = "key_load_entity";
    public static final String KEY_ENTITY = "key_entity";
    public static final String KEY_STUDENTNAMES = "key_studentnames";
    public static final String KEY_CORUSEIDS = "key_coruseids";
    public static final String KEY_STUDENTIDS = "key_studentids";
    public static final String KEY_MINICLASSID = "key_miniclassid";

    private static final String TAG = "EvaluateCourseDetailFragment";
    /**
     * Each score stays 0 until its star view reports a selection, and submit refuses to send while
     * any of the three is 0.
     */
    private int score_knowledge;
    private int score_attitude;
    private int score_test;
    private String stuNames;
    private String stuIds;//这是期望点评的学生的 id 的字符串
    private String courseIds;//课程的 id

    /**
     * Filled only after a successful save and sent with every picture request and the voice
     * request, so uploads must not start before the save succeeds.
     */
    private String managerIds;//这是上传成功后的StudentCommentManageId ids，用于上传图片和语音，多个之间用,隔开

    /**
     * Comment text returned by the input screen; reset to null when that screen returns without
     * text.
     */
    private String text;
    private String miniclassId;

    private EvaluateHistoryEntity entity;
    private LoadingHandler<EvaluateHistoryEntity> handler;
    private ECProgressDialog mPostingdialog;
    private ProgressAsyncTask<Void, Integer, EduCommResponse> uploadPicTask;
    private int index;// 上传第几张图片, 图片上传完后重置为0

    /**
     * Pictures returned by the input screen, or null when it returns none; uploads walk this list
     * in order.
     */
    private ArrayList<LocalFile> picPaths;
    private ProgressAsyncTask<Void, Integer, EduCommResponse> uploadVoiceTask;

    /**
     * Request code that ties the input screen's result back to onActivityResult.
     */
    private static final int REQUSTKEY_FOR_COMMENT = 4;
    /**
     * Local recording path from the input screen, or null when it returns no voice.
     */
    private String voicePath;
    private CourseType courseType;

    private XBScoreEvaluateView.OnStarSelectedListener onStarSelectedListener = new XBScoreEvaluateView.OnStarSelectedListener() {
        @Override
        public void onStarSelected(int starLevel, int maxstarLevel, View view) {
            // Views are matched by identity against the three rating views, so a callback from any
            // other view changes no score.
            if (view == vu.score_attitude) {
                score_attitude = starLevel;
            } else if (view == vu.score_knowledge) {
                score_knowledge = starLevel;
            } else if (view == vu.score_test) {
                score_test = starLevel;
            }
        }
    };

    private View.OnClickListener submitListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Every rating is required; the zero check works because no star selection leaves a
            // score at 0.
            if (score_knowledge == 0 || score_attitude == 0 || score_test == 0) {
                ToastUtil.showMessage(R.string.evaluate_star_first);
                return;
            }
            // The save runs through the shared request delegate, and its result is delivered to
            // submitResponse.
            NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), submitResponse, new IRetrofitCallServer<XBCommonDataResponse<String>>() {
                @Override
                public Observable<XBCommonDataResponse<String>> onCallServer() {
                    // The edit box text is sent whether or not the box is visible, along with
                    // today's date from DateUtil and the course comment type.
                    return ManagerApi.getIns().saveStudentComment4App(AppHelper.getIUser().getToken(), null, courseIds, stuIds, miniclassId,
                            DateUtil.getDate(), StringUtils.nullStrToDefault(vu.edittext.getText().toString(), null),
                            StringUtils.nullStrToDefault(text, null), score_knowledge, score_attitude, score_test, EvaluateCommentType.COURSECOMMENTTYPE.commentType);
                }
            });
        }
    };

    private ObserverImplFlower<XBCommonDataResponse<String>> submitResponse = new ObserverImplFlower<XBCommonDataResponse<String>>() {
        @Override
        public void onNext(XBCommonDataResponse<String> response) {
            // Only a successful response continues the chain; otherwise nothing is uploaded and
            // the form stays open.
            if (response.isSuccess()) {
                StringBuilder builder = new StringBuilder();
                // Joins the returned ids with commas and no trailing separator, e.g. data "7","9"
                // becomes "7,9".
                for (int i = 0; i < response.getData().size(); i++) {
                    builder.append(response.getData().get(i));
                    if (i < response.getData().size() - 1) {
                        builder.append(",");
                    }
                }
                managerIds = builder.toString();
                // Pictures go first; when they exist, the voice upload is started at the end of
                // the picture chain, so it is only started here when there are no pictures.
                if (!CollectionUtils.isEmpty(picPaths)) {
                    submitPicsEvaluate();
                } else if (!StringUtils.isEmpty(voicePath)) {
                    submitVoiceEvaluate();
                } else {
                    finishAcWithOk();
                }
            }
        }
    };

    private LoadingHandler.OnRefreshistener<EvaluateHistoryEntity> dataResponse = new LoadingHandler.OnRefreshistener<EvaluateHistoryEntity>() {
        @Override
        public void onLoadComplete(EvaluateHistoryEntity entity) {
        }

        @Override
        public void onRefreshComplete(EvaluateHistoryEntity entity) {
            // Uses the freshly loaded entity passed in, not the field, to fill the view.
            vu.setEntity(entity);
            if (!StringUtils.isEmpty(entity.getUploadFilePath())) {
                vu.setVoiceView(voicePlayerListener, entity.getVoiceTimeLong());
            }
            vu.setPics(entity);
        }
    };
    private View.OnClickListener gotoCommentListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The current text, voice path and album data are passed along so the input screen can
            // start from them; the same keys are read back in onActivityResult.
            Intent intent = EmptyActivity.newIntent(getContext(), EvaluateInputFragment.class);
            if (!StringUtils.isEmpty(vu.evaluateShowView.getText())) {
                intent.putExtra("resultkey_fortext", vu.evaluateShowView.getText());
            }
            if (!StringUtils.isEmpty(voicePath)) {
                intent.putExtra("resultkey_forvoicepath", voicePath);
            }
            if (!CollectionUtils.isEmpty(vu.evaluateShowView.getAlbumData())) {
                intent.putExtra("resultkey_forpicpath", vu.evaluateShowView.getAlbumData());
            }
            startActivityForResult(intent, REQUSTKEY_FOR_COMMENT);
        }
    };

    private CompoundButton.OnCheckedChangeListener homeWorkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only toggles the edit box's visibility; submit reads its text either way.
            if (isChecked) {
                vu.edittext.setVisibility(View.VISIBLE);
            } else {
                vu.edittext.setVisibility(View.GONE);
            }
        }
    };

    private View.OnClickListener voicePlayerListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // An uploaded voice on an existing record is played before a locally recorded one.
            if (entity != null && !StringUtils.isEmpty(entity.getUploadFilePath())) {
                VoicePlayerHelper.getInstance().playVoiceAt(getContext(), entity.getUploadFilePath(),
                        vu.evaluateShowView.getVoicePlayerView());
            } else if (!StringUtils.isEmpty(voicePath)) {
                VoicePlayerHelper.getInstance().playVoiceAt(getContext(), voicePath,
                        vu.evaluateShowView.getVoicePlayerView());
            }
        }
    };

    /**
     * Uploads the picture at index, then calls itself from the result callback for the next one
     * until the list is done.
     */
    private void submitPicsEvaluate() {
        newPostingDialog();
        // Progress text gets a 1-based position and the total, e.g. index 1 of three pictures
        // gives 2 and 3.
        mPostingdialog.setPressText(String.format(getResources().getString(R.string.submitting_pics), index + 1, picPaths.size()));
        MimeJsonParams jsonParams = new MimeJsonParams();
        jsonParams.setStringContentType(ContentType.APPLICATION_JSON);
        jsonParams.put("token", AppHelper.getIUser().getToken());
        jsonParams.put("studentCommentManageIds", managerIds);
        // Exactly one picture is sent per request, chosen by index; every request carries the same
        // managerIds.
        jsonParams.put("uploadPics", CommonUtil.getPicInputStream(getContext(), new File(picPaths.get(index).getPath())), "sss", ContentType.MULTIPART_FORM_DATA);

        ProgressHandlerInterface progressHandler = new SimpleProgressHandlerInterface();
        SubmitPicsEvaluateExecutor exec = new SubmitPicsEvaluateExecutor(jsonParams, progressHandler);
        IDataPopulate<EduCommResponse> populate = new IDataPopulate<EduCommResponse>() {
            @Override
            public void onData(IExecutor<EduCommResponse> provider, EduCommResponse result) {
                // Results that arrive after the activity or fragment is gone are dropped.
                if (!LifeUtils.isDead(getActivity(), EvaluateCourseDetailFragment.this)) {
                    if (result.isSuccess()) {
                        // With three pictures index goes 0, 1, 2, 3; at 3 it exceeds size minus
                        // one, so it resets to 0 and the chain moves to the voice or finishes. A
                        // failed result leaves index unchanged and the dialog open.
                        ++index;
                        if (index > picPaths.size() - 1) {
                            index = 0;
                            if (!StringUtils.isEmpty(voicePath)) {
                                submitVoiceEvaluate();
                            } else {
                                if (mPostingdialog != null) {
                                    mPostingdialog.dismiss();
                                }
                                finishAcWithOk();
                            }
                        } else {
                            submitPicsEvaluate();
                        }
                    }
                }
            }
        };
        // Any earlier picture task is stopped before the field is replaced by the new one.
        TaskUtils.stop(uploadPicTask, TAG);
        try {
            uploadPicTask = new SilentAsyncTaskImpl<>(exec, populate, TAG);
        } catch (NullPointerException e) {
            uploadPicTask = new SilentAsyncTaskImpl<>(exec, populate, TAG);
        }
        uploadPicTask.execute();
        // The running task is handed to the shared dialog after it has started.
        mPostingdialog.setmAsyncTask(uploadPicTask);
    }

    /**
     * Last step of the upload chain: sends the recording with its length and the same managerIds,
     * then finishes on success.
     */
    private void submitVoiceEvaluate() {
        newPostingDialog();
        mPostingdialog.setPressText(getResources().getString(R.string.submitting_voice));
        MimeJsonParams jsonParams = new MimeJsonParams();
        jsonParams.setStringContentType(ContentType.APPLICATION_JSON);
        jsonParams.put("token", AppHelper.getIUser().getToken());
        jsonParams.put("studentCommentManageIds", managerIds);
        // The length comes from the voice view, which onActivityResult set from the file's
        // MediaPlayer duration.
        jsonParams.put("voiceTimeLong", vu.evaluateShowView.getVoiceLength());
        jsonParams.put("voiceFile", IOUtils.getInputStream(voicePath), "sss", ContentType.MULTIPART_FORM_DATA);

        ProgressHandlerInterface progressHandler = new SimpleProgressHandlerInterface();
        SubmitVoiceEvaluateExecutor exec = new SubmitVoiceEvaluateExecutor(jsonParams, progressHandler);
        IDataPopulate<EduCommResponse> populate = new IDataPopulate<EduCommResponse>() {
            @Override
            public void onData(IExecutor<EduCommResponse> provider, EduCommResponse result) {
                if (!LifeUtils.isDead(getActivity(), EvaluateCourseDetailFragment.this)) {
                    // On failure the dialog stays open and the activity is not finished.
                    if (result.isSuccess()) {
                        if (mPostingdialog != null) {
                            mPostingdialog.dismiss();
                        }
                        finishAcWithOk();
                    }
                }
            }
        };
        TaskUtils.stop(uploadVoiceTask, TAG);
        try {
            uploadVoiceTask = new SilentAsyncTaskImpl<>(exec, populate, TAG);
        } catch (NullPointerException e) {
            uploadVoiceTask = new SilentAsyncTaskImpl<>(exec, populate, TAG);
        }
        uploadVoiceTask.execute();
        mPostingdialog.setmAsyncTask(uploadVoiceTask);
    }

    /**
     * One dialog is created once, shown whenever it is not showing, and reused for every picture
     * and voice request in the chain. The cancel listener is set again on each call. Cancelling
     * resets index to 0 so the next attempt starts from the first picture.
     */
    private void newPostingDialog() {
        if (mPostingdialog == null) {
            mPostingdialog = new ECProgressDialog(getContext());
            mPostingdialog.setCanceledOnTouchOutside(false);
            mPostingdialog.setCancelable(true);
        }
        if (!mPostingdialog.isShowing()) {
            mPostingdialog.show();
        }
        mPostingdialog.setDialogCancelCallBackListener(new ECProgressDialog.DialogCancelCallBackListener() {
            @Override
            public void onCancelCallBack() {
                index = 0;
            }
        });
    }

    /**
     * Ends the flow after every upload step has succeeded.
     */
    private void finishAcWithOk() {
        ToastUtil.showMessage("操作成功");
        // The result is set before finish so the calling screen receives RESULT_OK.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    protected Class<EvaluateCourseDetailFragmentVu> getVuClass() {
        return EvaluateCourseDetailFragmentVu.class;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each extra is read only when present; missing ones leave the field null, which the later
        // steps rely on.
        if (getActivity().getIntent().hasExtra(KEY_STUDENTNAMES)) {
            stuNames = getActivity().getIntent().getStringExtra(KEY_STUDENTNAMES);
        }
        if (getActivity().getIntent().hasExtra(KEY_STUDENTIDS)) {
            stuIds = getActivity().getIntent().getStringExtra(KEY_STUDENTIDS);
        }
        if (getActivity().getIntent().hasExtra(KEY_CORUSEIDS)) {
            courseIds = getActivity().getIntent().getStringExtra(KEY_CORUSEIDS);
        }
        if (getActivity().getIntent().hasExtra(KEY_MINICLASSID)) {
            miniclassId = getActivity().getIntent().getStringExtra(KEY_MINICLASSID);
        }
        if (getActivity().getIntent().hasExtra(KEY_ENTITY)) {
            // A passed entity is what switches the screen to read-only mode in onActivityCreated.
            entity = (EvaluateHistoryEntity) getActivity().getIntent().getSerializableExtra(KEY_ENTITY);
        }
        if (getActivity().getIntent().hasExtra(KEY_COURSETYPE)) {
            courseType = (CourseType) getActivity().getIntent().getSerializableExtra(KEY_COURSETYPE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.ctb_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.ctb_title_label.setText(R.string.one2one_evaluate);
        vu.checkBox.setOnCheckedChangeListener(homeWorkListener);
        // Read mode: inputs are disabled and no submit, star or comment listeners are attached, so
        // nothing can be sent from here.
        if (entity != null) {
            vu.enableView(false);
            // The handler reports progress to iProgressViewAware, so content is shown by it rather
            // than here.
            if (getActivity().getIntent().getBooleanExtra(KEY_LOAD_ENTITY, false)) {
                loadEntity();
            } else {
                iProgressViewAware.showContent();
                vu.setEntity(entity);
                if (!StringUtils.isEmpty(entity.getUploadFilePath())) {
                    vu.setVoiceView(voicePlayerListener, entity.getVoiceTimeLong());
                }
                vu.setPics(entity);
            }
        } else {
            // Form mode: the comment box, stars and submit button are wired only in this branch.
            iProgressViewAware.showContent();
            vu.evaluateShowView.setOnClickListener(gotoCommentListener);
            vu.setCourseInfo(stuNames);
            vu.setStarListener(onStarSelectedListener);
            vu.setListener(null, submitListener);
        }
        // Picture preview works in both modes.
        vu.evaluateShowView.setOnRecyclerItemCLickLIstener(onRecyclerItemCLickLIstener);
    }

    private void loadEntity() {
        // The handler is built once and reused; its query uses the student id, course id and mini
        // class course id of the passed entity.
        if (handler == null) {
            handler = new LoadingHandler.Builder<EvaluateHistoryEntity>().setIProgressListener(iProgressViewAware)
                    .setOnRefreshListener(dataResponse).setIRetrofitCallServer(new IRetrofitCallServer<EvaluateHistoryEntity>() {
                        @Override
                        public Observable<EvaluateHistoryEntity> onCallServer() {
                            return ManagerApi.getIns().getStudentCommentByStudentId(AppHelper.getIUser().getToken(),
                                    entity.getStudentId(), entity.getCourseId(), entity.getMiniClassCourseId());
                        }
                    }).build(this);
        }
        handler.loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled results are ignored, keeping the previous choices.
        if (requestCode == REQUSTKEY_FOR_COMMENT && resultCode == Activity.RESULT_OK) {
            if (data.hasExtra("resultkey_fortext")) {
                text = data.getStringExtra("resultkey_fortext");
                // The bottom area is hidden as soon as any text, voice or pictures come back.
                vu.evaluateShowView.setBottomVisibility(View.GONE);
            } else {
                // Each missing extra clears its state, so content removed on the input screen is
                // also dropped from the upload.
                text = null;
            }
            vu.evaluateShowView.setText(text);
            MediaPlayer mp = null;
            if (data.hasExtra("resultkey_forvoicepath")) {
                voicePath = data.getStringExtra("resultkey_forvoicepath");
                try {
                    // MediaPlayer is created only to read the duration and is released in finally.
                    // If this throws, the exception is swallowed and the voice view is not
                    // updated, but voicePath stays set and is still uploaded.
                    mp = MediaPlayer.create(getActivity(), Uri.parse(voicePath));
                    vu.evaluateShowView.setVoiceView(voicePlayerListener, mp.getDuration());
                    vu.evaluateShowView.setBottomVisibility(View.GONE);
                } catch (Exception e) {
                } finally {
                    if (mp != null) {
                        mp.release();
                    }
                }
            } else {
                voicePath = null;
                vu.evaluateShowView.setVoiceViewVisibility(View.GONE);
            }
            if (data.hasExtra("resultkey_forpicpath")) {
                // The list is cast from the serialized extra without a check, relying on the input
                // screen having put an ArrayList of LocalFile under this key.
                picPaths = (ArrayList<LocalFile>) data.getSerializableExtra("resultkey_forpicpath");
                vu.evaluateShowView.setGalleryView(picPaths);
                vu.evaluateShowView.setBottomVisibility(View.GONE);
            } else {
                picPaths = null;
                vu.evaluateShowView.setGallaryVisibility(View.GONE);
            }
        }
    }

    OnRecyclerItemCLickLIstener onRecyclerItemCLickLIstener = new OnRecyclerItemCLickLIstener() {
        @Override
        public void onItemClick(View view, int position, Object... obj) {
            // The preview opens at the tapped position and receives the whole album list.
            Intent intent = EmptyActivity.newIntent(getContext(), PicPreViewFragment.class);
            intent.putExtra("key_pos", position);
            intent.putExtra("key_pics", vu.evaluateShowView.getAlbumData());
            intent.putExtra("extra_statusbar_color", Color.parseColor("#313237"));
            startActivity(intent);
        }
    };

    @Override
    public void onPause() {
        // Playback is stopped whenever the screen is paused or stopped.
        VoicePlayerHelper.getInstance().onStop();
        super.onPause();
    }

    @Override
    public void onStop() {
        VoicePlayerHelper.getInstance().onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Releases the shared player, stops both upload tasks, and passes submitResponse and the
        // handler to TaskUtils.onDestroy before the fragment is destroyed.
        VoicePlayerHelper.getInstance().onDestroy();
        TaskUtils.stop(uploadPicTask, TAG);
        TaskUtils.stop(uploadVoiceTask, TAG);
        TaskUtils.onDestroy(submitResponse);
        TaskUtils.onDestroy(handler);
        super.onDestroy();
    }
}
