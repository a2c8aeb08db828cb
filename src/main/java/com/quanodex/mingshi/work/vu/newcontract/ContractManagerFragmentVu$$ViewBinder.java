/*
 * Binds eight views of the contract list screen into the public fields of
 * ContractManagerFragmentVu and clears them on unbind. The eight are the back button, title,
 * saixuan label, search box and its text, sliding menu, tab strip and pager. Every lookup goes
 * through findRequiredView, so the layout must contain all eight ids. castView casts each view to
 * its field's type and reports the field name if the view is of another type.
 */
package com.quanodex.mingshi.work.vu.newcontract;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.quanodex.mingshi.work.R;

public class ContractManagerFragmentVu$$ViewBinder<T extends ContractManagerFragmentVu> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.ctb_btn_back, "field 'ctb_btn_back'");
    target.ctb_btn_back = (TextView) finder.castView(view, R.id.ctb_btn_back, "field 'ctb_btn_back'");
    view = (View) finder.findRequiredView(source, R.id.ctb_title_label, "field 'ctb_title_label'");
    target.ctb_title_label = (TextView) finder.castView(view, R.id.ctb_title_label, "field 'ctb_title_label'");
    view = (View) finder.findRequiredView(source, R.id.saixuan, "field 'saixuan'");
    target.saixuan = (TextView) finder.castView(view, R.id.saixuan, "field 'saixuan'");
    view = (View) finder.findRequiredView(source, R.id.search_edit, "field 'search_edit'");
    target.search_edit = (LinearLayout) finder.castView(view, R.id.search_edit, "field 'search_edit'");
    view = (View) finder.findRequiredView(source, R.id.tv_edit_search, "field 'tv_edit_search'");
    target.tv_edit_search = (TextView) finder.castView(view, R.id.tv_edit_search, "field 'tv_edit_search'");
    // SlidingMenuView comes from a separate layouts library, so the cast only holds if the layout
    // declares that exact widget under this id.
    view = (View) finder.findRequiredView(source, R.id.slidingmenuview, "field 'slidingmenuview'");
    target.slidingmenuview = (SlidingMenuView) finder.castView(view, R.id.slidingmenuview, "field 'slidingmenuview'");
    view = (View) finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = (TabLayout) finder.castView(view, R.id.tabs, "field 'tabs'");
    view = (View) finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = (ViewPager) finder.castView(view, R.id.viewpager, "field 'viewpager'");
  }

  /**
   * Clears all eight fields so the target no longer references the views. After this, any use of
   * them in ContractManagerFragmentVu hits null.
   */
  @Override public void unbind(T target) {
    target.ctb_btn_back = null;
    target.ctb_title_label = null;
    target.saixuan = null;
    target.search_edit = null;
    target.tv_edit_search = null;
    target.slidingmenuview = null;
    target.tabs = null;
    target.viewpager = null;
  }
}
