/*
 * Shows mini-class course consumption records month by month, starting with the current month in
 * onResume and stepping one month back on each load-more. Requests go through the loadData object,
 * which destroys the previous observer before it starts another. The varargs it takes are the
 * yyyy-MM month for the server, the header label for that month, and an optional third value
 * marking a load-more. The static isLoadData flag keeps onResume from loading again after a
 * success, and onDestroy clears it and tears down the pending request.
 */
package com.quanodex.mingshi.work.frg.classconsum;

import android.os.Bundle;

import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.MyLog;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.app.communication.jsonclient.DateUtils;
import com.quanodex.mingshi.work.entity.MiniClassConsumes;
import com.quanodex.mingshi.work.inter.ILoadData;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.mvp.BasePresenterFragment;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.network.ObserverImplFlower;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.DateUtil;
import com.quanodex.mingshi.work.utils.NetWorkRequestDelegate;
import com.quanodex.mingshi.work.vu.classconsum.MiniClassComsumeFragmentVu;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Observable;

import com.quanodex.mingshi.work.vu.classconsum.OnLoadingMoreLinstener;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

//小班课消
public class MiniClassComsumeFragment extends BasePresenterFragment<MiniClassComsumeFragmentVu> {

    private static final String TAG = ClassComsumeOneToOneFragment.class.getName();
    /**
     * Static, so every instance of this class sees the same value; onNext sets it and onDestroy
     * clears it.
     */
    public static boolean isLoadData = false;
    /**
     * The request month and the step arithmetic use this pattern, while SDFSHOW formats the label
     * shown for that month.
     */
    public static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");//年月，用于接口的网络请求数据
    public static final SimpleDateFormat SDFSHOW = new SimpleDateFormat("yyyy年MM月");//年月，便于顯示

    private Date FirstDate;
    /**
     * Last month requested, which load-more moves back and a failed load-more moves forward again.
     */
    private String upDate;
    private boolean defaultIsNoHaveData = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {//设置加载更多监听
        super.onActivityCreated(savedInstanceState);
        vu.setLoadMoreListener(new OnLoadingMoreLinstener() {
            // The loading view is shown before the isLoading check, so only the request itself is
            // skipped while another load is running.
            @Override
            public void OnLoadingMore() {

                // 显示正在加载的
                vu.loadStart();

                //如果不是正在加载的话
                if (!vu.isLoading()) {
                    //标记为正在加载
                    vu.setLoading(true);
                    // upDate moves back before the request is sent, so the next load-more
                    // continues from this month; a failed request moves it forward again.
                    try {
                        // 之前月份
                        Calendar calendar = DateUtil.getCalendardayYYYYMM(upDate);
                        // Example: upDate at month 01 of a year becomes month 00, which is
                        // formatted back into upDate and requested with the load-more marker true.
                        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 1);
                        // 获取字符串
                        upDate = sdf.format(calendar.getTime());
                        // 加载数据
                        loadData.loadData(upDate, SDFSHOW.format(calendar.getTime()), true);
                    } catch (ParseException e) {
                    }

                }

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        MyLog.d(TAG, "onResume");
        // Loads only while isLoadData is false, since true ^ false is true and true ^ true is
        // false.
        if (defaultIsNoHaveData ^ isLoadData) {
            FirstDate = new Date();
            upDate = DateUtils.convertYYMM(FirstDate);
            // An initial load with two arguments, so neither loadingFinished nor the upDate
            // rollback runs for it.
            loadData.loadData(upDate, SDFSHOW.format(FirstDate));
        }

    }

    @Override
    public void onDestroy() {
        // Cleared so a later instance of this fragment fetches the current month again.
        isLoadData = false;
        // loadData's onDestroy passes its observer on to TaskUtils.onDestroy.
        TaskUtils.onDestroy(loadData);
        super.onDestroy();
    }

    //返回界面数据填充类
    @Override
    protected Class<MiniClassComsumeFragmentVu> getVuClass() {
        return MiniClassComsumeFragmentVu.class;
    }

    private ILoadData.ILoadDataImpl2<List<MiniClassConsumes>> loadData = new ILoadData.ILoadDataImpl2<List<MiniClassConsumes>>() {
        ObserverImplFlower observerImplFlower;

        @Override
        public void loadData(final Object... objects) {
            // The earlier request's observer is destroyed before a new one replaces it.
            if (observerImplFlower != null) {
                observerImplFlower.onDestroy();
            }
            observerImplFlower = new ObserverImplFlower<List<MiniClassConsumes>>() {
                @Override
                public void onNext(List<MiniClassConsumes> result) {
                    super.onNext(result);
                    // Results reach the view only when LifeUtils.isDead reports false for the
                    // activity and this fragment.
                    if (!LifeUtils.isDead(getActivity(), MiniClassComsumeFragment.this)) {
                        vu.setData(String.class.cast(objects[1]), result);//开始赋值
                        // Three arguments come only from load-more, whose indicator is closed
                        // here.
                        if (objects.length == 3) {
                            vu.loadingFinished();
                        }
                        isLoadData = true;
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // Initial loads and errors flagged by isTokenExection are not handled here;
                    // only a failed load-more restores upDate.
                    if (objects.length == 3 && !isTokenExection() && !LifeUtils.isDead(getActivity(), MiniClassComsumeFragment.this)) {
                        // 失败时恢复到请求之前的月份，以便再次加载同一月份
                        try {
                            Calendar calendar = DateUtil.getCalendardayYYYYMM(String.class.cast(objects[0]));
                            // Example: a failed load-more for month 04 sets upDate to 05, the
                            // month before the request, so the next load-more retries 04.
                            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1);
                            upDate = sdf.format(calendar.getTime());
                        } catch (ParseException ex) {
                        }
                        vu.loadingFinished();
                    }
                }
            };

            NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), observerImplFlower, new IRetrofitCallServer<List<MiniClassConsumes>>() {
                @Override
                public Observable<List<MiniClassConsumes>> onCallServer() {
                    // Sends only the token and the requested month, with no user id or course
                    // kind.
                    return ManagerApi.getIns().getMiniClassConsumeList(AppHelper.getIUser().getToken(), String.class.cast(objects[0]));
                }
            });
        }

        @Override
        public void onDestroy() {
            // Releases the observer of the latest request through TaskUtils.
            TaskUtils.onDestroy(observerImplFlower);
            super.onDestroy();
        }
    };
}
