/*
 * Shows one-on-one course consumption records month by month: onResume requests the current month,
 * and each load-more steps upDate one month further back. Every request goes through the loadData
 * object, which destroys any earlier observer before starting a new one. Its varargs are the
 * yyyy-MM month for the server, the label shown above that month's records, and an optional third
 * value marking a load-more call. The static isLoadData flag records a successful load and is
 * cleared in onDestroy, which also tears down the pending request.
 */
package com.quanodex.mingshi.work.frg.classconsum;

import android.os.Bundle;

import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.MyLog;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.app.communication.jsonclient.DateUtils;
import com.quanodex.mingshi.work.entity.ClassComsume;
import com.quanodex.mingshi.work.inter.ILoadData;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.mvp.BasePresenterFragment;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.network.ObserverImplFlower;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.DateUtil;
import com.quanodex.mingshi.work.utils.NetWorkRequestDelegate;
import com.quanodex.mingshi.work.vu.classconsum.ClassComsumeOneToOneFragmentVu;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Observable;

import com.quanodex.mingshi.work.vu.classconsum.OnLoadingMoreLinstener;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

//一对一课消
public class ClassComsumeOneToOneFragment extends BasePresenterFragment<ClassComsumeOneToOneFragmentVu> {
    private static final String TAG = ClassComsumeOneToOneFragment.class.getName();
    /**
     * Static, so it is shared by every instance of this class; set after a successful onNext and
     * reset in onDestroy.
     */
    public static boolean isLoadData = false;
    /**
     * Formats the month sent to the server and used when stepping upDate; SDFSHOW builds the
     * header label for the same month.
     */
    public static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");//年月，用于接口的网络请求数据
    public static final SimpleDateFormat SDFSHOW = new SimpleDateFormat("yyyy年MM月");//年月，便于顯示

    private Date FirstDate;
    /**
     * Month most recently requested; load-more steps back from it and a failed load-more moves it
     * forward again.
     */
    private String upDate;
    private boolean defaultIsNoHaveData = true;

    @Override
    /*设置加载更多监听*/
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.setLoadMoreListener(new OnLoadingMoreLinstener() {
            // loadStart runs even while a load is already in progress; the isLoading check only
            // stops a second request from being sent.
            @Override
            public void OnLoadingMore() {

                // 显示正在加载的
                vu.loadStart();

                //如果不是正在加载的话
                if (!vu.isLoading()) {
                    //标记为正在加载
                    vu.setLoading(true);
                    // upDate moves back before the request is sent, so each load-more asks for the
                    // next older month; a failed request moves it forward again.
                    try {
                        // 之前月份
                        Calendar calendar = DateUtil.getCalendardayYYYYMM(upDate);
                        // Example: with upDate at month 05 this gives month 04, which is both kept
                        // in upDate and requested; the trailing true marks the call as a
                        // load-more.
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
        // true ^ isLoadData holds only until a load succeeds, so coming back to this screen
        // afterwards doesn't fetch the current month again.
        if (defaultIsNoHaveData ^ isLoadData) {
            FirstDate = new Date();
            upDate = DateUtils.convertYYMM(FirstDate);
            // Two arguments make this an initial load: onNext won't call loadingFinished, and
            // onError won't touch upDate.
            loadData.loadData(upDate, SDFSHOW.format(FirstDate));
        }

    }

    @Override
    public void onDestroy() {
        // Cleared so the next instance of this fragment loads again on resume.
        isLoadData = false;
        // loadData's own onDestroy hands its current observer to TaskUtils.onDestroy.
        TaskUtils.onDestroy(loadData);
        super.onDestroy();
    }

    /*返回界面数据填充类*/
    @Override
    protected Class<ClassComsumeOneToOneFragmentVu> getVuClass() {
        return ClassComsumeOneToOneFragmentVu.class;
    }

    /*网络请求并调用VU接口填充数据*/
    private ILoadData.ILoadDataImpl2<List<ClassComsume>> loadData = new ILoadData.ILoadDataImpl2<List<ClassComsume>>() {
        ObserverImplFlower<List<ClassComsume>> observerImplFlower;

        @Override
        public void loadData(final Object... objects) {
            // Each new call destroys the previous request's observer before creating another, so
            // only the newest one is held.
            if (observerImplFlower != null) {
                observerImplFlower.onDestroy();
            }

            observerImplFlower = new ObserverImplFlower<List<ClassComsume>>() {
                @Override
                public void onNext(List<ClassComsume> result) {
                    super.onNext(result);
                    // The view is updated only while LifeUtils.isDead reports false for the
                    // activity and this fragment.
                    if (!LifeUtils.isDead(getActivity(), ClassComsumeOneToOneFragment.this)) {
                        vu.setData(String.class.cast(objects[1]), result);
                        // Length 3 means a load-more call, so its loading indicator is closed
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
                    // Only load-more failures are handled; initial loads and errors flagged by
                    // isTokenExection leave upDate as it is.
                    if (objects.length == 3 && !isTokenExection() && !LifeUtils.isDead(getActivity(), ClassComsumeOneToOneFragment.this)) {
                        // 失败时恢复到请求之前的月份，以便再次加载同一月份
                        try {
                            Calendar calendar = DateUtil.getCalendardayYYYYMM(String.class.cast(objects[0]));
                            // Example: a load-more that moved upDate from month 05 to 04 and
                            // failed sets it back to 05, so the next load-more asks for 04 again.
                            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1);
                            upDate = sdf.format(calendar.getTime());
                        } catch (ParseException ex) {
                        }
                        vu.loadingFinished();
                    }
                }
            };
            NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), observerImplFlower, new IRetrofitCallServer<List<ClassComsume>>() {
                @Override
                public Observable<List<ClassComsume>> onCallServer() {
                    // Sends token, user id, the requested month and the fixed course kind
                    // ONE_ON_ONE_COURSE.
                    return ManagerApi.getIns().getOnetoOneClassConsumList(AppHelper.getIUser().getToken(), AppHelper.getIUser().getUserId(), String.class.cast(objects[0]), "ONE_ON_ONE_COURSE");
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
