/*
 * Binds the six views of an ApproveListAdapter row by id into the holder's fields and clears them
 * again on unbind.
 */
package com.quanodex.mingshi.work.frg.oa;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.mingshi.work.R;

public class ApproveListAdapter$ApproveListViewHolder$$ViewBinder<T extends ApproveListAdapter.ApproveListViewHolder> implements ButterKnife.ViewBinder<T> {

  /**
   * Each view is looked up with findRequiredView, which fails with an error naming the field if
   * the inflated layout lacks that id. castView then casts it to the field's declared type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.status, "field 'status'");
    target.status = finder.castView(view, R.id.status, "field 'status'");
    view = finder.findRequiredView(source, R.id.ding, "field 'ding'");
    target.ding = finder.castView(view, R.id.ding, "field 'ding'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
  }

  /**
   * Drops every view reference so the holder no longer points into the old layout.
   */
  @Override public void unbind(T target) {
    target.icon = null;
    target.title = null;
    target.status = null;
    target.ding = null;
    target.time = null;
    target.price = null;
  }
}
