/*
 * Shows one subscriber's customer record, lets the user edit it, and saves the edits to the
 * server. The entity comes from an intent extra, and a detail request by its id refreshes it. A
 * cloned snapshot is kept as the value to hand back to the caller. Dialog picks and the text
 * fields collect changed fields into a parameter map that is sent on save. A successful save
 * updates the entity and the snapshot, sets a flag, and leaves through the back path, which then
 * returns an update result carrying the snapshot.
 */
package com.quanodex.mingshi.work.frg.subsecribermanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.StringUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.entity.CustomerEntity;
import com.quanodex.mingshi.work.entity.DataDict;
import com.quanodex.mingshi.work.entity.EduCommResponse;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.mvp.LazyLoadingFragment;
import com.quanodex.mingshi.work.mvp.multiFragment.IMultiyFragmentLife;
import com.quanodex.mingshi.work.mvp.multiFragment.MultiFragmentManager;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.network.ObserverImplFlower;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.LoadingHandler;
import com.quanodex.mingshi.work.utils.NetWorkRequestDelegate;
import com.quanodex.mingshi.work.vu.subsecribermanager.SubSecriberInfoFragmentVu;
import com.quanodex.mingshi.work.widget.SelectDataDictDialog;
import com.quanodex.mingshi.work.widget.SelectSexDialog;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * 这个是订阅列表详情界面
 */
public class SubSecriberInfoFragment extends LazyLoadingFragment<SubSecriberInfoFragmentVu> implements EmptyActivity.IFragmentOnKeyDownHandler, IMultiyFragmentLife {
    /**
     * Fields to send on save. The map is created anew on each detail refresh, filled by dialog
     * picks and by saveEdit, and cleared after a successful save.
     */
    private Map<String, String> params;
    /**
     * Built once by loadCusDetail and reused afterwards; released in onDestroy.
     */
    private LoadingHandler<CustomerEntity> handler;
    private CustomerEntity entity;
    /**
     * Id passed to the detail request. It is read each time the request runs, so a later change is
     * used by the next load.
     */
    private String cusId;
    /**
     * Cached after its first use, unlike the sex dialog, which is rebuilt on every tap.
     */
    private SelectDataDictDialog mResourceTypeDialog;
    /**
     * Shared by both sex rows and rebuilt on each tap, so it always carries the listener of the
     * row tapped last.
     */
    private SelectSexDialog mSexDialog;
    private SelectDataDictDialog mSelectIntentionDialog;
    /**
     * Set only after a successful save, and reset once the update result has been sent.
     */
    private boolean modifyFlag;//标志 返回 刷新界面
    /**
     * Clone of the entity, taken after each intent read, each detail load and each successful
     * save. This copy, not the live entity, is what backPress returns.
     */
    private CustomerEntity initialEnity;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the entity from the host activity's intent. When the fragment is reused,
        // onMultiCreate repeats this with the new intent.
        onMyCreate(getActivity().getIntent());
    }

    /**
     * Keeps the previous entity if the intent lacks the extra. cusId is set before cloning, so it
     * is still updated when the clone throws.
     */
    private void onMyCreate(Intent intent) {
        if (intent.hasExtra("key_subsecriber_details")) {
            entity = intent.getParcelableExtra("key_subsecriber_details");
        }
        try {
            if (entity != null) {
                cusId = entity.getId();
                initialEnity = (CustomerEntity) entity.clone();
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Class<SubSecriberInfoFragmentVu> getVuClass() {
        return SubSecriberInfoFragmentVu.class;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading and the back button hook are set up only if the fragment is visible at this
        // point.
        if (getUserVisibleHint()) {
            loadCusDetail();
            vu.getBannerOnePageImpl().setBackBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backPress();
                }
            });
        }
    }

    private void loadCusDetail() {
        // The server call reads cusId when it runs, so reusing the one handler still fetches the
        // current id.
        if (handler == null) {
            handler = new LoadingHandler.Builder<CustomerEntity>().
                    setIProgressListener(iProgressViewAware).
                    setOnRefreshListener(dataResponse).
                    setIRetrofitCallServer(new IRetrofitCallServer<CustomerEntity>() {
                        @Override
                        public Observable<CustomerEntity> onCallServer() {
                            return ManagerApi.getIns().getCustomerById(AppHelper.getIUser().getToken(), cusId);
                        }
                    }).build(this);
        }
        handler.loadData();
    }

    /**
     * Refresh callback for the detail load. It replaces the entity with the server copy and
     * retakes the snapshot. Only then does it bind the view, its listeners and a fresh params map.
     * Because dialog picks and the save button are wired only here, they follow a completed load
     * and start from an empty map.
     */
    private LoadingHandler.OnRefreshistener<CustomerEntity> dataResponse = new LoadingHandler.OnRefreshistener<CustomerEntity>() {
        @Override
        public void onRefreshComplete(CustomerEntity result) {
            try {
                entity = result;
                if (entity != null) {
                    initialEnity = (CustomerEntity) entity.clone();
                }
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            vu.setData(entity);
            vu.setVuViewListener(viewListener);
            vu.setSaveBtnClick(saveClick);
            params = new HashMap<String, String>();
        }

        // Nothing is done on a load-more result.
        @Override
        public void onLoadComplete(CustomerEntity result) {

        }
    };

    /**
     * Without a successful save, this just closes the screen. After a save, it sets an UPDATE
     * result carrying the snapshot before finishing, then clears the flag so a later call only
     * closes.
     */
    public void backPress(){
        if(modifyFlag == false){
            MultiFragmentManager.get().finish(getActivity());
        }else {
            Intent data = new Intent();
            data.putExtra("ret_Content_key",SubsecriberManagerFragment.SSDResult.UPDATE);
            data.putExtra(EXTRA_RET_INFO_KEY, initialEnity);
            MultiFragmentManager.get().setResult(this, Activity.RESULT_OK, data);
            MultiFragmentManager.get().finish(getActivity());
            modifyFlag = false;
        }

    }

    /**
     * Handles the back key through backPress and returns false, which reports the key as not
     * consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPress();
        }
        return false;
    }

    private View.OnClickListener saveClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            saveEdit();
        }
    };
    /**
     * Each pick writes the chosen value three ways: into params for the next save, into the
     * entity, and into the row shown on screen.
     */
    private SubSecriberInfoFragmentVu.ISubSecriberInfoViewListener viewListener = new SubSecriberInfoFragmentVu.ISubSecriberInfoViewListener() {

        @Override
        public void onTypeItemClick() {
            if (mResourceTypeDialog == null) {
                mResourceTypeDialog = new SelectDataDictDialog(getActivity(), new SelectDataDictDialog.ISelectDataListener() {
                    @Override
                    public void onSureBtnClickListener(DataDict pCheckedDataDict) {
                        params.put("cusType", pCheckedDataDict.getValue());
                        entity.setCusType(pCheckedDataDict.getValue());
                        entity.setCusTypeName(pCheckedDataDict.getName());
                        vu.type.value(pCheckedDataDict.getName());
                    }
                }, SelectDataDictDialog.Category.RES_TYPE, false);
            }
            mResourceTypeDialog.show();
        }

        @Override
        public void onSexItemClick() {
            // Rebuilt on each tap; the field is shared with onCustomerSexItemClick.
            mSexDialog = new SelectSexDialog(getActivity(), new SelectSexDialog.ISelectDataListener() {
                @Override
                public void onSureBtnClickListener(SelectSexDialog.SexEntity pCheckedSexEntity) {
                    params.put("pointialStudentSex", pCheckedSexEntity.getSexValue());
                    entity.setPointialStudentSex(pCheckedSexEntity.getSexValue());
                    vu.stuSex.value(pCheckedSexEntity.getSexName());

                }
            });
            mSexDialog.show();
        }

        @Override
        public void onIntentionItemClick() {
            if (mSelectIntentionDialog == null)
                mSelectIntentionDialog = new SelectDataDictDialog(getActivity(), new SelectDataDictDialog.ISelectDataListener() {
                    @Override
                    public void onSureBtnClickListener(DataDict pCheckedDataDict) {
                        // This field is sent as the dictionary id, while the type pick sends the
                        // dictionary value.
                        params.put("intentionOfTheCustomerId", pCheckedDataDict.getId());
                        entity.setIntentionOfTheCustomerId(pCheckedDataDict.getId());
                        entity.setIntentionOfTheCustomerName(pCheckedDataDict.getName());
                        vu.intention.value(pCheckedDataDict.getName());

                    }
                }, SelectDataDictDialog.Category.INTENTION_OF_THE_CUSTOMER
                );
            // Showing is skipped while the dialog is already open, so a repeated tap does nothing.
            if (!mSelectIntentionDialog.isShowing())
                mSelectIntentionDialog.show();
        }

        @Override
        public void onCustomerSexItemClick() {
            mSexDialog = new SelectSexDialog(getActivity(), new SelectSexDialog.ISelectDataListener() {
                @Override
                public void onSureBtnClickListener(SelectSexDialog.SexEntity pCheckedSexEntity) {
                    params.put("sex", pCheckedSexEntity.getSexValue());
                    entity.setSex(pCheckedSexEntity.getSexValue());
                    vu.cusSex.value(pCheckedSexEntity.getSexName());

                }
            });
            mSexDialog.show();
        }
    };

    /**
     * Handles the reply to the save request sent by saveEdit.
     */
    private ObserverImplFlower<EduCommResponse> saveObserver = new ObserverImplFlower<EduCommResponse>() {
        @Override
        public void onNext(EduCommResponse o) {
            super.onNext(o);
            // Runs only while the activity and this fragment are still alive. The toast, the
            // flag, the cleared params and the entity update happen only for a successful
            // response.
            if (!LifeUtils.isDead(getActivity(), SubSecriberInfoFragment.this)) {
                if (!o.isSuccess()) {
                    return;
                }
                ToastUtil.showMessage("保存成功!!");
                modifyFlag = true;
                params.clear();
                // The text fields are not written to the entity while the user types. They are
                // copied here and then snapshotted, so the snapshot returned on back matches what
                // was saved.
                entity.setName(vu.name.getValue());
                entity.setContact(vu.mobile.getValue());
                entity.setPointialStudentName(vu.stuName.getValue());
                entity.setIntroducer(vu.from.getValue());
                entity.setRemark(vu.remark.getValue());
                entity.setAge(vu.cusAge.getValue());
                try {
                    initialEnity = (CustomerEntity) entity.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                // With modifyFlag now true, this returns the update result and closes the screen.
                backPress();
            }
        }
    };

    /**
     * Adds the id, name and contact every time, and adds the four optional text fields only when
     * they are non-empty, on top of any dialog picks already in params. Example: on a first save
     * after picking a customer type with remark left blank, the request carries cusType, id, name,
     * contact and any filled optional fields, but no remark.
     */
    private void saveEdit() {
        params.put("id", entity.getId());
        params.put("name", vu.name.getValue());
        params.put("contact", vu.mobile.getValue());
        if (!StringUtils.isEmpty(vu.stuName.getValue())) {
            params.put("pointialStudentName", vu.stuName.getValue());
        }
        if (!StringUtils.isEmpty(vu.from.getValue())) {
            params.put("introducer", vu.from.getValue());
        }
        if (!StringUtils.isEmpty(vu.remark.getValue())) {
            params.put("remark", vu.remark.getValue());
        }
        if (!StringUtils.isEmpty(vu.cusAge.getValue())) {
            params.put("age", vu.cusAge.getValue());
        }
        // The call reads params when it runs, and saveObserver handles the reply.
        NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), saveObserver, new IRetrofitCallServer() {
            @Override
            public Observable onCallServer() {
                return ManagerApi.getIns().editCustomer(AppHelper.getIUser().getToken(), params);
            }
        });

    }

    /**
     * Intent key under which backPress returns the snapshot.
     */
    public static final String EXTRA_RET_INFO_KEY = "Key_ret_updated_info";

    @Override
    public void onDestroy() {
        // Releases the save observer and the loading handler before the base teardown.
        TaskUtils.onDestroy(saveObserver);
        TaskUtils.onDestroy(handler);
        super.onDestroy();
    }

    /**
     * Does nothing unless the fragment is visible. When visible, it sets the entity, the id and
     * the snapshot, then starts a new detail load.
     */
    public void reloadData(CustomerEntity entity) {
        if(getUserVisibleHint()){
            this.entity = entity;
            try {
                if (entity != null) {
                    cusId = entity.getId();
                    initialEnity = (CustomerEntity) entity.clone();
                }
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            loadCusDetail();
        }
    }

    /**
     * Called when this fragment is reused with a new intent. It reads the extra, then reloads with
     * the resulting entity, which stays the old one if the extra is absent.
     */
    @Override
    public void onMultiCreate(Intent intent) {
        onMyCreate(intent);
        reloadData(entity);
    }

    @Override
    public void onMultiResult(int requestCode,int resultCode,Intent data) {

    }

}
