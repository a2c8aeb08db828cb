/*
 * Binds the five views of EvaluateStudyStudentListSearchFragmentVu: the query edit field, the
 * label that echoes the query, the result list, the empty-tips container and the done control.
 * Every lookup is required, and each view is cast to the field's declared type. unbind nulls the
 * same five fields.
 */
package com.quanodex.mingshi.work.vu.studentEvaluate;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.mingshi.work.R;

public class EvaluateStudyStudentListSearchFragmentVu$$ViewBinder<T extends com.quanodex.mingshi.work.vu.studentEvaluate.EvaluateStudyStudentListSearchFragmentVu> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Here search_edit must be an EditText. On the list screen the same id is a LinearLayout,
        // so castView fails if the layout supplies the wrong kind.
        view = finder.findRequiredView(source, R.id.search_edit, "field 'mEditText'");
        target.mEditText = finder.castView(view, R.id.search_edit, "field 'mEditText'");
        view = finder.findRequiredView(source, R.id.search_content, "field 'searchContent'");
        target.searchContent = finder.castView(view, R.id.search_content, "field 'searchContent'");
        view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
        target.listView = finder.castView(view, R.id.listview, "field 'listView'");
        view = finder.findRequiredView(source, R.id.empty_tips_linearlayout, "field 'empty_tips_linearlayout'");
        target.empty_tips_linearlayout = finder.castView(view, R.id.empty_tips_linearlayout, "field 'empty_tips_linearlayout'");
        view = finder.findRequiredView(source, R.id.control_view, "field 'control_view'");
        target.control_view = finder.castView(view, R.id.control_view, "field 'control_view'");
    }

    /**
     * Clears only the five bound fields.
     */
    @Override public void unbind(T target) {
        target.mEditText = null;
        target.searchContent = null;
        target.listView = null;
        target.empty_tips_linearlayout = null;
        target.control_view = null;
    }
}
