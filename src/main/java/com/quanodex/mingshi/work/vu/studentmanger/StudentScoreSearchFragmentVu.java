/*
 * Builds the score search page: a search-box title bar plus a score list without pull refresh, an
 * empty-tips panel and a label that echoes the search term. Callers read or set the query, attach
 * text-change, key and cancel listeners, then push results with setData to replace or addData to
 * append. Both data methods use the adapter made in onCreateContentView, so they must follow it.
 */
package com.quanodex.mingshi.work.vu.studentmanger;

import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.layouts.BorderTextView;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.adapter.StudentScoreAdapter;
import com.quanodex.mingshi.work.entity.Score;
import com.quanodex.mingshi.work.entity.ScoreListResult;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;

import java.util.ArrayList;
import java.util.List;

public class StudentScoreSearchFragmentVu extends BannerOnePageVu {

    public BorderTextView borderTextView;
    public View bannerView;
    public EditText mEditText;
    public StudentScoreAdapter adapter ;
    public LinearLayout empty_tips_linearlayout;
    public PullToRefreshListView listView;
    private List<Score> mData;
    public TextView searchContent;
    private StringBuffer mSb;

    @Override
    protected void onCreateContentView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.fragment_searchsubsecriber);
        contentStub.inflate();
        searchContent = TextView.class.cast(view.findViewById(R.id.search_content));
        empty_tips_linearlayout = LinearLayout.class.cast(view.findViewById(R.id.empty_tips_linearlayout));
        listView= PullToRefreshListView.class.cast(view.findViewById(R.id.listview));
        // Same id as searchContent, so both fields refer to the same view, typed two ways.
        borderTextView = BorderTextView.class.cast(view.findViewById(R.id.search_content));
        listView.setBackgroundColor(0xfff0f0e0);
        // DISABLED turns off pull gestures; no refresh listener is attached here.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        mData = new ArrayList<Score>();
        adapter = new StudentScoreAdapter(mData);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        bannerStub.setLayoutResource(R.layout.c_titlebar_search_1);
        // Keeps the inflated title bar root; the edit field is still looked up through the whole
        // view.
        bannerView = bannerStub.inflate();
        mEditText = EditText.class.cast(view.findViewById(R.id.search_edit));
        mEditText.setHint(R.string.student_score_search);
    }
    public String getSearchcontent() {
        return mEditText.getText().toString();
    }

    public void setSearchcontent(String name) {
        mEditText.setText(name);
    }

    public void addTextChangedListener(TextWatcher watcher){
        mEditText.addTextChangedListener(watcher);
    }

    public void addEditSetOnKeyListener(View.OnKeyListener pKeyListenr){
        mEditText.setOnKeyListener(pKeyListenr);
    }

    /**
     * Label is a fixed prefix, a space and the content in double quotes; for content math the text
     * ends with "math" inside quotes.
     */
    public void setSearchContent(String content){
        mSb = new StringBuffer();
        mSb.append("搜索").append(" ").append("\"").append(content).append("\"");
        searchContent.setText(mSb.toString());
    }
    /**
     * The cancel button comes from the search title bar layout.
     */
    public void setCancleButtonClickListener(View.OnClickListener clickListener){
         view.findViewById(R.id.cancleBtn).setOnClickListener(clickListener);
     }

    /**
     * Replaces the results: clears, appends the new page's list, then notifies once.
     */
    public void setData(ScoreListResult students) {
        adapter.getData().clear();
        adapter.getData().addAll(students.getDatas());
        adapter.notifyDataSetChanged();
    }
    /**
     * Appends a page to the shown results without clearing earlier ones.
     */
    public void addData(ScoreListResult students){
        adapter.getData().addAll(students.getDatas());
        adapter.notifyDataSetChanged();
    }
}
