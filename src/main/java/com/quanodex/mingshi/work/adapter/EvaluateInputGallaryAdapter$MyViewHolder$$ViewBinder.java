/*
 * Looks up the image and delete views in a gallery row by id and stores them in the holder's pic
 * and deletButton fields; bind fails if either view is missing, and unbind sets both fields back
 * to null.
 */
package com.quanodex.mingshi.work.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.mingshi.work.R;

public class EvaluateInputGallaryAdapter$MyViewHolder$$ViewBinder<T extends EvaluateInputGallaryAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'pic'");
    target.pic = finder.castView(view, R.id.image, "field 'pic'");
    view = finder.findRequiredView(source, R.id.auto_del, "field 'deletButton'");
    target.deletButton = finder.castView(view, R.id.auto_del, "field 'deletButton'");
  }

  @Override public void unbind(T target) {
    target.pic = null;
    target.deletButton = null;
  }
}
