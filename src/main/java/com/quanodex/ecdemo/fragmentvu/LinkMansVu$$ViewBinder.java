/*
 * Looks up the pinned pull-to-refresh list, the BladeView and the empty-contact text of a
 * LinkMansVu by id, casts each to its field type and stores it, then nulls those fields on unbind.
 * The ids match the LinkCustormersFragmentVu binder because both views inflate the same layout.
 */
package com.quanodex.ecdemo.fragmentvu;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanodex.ecdemo.ui.contact.BladeView;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.widget.PinnedPullTorefreshListView;

public class LinkMansVu$$ViewBinder<T extends com.quanodex.ecdemo.fragmentvu.LinkMansVu> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView makes a layout without this id fail here rather than leave mListView null.
    view = finder.findRequiredView(source, R.id.pinnedPullTorefreshListView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.pinnedPullTorefreshListView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.mLetterListView, "field 'bladeView'");
    target.bladeView = finder.castView(view, R.id.mLetterListView, "field 'bladeView'");
    view = finder.findRequiredView(source, R.id.empty_contact_tv, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_contact_tv, "field 'emptyView'");
  }

  @Override
  public void unbind(T target) {
    target.mListView = null;
    target.bladeView = null;
    target.emptyView = null;
  }
}
