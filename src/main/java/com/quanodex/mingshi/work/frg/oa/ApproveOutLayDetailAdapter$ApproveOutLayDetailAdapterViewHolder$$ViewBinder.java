/*
 * Binds the seven views of an ApproveOutLayDetailAdapter row by id into the holder and clears them
 * on unbind.
 */
package com.quanodex.mingshi.work.frg.oa;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.mingshi.work.R;

public class ApproveOutLayDetailAdapter$ApproveOutLayDetailAdapterViewHolder$$ViewBinder<T extends ApproveOutLayDetailAdapter.ApproveOutLayDetailAdapterViewHolder> implements ButterKnife.ViewBinder<T> {

  /**
   * Each lookup uses findRequiredView, so a layout missing any of these ids fails with an error
   * naming the field.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.info, "field 'info'");
    target.info = finder.castView(view, R.id.info, "field 'info'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.ding, "field 'ding'");
    target.ding = finder.castView(view, R.id.ding, "field 'ding'");
    view = finder.findRequiredView(source, R.id.point, "field 'point'");
    target.point = finder.castView(view, R.id.point, "field 'point'");
    // Stored as a plain View with no cast, because the field is declared as View.
    view = finder.findRequiredView(source, R.id.divider_down, "field 'dividerDown'");
    target.dividerDown = view;
  }

  /**
   * Clears all seven references, dividerDown included.
   */
  @Override public void unbind(T target) {
    target.icon = null;
    target.title = null;
    target.info = null;
    target.time = null;
    target.ding = null;
    target.point = null;
    target.dividerDown = null;
  }
}
