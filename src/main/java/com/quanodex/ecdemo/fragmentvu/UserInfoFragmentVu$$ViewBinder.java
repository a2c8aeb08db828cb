/*
 * Copies views out of an inflated layout into the fields of a UserInfoFragmentVu and clears them
 * again. bind looks each view up by id in the source, casts it to the field's type and assigns it.
 * unbind sets the same nine fields back to null, so a field added to or removed from one method
 * must be matched in the other.
 */
package com.quanodex.ecdemo.fragmentvu;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.mingshi.work.R;

public class UserInfoFragmentVu$$ViewBinder<T extends UserInfoFragmentVu> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the source, so each of these ids must
    // exist in the inflated layout; the quoted text names the field in that error message.
    view = finder.findRequiredView(source, R.id.desc, "field 'desc'");
    target.desc = finder.castView(view, R.id.desc, "field 'desc'");
    view = finder.findRequiredView(source, R.id.contact_nameTv, "field 'contactNameTv'");
    target.contactNameTv = finder.castView(view, R.id.contact_nameTv, "field 'contactNameTv'");
    // The contact_numer id feeds deptTextView, and the message names that field.
    view = finder.findRequiredView(source, R.id.contact_numer, "field 'deptTextView'");
    target.deptTextView = finder.castView(view, R.id.contact_numer, "field 'deptTextView'");
    view = finder.findRequiredView(source, R.id.position, "field 'position'");
    target.position = finder.castView(view, R.id.position, "field 'position'");
    view = finder.findRequiredView(source, R.id.tellNum, "field 'tellNum'");
    target.tellNum = finder.castView(view, R.id.tellNum, "field 'tellNum'");
    view = finder.findRequiredView(source, R.id.sendMsg, "field 'sendMsg'");
    target.sendMsg = finder.castView(view, R.id.sendMsg, "field 'sendMsg'");
    view = finder.findRequiredView(source, R.id.callTell, "field 'callTell'");
    target.callTell = finder.castView(view, R.id.callTell, "field 'callTell'");
    view = finder.findRequiredView(source, R.id.borderLinearLayout, "field 'borderLinearLayout'");
    target.borderLinearLayout = finder.castView(view, R.id.borderLinearLayout, "field 'borderLinearLayout'");
    view = finder.findRequiredView(source, R.id.progressActivity, "field 'progressActivity'");
    target.progressActivity = finder.castView(view, R.id.progressActivity, "field 'progressActivity'");
  }

  @Override public void unbind(T target) {
    target.desc = null;
    target.contactNameTv = null;
    target.deptTextView = null;
    target.position = null;
    target.tellNum = null;
    target.sendMsg = null;
    target.callTell = null;
    target.borderLinearLayout = null;
    target.progressActivity = null;
  }
}
