/*
 * Binds the two views that WebViewFragment declares with @Bind, looking each up by id in the
 * inflated content view, and clears them again on unbind.
 */
package com.quanodex.mingshi.work.frg;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.prileria.layouts.widgets.ProgressActivity;
import com.quanodex.mingshi.work.R;

public class WebViewFragment$$ViewBinder<T extends WebViewFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and the description string names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.progressActivity, "field 'progressActivity'");
    target.progressActivity = finder.castView(view, R.id.progressActivity, "field 'progressActivity'");
    view = finder.findRequiredView(source, R.id.webView1, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView1, "field 'mWebView'");
  }

  @Override
  public void unbind(T target) {
    // After this, the fragment's view fields are null until the next bind.
    target.progressActivity = null;
    target.mWebView = null;
  }
}
