/*
 * Shows a contract search screen: a search-style title bar above a pull-to-refresh list of
 * contracts. After binding, initView focuses the search field and attaches a ContractListAdapter.
 * Outside code drives the screen by attaching listeners for keys, text changes, cancel, and the
 * adapter's read and paid actions, then pushes results in. setData replaces the results and
 * scrolls to the top, while addData appends. Anything that touches the adapter must wait until
 * initView has created it.
 */
package com.quanodex.mingshi.work.vu.newcontract;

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
import com.quanodex.mingshi.work.adapter.ContractListAdapter;
import com.quanodex.mingshi.work.entity.ContractListItemEntity;
import com.quanodex.mingshi.work.inter.TextWatcherImpl;
import com.quanodex.mingshi.work.mvp.BannerOnePageVu;

import java.util.ArrayList;
import java.util.List;

public class ContractSearchFragmentVu extends BannerOnePageVu {
    @Bind(R.id.search_edit)
    public EditText mEditText;
    public ContractListAdapter adapter;
    @Bind(R.id.listview)
    public PullToRefreshListView listView;
    @Bind(R.id.empty_tips_linearlayout)
    public LinearLayout empty_tips_linearlayout;
    /**
     * Rebuilt on every setSearchContent call, so it never carries text from an earlier query.
     */
    private StringBuffer mSb;
    @Bind(R.id.search_content)
    public TextView searchContent;
    @Override
    protected void onCreateBannerView(ViewStub banner) {
        banner.setLayoutResource(R.layout.c_titlebar_search_1);
        banner.inflate();
    }

    @Override
    protected void onCreateContentView(ViewStub content) {
        content.setLayoutResource(R.layout.fragment_searchsubsecriber);
        content.inflate();
        ButterKnife.bind(this, view);
        // Runs after bind because initView uses the bound fields.
        initView();
    }

    public void initView() {
        mEditText.setHint(view.getResources().getString(R.string.input_student_name));
        mEditText.requestFocus();//获取焦点

        adapter = new ContractListAdapter(new ArrayList<ContractListItemEntity>());
        listView.setAdapter(adapter);
        listView.setBackgroundColor(0xFFF0F0E0);
        // Allows pulling from both the top and the bottom of the list, which matches the
        // replace-with-setData and append-with-addData pair below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
    }


    public void setCancleButtonClickListener(View.OnClickListener clickListener) {
        // Looks up cancleBtn on every call; this throws NullPointerException if that id is not in
        // the inflated view.
        view.findViewById(R.id.cancleBtn).setOnClickListener(clickListener);
    }


    public void setData(List<ContractListItemEntity> rows) {
        // Changes the adapter's list in place, so it relies on getData returning a list that can
        // be modified.
        adapter.getData().clear();
        adapter.getData().addAll(rows);
        adapter.notifyDataSetChanged();
        // Scrolls back to the first row so a new result set starts at the top. addData leaves the
        // scroll position alone.
        listView.getRefreshableView().setSelection(0);
    }

    public void addData(List<ContractListItemEntity> rows) {
        adapter.getData().addAll(rows);
        adapter.notifyDataSetChanged();
    }


    public void setSearchContent(final String editContent) {
        mSb = new StringBuffer();
        // For an input of Li, the caption becomes 搜索 "Li", with the query wrapped in double
        // quotes.
        mSb.append("搜索").append(" ").append("\"").append(editContent).append("\"");
        searchContent.setText(mSb.toString());
    }


    public void setOnKeyListener(final View.OnKeyListener onKeyListenr) {
        mEditText.setOnKeyListener(onKeyListenr);
    }

    public void setTextWatcher(TextWatcherImpl textWatcher) {
        // addTextChangedListener adds another watcher, so calling this twice makes both watchers
        // fire.
        mEditText.addTextChangedListener(textWatcher);
    }

    public void setReadContract(View.OnClickListener readContract) {
        // Requires initView to have run first, since the adapter is created there.
        adapter.setReadContract(readContract);
    }

    public void setPaidContract(View.OnClickListener paidContract) {
        adapter.setPaidContract(paidContract);
    }
}
