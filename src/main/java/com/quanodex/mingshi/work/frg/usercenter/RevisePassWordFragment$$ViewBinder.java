/*
 * Binds the password screen's fields to views in the inflated layout. bind looks up each id with
 * findRequiredView, casts the view to the field's type and assigns it, and passes the quoted field
 * name for any failure message. unbind sets the same seven fields back to null.
 */
package com.quanodex.mingshi.work.frg.usercenter;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.mingshi.work.R;

public class RevisePassWordFragment$$ViewBinder<T extends com.quanodex.mingshi.work.frg.usercenter.RevisePassWordFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The three password fields are bound to the ids current_follow_type, current_follow_type_icon
    // and current_follow_type_text, matching the @Bind annotations in RevisePassWordFragment.
    // Every lookup is required, so the layout must contain all seven ids.
    view = finder.findRequiredView(source, R.id.email, "field 'loginAccount'");
    target.loginAccount = finder.castView(view, R.id.email, "field 'loginAccount'");
    view = finder.findRequiredView(source, R.id.current_follow_type, "field 'currentPassword'");
    target.currentPassword = finder.castView(view, R.id.current_follow_type, "field 'currentPassword'");
    view = finder.findRequiredView(source, R.id.current_follow_type_icon, "field 'newPassword'");
    target.newPassword = finder.castView(view, R.id.current_follow_type_icon, "field 'newPassword'");
    view = finder.findRequiredView(source, R.id.current_follow_type_text, "field 'comfirmPassword'");
    target.comfirmPassword = finder.castView(view, R.id.current_follow_type_text, "field 'comfirmPassword'");
    view = finder.findRequiredView(source, R.id.email_sign_in_button, "field 'comfirm'");
    target.comfirm = finder.castView(view, R.id.email_sign_in_button, "field 'comfirm'");
    view = finder.findRequiredView(source, R.id.ctb_btn_back, "field 'ctbBtnBack'");
    target.ctbBtnBack = finder.castView(view, R.id.ctb_btn_back, "field 'ctbBtnBack'");
    view = finder.findRequiredView(source, R.id.ctb_title_label, "field 'ctbTitleLabel'");
    target.ctbTitleLabel = finder.castView(view, R.id.ctb_title_label, "field 'ctbTitleLabel'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the fragment's references to the views of the destroyed layout.
    target.loginAccount = null;
    target.currentPassword = null;
    target.newPassword = null;
    target.comfirmPassword = null;
    target.comfirm = null;
    target.ctbBtnBack = null;
    target.ctbTitleLabel = null;
  }
}
