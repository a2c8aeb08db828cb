/*
 * Binds the search screen's text field, result caption, empty-state layout and result list to the
 * ContractSearchFragmentVu fields, and nulls them in unbind. Every id is required, and each found
 * view is cast to the field's type, so a missing or mismatched view fails binding.
 */
package com.quanodex.mingshi.work.vu.newcontract;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.mingshi.work.R;

public  class ContractSearchFragmentVu$$ViewBinder<T extends ContractSearchFragmentVu> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // mEditText comes from search_edit.
        view  = finder.findRequiredView(source, R.id.search_edit, "field 'mEditText'");
        target.mEditText = (EditText) finder.castView(view, R.id.search_edit, "field 'mEditText'");

        view  = finder.findRequiredView(source, R.id.search_content, "field 'searchContent'");
        target.searchContent = (TextView) finder.castView(view, R.id.search_content, "field 'searchContent'");

        view  = finder.findRequiredView(source, R.id.empty_tips_linearlayout, "field 'empty_tips_linearlayout'");
        target.empty_tips_linearlayout = (LinearLayout) finder.castView(view, R.id.empty_tips_linearlayout, "field 'empty_tips_linearlayout'");

        view  = finder.findRequiredView(source, R.id.listview, "field 'listView'");
        target.listView = (PullToRefreshListView) finder.castView(view, R.id.listview, "field 'listView'");

    }

    @Override
    public void unbind(T target) {
        target.mEditText = null;
        target.searchContent = null;
        target.empty_tips_linearlayout = null;
        target.listView = null;
    }
}
