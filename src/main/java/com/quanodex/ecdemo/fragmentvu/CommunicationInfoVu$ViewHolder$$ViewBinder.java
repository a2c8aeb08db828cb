/*
 * Fills a member-grid ViewHolder from one inflated cell. The image with id iv_homepage_gv_item
 * becomes iv_head and the text with id tv_homepage_gv_item becomes tv_name, and unbind nulls both.
 */
package com.quanodex.ecdemo.fragmentvu;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.mingshi.work.R;

public class CommunicationInfoVu$ViewHolder$$ViewBinder<T extends com.quanodex.ecdemo.fragmentvu.CommunicationInfoVu.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fails when the cell lacks either id, so every grid cell layout must contain both.
    view = finder.findRequiredView(source, R.id.iv_homepage_gv_item, "field 'iv_head'");
    target.iv_head = finder.castView(view, R.id.iv_homepage_gv_item, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.tv_homepage_gv_item, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_homepage_gv_item, "field 'tv_name'");
  }

  @Override public void unbind(T target) {
    target.iv_head = null;
    target.tv_name = null;
  }
}
