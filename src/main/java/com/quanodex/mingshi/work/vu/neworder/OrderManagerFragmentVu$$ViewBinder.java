/*
 * Looks up each view the order-list screen declares by id inside a given source and stores it,
 * cast to the field's type, in the matching field of the target; unbind clears the same twelve
 * fields. bind must run before the target touches any of these fields, and unbind afterwards drops
 * the view references so the target no longer holds them.
 */
package com.quanodex.mingshi.work.vu.neworder;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.mingshi.work.R;

public class OrderManagerFragmentVu$$ViewBinder<T extends com.quanodex.mingshi.work.vu.neworder.OrderManagerFragmentVu> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps: findRequiredView fails with an error naming the quoted field if
   * the id is absent from source, and castView fails if the found view is not of the field's type,
   * so a layout change that drops or retypes one of these ids stops the whole bind.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.count_tv, "field 'count_tv'");
    target.count_tv = finder.castView(view, R.id.count_tv, "field 'count_tv'");
    view = finder.findRequiredView(source, R.id.btn_comfirme, "field 'btn_comfirme'");
    target.btn_comfirme = finder.castView(view, R.id.btn_comfirme, "field 'btn_comfirme'");
    view = finder.findRequiredView(source, R.id.ctb_btn_back, "field 'ctb_btn_back'");
    target.ctb_btn_back = finder.castView(view, R.id.ctb_btn_back, "field 'ctb_btn_back'");
    view = finder.findRequiredView(source, R.id.ctb_title_label, "field 'ctb_title_label'");
    target.ctb_title_label = finder.castView(view, R.id.ctb_title_label, "field 'ctb_title_label'");
    view = finder.findRequiredView(source, R.id.tv_edit_search, "field 'tv_edit_search'");
    target.tv_edit_search = finder.castView(view, R.id.tv_edit_search, "field 'tv_edit_search'");
    view = finder.findRequiredView(source, R.id.saixuan, "field 'saixuan'");
    target.saixuan = finder.castView(view, R.id.saixuan, "field 'saixuan'");
    view = finder.findRequiredView(source, R.id.search_edit, "field 'search_edit'");
    target.search_edit = finder.castView(view, R.id.search_edit, "field 'search_edit'");
    // The id is listview in lower case while the field is listView; the quoted text names the
    // field, and that is what a failure message shows.
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.empty_tips_linearlayout, "field 'empty_tips_linearlayout'");
    target.empty_tips_linearlayout = finder.castView(view, R.id.empty_tips_linearlayout, "field 'empty_tips_linearlayout'");
    view = finder.findRequiredView(source, R.id.empty_tips_textview, "field 'empty_tips_textview'");
    target.empty_tips_textview = finder.castView(view, R.id.empty_tips_textview, "field 'empty_tips_textview'");
    view = finder.findRequiredView(source, R.id.slidingmenuview, "field 'slidingmenuview'");
    target.slidingmenuview = finder.castView(view, R.id.slidingmenuview, "field 'slidingmenuview'");
    view = finder.findRequiredView(source, R.id.consume_radioGroup, "field 'consume_radioGroup'");
    target.consume_radioGroup = finder.castView(view, R.id.consume_radioGroup, "field 'consume_radioGroup'");
  }

  /**
   * Nulls exactly the fields bind fills; after this the target's view fields must not be used
   * until bind runs again.
   */
  @Override public void unbind(T target) {
    target.count_tv = null;
    target.btn_comfirme = null;
    target.ctb_btn_back = null;
    target.ctb_title_label = null;
    target.tv_edit_search = null;
    target.saixuan = null;
    target.search_edit = null;
    target.listView = null;
    target.empty_tips_linearlayout = null;
    target.empty_tips_textview = null;
    target.slidingmenuview = null;
    target.consume_radioGroup = null;
  }
}
