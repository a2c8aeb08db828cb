/*
 * Binds the activity's web view and progress layout fields to their views by resource id, failing
 * when either view is missing, and clears both fields again on unbind.
 */
package com.quanodex.mingshi.work.ac;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.prileria.layouts.widgets.ProgressActivity;
import com.quanodex.mingshi.work.R;

public class EmptyWebViewActivity$$ViewBinder<T extends com.quanodex.mingshi.work.ac.EmptyWebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView1, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView1, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.progressActivity, "field 'progressActivity'");
    target.progressActivity = finder.castView(view, R.id.progressActivity, "field 'progressActivity'");
  }

  /**
   * Unbinding only nulls the two fields, dropping the activity's references; the views themselves
   * are left untouched.
   */
  @Override public void unbind(T target) {
    target.mWebView = null;
    target.progressActivity = null;
  }
}
