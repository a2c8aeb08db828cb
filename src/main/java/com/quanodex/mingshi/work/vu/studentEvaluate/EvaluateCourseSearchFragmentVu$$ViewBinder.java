/*
 * Binds the search field, result header, pull-to-refresh list, empty-state tips and control view
 * of the search layout into EvaluateCourseSearchFragmentVu. unbind nulls the same five fields. Any
 * missing ID or wrong type makes binding fail at that view.
 */
package com.quanodex.mingshi.work.vu.studentEvaluate;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.mingshi.work.R;

public class EvaluateCourseSearchFragmentVu$$ViewBinder<T extends EvaluateCourseSearchFragmentVu>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // In this layout, search_edit must be an EditText. castView fails if the inflated view has
        // another type.
        view = (View) finder.findRequiredView(source, R.id.search_edit, "field 'mEditText'");
        target.mEditText = (EditText) finder.castView(view, R.id.search_edit, "field 'mEditText'");
        view = (View) finder.findRequiredView(source, R.id.search_content, "field 'searchContent'");
        target.searchContent = (TextView) finder.castView(view, R.id.search_content, "field 'searchContent'");
        view = (View) finder.findRequiredView(source, R.id.listview, "field 'listView'");
        target.listView = (PullToRefreshListView) finder.castView(view, R.id.listview, "field 'listView'");
        view = (View) finder.findRequiredView(source, R.id.empty_tips_linearlayout, "field 'empty_tips_linearlayout'");
        target.empty_tips_linearlayout = (LinearLayout) finder.castView(view, R.id.empty_tips_linearlayout, "field 'empty_tips_linearlayout'");
        view = (View) finder.findRequiredView(source, R.id.control_view, "field 'control_view'");
        target.control_view = (TextView) finder.castView(view, R.id.control_view, "field 'control_view'");
    }

    /**
     * Clears the five bound fields only. The target's adapter and buffer are left as they are.
     */
    @Override
    public void unbind(T target) {
        target.mEditText = null;
        target.searchContent = null;
        target.listView = null;
        target.empty_tips_linearlayout = null;
        target.control_view = null;
    }
}
