/*
 * Binds the views of EvaluateManagerSlidingMenuMainAc from an inflated layout through
 * ButterKnife's finder. bind looks up each required id in source, casts it to the field's widget
 * type and assigns it to the target, and unbind nulls the same six fields. bind must run before
 * the target uses these fields.
 */
package com.quanodex.mingshi.work.frg.studentEvaluate;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanodex.mingshi.work.R;

public class EvaluateManagerSlidingMenuMainAc$$ViewBinder<T extends com.quanodex.mingshi.work.frg.studentEvaluate.EvaluateManagerSlidingMenuMainAc> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports the given field description when the id is absent rather than
    // leaving the field null.
    view = (View) finder.findRequiredView(source, R.id.gv_1, "field 'gv_1'");
    target.gv_1 = (GridView) finder.castView(view, R.id.gv_1, "field 'gv_1'");
    view = (View) finder.findRequiredView(source, R.id.ctb_btn_back, "field 'ctb_btn_back'");
    target.ctb_btn_back = (TextView) finder.castView(view, R.id.ctb_btn_back, "field 'ctb_btn_back'");
    view = (View) finder.findRequiredView(source, R.id.ctb_btn_func, "field 'ctb_btn_func'");
    target.ctb_btn_func = (TextView) finder.castView(view, R.id.ctb_btn_func, "field 'ctb_btn_func'");
    view = (View) finder.findRequiredView(source, R.id.et_1, "field 'et_1'");
    target.et_1 = (EditText) finder.castView(view, R.id.et_1, "field 'et_1'");
    view = (View) finder.findRequiredView(source, R.id.et_2, "field 'et_2'");
    target.et_2 = (EditText) finder.castView(view, R.id.et_2, "field 'et_2'");
    // The clear_msg id feeds the clearDate field, so the description names clearDate, not the id.
    view = (View) finder.findRequiredView(source, R.id.clear_msg, "field 'clearDate'");
    target.clearDate = (TextView) finder.castView(view, R.id.clear_msg, "field 'clearDate'");
  }

  @Override public void unbind(T target) {
    // Clears every field that bind set, so the target stops holding views of the released layout.
    target.gv_1 = null;
    target.ctb_btn_back = null;
    target.ctb_btn_func = null;
    target.et_1 = null;
    target.et_2 = null;
    target.clearDate = null;
  }
}
