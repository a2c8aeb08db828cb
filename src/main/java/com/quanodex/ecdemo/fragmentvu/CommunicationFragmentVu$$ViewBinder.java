/*
 * Puts the view with id addBtn into CommunicationFragmentVu.groupChatBtn and clears it on unbind.
 * The id and the field name differ, and findRequiredView fails with the quoted field name when
 * source lacks that id.
 */
package com.quanodex.ecdemo.fragmentvu;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.quanodex.mingshi.work.R;

public class CommunicationFragmentVu$$ViewBinder<T extends com.quanodex.ecdemo.fragmentvu.CommunicationFragmentVu> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.addBtn, "field 'groupChatBtn'");
    target.groupChatBtn = finder.castView(view, R.id.addBtn, "field 'groupChatBtn'");
  }

  @Override public void unbind(T target) {
    target.groupChatBtn = null;
  }
}
