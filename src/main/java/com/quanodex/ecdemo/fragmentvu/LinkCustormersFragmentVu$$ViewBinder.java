/*
 * Binds the pinned pull-to-refresh list, the BladeView under mLetterListView and the empty-contact
 * text view of a LinkCustormersFragmentVu. Each is looked up by id and cast to its field type, and
 * bind fails if any required view is missing. unbind nulls all three fields.
 */
package com.quanodex.ecdemo.fragmentvu;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanodex.ecdemo.ui.contact.BladeView;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.widget.PinnedPullTorefreshListView;

public class LinkCustormersFragmentVu$$ViewBinder<T extends com.quanodex.ecdemo.fragmentvu.LinkCustormersFragmentVu> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pinnedPullTorefreshListView, "field 'mListView'");
    // castView checks that the view found under this id fits the PinnedPullTorefreshListView
    // field.
    target.mListView = finder.castView(view, R.id.pinnedPullTorefreshListView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.mLetterListView, "field 'bladeView'");
    target.bladeView = finder.castView(view, R.id.mLetterListView, "field 'bladeView'");
    view = finder.findRequiredView(source, R.id.empty_contact_tv, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_contact_tv, "field 'emptyView'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the references taken in bind, so the target cannot reach the views
    // after unbind.
    target.mListView = null;
    target.bladeView = null;
    target.emptyView = null;
  }
}
