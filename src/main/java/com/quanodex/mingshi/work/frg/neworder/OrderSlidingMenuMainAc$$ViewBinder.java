/*
 * Looks up six required views by id in the source and stores each, cast to its field's type, into
 * the matching public field of an OrderSlidingMenuMainAc. The target's onCreateView drives bind
 * through ButterKnife.bind(this, view), and unbind clears the same six fields. The description
 * strings name the field in the error ButterKnife reports when a required view is missing.
 */
package com.quanodex.mingshi.work.frg.neworder;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanodex.mingshi.work.R;

public class OrderSlidingMenuMainAc$$ViewBinder<T extends com.quanodex.mingshi.work.frg.neworder.OrderSlidingMenuMainAc> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails instead of returning null when an id is absent from the source, so
   * every field is set once bind returns. castView converts each view to the field's declared
   * type, either GridView or TextView.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gv_1, "field 'gv_1'");
    target.gv_1 = finder.castView(view, R.id.gv_1, "field 'gv_1'");
    view = finder.findRequiredView(source, R.id.menu_item_value, "field 'menu_item_value'");
    target.menu_item_value = finder.castView(view, R.id.menu_item_value, "field 'menu_item_value'");
    view = finder.findRequiredView(source, R.id.menu_item_value_1, "field 'menu_item_value_1'");
    target.menu_item_value_1 = finder.castView(view, R.id.menu_item_value_1, "field 'menu_item_value_1'");
    view = finder.findRequiredView(source, R.id.menu_item_value_2, "field 'menu_item_value_2'");
    target.menu_item_value_2 = finder.castView(view, R.id.menu_item_value_2, "field 'menu_item_value_2'");
    view = finder.findRequiredView(source, R.id.ctb_btn_back, "field 'ctb_btn_back'");
    target.ctb_btn_back = finder.castView(view, R.id.ctb_btn_back, "field 'ctb_btn_back'");
    view = finder.findRequiredView(source, R.id.ctb_btn_func, "field 'ctb_btn_func'");
    target.ctb_btn_func = finder.castView(view, R.id.ctb_btn_func, "field 'ctb_btn_func'");
  }

  /**
   * Nulls exactly the fields set in bind, so the target no longer holds the views. No other target
   * state is touched.
   */
  @Override public void unbind(T target) {
    target.gv_1 = null;
    target.menu_item_value = null;
    target.menu_item_value_1 = null;
    target.menu_item_value_2 = null;
    target.ctb_btn_back = null;
    target.ctb_btn_func = null;
  }
}
