/*
 * Binds and releases the three views of a SearchUserAdapter.UserDefaultViewHoder. bind looks up
 * each required view by id in the source, casts it to the field's type and stores it in the
 * holder. unbind sets those same three fields back to null.
 */
package com.quanodex.ecdemo.adapter;

import android.support.design.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prileria.layouts.BorderRelativeLayout;

public class SearchUserAdapter$UserDefaultViewHoder$$ViewBinder<T extends SearchUserAdapter.UserDefaultViewHoder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The icon id comes from the design support library's R class, while the other two ids come
    // from the app's own R class.
    view = (View) finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = (ImageView) finder.castView(view, R.id.icon, "field 'icon'");
    view = (View) finder.findRequiredView(source, com.quanodex.mingshi.work.R.id.textView5, "field 'textView5'");
    target.textView5 = (TextView) finder.castView(view, com.quanodex.mingshi.work.R.id.textView5, "field 'textView5'");
    view = (View) finder.findRequiredView(source, com.quanodex.mingshi.work.R.id.user_layout, "field 'userLayout'");
    target.userLayout = (BorderRelativeLayout) finder.castView(view, com.quanodex.mingshi.work.R.id.user_layout, "field 'userLayout'");
  }

  @Override
  public void unbind(T target) {
    target.icon = null;
    target.textView5 = null;
    target.userLayout = null;
  }
}
