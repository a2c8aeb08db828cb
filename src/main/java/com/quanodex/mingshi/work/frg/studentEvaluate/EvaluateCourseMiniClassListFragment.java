/*
 * Shows a paged list of mini-class courses as one page of the course-evaluation pager. The base
 * list fragment gets its server call from onCreateIRetrofitCallServer. That call fetches 20 items
 * per page for the current page number, date range, comment status and subject, then unwraps
 * getDatas from the response. Tapping a row, or receiving a search result forwarded by the parent,
 * opens that course's class list. When the class list returns OK, this fragment finishes its
 * activity with OK. Filter values arrive through onSelector, which reloads the list.
 */
package com.quanodex.mingshi.work.frg.studentEvaluate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.prileria.android.utils.StringUtils;
import com.prileria.layouts.slidingmenu.ISlidingMenuListener;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.adapter.EvaluateCourseAdapter;
import com.quanodex.mingshi.work.entity.EvaluateMiniclassHistory;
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

public class EvaluateCourseMiniClassListFragment extends XBCommonListFragment<EvaluateMiniclassHistory,EvaluateCourseAdapter>  implements ISlidingMenuListener {

    /**
     * 8 differs from the parent's search code 32, so both kinds of result can be told apart in
     * onActivityResult.
     */
    private final int REQUESTKEY_FORMINICLASSLIST = 8;
    private String startDate;
    private String endDate;
    /**
     * commentStatus and subject stay null until onSelector sets them, and are sent in the query as
     * they stand.
     */
    private String commentStatus;
    private String subject;
    private static final String KEY_INDEX ="key_index";
    private int index;
    /**
     * The index goes in the arguments so it survives recreation; onCreate reads it back.
     */
    public static EvaluateCourseMiniClassListFragment newFragment(int index){
        EvaluateCourseMiniClassListFragment fragment = new EvaluateCourseMiniClassListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_INDEX, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        index = getArguments().getInt(KEY_INDEX)  ;
    }

    @Override
    protected LoadingHandler.PageNumHolder onCreatePageNumHolder() {
        // Starts the page counter at 0; each request sends pageNumHolder.pageNum.
        return new LoadingHandler.PageNumHolder(0);
    }

    @Override
    protected IRetrofitCallServer<List<EvaluateMiniclassHistory>> onCreateIRetrofitCallServer() {
        // Resets the range to the current week. The anonymous call reads these fields each time it
        // runs, so values later set by onSelector take effect on the next load.
        startDate = DateUtil.getNowWeekBeginDate();
        endDate = DateUtil.getNowWeekEndDate();
        return new IRetrofitCallServer<List<EvaluateMiniclassHistory>>() {
            @Override
            public Observable<List<EvaluateMiniclassHistory>> onCallServer() {
                return ManagerApi.getIns().getMiniClass4AppComment(AppHelper.getIUser().getToken(),20,pageNumHolder.pageNum,startDate,endDate,commentStatus,subject,null)
                        .map(new Func1<XBCommonDataResponse<EvaluateMiniclassHistory>, List<EvaluateMiniclassHistory>>() {
                            @Override
                            public List<EvaluateMiniclassHistory> call(XBCommonDataResponse<EvaluateMiniclassHistory> response) {
                                return response.getDatas();
                            }
                        });
            }
        };
    }

    @Override
    protected EvaluateCourseAdapter onCreateAdapter() {
        return new EvaluateCourseAdapter(new ArrayList<EvaluateMiniclassHistory>());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listview.setOnItemClickListener(onItemCLickListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful class-list screen closes this whole activity with RESULT_OK, passing the
        // success back to its own caller.
        if(requestCode == REQUESTKEY_FORMINICLASSLIST && resultCode ==Activity.RESULT_OK){
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }else if(requestCode == EvaluateCourseFragment.REQUESTKEY_FORSEARCH && resultCode == Activity.RESULT_OK && data.hasExtra("key_ret_miniclass")){
            EvaluateMiniclassHistory history = (EvaluateMiniclassHistory) data.getSerializableExtra("key_ret_miniclass");
            gotoMiniClassList(history);
        }
    }

    private AdapterView.OnItemClickListener onItemCLickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Row positions are one ahead of the adapter data, so position 1 maps to item 0.
            Object entity  =adapter.getData().get(position - 1);
            EvaluateMiniclassHistory miniclassHistory =null;
            if(entity instanceof  EvaluateMiniclassHistory)
                miniclassHistory =(EvaluateMiniclassHistory)adapter.getData().get(position - 1);
            // A row without a course id shows a message instead of opening the class list.
            if(miniclassHistory !=null && !StringUtils.isEmpty(miniclassHistory.getMiniClassCourseId()) )
                gotoMiniClassList(miniclassHistory);
            else {
                ToastUtil.showMessage("该班课课程id为空!");
            }
        }
    };
    public void gotoMiniClassList(EvaluateMiniclassHistory miniclassHistory){
        Intent intent = EmptyActivity.newIntent(getContext(),EvaluateMiniclassListFragment.class);
        // The class-list screen gets only the course id, under key_miniclasscourseid.
        intent.putExtra("key_miniclasscourseid",miniclassHistory.getMiniClassCourseId());
        startActivityForResult(intent,REQUESTKEY_FORMINICLASSLIST);
    }

    @Override
    public void onSelector(String... data) {
        // Expects at least four values in order: start, end, comment status and subject; loadData
        // then refetches with them.
        startDate = data[0];
        endDate = data[1];
        commentStatus = data[2];
        subject = data[3];
        loadData();
    }
}
