/*
 * Binds the three annotated fields of EvaluateMiniclassListFragmenVu by resource id, casting each
 * to its type, and nulls them in unbind.
 */
package com.quanodex.mingshi.work.vu.studentEvaluate;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.mingshi.work.R;

public class EvaluateMiniclassListFragmenVu$$ViewBinder<T extends EvaluateMiniclassListFragmenVu> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ctb_btn_back, "field 'ctb_btn_back'");
    target.ctb_btn_back = finder.castView(view, R.id.ctb_btn_back, "field 'ctb_btn_back'");
    view = finder.findRequiredView(source, R.id.ctb_title_label, "field 'ctb_title_label'");
    target.ctb_title_label = finder.castView(view, R.id.ctb_title_label, "field 'ctb_title_label'");
    // emptyContent must be a LinearLayout, because the owner later adds its list container into
    // it.
    view = finder.findRequiredView(source, R.id.emptyContent, "field 'emptyContent'");
    target.emptyContent = finder.castView(view, R.id.emptyContent, "field 'emptyContent'");
  }

  @Override public void unbind(T target) {
    target.ctb_btn_back = null;
    target.ctb_title_label = null;
    target.emptyContent = null;
  }
}
