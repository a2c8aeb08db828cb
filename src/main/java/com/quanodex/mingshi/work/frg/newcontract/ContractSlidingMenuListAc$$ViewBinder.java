/*
 * Wires three views from the inflated layout into the fields of a ContractSlidingMenuListAc, then
 * clears them again. bind looks up each id in source as a required view and casts it to the
 * field's type. The quoted field name is the one used in the failure message.
 */
package com.quanodex.mingshi.work.frg.newcontract;

import android.view.View;

import com.quanodex.mingshi.work.R;

public class ContractSlidingMenuListAc$$ViewBinder<T extends com.quanodex.mingshi.work.frg.newcontract.ContractSlidingMenuListAc> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progressActivity, "field 'progressActivity'");
    target.progressActivity = finder.castView(view, R.id.progressActivity, "field 'progressActivity'");
    view = finder.findRequiredView(source, R.id.ctb_btn_back, "field 'ctb_btn_back'");
    target.ctb_btn_back = finder.castView(view, R.id.ctb_btn_back, "field 'ctb_btn_back'");
    view = finder.findRequiredView(source, R.id.listView1, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView1, "field 'listView'");
  }

  /**
   * Drops the references so the target no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.progressActivity = null;
    target.ctb_btn_back = null;
    target.listView = null;
  }
}
