/*
 * Search screen for evaluation students. It combines a title bar with a query field and a cancel
 * button, a label that echoes the query, a done control and a pull-to-refresh result list that
 * uses the same adapter type as the list screen. The controller reads and writes the query with
 * getSearchcontent and setSearchcontent and attaches text watchers and key listeners to the field.
 * It fills results with setData for a new search and with addData for further pages.
 */
package com.quanodex.mingshi.work.vu.studentEvaluate;

import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.adapter.EvaluateStudyStudentListAdapter;
import com.quanodex.mingshi.work.entity.EvaluateStudyStudentList;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;

import java.util.ArrayList;
import java.util.List;

public class EvaluateStudyStudentListSearchFragmentVu extends BannerOnePageVu {
    public EvaluateStudyStudentListAdapter adapter;

    @Bind(R.id.search_edit)
    public EditText mEditText;
    @Bind(R.id.search_content)
    public TextView searchContent;
    @Bind(R.id.listview)
    public PullToRefreshListView listView;
    @Bind(R.id.empty_tips_linearlayout)
    public LinearLayout empty_tips_linearlayout;
    @Bind(R.id.control_view)
    public TextView control_view;

    @Override
    protected void onCreateContentView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.fragment_searchsubsecriber);
        contentStub.inflate();
        // Binding follows inflation, and the list and controls below are configured only after
        // their fields are set.
        ButterKnife.bind(this, view);

        listView.setBackgroundColor(0xfff0f0e0);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new EvaluateStudyStudentListAdapter(new ArrayList<EvaluateStudyStudentList>());
        listView.setAdapter(adapter);

        // The done control is shown and labelled here, and its click handler comes only from
        // setDoneClickListener.
        control_view.setText(R.string.done);
        control_view.setVisibility(View.VISIBLE);
        mEditText.setHint(R.string.search_student_manager);
    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        bannerStub.setLayoutResource(R.layout.c_titlebar_search_1);
        bannerStub.inflate();
    }
    public String getSearchcontent() {
        return mEditText.getText().toString();
    }

    /**
     * Writes the edit field itself. setSearchContent, which differs only in the case of one
     * letter, writes the echo label instead.
     */
    public void setSearchcontent(String name) {
        mEditText.setText(name);
    }
    /**
     * Text watchers accumulate with each call, whereas addEditSetOnKeyListener replaces any
     * earlier key listener.
     */
    public void addTextChangedListener(TextWatcher watcher) {
        mEditText.addTextChangedListener(watcher);
    }
    public void addEditSetOnKeyListener(View.OnKeyListener pKeyListenr){
        mEditText.setOnKeyListener(pKeyListenr);
    }
    private StringBuffer mSb;

    /**
     * A new buffer is built on each call. For content abc the label reads 搜索 "abc". A null content
     * shows the four letters null, because StringBuffer.append renders null that way.
     */
    public void setSearchContent(String content) {
        mSb = new StringBuffer();
        mSb.append("搜索").append(" ").append("\"").append(content).append("\"");
        searchContent.setText(mSb.toString());
    }

    /**
     * cancleBtn is looked up under view at call time, so it must already be inflated, or the call
     * fails with a NullPointerException.
     */
    public void setCancleButtonClickListener(View.OnClickListener clickListener) {
        view.findViewById(R.id.cancleBtn).setOnClickListener(clickListener);
    }

    /**
     * Clears the old results before copying, so an empty list leaves the results list with no
     * rows.
     */
    public void setData(List<EvaluateStudyStudentList> students) {
        adapter.getData().clear();
        adapter.getData().addAll(students);
        adapter.notifyDataSetChanged();
    }

    /**
     * Appends to the current results without clearing them, for paging.
     */
    public void addData(List<EvaluateStudyStudentList> students) {
        adapter.getData().addAll(students);
        adapter.notifyDataSetChanged();
    }
    public EvaluateStudyStudentList getAdapterItem(int postion) {
        return adapter.getItem(postion);
    }
    /**
     * Replaces any earlier click listener on the done control.
     */
    public void setDoneClickListener(View.OnClickListener doneClickListener){
        control_view.setOnClickListener(doneClickListener);
    }
}
