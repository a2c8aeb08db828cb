/*
 * Shows the user's work diary as a paged list and opens an editor screen to add an entry or to
 * change one of today's entries. Each request asks the server for one page of 20 entries. The
 * refresh observer replaces the list and resets the page counter to 1, and the load-more observer
 * appends rows and increments the counter. Both add and edit are started for result, and a
 * RESULT_OK answer reloads page 0 in refresh mode. Teardown passes the loader to
 * TaskUtils.onDestroy, and the loader does the same for its two observers.
 */
package com.quanodex.mingshi.work.frg.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.entity.WorkDiary;
import com.quanodex.mingshi.work.entity.WorkDiaryList;
import com.quanodex.mingshi.work.inter.ICommonRefreshListViewListener;
import com.quanodex.mingshi.work.inter.ILoadData;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.network.ObserverImplFlower;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.DateUtil;
import com.quanodex.mingshi.work.utils.NetWorkRequestDelegate;
import com.quanodex.mingshi.work.vu.usercenter.WorkDiaryFragmentVu;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;

public class WorkDiaryFragment extends BaseBannerOnePagePresenterFragment<WorkDiaryFragmentVu> {

    /**
     * Add and edit share this request code, so one branch in onActivityResult handles the result
     * of both screens.
     */
    protected static final int REQUESTCODE_UPDATE = 0x00001000;

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getActivity().finish();
        }
    };
    private View.OnClickListener funcClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //添加
            Intent intent = new Intent(getActivity(),EmptyActivity.class);
            // EmptyActivity gets the fragment class to host under "cls". A new entry sends empty
            // content and id, and the "type" value "new".
            intent.putExtra("cls", AddDiaryFragment.class.getName());
            intent.putExtra("content","");
            intent.putExtra("id","");
            intent.putExtra("type",DiaryTypeEnum.NEW.getValue());
            startActivityForResult(intent,REQUESTCODE_UPDATE);
        }
    };

    @Override
    protected Class<WorkDiaryFragmentVu> getVuClass() {
        return WorkDiaryFragmentVu.class;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQUESTCODE_UPDATE:
                if(resultCode== Activity.RESULT_OK){//保存成功
                    // Page 0 with the Refresh style runs without a dialog and uses the refresh
                    // observer, so the saved entry appears in a rebuilt list.
                    loadDataImpl.loadData(0,PopulateStyle.Refresh.ordinal());
                }
                break;

            default:
                break;
        }
    }

    /**
     * 传递给日志编辑页的参数键
     */
    public static final String DIARY_CONTENT = "content",DIARY_ID = "id",RETURN_DIARY_TYPE = "type";

    public enum DiaryTypeEnum{
        /**
         * These strings are sent as the RETURN_DIARY_TYPE extra so the editor can tell a new entry
         * from a change.
         */
        NEW("new"),MODIRF("modify");

        private String value;

        DiaryTypeEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        vu.bannerOnePageImpl.setBackBtnClickListener(backClickListener);
        vu.bannerOnePageImpl.setFuncBtnClickListener(funcClickListener);
        vu.bannerOnePageImpl.setTitleLable("新增工作日志");

        vu.getCommrefreshImpl().setOnItemClickListener(itemClickListener);
        vu.getCommrefreshImpl().setIRefreshListViewListener(new ICommonRefreshListViewListener.IRefreshListViewListener() {
            @Override
            public void onListViewPullUpToRefresh() {
                // Once a pull-up has happened, later appends go through addDataIfEmptyNoGone
                // instead of addData.
                isGoneFlag = false;
                // Asks for the page held in pageNo and appends it through the load-more observer.
                loadDataImpl.loadData(pageNo, PopulateStyle.Default.ordinal());
            }

            @Override
            public void onListViewPullDownToRefresh() {
                loadDataImpl.loadData(0, PopulateStyle.Refresh.ordinal());
            }
        });

        // The no-argument form shows the dialog and uses the refresh observer with pageNo, which
        // is still 0 here.
        loadDataImpl.loadData();
    }
    /**
     * loadData(int, int) compares against these ordinals. Only Default and Refresh start a
     * request; the other two ordinals do nothing there.
     */
    public enum PopulateStyle{
        DefaultShowDialog,//默认显示转圈
        ReFreshShowDialog,//刷新显示转圈
        Default,//默认不显示转圈
        Refresh//刷新不显示转圈
    }


    /**
     * Index of the next page to request. A refresh sets it to 1 after page 0 arrives, and each
     * non-null append adds one.
     */
    private int pageNo = 0;
    private boolean isGoneFlag=true;
    /**
     * Mirrors the adapter rows so item clicks can find the clicked entry.
     */
    private List<WorkDiary> data = new ArrayList<>();

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The click position is one ahead of the data index: position 1 maps to data[0]. Only
            // the first ten characters of the modify time, the yyyy-MM-dd date part, are compared
            // with today's date.
            if (data.get(position-1).getModifyTime().substring(0, 10).equals(DateUtil.convertDateToString("yyyy-MM-dd", new Date()))) {
                Intent intent = new Intent(getActivity(),EmptyActivity.class);
                intent.putExtra("cls", AddDiaryFragment.class.getName());
                intent.putExtra(DIARY_CONTENT,data.get(position-1).getContent());
                intent.putExtra(DIARY_ID,data.get(position-1).getId());
                intent.putExtra(RETURN_DIARY_TYPE,DiaryTypeEnum.MODIRF.getValue());
                startActivityForResult(intent,REQUESTCODE_UPDATE);
            } else {
                // Entries from earlier days cannot be opened and only show this toast.
                Toast.makeText(getActivity(), "只有今天的日志才可以编辑哦。", Toast.LENGTH_SHORT).show();
            }
        }
    };

    private ILoadData.ILoadDataImpl2<WorkDiaryList> loadDataImpl = new ILoadData.ILoadDataImpl2<WorkDiaryList>() {
        @Override
        public void loadData() {
            loadData(pageNo,refreshObserverImpl,true);
        }

        @Override
        public void loadData(int pageNo, int loadType) {
            // Default appends through observerImpl, and Refresh replaces the list through
            // refreshObserverImpl; neither shows the dialog.
            if (loadType==PopulateStyle.Default.ordinal()){//加载更多
                loadData(pageNo,observerImpl,false);
            }else if (loadType==PopulateStyle.Refresh.ordinal()){
                loadData(pageNo,refreshObserverImpl,false);
            }
        }

        /**
         *
         * @param pageNo   页号
         * @param observerImpl  观察者
         * @param isShowDialog  转圈显示
         */
        private void loadData(int pageNo,ObserverImplFlower<WorkDiaryList> observerImpl,boolean isShowDialog) {
            // The flag only chooses excuteRequest or excuteRequest2. Both send the same call with
            // the user token, the page and a page size of 20.
            if (isShowDialog) {
                NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), observerImpl, new IRetrofitCallServer<WorkDiaryList>() {
                    @Override
                    public Observable<WorkDiaryList> onCallServer() {
                        // pageNo here is the method parameter, not the fragment field.
                        return ManagerApi.getIns().getSummaryLogList(AppHelper.getIUser().getToken(), pageNo, 20);
                    }
                });
            }else{
                NetWorkRequestDelegate.getInstance().excuteRequest2(getContext(), observerImpl, new IRetrofitCallServer<WorkDiaryList>() {
                    @Override
                    public Observable<WorkDiaryList> onCallServer() {
                        return ManagerApi.getIns().getSummaryLogList(AppHelper.getIUser().getToken(), pageNo, 20);
                    }
                });
            }
        }

        ObserverImplFlower<WorkDiaryList> observerImpl = new ObserverImplFlower<WorkDiaryList>() {
            @Override
            public void onNext(WorkDiaryList retData) {
                super.onNext(retData);
                // Results that arrive after the activity or fragment is gone are dropped.
                if (!LifeUtils.isDead(getActivity(),WorkDiaryFragment.this)) {
                    if (retData == null) {
                        Toast.makeText(getActivity(), R.string.data_null, Toast.LENGTH_SHORT).show();
                    } else {
                        // Rows are appended and the page counter advances only on a non-null
                        // result; a null result shows a toast and leaves pageNo unchanged.
                        data.addAll(retData.getDatas());
                        if (isGoneFlag){
                            vu.getCommrefreshImpl().addData(retData.getDatas());
                        }else {
                            vu.getCommrefreshImpl().addDataIfEmptyNoGone(retData.getDatas());
                        }
                        pageNo++;
                    }
                }
            }
        };
        ObserverImplFlower<WorkDiaryList> refreshObserverImpl = new ObserverImplFlower<WorkDiaryList>() {
            @Override
            public void onNext(WorkDiaryList result) {
                super.onNext(result);
                if (!LifeUtils.isDead(getActivity(), WorkDiaryFragment.this) && result != null) {
                    // The local list becomes the result list, so later clicks index into the new
                    // page 0.
                    data = result.getDatas();
                    // Page 0 is now on screen, so the next pull-up asks for page 1.
                    pageNo = 1;
                    // The adapter is cleared first so that a refresh does not add the rows a
                    // second time.
                    vu.getCommrefreshImpl().clearAdapterData();
                    vu.getCommrefreshImpl().addData(result.getDatas());
                }
            }
        };

        @Override
        public void onDestroy() {
            // Both observers are passed on, because either one may have a request in flight.
            TaskUtils.onDestroy(observerImpl);
            TaskUtils.onDestroy(refreshObserverImpl);
            super.onDestroy();
        }
    };

    @Override
    public void onDestroy() {
        // The loader is torn down before the superclass teardown.
        TaskUtils.onDestroy(loadDataImpl);
        super.onDestroy();
    }
}
