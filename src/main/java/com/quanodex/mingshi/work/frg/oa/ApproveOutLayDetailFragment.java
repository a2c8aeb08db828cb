/*
 * Shows one approval application and lets the user pass or reject it. The entity comes either
 * serialized in the host activity's intent or, when only an id is passed, from a server lookup.
 * Both routes end in setEntity, which fills the view and wires the two buttons. A button opens a
 * confirmation dialog, then submit sends the chosen result for the entity's id. On success
 * submitCallback sets RESULT_OK and finishes the activity, and onDestroy releases both network
 * listeners.
 */
package com.quanodex.mingshi.work.frg.oa;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.prileria.android.utils.StringUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.mingshi.work.entity.EduCommResponse;
import com.quanodex.mingshi.work.entity.XBCommonDataResponse2;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.mvp.LazyLoadingFragment;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.network.ObserverImplFlower;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.LoadingHandler;
import com.quanodex.mingshi.work.utils.NetWorkRequestDelegate;
import com.quanodex.mingshi.work.vu.oa.ApproveOutLayDetailFragmentVu;
import com.quanodex.mingshi.work.widget.LogoutDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class ApproveOutLayDetailFragment extends LazyLoadingFragment<ApproveOutLayDetailFragmentVu> {
    /**
     * Intent extra keys read in onCreate; at least one of the two must be present or onCreate
     * throws.
     */
    public static final String EXTRAL_ID = "extral_id";
    public static final String EXTRAL_LISTENTITY = "extral_listentity"; 

    /**
     * Set from the intent or from the id lookup; setEntity and submit both read it, so it must be
     * non-null before either runs.
     */
    private ApproveList listEntity;
    private String id;

    /**
     * Holds the dialog currently shown so its confirm listener can dismiss it before submitting.
     */
    private LogoutDialog comfirmDialog;
    /**
     * Created only on the id-only path, so it stays null when the entity was passed in directly.
     */
    private LoadingHandler<XBCommonDataResponse2<ApproveList>> handler;


    /**
     * Reject button: asks for confirmation, and its confirm button submits "NOPASS".
     */
    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            comfirmDialog = new LogoutDialog(getContext(), "是否驳回此审批,请确认?", "取消", "确定", new LogoutDialog.ILogoutListener() {
                @Override
                public void onLogoutClickListener() {
                    comfirmDialog.dismiss();
                    submit("NOPASS");
                }
            });
            comfirmDialog.show();
        }
    };
    /**
     * Pass button: same flow as the reject button, but it submits "PASS".
     */
    private View.OnClickListener passListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            comfirmDialog = new LogoutDialog(getContext(), "是否通过此审批,请确认?", "取消", "确定", new LogoutDialog.ILogoutListener() {
                @Override
                public void onLogoutClickListener() {
                    comfirmDialog.dismiss();
                    submit("PASS");
                }
            });
            comfirmDialog.show();
        }
    };
    private String submitResult;

    /**
     * Sends the chosen result with the loaded entity's id and routes the response to
     * submitCallback. The buttons are wired only in setEntity, so listEntity is always set by the
     * time this runs.
     */
    private void submit(String submitResult) {
        this.submitResult = submitResult;
        NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), submitCallback, new IRetrofitCallServer() {
            @Override
            public Observable onCallServer() {
                return ManagerApi.getIns().approvePromotionProvisionalApplicationForApp(AppHelper.getIUser().getToken(), listEntity.getId(), submitResult);
            }
        });
    }

    private ObserverImplFlower<EduCommResponse> submitCallback = new ObserverImplFlower<EduCommResponse>() {
        @Override
        public void onNext(EduCommResponse eduCommResponse) {
            super.onNext(eduCommResponse);
            // Returns to the content view whether or not the server reports success; on failure
            // the user stays on this screen.
            iProgressViewAware.showContent();
            if (eduCommResponse.isSuccess()) {
                ToastUtil.showMessage("提交成功!");
                // RESULT_OK tells the screen that started this one for a result that the
                // application's state changed.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // Returns to the content view after a failed request as well.
            iProgressViewAware.showContent();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity().getIntent().hasExtra(EXTRAL_LISTENTITY)) {
            listEntity = (ApproveList) getActivity().getIntent().getSerializableExtra(EXTRAL_LISTENTITY);
        }
        if (getActivity().getIntent().hasExtra(EXTRAL_ID)) {
            id = getActivity().getIntent().getStringExtra(EXTRAL_ID);
        }
        // Fails at once when neither an entity nor a non-empty id was supplied, since no later
        // step could obtain the data.
        if (listEntity == null && StringUtils.isEmpty(id)) {
            throw new IllegalStateException("listentity or id must not be null");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Entity supplied: render immediately without any request.
        if (listEntity != null) {
            setEntity();
        } else {
            // Only the id was passed: load the entity from the server first
            handler = new LoadingHandler.Builder<XBCommonDataResponse2<ApproveList>>()
                    .setIProgressListener(iProgressViewAware)
                    .setOnRefreshListener(new LoadingHandler.OnRefreshistener<XBCommonDataResponse2<ApproveList>>() {
                        @Override
                        public void onRefreshComplete(XBCommonDataResponse2<ApproveList> approveList) {
                            // The response's data becomes the entity, and rendering then follows
                            // the same path as a passed-in entity.
                            listEntity = approveList.getData();
                            setEntity();
                        }

                        @Override
                        public void onLoadComplete(XBCommonDataResponse2<ApproveList> data) {

                        }
                    })
                    .setIRetrofitCallServer(new IRetrofitCallServer<XBCommonDataResponse2<ApproveList>>() {
                        @Override
                        public Observable<XBCommonDataResponse2<ApproveList>> onCallServer() {
                            return ManagerApi.getIns().findPromotionProvisionalApplicationByIdForApp(AppHelper.getIUser().getToken(), id);
                        }
                    }).build(this);
            handler.loadData();
        }
    }

    private void setEntity() {
        iProgressViewAware.showContent();
        vu.btnCancel.setOnClickListener(cancelListener);
        vu.btnComfirm.setOnClickListener(passListener);
        // Title is the campus (empty when null) followed by the applicant's name and a fixed
        // suffix; for campus "A" and user "B" it reads "AB的申请".
        vu.ctb_title_label.setText(StringUtils.nullStrToDefault(listEntity.getApplyCampus(), "").concat(listEntity.getCreateUserName()+"的申请"));
        vu.ctb_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // The pass and reject buttons are shown only while the status value is "WAIT"; any other
        // status hides the bottom bar.
        if (listEntity.getStatusValue().equals("WAIT")) {
            vu.bootomController.setVisibility(View.VISIBLE);
        } else {
            vu.bootomController.setVisibility(View.GONE);
        }
        List<ApproveListDetail> details = new ArrayList<>();
        // Two timeline rows: the creation step with index 0 and the approval step with index 1.
        // Both carry the current status name and value.
        details.add(new ApproveListDetail(listEntity.getCreateTime(), listEntity.getCreateUserName(), listEntity.getStatusName(), listEntity.getStatusValue(), 0));
        details.add(new ApproveListDetail(listEntity.getApproveTime(), listEntity.getApproveUserName(), listEntity.getStatusName(), listEntity.getStatusValue(), 1));
        vu.setHeader(listEntity);
        vu.adapter.setData(details);
        vu.adapter.notifyDataSetChanged();
    }

    @Override
    protected Class<ApproveOutLayDetailFragmentVu> getVuClass() {
        return ApproveOutLayDetailFragmentVu.class;
    }

    @Override
    public void onDestroy() {
        // Releases the submit observer and the loading handler when the fragment is destroyed.
        TaskUtils.onDestroy(submitCallback);
        TaskUtils.onDestroy(handler);
        super.onDestroy();
    }
}
