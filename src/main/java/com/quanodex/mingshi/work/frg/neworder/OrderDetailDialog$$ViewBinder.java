/*
 * Looks up the five views of the order detail dialog by id, casts each one to the type of its
 * field and stores it on the dialog; unbind sets the same five fields back to null, so the dialog
 * stops holding the views.
 */
package com.quanodex.mingshi.work.frg.neworder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanodex.mingshi.work.R;

public class OrderDetailDialog$$ViewBinder<T extends OrderDetailDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not found under source, so every id listed here must
    // exist in the layout the dialog inflates; the quoted text names the field in that failure.
    view = finder.findRequiredView(source, R.id.submit, "field 'submit'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    view = finder.findRequiredView(source, R.id.submit2, "field 'submit2'");
    target.submit2 = finder.castView(view, R.id.submit2, "field 'submit2'");
    view = finder.findRequiredView(source, R.id.dialog_product_name, "field 'product_name'");
    target.product_name = finder.castView(view, R.id.dialog_product_name, "field 'product_name'");
    view = finder.findRequiredView(source, R.id.dialog_product_extro_info, "field 'product_extro_info'");
    target.product_extro_info = finder.castView(view, R.id.dialog_product_extro_info, "field 'product_extro_info'");
    view = finder.findRequiredView(source, R.id.dialog_product_extro_teacher, "field 'product_extro_teacher'");
    target.product_extro_teacher = finder.castView(view, R.id.dialog_product_extro_teacher, "field 'product_extro_teacher'");
  }

  @Override public void unbind(T target) {
    target.submit = null;
    target.submit2 = null;
    target.product_name = null;
    target.product_extro_info = null;
    target.product_extro_teacher = null;
  }
}
