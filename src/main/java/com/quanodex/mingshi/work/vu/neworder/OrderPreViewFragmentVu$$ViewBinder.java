/*
 * Finds the preview screen's seven views by id inside source, casts each to its field's type and
 * stores it in the target, failing with the quoted field name when an id is missing or of the
 * wrong type; unbind nulls the same seven fields. bind has to run before any of them is used.
 */
package com.quanodex.mingshi.work.vu.neworder;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.mingshi.work.R;

public class OrderPreViewFragmentVu$$ViewBinder<T extends com.quanodex.mingshi.work.vu.neworder.OrderPreViewFragmentVu> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.addBtn, "field 'addBtn'");
    target.addBtn = finder.castView(view, R.id.addBtn, "field 'addBtn'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submit'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    view = finder.findRequiredView(source, R.id.ctb_btn_back, "field 'ctb_btn_back'");
    target.ctb_btn_back = finder.castView(view, R.id.ctb_btn_back, "field 'ctb_btn_back'");
    view = finder.findRequiredView(source, R.id.ctb_title_label, "field 'ctb_title_label'");
    target.ctb_title_label = finder.castView(view, R.id.ctb_title_label, "field 'ctb_title_label'");
    view = finder.findRequiredView(source, R.id.ctb_btn_func, "field 'ctb_btn_func'");
    target.ctb_btn_func = finder.castView(view, R.id.ctb_btn_func, "field 'ctb_btn_func'");
  }

  /**
   * After this the target's view fields are null until the next bind, so calls such as
   * setBackAndFuncBtnListener would fail in between.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.addBtn = null;
    target.price = null;
    target.submit = null;
    target.ctb_btn_back = null;
    target.ctb_title_label = null;
    target.ctb_btn_func = null;
  }
}
