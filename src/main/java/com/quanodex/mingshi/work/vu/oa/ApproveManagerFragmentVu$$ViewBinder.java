/*
 * Binds the title label, back control, tab strip and pager of an ApproveManagerFragmentVu from the
 * source by resource id, casting each one to its field's type. unbind nulls the same four fields.
 * Each view is required, so a missing id fails during bind.
 */
package com.quanodex.mingshi.work.vu.oa;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanodex.mingshi.work.R;

public class ApproveManagerFragmentVu$$ViewBinder<T extends ApproveManagerFragmentVu> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted names only label the error message when a lookup or cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ctb_title_label, "field 'ctb_title_label'");
    target.ctb_title_label = finder.castView(view, R.id.ctb_title_label, "field 'ctb_title_label'");
    view = finder.findRequiredView(source, R.id.ctb_btn_back, "field 'ctb_btn_back'");
    target.ctb_btn_back = finder.castView(view, R.id.ctb_btn_back, "field 'ctb_btn_back'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
  }

  @Override public void unbind(T target) {
    target.ctb_title_label = null;
    target.ctb_btn_back = null;
    target.tabs = null;
    target.viewpager = null;
  }
}
