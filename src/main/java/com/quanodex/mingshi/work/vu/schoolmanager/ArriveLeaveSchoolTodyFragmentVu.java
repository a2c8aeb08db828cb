/*
 * Shows today's arrive/leave-school records as a pull-to-refresh list whose rows carry checkboxes.
 * Content creation inflates the layout, binds the fields and immediately calls initView, so the
 * adapter exists as soon as the content is created. Checkbox changes, whether tapped directly or
 * toggled by a row click, update studentIds. getStudentIds joins that list into a comma-separated
 * string for the caller, and clearSubmitData empties it. setSmsErrorMessage forwards submit
 * results to the adapter.
 */
package com.quanodex.mingshi.work.vu.schoolmanager;

import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.adapter.ArriveLeaveSchoolTodayAdapter;
import com.quanodex.mingshi.work.entity.ArriveLeaveSchoolRecordeInner;
import com.quanodex.mingshi.work.entity.SubmitArriveLeaveSchoolInner;
import com.quanodex.mingshi.work.mvp.LazyLoadingFragmentVu;

import java.util.ArrayList;
import java.util.List;

public class ArriveLeaveSchoolTodyFragmentVu extends LazyLoadingFragmentVu {
    private ArriveLeaveSchoolTodayAdapter adapter;

    @Bind(R.id.listview)
    public PullToRefreshListView mListView;

    @Bind(R.id.empty_tips_linearlayout)
    public ViewStub empty_tips_linearlayout;

    /**
     * Created on the first checkbox change; each checked student id appears once, in the order
     * checked.
     */
    private List<Integer> studentIds;

    public void setSmsErrorMessage(List<SubmitArriveLeaveSchoolInner> items) {
        // Before content creation the adapter is null, and the error list is dropped.
        if (null != adapter)
            adapter.setSmsErrorMessage(items);
    }

    public void clearSubmitData() {
        if (null != studentIds)
            studentIds.clear();
    }

    private CompoundButton.OnCheckedChangeListener onCheckChangeListener = new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (null == studentIds) {
                studentIds = new ArrayList<>();
            }
            // The checkbox's tag must hold the row's record, or the cast throws.
            ArriveLeaveSchoolRecordeInner entity = ArriveLeaveSchoolRecordeInner.class.cast(buttonView.getTag());
            int studentId = entity.getStudent_id();
            if (isChecked) {
                if (!studentIds.contains(studentId))
                    studentIds.add(studentId);
                entity.setChecked(true);
            } else {
                // Integer.valueOf makes this remove(Object), removing the id value rather than the
                // element at that index.
                studentIds.remove(Integer.valueOf(studentId));
                entity.setChecked(false);
            }
        }
    };

    // comma-separated ids of the checked students, or null when none are checked
    public StringBuffer getStudentIds() {
        StringBuffer buffer = new StringBuffer();
        if (null == studentIds || studentIds.isEmpty()) {
            buffer = null;
        } else {
            // For ids [12, 4] the loop appends "12," and the last step appends "4", giving "12,4".
            for (int i = 0; i < studentIds.size() - 1; i++) {
                buffer.append(studentIds.get(i)).append(",");
            }
            buffer.append(studentIds.get(studentIds.size() - 1));
        }
        return buffer;
    }

    @Override
    protected void onCreateContentLoadingView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.arrive_leave_school_today);
        contentStub.inflate();
        ButterKnife.bind(this, view);
        // Runs initView right after binding, unlike the history page, whose caller must call it
        // separately.
        initView();

    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {

    }

    public void initView() {
        mListView.setBackgroundColor(0xfff0f0e0);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        // Each call creates a fresh, empty adapter, so calling initView again drops the records
        // shown so far.
        adapter = new ArriveLeaveSchoolTodayAdapter(new ArrayList<ArriveLeaveSchoolRecordeInner>(), onCheckChangeListener);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(onItemClickListener);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row layout must contain cb_arrive_leave; flipping it with setChecked fires the
            // box's change listener, if the adapter set one.
            CheckBox cb = (CheckBox) view.findViewById(R.id.cb_arrive_leave);
            if (cb.isChecked()) {
                cb.setChecked(false);
            } else {
                cb.setChecked(true);
            }

        }
    };

    public void setData(List<ArriveLeaveSchoolRecordeInner> mData) {
        adapter.getData().clear();
        adapter.addData(mData);
        adapter.notifyDataSetChanged();
    }

    public void addData(List<ArriveLeaveSchoolRecordeInner> mData) {
        adapter.addData(mData);
        adapter.notifyDataSetChanged();
    }

}
