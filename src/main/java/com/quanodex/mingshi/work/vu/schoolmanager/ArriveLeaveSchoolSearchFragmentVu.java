/*
 * One search page used in two modes chosen by initView: type 0 lists today's records with
 * checkboxes and tracks which students are checked, and any other type lists history records.
 * Views are found by id in initView rather than bound, so every public view field is null until it
 * runs, and setData, addData and the listener setters need it first. The caller shows the searched
 * text with setSearchContent and hooks key and text listeners onto the edit box. In type 0 the
 * caller also reads the checked ids as a comma-joined list with getStudentIds and passes SMS
 * errors through to the today adapter.
 */
package com.quanodex.mingshi.work.vu.schoolmanager;

import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.layouts.BorderTextView;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.adapter.ArriveLeaveSchoolHistoryAdapter;
import com.quanodex.mingshi.work.adapter.ArriveLeaveSchoolTodayAdapter;
import com.quanodex.mingshi.work.entity.ArriveLeaveSchoolRecordeInner;
import com.quanodex.mingshi.work.entity.SubmitArriveLeaveSchoolInner;
import com.quanodex.mingshi.work.inter.TextWatcherImpl;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;

import java.util.ArrayList;
import java.util.List;

public class ArriveLeaveSchoolSearchFragmentVu extends BannerOnePageVu {

    public LinearLayout empty_tips_linearlayout;
    public PullToRefreshListView listView;
    public EditText mEditText;
    public TextView control_view;

    public TextView searchContent;
    private StringBuffer mSb;
    private MyBaseAdapter adapter;

    @Override
    protected void onCreateContentView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.fragment_searchsubsecriber);
        contentStub.inflate();
    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        bannerStub.setLayoutResource(R.layout.c_titlebar_search_1);
        bannerStub.inflate();
    }

    private int type;

    // type 0 shows today's checkable list, any other value the history list
    public void initView(int type) {
        this.type = type;
        searchContent = TextView.class.cast(view.findViewById(R.id.search_content));
        empty_tips_linearlayout = LinearLayout.class.cast(view.findViewById(R.id.empty_tips_linearlayout));
        listView = PullToRefreshListView.class.cast(view.findViewById(R.id.listview));
        // The control view must be a BorderTextView in this layout, or the cast throws.
        control_view = BorderTextView.class.cast(view.findViewById(R.id.control_view));
        mEditText = (EditText) view.findViewById(R.id.search_edit);
        mEditText.setHint(view.getResources().getString(R.string.input_student_name));
        mEditText.requestFocus();
        listView.setBackgroundColor(0xfff0f0e0);
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        // Only the today mode shows the control view and lets a row tap toggle its checkbox.
        if (type == 0) {
            control_view.setVisibility(View.VISIBLE);
            adapter = new ArriveLeaveSchoolTodayAdapter(new ArrayList<ArriveLeaveSchoolRecordeInner>(), onCheckChangeListener);
            listView.setOnItemClickListener(onItemClickListener);
            listView.setAdapter(adapter);
        } else {
            adapter = new ArriveLeaveSchoolHistoryAdapter(new ArrayList<ArriveLeaveSchoolRecordeInner>());
            listView.setAdapter(adapter);
        }
    }

    public void setCancleButtonClickListener(View.OnClickListener clickListener) {
        // Looks up cancleBtn in view, so this works only after the layouts are inflated into view;
        // before that the lookup finds nothing.
        view.findViewById(R.id.cancleBtn).setOnClickListener(clickListener);
    }

    /**
     * Created on the first checkbox change; it holds each checked student id once, in the order
     * checked.
     */
    private List<Integer> studentIds;

    private CompoundButton.OnCheckedChangeListener onCheckChangeListener = new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (null == studentIds) {
                studentIds = new ArrayList<>();
            }
            // Relies on each checkbox's tag holding its row's record; any other tag makes the cast
            // throw.
            ArriveLeaveSchoolRecordeInner entity = ArriveLeaveSchoolRecordeInner.class.cast(buttonView.getTag());
            int studentId = entity.getStudent_id();
            if (isChecked) {
                if (!studentIds.contains(studentId))
                    studentIds.add(studentId);
                entity.setChecked(true);
            } else {
                // Integer.valueOf selects remove(Object), so the id itself is removed; a bare int
                // would be taken as a list index.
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
            // Joins all but the last id with a trailing comma, then appends the last: [3, 7, 9]
            // gives "3,7,9", and [5] skips the loop and gives "5".
            for (int i = 0; i < studentIds.size() - 1; i++) {
                buffer.append(studentIds.get(i)).append(",");
            }
            buffer.append(studentIds.get(studentIds.size() - 1));
        }
        return buffer;
    }

    public void clearSubmitData() {
        if (null != studentIds)
            studentIds.clear();
    }

    public void setData(List<ArriveLeaveSchoolRecordeInner> mData) {
        adapter.getData().clear();
        adapter.addData(mData);
        adapter.notifyDataSetChanged();
    }

    public void addData(List<ArriveLeaveSchoolRecordeInner> mData) {
        adapter.addData(mData);
        adapter.notifyDataSetChanged();
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row layout must contain cb_arrive_leave; setChecked then fires the box's change
            // listener, if one is set, just as a direct tap would.
            CheckBox cb = (CheckBox) view.findViewById(R.id.cb_arrive_leave);
            if (cb.isChecked()) {
                cb.setChecked(false);
            } else {
                cb.setChecked(true);
            }

        }
    };


    public void setSearchContent(String content) {
        // For the content Li the label reads 搜索 "Li", with the content wrapped in double quotes.
        mSb = new StringBuffer();
        mSb.append("搜索").append(" ").append("\"").append(content).append("\"");
        searchContent.setText(mSb.toString());

    }

    public void setOnKeyListener(View.OnKeyListener onKeyListenr) {
        mEditText.setOnKeyListener(onKeyListenr);
    }

    public void setTextWatcher(TextWatcherImpl watcher) {
        // Each call adds another watcher, unlike setOnKeyListener, which replaces the previous key
        // listener.
        mEditText.addTextChangedListener(watcher);
    }

    public void setSmsErrorMessage(List<SubmitArriveLeaveSchoolInner> items) {
        // Only the today list (initView(0)) shows SMS errors; the history list has none.
        if (adapter instanceof ArriveLeaveSchoolTodayAdapter)
            ArriveLeaveSchoolTodayAdapter.class.cast(adapter).setSmsErrorMessage(items);

    }
}
