/*
 * Connects the sliding filter menu's fields to views in an inflated layout and releases them
 * again. bind looks up each id under source through the finder, requiring it to exist, and casts
 * it to the field's type. unbind sets the same eight fields back to null, so the views are no
 * longer held through the menu.
 */
package com.quanodex.mingshi.work.frg.subsecribermanager;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prileria.layouts.widgets.ProgressActivity;
import com.quanodex.mingshi.work.R;

public class SubsecriberSlidingMenuMainAc$$ViewBinder<T extends SubsecriberSlidingMenuMainAc> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes the field name as text, so a missing or mistyped view is reported by field
   * name. The source is the menu root inflated in onCreateView, so bind must run after inflation
   * and before any bound field is read.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progressActivity, "field 'progressActivity'");
    target.progressActivity = finder.castView(view, R.id.progressActivity, "field 'progressActivity'");
    view = finder.findRequiredView(source, R.id.menu_item_value, "field 'menu_item_value'");
    target.menu_item_value = finder.castView(view, R.id.menu_item_value, "field 'menu_item_value'");
    view = finder.findRequiredView(source, R.id.menu_item_txt, "field 'menu_item_txt'");
    target.menu_item_txt = finder.castView(view, R.id.menu_item_txt, "field 'menu_item_txt'");
    view = finder.findRequiredView(source, R.id.gv_1, "field 'gv_1'");
    target.gv_1 = finder.castView(view, R.id.gv_1, "field 'gv_1'");
    view = finder.findRequiredView(source, R.id.gv_2, "field 'gv_2'");
    target.gv_2 = finder.castView(view, R.id.gv_2, "field 'gv_2'");
    view = finder.findRequiredView(source, R.id.gv_3, "field 'gv_3'");
    target.gv_3 = finder.castView(view, R.id.gv_3, "field 'gv_3'");
    view = finder.findRequiredView(source, R.id.ctb_btn_back, "field 'ctb_btn_back'");
    target.ctb_btn_back = finder.castView(view, R.id.ctb_btn_back, "field 'ctb_btn_back'");
    view = finder.findRequiredView(source, R.id.ctb_btn_func, "field 'ctb_btn_func'");
    target.ctb_btn_func = finder.castView(view, R.id.ctb_btn_func, "field 'ctb_btn_func'");
  }

  /**
   * Clears exactly the eight fields that bind set, leaving every other field of the target
   * untouched.
   */
  @Override public void unbind(T target) {
    target.progressActivity = null;
    target.menu_item_value = null;
    target.menu_item_txt = null;
    target.gv_1 = null;
    target.gv_2 = null;
    target.gv_3 = null;
    target.ctb_btn_back = null;
    target.ctb_btn_func = null;
  }
}
