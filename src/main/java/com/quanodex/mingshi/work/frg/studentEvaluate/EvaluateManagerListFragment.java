/*
 * Shows a paged list of student evaluations whose kind is fixed by the index passed to
 * newFragment. Index 0 lists course comments filtered by a date range and course type. Any other
 * index lists study comments with no filters. The index is stored in the arguments and read back
 * in onCreate. It then picks both the request built in onCreateIRetrofitCallServer and the detail
 * screen opened in gotoDetail. The request reads startDate, endDate and courseType each time it
 * runs, so onSelector can change them and reload without building a new request.
 */
package com.quanodex.mingshi.work.frg.studentEvaluate;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.prileria.layouts.slidingmenu.ISlidingMenuListener;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.adapter.EvaluateHistoryAdapter;
import com.quanodex.mingshi.work.entity.EvaluateCommentType;
import com.quanodex.mingshi.work.entity.EvaluateHistoryEntity;
import com.quanodex.mingshi.work.entity.XBCommonDataResponse;
import com.quanodex.mingshi.work.frg.XBCommonListFragment;
import com.quanodex.mingshi.work.inter.IRetrofitCallServer;
import com.quanodex.mingshi.work.network.ManagerApi;
import com.quanodex.mingshi.work.utils.AppHelper;
import com.quanodex.mingshi.work.utils.DateUtil;
import com.quanodex.mingshi.work.utils.LoadingHandler;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 内勤   评价 列表
 */
public class EvaluateManagerListFragment extends XBCommonListFragment<EvaluateHistoryEntity, EvaluateHistoryAdapter> implements ISlidingMenuListener {

    /**
     * Date range and course filter read by the index 0 request each time it runs; courseType stays
     * null until onSelector sets it.
     */
    private String startDate, endDate, courseType;

    private static final String KEY_INDEX = "key_index";

    private int index;

    /**
     * The index goes into the arguments bundle rather than a field so that onCreate can read it
     * back; onCreate expects this bundle to be present.
     */
    public static EvaluateManagerListFragment newFragment(int index) {
        EvaluateManagerListFragment fragment = new EvaluateManagerListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_INDEX, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        index = getArguments().getInt(KEY_INDEX);
    }

    @Override
    protected LoadingHandler.PageNumHolder onCreatePageNumHolder() {
        // Paging starts at page 0; each request reads the holder's current pageNum and asks for 20
        // rows per page.
        return new LoadingHandler.PageNumHolder(0);
    }

    @Override
    protected IRetrofitCallServer<List<EvaluateHistoryEntity>> onCreateIRetrofitCallServer() {
        IRetrofitCallServer<List<EvaluateHistoryEntity>> server = null;
        // Index 0 resets the date range to the current week each time the request is created, so
        // the first load shows this week's course comments.
        if (index == 0) {
            startDate = DateUtil.getNowWeekBeginDate();
            endDate = DateUtil.getNowWeekEndDate();
            server = new IRetrofitCallServer<List<EvaluateHistoryEntity>>() {
                @Override
                public Observable<List<EvaluateHistoryEntity>> onCallServer() {
                    return ManagerApi.getIns()
                            .getStudentComment4App(
                                    AppHelper.getIUser().getToken(),
                                    EvaluateCommentType.COURSECOMMENTTYPE.commentType,
                                    null,
                                    startDate, endDate,
                                    courseType,
                                    null,
                                    pageNumHolder.pageNum, 20)
                            .map(new Func1<XBCommonDataResponse<EvaluateHistoryEntity>, List<EvaluateHistoryEntity>>() {
                                @Override
                                public List<EvaluateHistoryEntity> call(XBCommonDataResponse<EvaluateHistoryEntity> response) {
                                    return response.getDatas();
                                }
                            });

                }
            };
        } else {
            // Any index other than 0 sends null for keyword, dates and course type, so the values
            // set by onSelector do not change this request.
            server = new IRetrofitCallServer<List<EvaluateHistoryEntity>>() {
                @Override
                public Observable<List<EvaluateHistoryEntity>> onCallServer() {
                    return ManagerApi.getIns()
                            .getStudentComment4App(
                                    AppHelper.getIUser().getToken(),
                                    EvaluateCommentType.STUDYCOMMENTTYPE.commentType,
                                    null,
                                    null, null,
                                    null,
                                    null,
                                    pageNumHolder.pageNum, 20)
                            .map(new Func1<XBCommonDataResponse<EvaluateHistoryEntity>, List<EvaluateHistoryEntity>>() {
                                @Override
                                public List<EvaluateHistoryEntity> call(XBCommonDataResponse<EvaluateHistoryEntity> response) {
                                    return response.getDatas();
                                }
                            });

                }
            };
        }
        return server;
    }

    @Override
    protected EvaluateHistoryAdapter onCreateAdapter() {
        return new EvaluateHistoryAdapter(new ArrayList<EvaluateHistoryEntity>());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listview.setOnItemClickListener(onItemClickListener);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The list position is one ahead of the adapter index, so position 1 maps to adapter
            // item 0; rows the adapter reports as disabled are ignored.
            if (adapter.getItemEnabled(position - 1)) {
                gotoDetail(adapter.getItem(position - 1));
            }
        }
    };

    public void gotoDetail(EvaluateHistoryEntity entity) {
        // Checked again here because gotoDetail is public and may be called with any entity; a
        // disabled entity shows a toast instead of opening a page.
        if (!adapter.getItemEnabled(entity)) {
            ToastUtil.showMessage("该课程或学习暂无评价!!");
            return;
        }
        // Index 0 opens the course detail page and index 1 the study detail page, both with the
        // entity under key_entity; any other index opens nothing.
        if (index == 0) {
            Intent intent = EmptyActivity.newIntent(getContext(), EvaluateCourseDetailFragment.class);
            intent.putExtra("key_entity", entity);
            startActivity(intent);
        } else if (index == 1) {
            Intent intent = EmptyActivity.newIntent(getContext(), EvaluateStudyDetailFragment.class);
            intent.putExtra("key_entity", entity);
            startActivity(intent);
        }
    }

    @Override
    public void onSelector(String... data) {
        // Expects at least three values in the order start date, end date, course type, and fewer
        // throws ArrayIndexOutOfBoundsException; loadData then reloads the list with them.
        startDate = data[0];
        endDate = data[1];
        courseType = data[2];
        loadData();
    }
}
