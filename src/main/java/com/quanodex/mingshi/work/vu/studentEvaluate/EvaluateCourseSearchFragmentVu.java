/*
 * Search screen for course evaluations: a search title bar, a prompt showing the query, and a
 * pull-to-refresh list backed by EvaluateCourseAdapter. onCreateContentView inflates and binds the
 * layout and installs an adapter with an empty list. The caller then reads and watches the
 * EditText through the helper methods, and feeds results through setData for a fresh query and
 * addData for further pages.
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
import com.quanodex.mingshi.work.adapter.EvaluateCourseAdapter;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;

import java.util.ArrayList;
import java.util.List;

public class EvaluateCourseSearchFragmentVu extends BannerOnePageVu {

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
    public EvaluateCourseAdapter adapter;
    /**
     * Rebuilt on every setSearchContent call, so it holds only the last prompt.
     */
    private StringBuffer mSb;


    @Override
    protected void onCreateContentView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.fragment_searchsubsecriber);
        contentStub.inflate();
        ButterKnife.bind(this, view);
        // Sets an opaque ARGB colour, alpha 0xff, on the list.
        listView.setBackgroundColor(0xfff0f0e0);
        // BOTH enables pull-down and pull-up, so the caller's refresh handler has to tell
        // reloading apart from loading more.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        control_view.setText(R.string.done);
        mEditText.setHint(R.string.input_student_name);
        // setData and addData edit adapter.getData() in place, so this list must be mutable.
        adapter = new EvaluateCourseAdapter(new ArrayList());
        listView.setAdapter(adapter);


    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        bannerStub.setLayoutResource(R.layout.c_titlebar_search_1);
        bannerStub.inflate();
    }

    public String getSearchcontent() {
        return mEditText.getText().toString();
    }

    public void setSearchcontent(String searchName) {
        mEditText.setText(searchName);
    }

    public void addTextChangedListener(TextWatcher pTextWatcher) {
        mEditText.addTextChangedListener(pTextWatcher);
    }

    public void addEditSetOnKeyListener(View.OnKeyListener pKeyListenr) {
        mEditText.setOnKeyListener(pKeyListenr);
    }

    /**
     * Example: "Li" produces the text 搜索 "Li", with the query wrapped in double quotes.
     */
    public void setSearchContent(String searchcontent) {
        mSb = new StringBuffer();
        mSb.append("搜索").append(" ").append("\"").append(searchcontent).append("\"");
        searchContent.setText(mSb.toString());
    }

    /**
     * cancleBtn is looked up from the root view on each call, so this must be called after the
     * views are created.
     */
    public void setCancleButtonClickListener(View.OnClickListener listener) {
        view.findViewById(R.id.cancleBtn).setOnClickListener(listener);
    }

    /**
     * Clears the old rows before adding, for a new search or refresh.
     */
    public void setData(List data) {
        adapter.getData().clear();
        adapter.getData().addAll(data);
        adapter.notifyDataSetChanged();
    }

    /**
     * Appends without clearing, for loading the next page.
     */
    public void addData(List data) {
        adapter.getData().addAll(data);
        adapter.notifyDataSetChanged();
    }
}
