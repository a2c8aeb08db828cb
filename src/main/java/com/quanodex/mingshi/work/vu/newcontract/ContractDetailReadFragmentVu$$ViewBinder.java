/*
 * Copies the back button and the title label from the inflated layout into the two public TextView
 * fields of ContractDetailReadFragmentVu, and clears them on unbind. Each lookup uses
 * findRequiredView, so a layout missing either id makes bind fail.
 */
package com.quanodex.mingshi.work.vu.newcontract;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanodex.mingshi.work.R;

public class ContractDetailReadFragmentVu$$ViewBinder<T extends ContractDetailReadFragmentVu> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.ctb_btn_back, "field 'ctb_btn_back'");
    target.ctb_btn_back = (TextView) finder.castView(view, R.id.ctb_btn_back, "field 'ctb_btn_back'");
    view = (View) finder.findRequiredView(source, R.id.ctb_title_label, "field 'ctb_title_label'");
    target.ctb_title_label = (TextView) finder.castView(view, R.id.ctb_title_label, "field 'ctb_title_label'");
  }

  /**
   * Nulls both fields so the target stops holding the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.ctb_btn_back = null;
    target.ctb_title_label = null;
  }
}
