/*
 * Copies five views from a layout into the matching public fields of a StudentManagerFragmentVu
 * and clears them again. bind looks up each view by id through the finder, which raises an error
 * naming the field when a required view is absent, then casts the view to the field's type. unbind
 * sets all five fields to null, so the target must not use them after that call.
 */
package com.quanodex.mingshi.work.vu.studentmanger;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.quanodex.mingshi.work.R;

public class StudentManagerFragmentVu$$ViewBinder<T extends StudentManagerFragmentVu> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is used only in the error message when the lookup or the cast fails.
    view = finder.findRequiredView(source, R.id.search_edit, "field 'search'");
    target.search = finder.castView(view, R.id.search_edit, "field 'search'");
    view = finder.findRequiredView(source, R.id.slidingmenuview, "field 'slidingMenuView'");
    target.slidingMenuView = finder.castView(view, R.id.slidingmenuview, "field 'slidingMenuView'");
    view = finder.findRequiredView(source, R.id.saixuan, "field 'saixuan'");
    target.saixuan = finder.castView(view, R.id.saixuan, "field 'saixuan'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
  }

  @Override public void unbind(T target) {
    target.search = null;
    target.slidingMenuView = null;
    target.saixuan = null;
    target.tabs = null;
    target.viewpager = null;
  }
}
