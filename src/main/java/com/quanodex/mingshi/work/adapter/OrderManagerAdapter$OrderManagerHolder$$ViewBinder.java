/*
 * Butter Knife view binder for OrderManagerHolder. bind looks up each required view by id in
 * source, casts it to the holder field's type and assigns it; unbind clears the same eleven
 * fields. Each lookup passes a field description that is used in the error message if the view is
 * missing, so a layout lacking any of these ids fails at bind time. Field names and ids differ in
 * several pairs, e.g. totalPrice is bound to vs_total.
 */
package com.quanodex.mingshi.work.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanodex.mingshi.work.R;

public class OrderManagerAdapter$OrderManagerHolder$$ViewBinder<T extends OrderManagerAdapter.OrderManagerHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when the id is absent from source. castView casts to the target
   * field's type and reports the given field description if the types do not match.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkbox'");
    target.checkbox = finder.castView(view, R.id.checkbox, "field 'checkbox'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.vs_total, "field 'totalPrice'");
    target.totalPrice = finder.castView(view, R.id.vs_total, "field 'totalPrice'");
    view = finder.findRequiredView(source, R.id.price_footer, "field 'price_footer'");
    target.price_footer = finder.castView(view, R.id.price_footer, "field 'price_footer'");
    view = finder.findRequiredView(source, R.id.time, "field 'extraInfo'");
    target.extraInfo = finder.castView(view, R.id.time, "field 'extraInfo'");
    view = finder.findRequiredView(source, R.id.teach_name, "field 'teach_name'");
    target.teach_name = finder.castView(view, R.id.teach_name, "field 'teach_name'");
    view = finder.findRequiredView(source, R.id.price, "field 'jietiPrice'");
    target.jietiPrice = finder.castView(view, R.id.price, "field 'jietiPrice'");
    view = finder.findRequiredView(source, R.id.notice_container, "field 'allContainer'");
    target.allContainer = finder.castView(view, R.id.notice_container, "field 'allContainer'");
    view = finder.findRequiredView(source, R.id.xuantian_container, "field 'jietiContainer'");
    target.jietiContainer = finder.castView(view, R.id.xuantian_container, "field 'jietiContainer'");
    // The iv_arrow field is bound to the tv_choose_all id, so that view must be an ImageView for
    // the cast to succeed.
    view = finder.findRequiredView(source, R.id.tv_choose_all, "field 'iv_arrow'");
    target.iv_arrow = finder.castView(view, R.id.tv_choose_all, "field 'iv_arrow'");
    view = finder.findRequiredView(source, R.id.contact_container, "field 'teacher_container'");
    target.teacher_container = finder.castView(view, R.id.contact_container, "field 'teacher_container'");
  }

  /**
   * Drops every bound view reference so the holder no longer keeps the row's views. bind must run
   * again before these fields are used.
   */
  @Override public void unbind(T target) {
    target.checkbox = null;
    target.name = null;
    target.totalPrice = null;
    target.price_footer = null;
    target.extraInfo = null;
    target.teach_name = null;
    target.jietiPrice = null;
    target.allContainer = null;
    target.jietiContainer = null;
    target.iv_arrow = null;
    target.teacher_container = null;
  }
}
