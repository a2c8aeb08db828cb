/*
 * Binds the sliding menu's two grids and two title-bar buttons to the target's public fields, and
 * unbind clears those fields again.
 */
package com.quanodex.mingshi.work.frg.studentEvaluate;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanodex.mingshi.work.R;

public class EvaluateStudyStudentSlidingMenuMainAc$$ViewBinder<T extends EvaluateStudyStudentSlidingMenuMainAc> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout missing one of these ids fails here, with the quoted
    // field name in the error.
    view = finder.findRequiredView(source, R.id.gv_1, "field 'gv_1'");
    target.gv_1 = finder.castView(view, R.id.gv_1, "field 'gv_1'");
    view = finder.findRequiredView(source, R.id.gv_2, "field 'gv_2'");
    target.gv_2 = finder.castView(view, R.id.gv_2, "field 'gv_2'");
    view = finder.findRequiredView(source, R.id.ctb_btn_back, "field 'ctb_btn_back'");
    target.ctb_btn_back = finder.castView(view, R.id.ctb_btn_back, "field 'ctb_btn_back'");
    view = finder.findRequiredView(source, R.id.ctb_btn_func, "field 'ctb_btn_func'");
    target.ctb_btn_func = finder.castView(view, R.id.ctb_btn_func, "field 'ctb_btn_func'");
  }

  /**
   * Nulling the fields stops the target from holding on to views after it is unbound.
   */
  @Override public void unbind(T target) {
    target.gv_1 = null;
    target.gv_2 = null;
    target.ctb_btn_back = null;
    target.ctb_btn_func = null;
  }
}
