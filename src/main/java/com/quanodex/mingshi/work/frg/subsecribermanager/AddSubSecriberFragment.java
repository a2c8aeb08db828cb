/*
 * Collects a new intention-list customer on a form and sends it to the server. Choices made in
 * dialogs (type, intention, student sex, customer sex) are written straight into addCustomerParam,
 * and on save vu.populateParams fills in the rest. After vu.validateValue passes, commitImpl sends
 * the param with an AddUpdateCustomerExecutor. What happens after success depends on the
 * REQUEST_CODE_FROM extra. From customer management, it returns an ADDED result through
 * MultiFragmentManager and closes. From the main list, it opens the subscriber list activity and
 * finishes its own activity one second later. Errors go to the application's tokenExection, which
 * may retry the same request silently.
 */
package com.quanodex.mingshi.work.frg.subsecribermanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.prileria.android.utils.LifeUtils;
import com.quanodex.app.communication.excutor.AddUpdateCustomerExecutor;
import com.quanodex.app.communication.excutor.EduCommResponse;
import com.quanodex.app.communication.jsonclient.ExecuteException;
import com.quanodex.app.communication.jsonclient.IExecutor;
import com.quanodex.app.communication.param.AddCustomerParam;
import com.quanodex.asynctask.IDataPopulate;
import com.quanodex.asynctask.SilentAsyncTaskImpl;
import com.quanodex.asynctask.StandarJsonServiceAsyncTask;
import com.quanodex.mingshi.work.ManagerApplication;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.entity.DataDict;
import com.quanodex.mingshi.work.inter.ICommit;
import com.quanodex.mingshi.work.inter.INotityCallBack;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.mingshi.work.mvp.multiFragment.IMultiyFragmentLife;
import com.quanodex.mingshi.work.mvp.multiFragment.MultiFragmentManager;
import com.quanodex.mingshi.work.mvp.multiFragment.MultiSuperActivity;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.vu.subsecribermanager.AddSubSecriberFragmentVu;
import com.quanodex.mingshi.work.vu.subsecribermanager.SubSecriberInfoFragmentVu;
import com.quanodex.mingshi.work.vu.subsecribermanager.SubscriberMultiActivityVu;
import com.quanodex.mingshi.work.widget.SelectDataDictDialog;
import com.quanodex.mingshi.work.widget.SelectSexDialog;

/**
 * 新增意向名单
 */
public class AddSubSecriberFragment extends BaseBannerOnePagePresenterFragment<AddSubSecriberFragmentVu> implements IMultiyFragmentLife, EmptyActivity.IFragmentOnKeyDownHandler {

    /**
     * Created in onActivityCreated with the user's token, then filled step by step by the dialogs
     * and by populateParams; the retry path reuses the same object.
     */
    private AddCustomerParam addCustomerParam;
    private DataDict mTypeDataDict;
    private SelectDataDictDialog typeDataDictDialog;
    private SelectSexDialog sexDialog;
    private String mSelectIntentionName;
    /**
     * Extra key under which AssResult.ADDED is placed in the result intent for the
     * customer-management caller.
     */
    public static final String AssResultKeyName = "assResultKeyName";
    public static final String REQUEST_CODE_FROM = "request_code_from";
    public static final int FROMMAINAC = 1;//从主列表界面启动
    public static final int FROMCUSMANAGER = 0;//从客户管理界面启动

    /**
     * Read in onActivityCreated and defaults to FROMMAINAC when the extra is absent; any other
     * value makes a successful save do nothing further.
     */
    private int from;

    /**
     * An enum is Serializable, so ADDED can go into an Intent through putExtra(String,
     * Serializable).
     */
    public static enum AssResult {
        ADDED
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key and the banner back button both end in backPress; false is
        // returned either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPress();
        }
        return false;
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            backPress();
        }
    };

    private void backPress() {
        MultiFragmentManager.get().finish(getActivity());
    }

    private View.OnClickListener funcClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The commit runs only after the view's own validation passes, so a failed check sends
            // nothing.
            if (vu.validateValue()) {
                commitImpl.commit();
            }
        }
    };

    @Override
    protected Class<AddSubSecriberFragmentVu> getVuClass() {
        return AddSubSecriberFragmentVu.class;
    }

    @Override
    public void onDestroy() {
        // commitImpl holds the task started by commit, so its onDestroy runs before the fragment's
        // own teardown.
        commitImpl.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        from = getActivity().getIntent().getIntExtra(REQUEST_CODE_FROM, FROMMAINAC);
        addCustomerParam = new AddCustomerParam();
        // The token is set once here; every later commit or retry sends this same token value.
        addCustomerParam.setToken(AppHelper.getIUser().getToken());
        vu.setBackBtnClickListener(backClickListener, R.string.back);
        vu.setTitleLable(R.string.fragment_addsubsecriber_name);
        vu.setFuncBtnClickListener(funcClickListener, R.string.save);
        vu.setViewClick(mSubSecriberInfoListener);
    }

    @Override
    public void onMultiCreate(Intent intent) {
    }

    @Override
    public void onMultiResult(int requestCode, int resultCode, Intent data) {

    }


    private SubSecriberInfoFragmentVu.ISubSecriberInfoViewListener mSubSecriberInfoListener = new SubSecriberInfoFragmentVu.ISubSecriberInfoViewListener() {

        @Override
        public void onTypeItemClick() {
            // The type dialog is built on the first click and reused afterwards. The sex dialogs
            // below are instead rebuilt on each click.
            if (typeDataDictDialog == null) {
                typeDataDictDialog = new SelectDataDictDialog(getActivity(), new SelectDataDictDialog.ISelectDataListener() {
                    @Override
                    public void onSureBtnClickListener(DataDict pCheckedDataDict) {
                        mTypeDataDict = pCheckedDataDict;
                        vu.setTypeValue(pCheckedDataDict.getName());
                        // The request stores the chosen entry's id, while the view shows its name.
                        addCustomerParam.setCusType(mTypeDataDict.getId());
                    }
                }, SelectDataDictDialog.Category.RES_TYPE, false);

            }
            typeDataDictDialog.show();
        }

        @Override
        public void onSexItemClick() {
            // Both sex pickers share the sexDialog field, so it holds whichever was opened last.
            // This one sets the prospective student's sex, while the next one sets the customer's
            // sex.
            sexDialog = new SelectSexDialog(getActivity(), new SelectSexDialog.ISelectDataListener() {
                @Override
                public void onSureBtnClickListener(SelectSexDialog.SexEntity pCheckedSexEntity) {
                    vu.setSexValue(pCheckedSexEntity.getSexName());
                    addCustomerParam.setPointialStudentSex(pCheckedSexEntity.getSexValue());
                }
            });
            sexDialog.show();
        }

        // Lives in the anonymous listener, not in the fragment, and is built on the first
        // intention click.
        private SelectDataDictDialog mSelectIntentionDialog;

        @Override
        public void onIntentionItemClick() {
            if (mSelectIntentionDialog == null) {
                mSelectIntentionDialog = new SelectDataDictDialog(getActivity(), new SelectDataDictDialog.ISelectDataListener() {
                    @Override
                    public void onSureBtnClickListener(DataDict pCheckedDataDict) {
                        mSelectIntentionName = pCheckedDataDict.getName();
                        vu.mSelectIntentionName(mSelectIntentionName);
                        addCustomerParam.setIntentionOfTheCustomerId(pCheckedDataDict.getId());
                    }
                }, SelectDataDictDialog.Category.INTENTION_OF_THE_CUSTOMER);
            }
            // The isShowing check stops a second show call while the dialog is already open.
            if (!mSelectIntentionDialog.isShowing()) {
                mSelectIntentionDialog.show();
            }
        }

        @Override
        public void onCustomerSexItemClick() {
            sexDialog = new SelectSexDialog(getActivity(), new SelectSexDialog.ISelectDataListener() {
                @Override
                public void onSureBtnClickListener(SelectSexDialog.SexEntity pCheckedSexEntity) {
                    vu.setCusSexValue(pCheckedSexEntity.getSexName());
                    addCustomerParam.setSex(pCheckedSexEntity.getSexValue());
                }
            });
            sexDialog.show();
        }
    };


    private ICommit.ICommitImpl2<EduCommResponse> commitImpl = new ICommit.ICommitImpl2<EduCommResponse>() {

        @Override
        public void commit() {
            // The param must be filled before the executor is built, because the executor receives
            // this param at construction.
            vu.populateParams(addCustomerParam);//填充数据
            final AddUpdateCustomerExecutor executor = new AddUpdateCustomerExecutor(ManagerApi.getEndpoint(), addCustomerParam);
            // This unqualified onDestroy resolves to the ICommitImpl2 method, so any earlier task
            // is torn down before task is replaced below.
            onDestroy();
            final IDataPopulate<EduCommResponse> iDataPopulate = new IDataPopulate<EduCommResponse>() {
                @Override
                public void onData(IExecutor<EduCommResponse> provider, EduCommResponse result) {
                    System.out.println("成功");
                    // A result counts only if both the activity and this fragment are still alive
                    // and the response reports success; otherwise the screen stays as it is.
                    if (!LifeUtils.isDead(getActivity(), AddSubSecriberFragment.this) && result.isSuccess()) {
                        if (from == FROMCUSMANAGER) {
                            Intent data = new Intent();
                            // The result intent carries AssResult.ADDED, and MultiFragmentManager
                            // delivers it before closing this page.
                            data.putExtra(AssResultKeyName, AssResult.ADDED);
                            MultiFragmentManager.get().setResult(AddSubSecriberFragment.this, Activity.RESULT_OK, data);
                            MultiFragmentManager.get().finish(getActivity());
                        } else if (from == FROMMAINAC) {
                            Intent intent2 = new Intent(getActivity(), MultiSuperActivity.class);
                            intent2.putExtra("extra_vu_classname", SubscriberMultiActivityVu.class.getName() );
                            getActivity().startActivity(intent2);
                            // The new activity starts first, and this one finishes 1000 ms later,
                            // after checking again that it is still alive, because the wait may
                            // outlast it.
                            getView().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if(!LifeUtils.isDead(getActivity(), AddSubSecriberFragment.this)){
                                        getActivity().finish();
                                    }
                                }
                            },1000);
                        }
                    }
                }
            };
            // The first attempt runs as a StandarJsonServiceAsyncTask bound to the activity, and
            // its errors are handed to the application's tokenExection.
            task = new StandarJsonServiceAsyncTask<EduCommResponse>(executor, iDataPopulate, getActivity(), "ICommitImpl2") {

                @Override
                protected void onError(ExecuteException ex) {
                    ManagerApplication.class.cast(getActivity().getApplication()).tokenExection(ex, getActivity(), new INotityCallBack() {
                        @Override
                        public void restartExecutor() {
                            // On retry, cusOrg is overwritten and a new executor is built from the
                            // same param. It then runs as a SilentAsyncTaskImpl that reuses
                            // iDataPopulate, so success is handled the same way as on the first
                            // attempt.
                            addCustomerParam.setCusOrg("");
                            final AddUpdateCustomerExecutor executor = new AddUpdateCustomerExecutor(ManagerApi.getEndpoint(), addCustomerParam);
                            // Drops the failed task before replacing it with the retry task.
                            onDestroy();
                            task = new SilentAsyncTaskImpl<EduCommResponse>(executor, iDataPopulate, "ICommitImpl2");
                            task.execute();
                        }
                    });
                }
            };
            task.execute();
        }
    };


}
