/*
 * Connects six widgets of a CourseSearchVu to views found by resource id. bind looks up each
 * required view in the given source and casts it into the matching target field. unbind sets all
 * six fields back to null, so the target no longer holds those views.
 */
package com.quanodex.mingshi.work.vu.one2one;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.mingshi.work.R;

public class CourseSearchVu$$ViewBinder<T extends com.quanodex.mingshi.work.vu.one2one.CourseSearchVu> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, so a source lacking one of these ids fails at that
   * step instead of leaving a null field. The quoted text names the field in that failure, and
   * fields assigned before it stay set.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_edit, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.search_edit, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.cancleBtn, "field 'cancel'");
    target.cancel = finder.castView(view, R.id.cancleBtn, "field 'cancel'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.ll_search_type, "field 'll_search_type'");
    target.ll_search_type = finder.castView(view, R.id.ll_search_type, "field 'll_search_type'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.search_content, "field 'searchContent'");
    target.searchContent = finder.castView(view, R.id.search_content, "field 'searchContent'");
  }

  /**
   * Reverses bind. Until bind runs again, the target's methods that touch these fields, such as
   * setOne2OneData or showSearchTips, would hit null widgets.
   */
  @Override public void unbind(T target) {
    target.mEditText = null;
    target.cancel = null;
    target.listView = null;
    target.ll_search_type = null;
    target.container = null;
    target.searchContent = null;
  }
}
