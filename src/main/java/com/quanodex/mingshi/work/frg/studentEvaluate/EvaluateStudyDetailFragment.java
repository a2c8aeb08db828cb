/*
 * Shows an existing study evaluation read-only, or builds a new one for a list of students and
 * submits it in stages. The hosting activity's intent picks the mode. A history entity disables
 * the view and shows its text, voice and pictures. A student list enables type selection, an input
 * screen for text, voice and pictures, and a save button. Both modes load the comment type options
 * from the server into the view's adapter. Saving first posts the type, the students and the text,
 * and receives record ids. It then uploads each picture in its own request and the voice file
 * after them, under one shared progress dialog, and finally closes the activity with RESULT_OK.
 */
package com.quanodex.mingshi.work.frg.studentEvaluate;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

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
import com.quanodex.ecdemo.common.dialog.ECAlertDialog;
import com.quanodex.ecdemo.common.dialog.ECProgressDialog;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.entity.DataDict;
import com.quanodex.mingshi.work.entity.EduCommResponse;
import com.quanodex.mingshi.work.entity.EvaluateCommentType;
import com.quanodex.mingshi.work.entity.EvaluateHistoryEntity;
import com.quanodex.mingshi.work.entity.EvaluateStudyStudentList;
import com.quanodex.mingshi.work.entity.FollowTypeEntity;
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
import com.quanodex.mingshi.work.vu.studentEvaluate.EvaluateStudyDetailFragmentVu;
import com.quanodex.mingshi.work.widget.voiceplayer.VoicePlayerHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.ContentType;

import rx.Observable;

public class EvaluateStudyDetailFragment extends LazyLoadingFragment<EvaluateStudyDetailFragmentVu> {

    /**
     * Tag handed to every upload task and to each TaskUtils.stop call here.
     */
    private static final String TAG = "EvaluateCourseDetailFragment";
    /**
     * Intent extra with the serializable list of students to evaluate; it enables editing only
     * when no history entity is present.
     */
    public static final String KEY_ENTITYS = "key_entitys";
    /**
     * Intent extra with an existing evaluation; when present the screen is read-only and this mode
     * wins over the student list.
     */
    public static final String KEY_ENTITY = "key_entity";

    /**
     * Comma-joined ids from a successful save, e.g. data ["11","12"] becomes "11,12"; picture and
     * voice uploads both send it as studentCommentManageIds, so they can only run after submitData
     * has succeeded.
     */
    private String managerIds;

    private List<EvaluateStudyStudentList> entities;
    private EvaluateHistoryEntity entity;
    /**
     * Kept so the previous upload can be stopped before a new one replaces it, and so onDestroy
     * can stop whichever is still running.
     */
    private SilentAsyncTaskImpl<EduCommResponse> uploadPicTask;
    private SilentAsyncTaskImpl<EduCommResponse> uploadVoiceTask;

    private String text;
    /**
     * Pictures returned by the input screen; null when none came back, which skips the picture
     * stage.
     */
    private ArrayList<LocalFile> picPaths;
    /**
     * Path of the local recording; null or empty skips the voice stage.
     */
    private String voicePath;

    /**
     * Students left out of the current save because they already have a comment of the selected
     * kind; rebuilt on every save.
     */
    private List<EvaluateStudyStudentList> removedList;

    /**
     * Turns the server's type map into DataDict items, with the key as id and the value as name,
     * in the map's iteration order. In read-only mode the stored type of the evaluation is marked
     * as checked before the list reaches the view.
     */
    private LoadingHandler.OnRefreshistener<FollowTypeEntity> dataResponse = new LoadingHandler.OnRefreshistener<FollowTypeEntity>() {
        @Override
        public void onRefreshComplete(FollowTypeEntity result) {
            ArrayList<DataDict> datas = new ArrayList<DataDict>();
            for (Map.Entry<String, String> entry : result.getFollowType().entrySet()) {
                DataDict dataDict2 = new DataDict();
                dataDict2.setId(entry.getKey());
                dataDict2.setName(entry.getValue());
                datas.add(dataDict2);
            }
            if (entity != null) {
                DataDict dataDict2 = new DataDict();
                dataDict2.setId(entity.getStudentCommentTypeValue());
                dataDict2.setName(entity.getStudentCommentTypeName());
                vu.adapter.setCheckedItem(dataDict2);
            }
            vu.setData(datas);
        }

        @Override
        public void onLoadComplete(FollowTypeEntity followTypeEntity) {

        }
    };

    // 保存
    private View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A type must be selected first; otherwise only a toast appears and nothing is sent.
            if (vu.adapter.getCheckedItem() == null) {
                ToastUtil.showMessage("请先选择评价类型!");
                return;
            }
            judgStudentCommentType();
        }
    };

    // 选择完评价类型和内容 进行保存
    private ObserverImplFlower<XBCommonDataResponse<String>> submitResponse = new ObserverImplFlower<XBCommonDataResponse<String>>() {

        @Override
        public void onNext(XBCommonDataResponse<String> o) {
            // Only a successful response moves on. Example: data ["3"] with two pictures and a
            // voice gives managerIds "3", then uploads picture 1 of 2, then 2 of 2, then the
            // voice, then finishes. With neither pictures nor voice it finishes at once.
            if (o.isSuccess()) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < o.getData().size(); i++) {
                    builder.append(o.getData().get(i));
                    if (i < o.getData().size() - 1) {
                        builder.append(",");
                    }
                }

                managerIds = builder.toString();
                if (!CollectionUtils.isEmpty(picPaths)) {
                    submitPicsEvaluate();
                    return;
                }
                if ((!StringUtils.isEmpty(voicePath))) {
                    submitVoiceEvaluate();
                } else {
                    finishAcWithOk();
                }
            }
        }
    };

    /**
     * Uploads only the picture at index, as a multipart request carrying the token and managerIds.
     * Each success calls this method again for the next picture, so the pictures go up one after
     * another rather than together.
     */
    private void submitPicsEvaluate() {
        newPostingDialog();
        // The progress text is 1-based, e.g. index 1 with 3 pictures reads as picture 2 of 3.
        mPostingdialog.setPressText(String.format(getResources().getString(R.string.submitting_pics), index + 1, picPaths.size()));
        MimeJsonParams params = new MimeJsonParams();
        params.setStringContentType(ContentType.APPLICATION_JSON);
        params.put("token", AppHelper.getIUser().getToken());
        params.put("studentCommentManageIds", managerIds);
        params.put("uploadPics", CommonUtil.getPicInputStream(getContext(), new File(picPaths.get(index).getPath())), "sss", ContentType.MULTIPART_FORM_DATA);
        ProgressHandlerInterface handler = new SimpleProgressHandlerInterface();
        SubmitPicsEvaluateExecutor exec = new SubmitPicsEvaluateExecutor(params, handler);
        IDataPopulate<EduCommResponse> populate = new IDataPopulate<EduCommResponse>() {

            @Override
            public void onData(IExecutor<EduCommResponse> provider, EduCommResponse result) {
                // Results that arrive after the activity or fragment is gone are ignored.
                if (LifeUtils.isDead(getActivity(), EvaluateStudyDetailFragment.this))
                    return;
                if (result.isSuccess()) {
                    // Only a successful result advances. With 3 pictures, index goes 1, 2, then 3
                    // > 2, so index is reset to 0 for any later chain and the voice stage or
                    // finish follows.
                    index++;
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
        };
        // Stops any earlier picture task before the field is replaced.
        TaskUtils.stop(uploadPicTask, TAG);
        try {
            uploadPicTask = new SilentAsyncTaskImpl<EduCommResponse>(exec, populate, TAG);
        } catch (NullPointerException e) {
            uploadPicTask = new SilentAsyncTaskImpl<EduCommResponse>(exec, populate, TAG);
        }
        uploadPicTask.execute();
        // Hands the running task to the shared dialog after it starts.
        mPostingdialog.setmAsyncTask(uploadPicTask);

    }

    /**
     * Last stage of a save, reached either right after the save or after the final picture;
     * success closes the dialog and the activity.
     */
    private void submitVoiceEvaluate() {
        newPostingDialog();
        mPostingdialog.setPressText(getResources().getString(R.string.submitting_voice));
        MimeJsonParams params = new MimeJsonParams();
        params.setStringContentType(ContentType.APPLICATION_JSON);
        params.put("token", AppHelper.getIUser().getToken());
        params.put("studentCommentManageIds", managerIds);
        // Sends the length shown by the view together with the recording read from voicePath.
        params.put("voiceTimeLong", vu.evaluateShowView.getVoiceLength());
        params.put("voiceFile", IOUtils.getInputStream(voicePath), "sss", ContentType.MULTIPART_FORM_DATA);
        ProgressHandlerInterface handler = new SimpleProgressHandlerInterface();
        SubmitVoiceEvaluateExecutor exec = new SubmitVoiceEvaluateExecutor(params, handler);
        IDataPopulate<EduCommResponse> populate = new IDataPopulate<EduCommResponse>() {

            @Override
            public void onData(IExecutor<EduCommResponse> provider, EduCommResponse result) {
                if (LifeUtils.isDead(getActivity(), EvaluateStudyDetailFragment.this))
                    return;
                if (result.isSuccess()) {
                    if (mPostingdialog != null) {
                        mPostingdialog.dismiss();
                    }
                    finishAcWithOk();
                }
            }
        };
        TaskUtils.stop(uploadVoiceTask, TAG);
        try {
            uploadVoiceTask = new SilentAsyncTaskImpl<EduCommResponse>(exec, populate, TAG);
        } catch (NullPointerException e) {
            uploadVoiceTask = new SilentAsyncTaskImpl<EduCommResponse>(exec, populate, TAG);
        }
        uploadVoiceTask.execute();
        mPostingdialog.setmAsyncTask(uploadVoiceTask);
    }

    /**
     * Shows a success toast and returns RESULT_OK to the activity that started this one before
     * closing it.
     */
    private void finishAcWithOk() {
        ToastUtil.showMessage("操作成功");
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    private ECProgressDialog mPostingdialog;

    /**
     * One dialog is shared by the whole picture-then-voice chain. It is created only on the first
     * call and shown whenever it is not already showing; callers then update its text and task.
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
        // The listener is set again on every call; cancelling resets index so a later save starts
        // again from the first picture.
        mPostingdialog.setDialogCancelCallBackListener(new ECProgressDialog.DialogCancelCallBackListener() {

            @Override
            public void onCancelCallBack() {
                index = 0;
            }
        });
    }

    /**
     * Single choice: tapping makes that item the checked one and redraws the grid.
     */
    private AdapterView.OnItemClickListener studentCommentClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            vu.adapter.setCheckedItem(vu.adapter.getItem(position));
            vu.adapter.notifyDataSetChanged();
        }
    };

    /**
     * Position of the picture being uploaded; 0 outside an upload chain.
     */
    private int index;

    /**
     * Joins the ids of entities in their current order, e.g. ids 5 and 9 give "5,9"; an empty list
     * gives "".
     */
    private String populateStuIds() {

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < entities.size(); i++) {
            builder.append(entities.get(i).getId());
            if (i < entities.size() - 1) {
                builder.append(",");
            }
        }

        return builder.toString();
    }

    private String populateStudentNames() {

        return populateStudentNames(this.entities);
    }

    /**
     * Same joining for names; used for the header in edit mode and for the warning that lists
     * skipped students.
     */
    private String populateStudentNames(List<EvaluateStudyStudentList> entities) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < entities.size(); i++) {
            builder.append(entities.get(i).getName());
            if (i < entities.size() - 1) {
                builder.append(",");
            }
        }

        return builder.toString();
    }

    // 判断当前评论类型
    private void judgStudentCommentType() {
        // Takes students out of entities when the selected type is named as the week evaluation
        // and their week flag is set, or named as the month evaluation and their month flag is
        // set, so the ids built below leave them out.
        removedList = new ArrayList<EvaluateStudyStudentList>();
        for (Iterator<EvaluateStudyStudentList> iterator = entities.iterator(); iterator.hasNext(); ) {
            EvaluateStudyStudentList entity = iterator.next();
            if (entity.isWeekCommentStatus() && "周评价".equals(vu.adapter.getCheckedItem().getName())) {
                iterator.remove();
                removedList.add(entity);
                continue;
            }
            if (entity.isMonthCommentStatus() && "月评价".equals(vu.adapter.getCheckedItem().getName())) {
                iterator.remove();
                removedList.add(entity);
                continue;
            }
        }


        // The ids are captured while the skipped students are out of the list; right after this
        // they are appended back, so entities again holds everyone, with the skipped ones now at
        // the end.
        final String stuIds = populateStuIds();

        if (removedList.size() != 0) {
            entities.addAll(removedList);
            final String notice = String.format(getResources().getString(R.string.evaluate_stuty_warnning), populateStudentNames(removedList), vu.adapter.getCheckedItem().getName());
            // The warning names the skipped students and the selected type. The first button does
            // nothing; the second goes on with the save.
            ECAlertDialog.buildAlert(getContext(), notice, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Because entities was restored, equal sizes mean every student was skipped,
                    // so nothing is sent.
                    if (entities.size() == removedList.size()) {
                        ToastUtil.showMessage("暂无学生可以进行评价!!");
                        return;
                    }
                    submitData(stuIds);
                }
            }).show();
        } else {
            submitData(stuIds);
        }
    }

    /**
     * Saves the comment with the checked type id, the given student ids, today's date from
     * DateUtil, the text currently in the show view (or null from nullStrToDefault) and the study
     * comment type; the reply goes to submitResponse.
     */
    private void submitData(String stuIds) {
        NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), submitResponse, new IRetrofitCallServer<XBCommonDataResponse<String>>() {
            @Override
            public Observable<XBCommonDataResponse<String>> onCallServer() {
                return ManagerApi.getIns().saveStudentComment4App(AppHelper.getIUser().getToken(), vu.adapter.getCheckedItem().getId(), null, stuIds, null,
                        DateUtil.getDate(), null, StringUtils.nullStrToDefault(vu.evaluateShowView.getText().toString(), null),
                        null, null, null, EvaluateCommentType.STUDYCOMMENTTYPE.commentType);
            }
        });
    }

    private View.OnClickListener gotoCommentListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Opens the input screen filled with the current text, voice path and album, so
            // editing there starts from what is already shown.
            final Intent intent = EmptyActivity.newIntent(getContext(), EvaluateInputFragment.class);
            if (!StringUtils.isEmpty(vu.evaluateShowView.getText())) {
                intent.putExtra("resultkey_fortext", vu.evaluateShowView.getText());
            }
            if (!StringUtils.isEmpty(voicePath)) {
                intent.putExtra("resultkey_forvoicepath", voicePath);
            }
            if (!CollectionUtils.isEmpty(vu.evaluateShowView.getAlbumData())) {
                intent.putExtra("resultkey_forpicpath", vu.evaluateShowView.getAlbumData());
            }
            // The edited content comes back in onActivityResult under this request code.
            startActivityForResult(intent, REQUSTKEY_FOR_COMMENT);
        }
    };

    private static final int REQUSTKEY_FOR_COMMENT = 4;

    @Override
    protected Class<EvaluateStudyDetailFragmentVu> getVuClass() {
        return EvaluateStudyDetailFragmentVu.class;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras come from the host activity's intent; a missing extra leaves its field null.
        if (getActivity().getIntent().hasExtra(KEY_ENTITYS)) {
            entities = (List<EvaluateStudyStudentList>) getActivity().getIntent().getSerializableExtra(KEY_ENTITYS);
        }
        if (getActivity().getIntent().hasExtra(KEY_ENTITY)) {
            entity = (EvaluateHistoryEntity) getActivity().getIntent().getSerializableExtra(KEY_ENTITY);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        vu.ctbBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.ctbTitleLabel.setText(R.string.one2one_evaluate);

        // show
        if (entity != null) {
            vu.enableView(false);
            vu.setEntity(entity);
            if (!StringUtils.isEmpty(entity.getUploadFilePath())) {
                // The voice row appears only when the stored evaluation has an uploaded file.
                vu.evaluateShowView.setVoiceView(voicePlayerListener, entity.getVoiceTimeLong());
            }
            vu.evaluateShowView.setPics(entity);
        } else if (!CollectionUtils.isEmpty(entities)) {
            vu.setCourseInfo(populateStudentNames());
            vu.setListener(submitListener);
            vu.gridview.setOnItemClickListener(studentCommentClickListener);
            vu.evaluateShowView.setOnClickListener(gotoCommentListener);
        }
        // Picture preview works in both modes.
        vu.evaluateShowView.setOnRecyclerItemCLickLIstener(onRecyclerItemCLickLIstener);
        loadStudentCommentType();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for this request is used. Text, voice and pictures are each replaced:
        // when present they are stored and shown, when absent they are cleared and hidden, and any
        // content that is present hides the bottom part of the view.
        if (requestCode == REQUSTKEY_FOR_COMMENT && resultCode == Activity.RESULT_OK) {

            if (data.hasExtra("resultkey_fortext")) {
                text = data.getStringExtra("resultkey_fortext");
                vu.evaluateShowView.setBottomVisibility(View.GONE);
            } else {
                text = null;
            }
            vu.evaluateShowView.setText(text);
            if (data.hasExtra("resultkey_forvoicepath")) {
                voicePath = data.getStringExtra("resultkey_forvoicepath");
                // The player is used only to read the duration and is released in finally. If it
                // fails, the error is swallowed and voicePath stays set even though the voice row
                // is not updated.
                MediaPlayer mp = null;
                try {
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
                picPaths = (ArrayList<LocalFile>) data.getSerializableExtra("resultkey_forpicpath");
                vu.evaluateShowView.setGalleryView(picPaths);
                vu.evaluateShowView.setBottomVisibility(View.GONE);
            } else {
                picPaths = null;
                vu.evaluateShowView.setGallaryVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens the picture preview at the tapped position, with the full album and a fixed status bar
     * color.
     */
    OnRecyclerItemCLickLIstener onRecyclerItemCLickLIstener = new OnRecyclerItemCLickLIstener() {
        @Override
        public void onItemClick(View view, int position, Object... obj) {
            Intent intent = EmptyActivity.newIntent(getContext(), PicPreViewFragment.class);
            intent.putExtra("key_pos", position);
            intent.putExtra("key_pics", vu.evaluateShowView.getAlbumData());
            intent.putExtra("extra_statusbar_color",Color.parseColor("#313237"));
            startActivity(intent);
        }
    };

    /**
     * The uploaded file of a stored evaluation takes precedence; otherwise the local recording
     * plays, if there is one.
     */
    private View.OnClickListener voicePlayerListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (entity != null && !StringUtils.isEmpty(entity.getUploadFilePath())) {
                VoicePlayerHelper.getInstance().playVoiceAt(getContext(), entity.getUploadFilePath(), vu.evaluateShowView.getVoicePlayerView());
            } else if (!StringUtils.isEmpty(voicePath)) {
                VoicePlayerHelper.getInstance().playVoiceAt(getContext(), voicePath, vu.evaluateShowView.getVoicePlayerView());
            }

        }
    };

    @Override
    public void onPause() {
        // Stops voice playback whenever the fragment pauses.
        VoicePlayerHelper.getInstance().onStop();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Shuts down the shared voice player, stops both upload tasks and releases the save
        // observer and the type loader.
        VoicePlayerHelper.getInstance().onDestroy();
        TaskUtils.stop(uploadPicTask, TAG);
        TaskUtils.stop(uploadVoiceTask, TAG);
        TaskUtils.onDestroy(submitResponse);
        TaskUtils.onDestroy(handler);
        super.onDestroy();
    }

    /**
     * Built once by loadStudentCommentType and released in onDestroy.
     */
    private LoadingHandler<FollowTypeEntity> handler;

    /**
     * The handler is built only on the first call and reused after that; every call reloads the
     * options listed under "StudentCommentType", and dataResponse then fills the grid.
     */
    private void loadStudentCommentType() {

        if (handler == null) {
            handler = new LoadingHandler.Builder<FollowTypeEntity>().setIProgressListener(iProgressViewAware).setOnRefreshListener(dataResponse).setIRetrofitCallServer(new IRetrofitCallServer<FollowTypeEntity>() {
                @Override
                public Observable<FollowTypeEntity> onCallServer() {
                    return ManagerApi.getIns().getSelectOptionWidthOutNullVal(AppHelper.getIUser().getToken(), "StudentCommentType");
                }
            }).build(this);
        }
        handler.loadData();
    }

}
