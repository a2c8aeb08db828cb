/*
 * Binds nine views from the inflated menu layout to the public fields of a
 * ContractSlidingMenuMainAc, and clears them again. bind looks up each view by its resource id and
 * casts it to the field's type. unbind sets the same fields back to null.
 */
package com.quanodex.mingshi.work.frg.newcontract;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanodex.mingshi.work.R;

public class ContractSlidingMenuMainAc$$ViewBinder<T extends ContractSlidingMenuMainAc> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps: findRequiredView looks the id up under the given source view and
   * fails with the quoted field name if it is absent, then castView casts it to the field's
   * declared type and reports that same name if the cast fails.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gv_1, "field 'gv_1'");
    target.gv_1 = (GridView) finder.castView(view, R.id.gv_1, "field 'gv_1'");
    view = finder.findRequiredView(source, R.id.gv_2, "field 'gv_2'");
    target.gv_2 = (GridView) finder.castView(view, R.id.gv_2, "field 'gv_2'");
    view = finder.findRequiredView(source, R.id.menu_item_value, "field 'menu_item_value'");
    target.menu_item_value = (TextView) finder.castView(view, R.id.menu_item_value, "field 'menu_item_value'");
    view = finder.findRequiredView(source, R.id.menu_item_value_1, "field 'menu_item_value_1'");
    target.menu_item_value_1 = (TextView) finder.castView(view, R.id.menu_item_value_1, "field 'menu_item_value_1'");
    view = finder.findRequiredView(source, R.id.ctb_btn_back, "field 'ctb_btn_back'");
    target.ctb_btn_back = (TextView) finder.castView(view, R.id.ctb_btn_back, "field 'ctb_btn_back'");
    view = finder.findRequiredView(source, R.id.ctb_btn_func, "field 'ctb_btn_func'");
    target.ctb_btn_func = (TextView) finder.castView(view, R.id.ctb_btn_func, "field 'ctb_btn_func'");
    view = finder.findRequiredView(source, R.id.et_1, "field 'et_1'");
    target.et_1 = (EditText) finder.castView(view, R.id.et_1, "field 'et_1'");
    view = finder.findRequiredView(source, R.id.et_2, "field 'et_2'");
    target.et_2 = (EditText) finder.castView(view, R.id.et_2, "field 'et_2'");
    // The clearDate field is bound to the layout id clear_msg, so the field name and the id
    // differ.
    view = finder.findRequiredView(source, R.id.clear_msg, "field 'clearDate'");
    target.clearDate = (TextView) finder.castView(view, R.id.clear_msg, "field 'clearDate'");
  }

  /**
   * Nulls the same nine fields that bind set, so the target no longer refers to the menu's views.
   */
  @Override public void unbind(T target) {
    target.gv_1 = null;
    target.gv_2 = null;
    target.menu_item_value = null;
    target.menu_item_value_1 = null;
    target.ctb_btn_back = null;
    target.ctb_btn_func = null;
    target.et_1 = null;
    target.et_2 = null;
    target.clearDate = null;
  }
}
