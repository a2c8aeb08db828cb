/*
 * Binds the five annotated view fields of EvaluateManagerSearchFragmentVu by resource id, casting
 * each view to the field's type, and clears them in unbind. A missing id or a mismatched type
 * makes bind fail, and the error names the field.
 */
package com.quanodex.mingshi.work.vu.studentEvaluate;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.mingshi.work.R;

public class EvaluateManagerSearchFragmentVu$$ViewBinder<T extends EvaluateManagerSearchFragmentVu> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Here search_edit is cast to EditText, so in the layout that this screen inflates, that id
    // must be an EditText.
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
   * Clears only these five fields. The adapter and the other unbound state on the target stay as
   * they are.
   */
  @Override public void unbind(T target) {
    target.mEditText = null;
    target.searchContent = null;
    target.listView = null;
    target.empty_tips_linearlayout = null;
    target.control_view = null;
  }
}
