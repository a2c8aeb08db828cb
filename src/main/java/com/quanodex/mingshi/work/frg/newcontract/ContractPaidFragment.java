/*
 * Shows one contract's payment screen. It reads the contract and a pay-mode flag from the host
 * activity's intent, lazily loads the contract's funds-change history into the list, and lets the
 * user pick a payment method in a dialog and submit an amount. The dialog callback stores the
 * chosen method id, and submitPaid checks it together with the amount and, for the pos method, a
 * six-character receipt number. A successful save sets updateFlag and closes the activity through
 * onBackPressed, which reports RESULT_OK only in that case. The toolbar back button and the back
 * key both go through that same method.
 */
package com.quanodex.mingshi.work.frg.newcontract;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;

import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.StringUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.entity.ContractHistoryEntity;
import com.quanodex.mingshi.work.entity.ContractListItemEntity;
import com.quanodex.mingshi.work.entity.EduCommResponse;
import com.quanodex.mingshi.work.entity.PaidMethodEnum;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.mvp.LazyLoadingFragment;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.network.ObserverImplFlower;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.CommonUtil;
import com.quanodex.mingshi.work.utils.LoadingHandler;
import com.quanodex.mingshi.work.utils.NetWorkRequestDelegate;
import com.quanodex.mingshi.work.vu.newcontract.ContractPaidFragmentVu;
import com.quanodex.mingshi.work.widget.ComfirmPaidDialog;

import java.util.List;

import rx.Observable;

/**
 * Class Note: 合同付款页面
 */
public class ContractPaidFragment extends LazyLoadingFragment<ContractPaidFragmentVu> implements ComfirmPaidDialog.ISelectDataListener,EmptyActivity.IFragmentOnKeyDownHandler {
    /**
     * Intent extra key for the parcelable ContractListItemEntity; ContractSearchFragment puts it
     * and onCreate reads it.
     */
    public static final String KEY_CONTRACT_DETAIL = "key_contract_detail";
    /**
     * Intent extra key for a boolean that shows the payment input area; when the extra is absent,
     * doPaid stays false.
     */
    public static final String KEY_CONTRACT_TYPE = "key_contract_type";

    /**
     * Set only after a successful save, so onBackPressed can return RESULT_OK to the caller.
     */
    private boolean updateFlag;
    private ContractListItemEntity entity;
    private ComfirmPaidDialog paidDialog;
    /**
     * Stays null when the intent has no contract extra; both the history request and the save send
     * it as it stands.
     */
    private String contractId;
    /**
     * Id of the method confirmed in the dialog; it stays null until the dialog's confirm fires,
     * and submitPaid rejects a null or empty id.
     */
    private String paidMethod;
    private boolean doPaid;
    /**
     * Observer for the save request; onDestroy passes it to TaskUtils.onDestroy. A response that
     * is not a success returns here without a message, leaving the screen open.
     */
    ObserverImplFlower<EduCommResponse> paid = new ObserverImplFlower<EduCommResponse>() {
        @Override
        public void onNext(EduCommResponse entity) {
            super.onNext(entity);
            // Skips all UI work when the activity or fragment has gone while the request was
            // running.
            if (LifeUtils.isDead(getActivity(), ContractPaidFragment.this)) {
                return;
            }
            if (!entity.isSuccess()) {
                return;
            }
            ToastUtil.showMessage("付款成功!");
            updateFlag = true;
            onBackPressed();
        }
    };
    private LoadingHandler<List<ContractHistoryEntity>> handler;

    @Override
    protected Class<ContractPaidFragmentVu> getVuClass() {
        return ContractPaidFragmentVu.class;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read in onCreate, before onActivityCreated hands entity to the view.
        if (getActivity().getIntent().hasExtra(KEY_CONTRACT_DETAIL)) {
            entity = getActivity().getIntent().getParcelableExtra(KEY_CONTRACT_DETAIL);
            contractId = entity.getContractId();
        }
        if (getActivity().getIntent().hasExtra(KEY_CONTRACT_TYPE)) {
            doPaid = getActivity().getIntent().getBooleanExtra(KEY_CONTRACT_TYPE, false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.setEntity(entity);
        vu.ctb_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The payment info area shows only when the contract is opened for paying.
        vu.setPaidInfoVisiBility(doPaid ? View.VISIBLE : View.GONE);
        vu.paid_history.setOnClickListener(posListener);
        vu.submit.setOnClickListener(submitListener);
    }

    @Override
    protected boolean onLazyLoad() {
        // The history loader is built on the first lazy load and has no empty view. Refresh
        // results go to dataResponse. The request reads contractId and the user token each time it
        // runs.
        handler = new LoadingHandler.Builder<List<ContractHistoryEntity>>()
                .setIProgressListener(iProgressViewAware)
                .setListview(vu.listView)
                .setOnRefreshListener(dataResponse)
                .setShowEmpty(false)
                .setIRetrofitCallServer(new IRetrofitCallServer<List<ContractHistoryEntity>>() {
                    @Override
                    public Observable<List<ContractHistoryEntity>> onCallServer() {
                        return ManagerApi.getIns().getFundsChangeHisByContrId(AppHelper.getIUser().getToken(),
                                contractId);
                    }
                }).build(this);
        handler.loadData();
        return super.onLazyLoad();
    }

    /*-----------------------------------------Listener---------------------------------------------*/
    private View.OnClickListener posListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog is created on the first tap and the same instance is shown on later taps.
            if (paidDialog == null) {
                paidDialog = new ComfirmPaidDialog(getContext(), ContractPaidFragment.this);
            }
            paidDialog.show();
        }
    };

    /**
     * Checks run in order: amount, method, then the receipt number for pos. The first failing
     * check shows a toast and stops. For example, pos with "12345" passes the empty check but
     * fails the length check. Only when every check passes is the request sent through the
     * delegate, with results going to observer.
     */
    private void submitPaid(ObserverImplFlower<EduCommResponse> observer) {
        if (StringUtils.isEmpty(vu.menu_item_value.getText().toString())) {
            ToastUtil.showMessage("请先输入收款金额后再次提交!!");
            return;
        }

        if (StringUtils.isEmpty(paidMethod)) {
            ToastUtil.showMessage("请先输入支付方式后再次提交!!");
            return;
        }

        if (paidMethod.equals(PaidMethodEnum.pos.value) && StringUtils.isEmpty(vu.menu_item_value_2.getText().toString())) {
            ToastUtil.showMessage("请先输入单号后六位后再次提交!!");
            return;
        }

        if (paidMethod.equals(PaidMethodEnum.pos.value) && vu.menu_item_value_2.getText().toString().length() != 6) {
            ToastUtil.showMessage("单号不足六位!!");
            return;
        }
        NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), observer, new IRetrofitCallServer() {
            @Override
            public Observable onCallServer() {
                // The field values are read when the request is built. The receipt number is sent
                // only for pos; every other method sends null.
                return ManagerApi.getIns().saveFundOfContractForApp(AppHelper.getIUser().getToken(), contractId, paidMethod, vu.menu_item_value.getText().toString(),
                        paidMethod.equals(PaidMethodEnum.pos.value) ? vu.menu_item_value_2.getText().toString() : null);
            }
        });
    }


    @Override
    public void onSureBtnClickListener(ComfirmPaidDialog.PaidMenthdEntity paidMenthdEntity) {
        // A null selection leaves the method, label and layout unchanged.
        if (paidMenthdEntity != null) {
            paidMethod = paidMenthdEntity.getPaidId();
            vu.menu_item_value_1.setText(paidMenthdEntity.getPaidName());
            // Comparing from the constant side avoids a call on a null id. pos shows the
            // receipt-number row and grows the container from 180 to 225 dp to fit it.
            if (PaidMethodEnum.pos.value.equals(paidMenthdEntity.getPaidId())) {
                vu.paid_no.setVisibility(View.VISIBLE);
                vu.container.getLayoutParams().height = CommonUtil.dip2px(getContext(), 225);
            } else {
                vu.paid_no.setVisibility(View.GONE);
                vu.container.getLayoutParams().height = CommonUtil.dip2px(getContext(), 180);
            }
        }
    }


    private View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            submitPaid(paid);
        }
    };

    @Override
    public void onDestroy() {
        // Hands the history loader and the save observer to TaskUtils.onDestroy before teardown;
        // handler is still null if the lazy load never ran.
        TaskUtils.onDestroy(handler);
        TaskUtils.onDestroy(paid);
        super.onDestroy();
    }

    private LoadingHandler.OnRefreshistener<List<ContractHistoryEntity>> dataResponse = new LoadingHandler.OnRefreshistener<List<ContractHistoryEntity>>() {
        @Override
        public void onRefreshComplete(List<ContractHistoryEntity> contractHistoryEntities) {
            vu.setData(contractHistoryEntities);
        }

        @Override
        public void onLoadComplete(List<ContractHistoryEntity> contractHistoryEntities) {

        }
    };
    /**
     * The back key is consumed and sent to onBackPressed so the result code is set. Any other key
     * returns false and is left to the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return false;
    }

    /**
     * RESULT_OK is set only after a successful payment. Otherwise the activity finishes without
     * this method setting a result.
     */
    private void onBackPressed() {
        if (updateFlag)
            getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }
}
