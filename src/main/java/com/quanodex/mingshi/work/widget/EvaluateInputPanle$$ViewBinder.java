/*
 * Binds the three RelativeLayout fields of an EvaluateInputPanle to the views with ids
 * radioButton1 to radioButton3 found in the source, and clears them again in unbind.
 */
package com.quanodex.mingshi.work.widget;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.quanodex.mingshi.work.R;

public class EvaluateInputPanle$$ViewBinder<T extends EvaluateInputPanle> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description when an id is absent, so the layout
    // must contain all three views.
    view = finder.findRequiredView(source, R.id.radioButton1, "field 'radioButton1'");
    target.radioButton1 = finder.castView(view, R.id.radioButton1, "field 'radioButton1'");
    view = finder.findRequiredView(source, R.id.radioButton2, "field 'radioButton2'");
    target.radioButton2 = finder.castView(view, R.id.radioButton2, "field 'radioButton2'");
    view = finder.findRequiredView(source, R.id.radioButton3, "field 'radioButton3'");
    target.radioButton3 = finder.castView(view, R.id.radioButton3, "field 'radioButton3'");
  }

  /**
   * Nulls the fields so the views are not held after unbinding.
   */
  @Override public void unbind(T target) {
    target.radioButton1 = null;
    target.radioButton2 = null;
    target.radioButton3 = null;
  }
}
