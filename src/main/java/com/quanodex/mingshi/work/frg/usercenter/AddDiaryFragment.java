/*
 * Lets the user write a new work diary entry or edit an existing one, then sends it to the server.
 * onActivityCreated reads the content, id and type extras from the host activity's intent, fills
 * in the editor and wires the banner buttons. The function button rejects empty text, then picks
 * commitImpl for a new entry or commitImpl2 for an edit. Each path builds a param from the current
 * user token, runs an executor in an async task, and on success returns RESULT_OK and finishes. On
 * error the application's tokenExection handler may call restartExecutor to send the request
 * again.
 */
package com.quanodex.mingshi.work.frg.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.StringUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.app.communication.excutor.EduCommResponse;
import com.quanodex.app.communication.excutor.ModifySummaryLogExecutor;
import com.quanodex.app.communication.excutor.SaveSummaryLogExecutor;
import com.quanodex.app.communication.jsonclient.ExecuteException;
import com.quanodex.app.communication.jsonclient.IExecutor;
import com.quanodex.app.communication.param.AddWorkDiaryParam;
import com.quanodex.app.communication.param.ModifySummaryLogParam;
import com.quanodex.asynctask.IDataPopulate;
import com.quanodex.asynctask.SilentAsyncTaskImpl;
import com.quanodex.asynctask.StandarJsonServiceAsyncTask;
import com.quanodex.mingshi.work.ManagerApplication;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.inter.ICommit;
import com.quanodex.mingshi.work.inter.INotityCallBack;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.vu.usercenter.AddDiaryVu;

public class AddDiaryFragment extends BaseBannerOnePagePresenterFragment<AddDiaryVu> {
    //内容
    private String diaryContent;
    //id
    private String id;
    //用于区分
    private String type;

    @Override
    protected Class<AddDiaryVu> getVuClass() {
        return AddDiaryVu.class;
    }

    /**
     * Hides the soft keyboard through the clicked view's window token before finishing, so the
     * keyboard is closed while the activity goes away.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            getActivity().finish();
        }
    };
    private View.OnClickListener funcClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // An empty diary is not sent.
            if (StringUtils.isEmpty(vu.getContent())) {
                Toast.makeText(getActivity(), getString(R.string.diary_can_not_be_null), Toast.LENGTH_SHORT).show();
                return;
            }
            // Only the NEW type value saves a fresh entry; any other type value goes through
            // commitImpl2, which also sends the id read from the intent.
            if(type.equals(WorkDiaryFragment.DiaryTypeEnum.NEW.getValue())){
                commitImpl.commit();
            }else{
                commitImpl2.commit();
            }

        }
    };
    private ICommit.ICommitImpl2<EduCommResponse> commitImpl = new ICommit.ICommitImpl2<EduCommResponse>() {
        @Override
        public void commit() {
            saveContent(vu.getContent());
        }

        // Builds the save request from the user token and the given content; content is final
        // because restartExecutor builds the param again from it.
        private void saveContent(final String content) {

            AddWorkDiaryParam param = new AddWorkDiaryParam(AppHelper.getIUser().getToken(), content);
             final SaveSummaryLogExecutor executor = new SaveSummaryLogExecutor(ManagerApi.getEndpoint(), param);

            // The current task is passed to TaskUtils.stop under the same tag before task is
            // reassigned below, so a repeated tap does not simply replace the field while an
            // earlier request is running.
            TaskUtils.stop(task, "ICommitImpl2");
            final IDataPopulate<EduCommResponse> iDataPopulate = new IDataPopulate<EduCommResponse>() {
                @Override
                public void onData(IExecutor<EduCommResponse> provider, EduCommResponse result) {
                    // The response can arrive after the user has left, so LifeUtils.isDead is
                    // checked before getActivity() is used.
                    if (LifeUtils.isDead(getActivity(), AddDiaryFragment.this)) {
                        return;
                    }
                    // An unsuccessful result is ignored here: the screen stays open with the text
                    // and no message is shown.
                    if(result.isSuccess()){
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }
                }
            };
            task = new StandarJsonServiceAsyncTask<EduCommResponse>(executor, iDataPopulate, getActivity(), "ICommitImpl2") {
                @Override
                protected void onError(ExecuteException e) {
                    // Errors go to the application's tokenExection together with the activity. If
                    // it calls restartExecutor, the request is rebuilt with the token read again
                    // from AppHelper rather than reusing the earlier param.
                    ManagerApplication.class.cast(getActivity().getApplication()).tokenExection(e, getActivity(), new INotityCallBack() {
                        @Override
                        public void restartExecutor() {
                            AddWorkDiaryParam param = new AddWorkDiaryParam(AppHelper.getIUser().getToken(), content);
                            SaveSummaryLogExecutor executor = new SaveSummaryLogExecutor(ManagerApi.getEndpoint(), param);
                            TaskUtils.stop(task, "ICommitImpl2");
                            // The retry reuses iDataPopulate, so a successful retry also returns
                            // RESULT_OK and finishes. It runs as a SilentAsyncTaskImpl, which does
                            // not carry this onError override.
                            task=new SilentAsyncTaskImpl<>(executor, iDataPopulate, "ICommitImpl2");
                            task.execute();

                        }
                    });

                }


            };
            task.execute();
        }
    };
    private ICommit.ICommitImpl2<EduCommResponse> commitImpl2 = new ICommit.ICommitImpl2<EduCommResponse>() {
        @Override
        public void commit() {
            modifyContent(vu.getContent(), id);
        }


        // Same flow as saveContent, but with ModifySummaryLogParam, which also carries the diary
        // id taken from the intent.
        private void modifyContent(final String content, final String id) {
            ModifySummaryLogParam param = new ModifySummaryLogParam(AppHelper.getIUser().getToken(), content, id);
            final ModifySummaryLogExecutor executor = new ModifySummaryLogExecutor(ManagerApi.getEndpoint(), param);
            TaskUtils.stop(task, "ICommitImpl2");
            final IDataPopulate<EduCommResponse> iDataPopulate = new IDataPopulate<EduCommResponse>() {
                @Override
                public void onData(IExecutor<EduCommResponse> provider, EduCommResponse result) {
                    if (LifeUtils.isDead(getActivity(), AddDiaryFragment.this)) {
                        return;
                    }
                    if(result.isSuccess()){
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }
                }
            };
            task = new StandarJsonServiceAsyncTask<EduCommResponse>(executor, iDataPopulate, getActivity(), "ICommitImpl2") {
                @Override
                protected void onError(ExecuteException e) {
                    ManagerApplication.class.cast(getActivity().getApplication()).tokenExection(e, getActivity(), new INotityCallBack() {
                        @Override
                        public void restartExecutor() {
                            ModifySummaryLogParam param = new ModifySummaryLogParam(AppHelper.getIUser().getToken(), content, id);
                            ModifySummaryLogExecutor executor = new ModifySummaryLogExecutor(ManagerApi.getEndpoint(), param);
                            TaskUtils.stop(task, "ICommitImpl2");
                            // The retry is a plain StandarJsonServiceAsyncTask without the onError
                            // override, so a second failure is not passed to tokenExection again.
                            task=new StandarJsonServiceAsyncTask<EduCommResponse>(executor,iDataPopulate,getActivity(),"ICommitImpl2");
                            task.execute();

                        }
                    });

                }

            };
            task.execute();
        }
    };

    @Override
    public void onDestroy() {
        // Both commit objects get onDestroy before the fragment's own teardown in super.onDestroy.
        commitImpl.onDestroy();
        commitImpl2.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Intent intent = getActivity().getIntent();
        diaryContent = intent.getStringExtra("content");
        id = intent.getStringExtra("id");
        type = intent.getStringExtra("type");

        // Content is filled in only when the extra is present; a launch without it keeps the
        // editor's initial content.
        if (diaryContent != null)
            vu.setContent(diaryContent);

        vu.bannerOnePageImpl.setBackBtnClickListener(backClickListener);
        vu.bannerOnePageImpl.setFuncBtnClickListener(funcClickListener);
    }
}
