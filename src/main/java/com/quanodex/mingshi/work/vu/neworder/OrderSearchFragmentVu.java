/*
 * Search screen view that shows a list of order entries with pull-to-refresh and tracks which
 * items are selected. It inflates its content layout into the content stub, binds views with
 * ButterKnife, then sets up the edit box, the done control and an initially empty adapter. The
 * owner wires behaviour through the listener setters and pushes results through setData, which
 * replaces the list, or addData, which appends to it. The list shown is always the adapter's own
 * data list, changed in place.
 */
package com.quanodex.mingshi.work.vu.neworder;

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
import com.quanodex.mingshi.work.adapter.OrderManagerAdapter;
import com.quanodex.mingshi.work.entity.OrderInnerEntity;
import com.quanodex.mingshi.work.inter.TextWatcherImpl;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderSearchFragmentVu extends BannerOnePageVu {
    @Bind(R.id.search_content)
    public TextView searchContent;
    @Bind(R.id.control_view)
    public TextView control_view;
    @Bind(R.id.empty_tips_linearlayout)
    public LinearLayout empty_tips_linearlayout;
    @Bind(R.id.listview)
    public PullToRefreshListView listView;
    @Bind(R.id.search_edit)
    public EditText mEditText;
    /**
     * Rebuilt on each setSearchContent call, so it only ever holds the latest label.
     */
    private StringBuffer mSb;
    public OrderManagerAdapter adapter;

    /**
     * Binding has to follow inflate, because the views are looked up in the inherited view.
     * initView has to follow binding, because it uses the bound fields.
     */
    @Override
    protected void onCreateContentView(ViewStub contentStub) {
        contentStub.setLayoutResource(R.layout.fragment_searchsubsecriber);
        contentStub.inflate();
        ButterKnife.bind(this, view);
        initView();
    }

    @Override
    protected void onCreateBannerView(ViewStub bannerStub) {
        bannerStub.setLayoutResource(R.layout.c_titlebar_search_1);
        bannerStub.inflate();
    }

    public void initView() {
        mEditText.setHint(view.getResources().getString(R.string.inputcoursename));
        mEditText.requestFocus();
        control_view.setText(R.string.done);
        control_view.setVisibility(View.VISIBLE);


        // The adapter starts empty; setData and addData later change its list in place rather than
        // replacing the adapter.
        adapter = new OrderManagerAdapter(new ArrayList<OrderInnerEntity>());
        listView.setAdapter(adapter);
        listView.setBackgroundColor(0xfff0f0e0);
        // BOTH lets the user pull from either end, for example to refresh at the top and load more
        // at the bottom.
        listView.setMode(PullToRefreshBase.Mode.BOTH);


    }

    public void setCancleButtonClickListener(View.OnClickListener clickListener) {
        view.findViewById(R.id.cancleBtn).setOnClickListener(clickListener);
    }

    /**
     * Clears the current rows, adds the new ones and scrolls back to the first row, so a new
     * search starts at the top.
     */
    public void setData(List<OrderInnerEntity> rows) {
        adapter.getData().clear();
        adapter.getData().addAll(rows);
        adapter.notifyDataSetChanged();
        listView.getRefreshableView().setSelection(0);
    }


    /**
     * Appends without clearing or scrolling, which keeps the user's position while further rows
     * are added.
     */
    public void addData(List<OrderInnerEntity> rows) {
        adapter.getData().addAll(rows);
        adapter.notifyDataSetChanged();
    }

    /**
     * For content "math" the label reads 搜索 "math", with the content wrapped in double quotes.
     */
    public void setSearchContent(String content) {
        mSb = new StringBuffer();
        mSb.append("搜索").append(" ").append("\"").append(content).append("\"");
        searchContent.setText(mSb.toString());
    }

    public void setOnKeyListener(View.OnKeyListener onKeyListenr) {
        mEditText.setOnKeyListener(onKeyListenr);
    }

    /**
     * addTextChangedListener adds a watcher rather than replacing one, so calling this twice
     * leaves both watchers active.
     */
    public void setTextWatcher(TextWatcherImpl watcher) {
        mEditText.addTextChangedListener(watcher);
    }

    public void setDoneClickListener(View.OnClickListener doneClickListener) {
        control_view.setOnClickListener(doneClickListener);
    }

    public void setSelectedItem(Map<String, OrderInnerEntity> selected) {
        adapter.setSelected(selected);
    }
}
