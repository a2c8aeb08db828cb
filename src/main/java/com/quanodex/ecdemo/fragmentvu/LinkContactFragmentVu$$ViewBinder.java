/*
 * Fills the tabs and viewpager fields of a LinkContactFragmentVu from a view tree and clears them
 * again. bind looks each view up by id, failing if it is absent, and casts it to the field type.
 * unbind nulls both fields so the target no longer holds the views.
 */
package com.quanodex.ecdemo.fragmentvu;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.mingshi.work.R;

public class LinkContactFragmentVu$$ViewBinder<T extends com.quanodex.ecdemo.fragmentvu.LinkContactFragmentVu> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
  }

  @Override
  public void unbind(T target) {
    target.tabs = null;
    target.viewpager = null;
  }
}
