/*
 * Binds and releases the two views of an XBCommonListFragmentVu: the empty tips block and the
 * pull-to-refresh list. Both lookups are required, so bind fails if either id is missing from the
 * source.
 */
package com.quanodex.mingshi.work.vu;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.mingshi.work.R;

public class XBCommonListFragmentVu$$ViewBinder<T extends XBCommonListFragmentVu> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.empty_tips_linearlayout, "field 'emptyTipsLinearlayout'");
    target.emptyTipsLinearlayout = finder.castView(view, R.id.empty_tips_linearlayout, "field 'emptyTipsLinearlayout'");
    // The pull-to-refresh list is cast to its own widget type, not to a plain ListView.
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
  }

  /**
   * Nulls both fields, dropping the references to the bound views.
   */
  @Override public void unbind(T target) {
    target.emptyTipsLinearlayout = null;
    target.listview = null;
  }
}
