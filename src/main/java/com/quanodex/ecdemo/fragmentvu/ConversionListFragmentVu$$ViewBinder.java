/*
 * Binds the conversation-list views into ConversionListFragmentVu: the chat list, the progress
 * container, the network warning banner, the empty placeholder and the search layout. Each view is
 * looked up as required, and unbind sets all five back to null.
 */
package com.quanodex.ecdemo.fragmentvu;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.mingshi.work.R;

public class ConversionListFragmentVu$$ViewBinder<T extends com.quanodex.ecdemo.fragmentvu.ConversionListFragmentVu> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted field name when its id is missing from source.
    view = finder.findRequiredView(source, R.id.main_chatting_lv, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.main_chatting_lv, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.progressActivity, "field 'progressActivity'");
    target.progressActivity = finder.castView(view, R.id.progressActivity, "field 'progressActivity'");
    view = finder.findRequiredView(source, R.id.netwarnbannerview, "field 'mBannerView'");
    target.mBannerView = finder.castView(view, R.id.netwarnbannerview, "field 'mBannerView'");
    // The placeholder field is a plain View, so it is assigned without a cast and any view type at
    // that id is accepted.
    view = finder.findRequiredView(source, R.id.empty_conversation_tv, "field 'mEmptyView'");
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.search_layout, "field 'searchLayout'");
    target.searchLayout = finder.castView(view, R.id.search_layout, "field 'searchLayout'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.progressActivity = null;
    target.mBannerView = null;
    target.mEmptyView = null;
    target.searchLayout = null;
  }
}
