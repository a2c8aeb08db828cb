/*
 * Shows a mini-class course schedule as a calendar placed in the view's empty area plus a paged
 * list of that day's courses. Picking a date calls OnDateSelected, which reports the date to the
 * parent listener, stores it in clickItemDateStr and reloads through the LoadingHandler. The
 * handler's server call reads that date, the current page number and priorityType, and the results
 * reach the view through onRefreshComplete and onLoadComplete. Tapping a row or a search result
 * opens MiniClassCourseDetailFragment inside EmptyActivity for a result, and a RESULT_OK reply
 * reloads the list through the delegate registered in onAttach.
 */
package com.quanodex.mingshi.work.frg.miniclass;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.prileria.android.utils.IFragmentOnActivityResult;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.entity.Course;
import com.quanodex.mingshi.work.entity.MiniClassCourse;
import com.quanodex.mingshi.work.entity.MiniClassCourses;
import com.quanodex.mingshi.work.entity.PriorityEnum;
import com.quanodex.mingshi.work.frg.CourseFragment;
import com.quanodex.mingshi.work.inter.IActivityResultDelegate;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.IOnParamChangedListener;
import com.quanodex.mingshi.work.utils.LoadingHandler;
import com.quanodex.mingshi.work.vu.miniclass.MiniClassCourseScheduleFragmentVu;
import com.quanodex.mingshi.work.widget.XBCalendarWidgets;

import rx.Observable;

/**
 * 小班课程表 日历+日程
 */
public class MiniClassCourseScheduleFragment extends BaseBannerOnePagePresenterFragment<MiniClassCourseScheduleFragmentVu> implements IFragmentOnActivityResult, IOnParamChangedListener<String>, CourseFragment.ITodayClick, CourseFragment.ISeachCallBack, XBCalendarWidgets.OnDateSelectedListener, LoadingHandler.OnRefreshistener<MiniClassCourses> {
    private static final String TAG = "OneToOneCouseScheduleFragment";

    private boolean defaultNoData = true;
    private boolean isLoadData = false;  //判断是否第一次加载
    private XBCalendarWidgets xbCalendarWidgets;
    /**
     * Set only by newFragment and may be null, so OnDateSelected checks it before use.
     */
    private IOnParamChangedListener<String> onParamChangedListener;
    /**
     * Request code for the detail screen, matched again in the delegate installed in onAttach.
     */
    public static final int REQUEST_CODE_DETAILS = 2048;
    private LoadingHandler<MiniClassCourses> handler;
    /**
     * Read from the host activity's intent in onCreate, then forwarded to the detail screen and
     * sent to the server as priorityType.value().
     */
    private PriorityEnum priorityType;
    /**
     * Last date chosen on the calendar, sent as both date parameters of the list query and
     * compared in OnDateSelected to skip reloading the same day.
     */
    private String clickItemDateStr = "";


    public static MiniClassCourseScheduleFragment newFragment(IOnParamChangedListener<String> onParamChangedListener) {
        MiniClassCourseScheduleFragment miniClassCourseScheduleFragment = new MiniClassCourseScheduleFragment();
        miniClassCourseScheduleFragment.onParamChangedListener = onParamChangedListener;
        return miniClassCourseScheduleFragment;
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The list has one row ahead of the data rows, so a tap at list position 3 opens
            // vu.getData().get(2).
            startDetailFragment(vu.getData().get(position - 1));
        }
    };

    /**
     * Builds an EmptyActivity intent that names the fragment class under "cls" and passes the
     * course both whole and by id, plus the priority.
     */
    private void startDetailFragment(MiniClassCourse data) {
        Intent intent = new Intent(getActivity(), EmptyActivity.class);
        intent.putExtra("cls", MiniClassCourseDetailFragment.class.getName());
        intent.putExtra("key_issupport_swip", false);
        intent.putExtra("Key_MiniCourse", data);
        intent.putExtra(MiniClassCourseDetailFragment.EXTRA_COURSE_ID_KEY, data.getMiniClassCourseId());
        intent.putExtra("priority", priorityType);
        // Started from the activity rather than the fragment, so the result reaches the host
        // activity, where the delegate from onAttach handles it.
        getActivity().startActivityForResult(intent, REQUEST_CODE_DETAILS);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an EmptyActivity host gets the delegate, so under any other host a returning detail
        // screen does not reload the list.
        if (getActivity() instanceof EmptyActivity) {
            EmptyActivity activity = EmptyActivity.class.cast(context);
            activity.setActivityResultDelegate(new IActivityResultDelegate() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (requestCode == REQUEST_CODE_DETAILS && resultCode == Activity.RESULT_OK) {
                        //调用加载数据
                        handler.loadData();
                    }
                    // Returns false in every case, including after a reload.
                    return false;
                }
            });
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity().getIntent().hasExtra("priority"))
            this.priorityType = (PriorityEnum) getActivity().getIntent().getSerializableExtra("priority");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Left empty; detail results are handled by the delegate registered in onAttach.
     */
    @Override
    public void onFragmentActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.setOnItemClickListener(onItemClickListener);
        // defaultNoData is always true, so this XOR is true only while isLoadData is false. Before
        // any refresh completes, true ^ false adds the calendar. After one, true ^ true moves the
        // existing calendar into the new view.
        // onParamChanged and todayClick use xbCalendarWidgets and rely on it being created here.
        if (defaultNoData ^ isLoadData) {
            xbCalendarWidgets = new XBCalendarWidgets(getContext());
            vu.empty.addView(xbCalendarWidgets);
            xbCalendarWidgets.setOnDateSelectedListener(this);
        } else {
            if (xbCalendarWidgets.getParent() instanceof ViewGroup) {
                ((ViewGroup) xbCalendarWidgets.getParent()).removeView(xbCalendarWidgets);
            }
            vu.empty.addView(xbCalendarWidgets);
        }
        // Starts at page 0. onCallServer reads pageNum on each call, so every request sends
        // whatever page the holder carries at that moment.
        LoadingHandler.PageNumHolder pageNumHolder = new LoadingHandler.PageNumHolder(0);
        handler = new LoadingHandler.Builder<MiniClassCourses>()
                .setIProgressTaget(vu.getListView())
                .setListview(vu.getListView())
                .setPageNumHolder(pageNumHolder)
                .setOnRefreshListener(this)
                .setIRetrofitCallServer(new IRetrofitCallServer<MiniClassCourses>() {
                    @Override
                    public Observable<MiniClassCourses> onCallServer() {
                        // Requests 20 rows per page and passes the selected date for both date
                        // arguments.
                        return ManagerApi.getIns().getMiniClassList(
                                AppHelper.getIUser().getToken(),
                                pageNumHolder.pageNum,
                                20,
                                clickItemDateStr,
                                clickItemDateStr,
                                priorityType.value()
                        );
                    }
                }).build(this);
    }

    @Override
    protected Class<MiniClassCourseScheduleFragmentVu> getVuClass() {
        return MiniClassCourseScheduleFragmentVu.class;
    }


    @Override
    public void onParamChanged(String param) {
        // Forwards a date string from the parent into the calendar widget.
        xbCalendarWidgets.onSearchDateListener(param);
    }

    @Override
    public void todayClick() {
        xbCalendarWidgets.onToDayClick();
    }

    @Override
    public void loadSearchData(Course course, MiniClassCourse miniClassCourse) {
        startDetailFragment(miniClassCourse);
    }

    @Override
    public void OnDateSelected(String itemDateStr) {
        // 选中日历时间，加载数据
        if (!clickItemDateStr.equals(itemDateStr)) {
            if (onParamChangedListener != null) {
                onParamChangedListener.onParamChanged(itemDateStr);
            }
            // Has to be assigned before loadData, because onCallServer reads this field to build
            // the request.
            clickItemDateStr = itemDateStr;
            handler.loadData();
        }
    }

    @Override
    public void onRefreshComplete(MiniClassCourses result) {
        // A refresh replaces all rows, while onLoadComplete appends the rows of the next page.
        vu.setData(result.getRows());
        // Once set, a later onActivityCreated reuses the calendar instead of creating one.
        isLoadData=true;
    }

    @Override
    public void onLoadComplete(MiniClassCourses result) {
        vu.addData(result.getRows());
    }



    @Override
    public void onDestroy() {
        // Hands the handler to TaskUtils before the fragment is destroyed.
        TaskUtils.onDestroy(handler);
        super.onDestroy();
    }

}
