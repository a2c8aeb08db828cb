/*
 * Shows a paged list of one-to-one course evaluation records and lets the user check several rows
 * or open one. Each page request sends the user token, a page size of 20, the page number from
 * pageNumHolder, and the current date range, comment status and subject fields. onSelector changes
 * those filters and reloads. Row clicks either toggle a row's check or open its detail, and check
 * changes are reported to the callback given to newFragment. gotoComment joins the checked rows
 * into comma lists for the detail screen, and onActivityResult handles both that screen's result
 * and search-screen results.
 */
package com.quanodex.mingshi.work.frg.studentEvaluate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import com.prileria.layouts.slidingmenu.ISlidingMenuListener;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.adapter.EvaluateCourseAdapter;
import com.quanodex.mingshi.work.entity.CourseType;
import com.quanodex.mingshi.work.entity.EvaluateHistoryEntity;
import com.quanodex.mingshi.work.entity.EvaluateOne2OneHistory;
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
 * 一对一课程评价列表
 */
public class EvaluateCourseOne2OneListFragment extends XBCommonListFragment<EvaluateOne2OneHistory, EvaluateCourseAdapter> implements ISlidingMenuListener {
    private static final String KEY_INDEX = "key_index";
    /**
     * Request code for gotoComment; an OK result under it closes the host activity with OK as
     * well.
     */
    private static final int REQUESTKEY_FORCOMMENT = 16;
    private String commentStatus;
    private String startDate;
    private String endDate;
    private String subject;
    private int index;
    private OnCheckedCallback onCheckedCallback;

    /**
     * Runs when a row's check box changes; the button's tag must hold that row's index into
     * adapter.getData(), and the row is then reported to the callback if one was set.
     */
    private CompoundButton.OnCheckedChangeListener onCheckChanged = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            final int pos = (int) buttonView.getTag();
            EvaluateOne2OneHistory item = (EvaluateOne2OneHistory) adapter.getData().get(pos);
            if (onCheckedCallback != null) {
                onCheckedCallback.onCheckedItem(isChecked,item);
            }
        }
    };

    /**
     * The list position runs one ahead of the adapter index, hence position - 1. Rows the adapter
     * reports as not enabled only flip their check state; enabled rows open their detail through
     * gotoDetail.
     */
    private AdapterView.OnItemClickListener onItemCLickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (!adapter.getItemEnabled(position - 1)) {
                adapter.taggoleChecked(ViewGroup.class.cast(view));
            } else {
                gotoDetail((EvaluateOne2OneHistory) adapter.getItem(position - 1));
            }
        }
    };

    public interface OnCheckedCallback{
        void onCheckedItem(boolean isChecked, EvaluateOne2OneHistory history);
    }

    /**
     * The index goes into the arguments and is read back in onCreate, while the callback is
     * assigned straight to the field.
     */
    public static EvaluateCourseOne2OneListFragment newFragment(int index, OnCheckedCallback onCheckedCallback) {
        EvaluateCourseOne2OneListFragment fragment = new EvaluateCourseOne2OneListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_INDEX, index);
        fragment.setArguments(bundle);
        fragment.onCheckedCallback=onCheckedCallback;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        index = getArguments().getInt(KEY_INDEX);
    }

    @Override
    protected LoadingHandler.PageNumHolder onCreatePageNumHolder() {
        // Paging starts at page 0; onCallServer reads pageNum from this holder on every request.
        return new LoadingHandler.PageNumHolder(0);
    }

    @Override
    protected IRetrofitCallServer<List<EvaluateOne2OneHistory>> onCreateIRetrofitCallServer() {
        // Each call resets the range to the current week, which onSelector may later replace.
        startDate = DateUtil.getNowWeekBeginDate();
        endDate = DateUtil.getNowWeekEndDate();
        return new IRetrofitCallServer<List<EvaluateOne2OneHistory>>() {
            @Override
            public Observable<List<EvaluateOne2OneHistory>> onCallServer() {
                // The filter fields are read when each request is made, not when the call object
                // is built, so later onSelector values apply. The response wrapper is unwrapped to
                // its data list.
                return ManagerApi.getIns().getOne2OneStudent4AppComment(AppHelper.getIUser().getToken(),
                        20, pageNumHolder.pageNum, startDate, endDate,commentStatus,subject,null).map(new Func1<XBCommonDataResponse<EvaluateOne2OneHistory>, List<EvaluateOne2OneHistory>>() {
                    @Override
                    public List<EvaluateOne2OneHistory> call(XBCommonDataResponse<EvaluateOne2OneHistory> response) {
                        return response.getDatas();
                    }
                });
            }
        };
    }

    @Override
    protected EvaluateCourseAdapter onCreateAdapter() {
        return new EvaluateCourseAdapter(new ArrayList<>());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Check mode and the listeners are set after super has run, because they use adapter and
        // listview.
        adapter.setCheckable(true);
        adapter.setOnCheckChangeListener(onCheckChanged);
        listview.setOnItemClickListener(onItemCLickListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the comment screen reports success, this screen closes too and passes RESULT_OK up
        // to its own caller.
        if (requestCode == REQUESTKEY_FORCOMMENT && resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else if (requestCode == 32&&resultCode==Activity.RESULT_OK) {
            if(data.hasExtra(EvaluateCourseSearchFragment.KEY_RET_ONE2ONE)){
                ArrayList<EvaluateOne2OneHistory> histories = (ArrayList<EvaluateOne2OneHistory>) data.getSerializableExtra(EvaluateCourseSearchFragment.KEY_RET_ONE2ONE);
                if (histories != null) {
                    // Clearing first makes the returned list the whole selection rather than an
                    // addition to it.
                    adapter.getCheckItems().clear();
                    adapter.addCheckItems(histories);
                }
            }else if(data.hasExtra(EvaluateCourseSearchFragment.KEY_RET_ONE2ONE2)){
                EvaluateOne2OneHistory one2OneHistory= (EvaluateOne2OneHistory) data.getSerializableExtra(EvaluateCourseSearchFragment.KEY_RET_ONE2ONE2);
                gotoDetail(one2OneHistory);
            }

        }
    }

    /**
     * 课程id列表
     */
    private String populateCourseIds() {
        // Joins the checked rows' course ids with commas and no trailing comma: ids 7 and 9 give
        // "7,9", and no checked rows give an empty string. The two sibling methods walk the same
        // list in the same order, so the i-th entries of all three strings line up.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < adapter.getCheckItems().size(); i++) {
            builder.append(((EvaluateOne2OneHistory) adapter.getCheckItems().get(i)).getCourseId());
            if (i < adapter.getCheckItems().size() - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    /**
     * 学生id列表
     */
    private String populateStuIds() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < adapter.getCheckItems().size(); i++) {
            builder.append(((EvaluateOne2OneHistory) adapter.getCheckItems().get(i)).getStudentId());
            if (i < adapter.getCheckItems().size() - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    /**
     * 学生名字列表
     */
    private String populateStudentNames() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < adapter.getCheckItems().size(); i++) {
            builder.append(((EvaluateOne2OneHistory) adapter.getCheckItems().get(i)).getStudentName());
            if (i < adapter.getCheckItems().size() - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    /**
     * 跳转到评价课程详情
     */
    public void gotoComment() {
        // Sends the checked rows as three parallel comma lists and waits for a result under
        // REQUESTKEY_FORCOMMENT.
        Intent intent = EmptyActivity.newIntent(getContext(), EvaluateCourseDetailFragment.class);
        intent.putExtra("key_coursetype", CourseType.one2one);
        intent.putExtra("key_coruseids", populateCourseIds());
        intent.putExtra("key_studentids", populateStuIds());
        intent.putExtra("key_studentnames", populateStudentNames());
        startActivityForResult(intent, REQUESTKEY_FORCOMMENT);
    }

    /**
     * 查看评价详情
     */
    public void gotoDetail(EvaluateOne2OneHistory entity) {
        // Does nothing for rows the adapter does not enable, which also covers a row handed back
        // by the search screen. Only the name, course id and student id are copied into the entity
        // sent to the detail screen.
        if (adapter.getItemEnabled(entity)) {
            EvaluateHistoryEntity he = new EvaluateHistoryEntity();
            he.setStudentName(entity.getStudentName());
            he.setCourseId(entity.getCourseId());
            he.setStudentId(entity.getStudentId());
            Intent intent = EmptyActivity.newIntent(getContext(), EvaluateCourseDetailFragment.class);
            intent.putExtra("key_entity", he);
            intent.putExtra("key_load_entity", true);
            startActivity(intent);
        }
    }

    public List<EvaluateOne2OneHistory> getCheckItems(){
       return adapter.getCheckItems();
    }

    @Override
    public void onSelector(String... data) {
        // Expects at least four values in the order start date, end date, comment status, subject;
        // fewer throw ArrayIndexOutOfBoundsException. The reload picks them up because
        // onCallServer reads these fields.
        startDate = data[0];
        endDate = data[1];
        commentStatus=data[2];
        subject = data[3];
        loadData();
    }
}
