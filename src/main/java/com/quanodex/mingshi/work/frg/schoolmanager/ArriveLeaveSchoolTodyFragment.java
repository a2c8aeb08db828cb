/*
 * Lists today's arrive/leave-school records in a lazily loaded tab and submits arrival or
 * departure for the selected students. The LoadingHandler pages by 20 through today's records and
 * first loads when onLazyLoad runs. Submissions arrive from the parent manager fragment through
 * submitData with a type, a time and an SMS flag. The result observer shows a toast or SMS errors,
 * then broadcasts the action this fragment's receiver answers with a silent reload, and
 * worningFlag carries an SMS error across that reload.
 */
package com.quanodex.mingshi.work.frg.schoolmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.mingshi.work.entity.ArriveLeaveSchoolRecorde;
import com.quanodex.mingshi.work.entity.SubmitArriveLeaveSchoolEntity;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.mvp.LazyLoadingFragment;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.network.ObserverImplFlower;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.DateUtil;
import com.quanodex.mingshi.work.utils.LoadingHandler;
import com.quanodex.mingshi.work.utils.NetWorkRequestDelegate;
import com.quanodex.mingshi.work.vu.schoolmanager.ArriveLeaveSchoolTodyFragmentVu;

import rx.Observable;

public class ArriveLeaveSchoolTodyFragment extends LazyLoadingFragment<ArriveLeaveSchoolTodyFragmentVu> implements ArriveLeaveSchoolManagerFragment.ISubmitData, LoadingHandler.OnRefreshistener<ArriveLeaveSchoolRecorde> {

    @Override
    protected Class<ArriveLeaveSchoolTodyFragmentVu> getVuClass() {
        return ArriveLeaveSchoolTodyFragmentVu.class;
    }
    private LoadingHandler<ArriveLeaveSchoolRecorde> handler;
    /**
     * Set when a submit returns business code 1 so the following refresh keeps the SMS error;
     * every refresh clears it.
     */
    private boolean worningFlag;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Submit results broadcast this action, so every submit leads back here to reload the
        // list.
        registerReceiver(new String[]{"com.xuebangsoft.action.arriveleaveschool"});
        final LoadingHandler.PageNumHolder pageNumHolder = new LoadingHandler.PageNumHolder(1);
        handler = new LoadingHandler.Builder<ArriveLeaveSchoolRecorde>()
                .setIProgressListener(iProgressViewAware)
                .setListview(vu.mListView)
                .setOnRefreshListener(this)
                .setPageNumHolder(pageNumHolder)
                .setIRetrofitCallServer(new IRetrofitCallServer<ArriveLeaveSchoolRecorde>() {
                    @Override
                    public Observable<ArriveLeaveSchoolRecorde> onCallServer() {
                        // Always queries today's date with no keyword, 20 rows per page, at the
                        // page held in pageNumHolder.
                        return ManagerApi.getIns().findPage(AppHelper.getIUser().getToken(), pageNumHolder.pageNum, 20, DateUtil.getDate(), null, null, null);
                    }
                })
                .build(this);
    }

    @Override
    protected boolean onLazyLoad() {
        // First load happens only when the tab is lazily shown, not in onActivityCreated.
        handler.loadData();
        return false;
    }

    @Override
    public void submitData(final int type, final String time, final boolean sms) {
        //既然选择了某一个值 那么下一步 开始提交请求
        // 选中学生信息 然后进行提交数据 再者 还需要知道 当前是什么操作
        final StringBuffer data = vu.getStudentIds();
        // getStudentIds returns null when no student is selected, and then only a toast is shown.
        if (data == null) {
            ToastUtil.showMessage("还未选择学生哟");
        } else {
            NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), observerSubmit, new IRetrofitCallServer<SubmitArriveLeaveSchoolEntity>() {
                @Override
                public Observable<SubmitArriveLeaveSchoolEntity> onCallServer() {
                    // type == 0 becomes the arrival flag; the ids are sent as one string built
                    // from the StringBuffer.
                    return ManagerApi.getIns().submitRecord(AppHelper.getIUser().getToken(), data.toString(), "", time, type == 0, true, sms);
                }
            });
        }
    }

    private ObserverImplFlower<SubmitArriveLeaveSchoolEntity> observerSubmit = new ObserverImplFlower<SubmitArriveLeaveSchoolEntity>() {
        @Override
        public void onNext(SubmitArriveLeaveSchoolEntity entity) {
            super.onNext(entity);
            // Drops results arriving after the activity or fragment is gone.
            if (LifeUtils.isDead(getActivity(), ArriveLeaveSchoolTodyFragment.this)) return;
            // Codes 0 and 2 count as success; code 1 shows the returned items as SMS errors and
            // sets worningFlag; other codes show nothing.
            if (entity.getBusinessCode() == 2 || entity.getBusinessCode() == 0) {
                ToastUtil.showMessage("提交成功");
            } else if (entity.getBusinessCode() == 1) {
                vu.setSmsErrorMessage(entity.getItems());
                worningFlag = true;
            }
            // The broadcast is sent for every result code, so the list reloads even after a
            // failure.
            Intent intent = new Intent();
            intent.setAction("com.xuebangsoft.action.arriveleaveschool");
            getContext().sendBroadcast(intent);
        }
    };

    @Override
    public void onDestroy() {
        // Releases the submit observer and the loading handler before the base class tears down.
        TaskUtils.onDestroy(observerSubmit);
        TaskUtils.onDestroy(handler);
        super.onDestroy();
    }

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
        // The null check covers a broadcast arriving before onActivityCreated built the handler.
        if ("com.xuebangsoft.action.arriveleaveschool".equals(intent.getAction()) && !LifeUtils.isDead(getActivity(), this)) {
            if (handler != null) {
                handler.loadDataSilent();
            }
        }
    }

    @Override
    public void onRefreshComplete(ArriveLeaveSchoolRecorde result) {
        // An SMS error survives only the refresh right after the submit that set the flag; the
        // submitted selection is cleared and the rows replaced.
        if (!worningFlag) {
            vu.setSmsErrorMessage(null);
        }
        vu.clearSubmitData();
        worningFlag = false;
        vu.setData(result.getRows());
    }

    @Override
    public void onLoadComplete(ArriveLeaveSchoolRecorde result) {
        // Load-more pages are appended to the rows already shown.
        vu.addData(result.getRows());
    }
}
