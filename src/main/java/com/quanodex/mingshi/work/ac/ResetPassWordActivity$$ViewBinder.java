/*
 * Connects the activity's annotated view fields to the inflated layout and later releases them.
 * bind runs once against the view source, and unbind clears the same five fields so the activity
 * no longer holds those views.
 */
package com.quanodex.mingshi.work.ac;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanodex.mingshi.work.R;

public class ResetPassWordActivity$$ViewBinder<T extends com.quanodex.mingshi.work.ac.ResetPassWordActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Each required lookup throws with the quoted field description if the id is absent from source,
   * and castView converts the found view to the field's declared type.
   */
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder,
      final T target,
      Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.email, "field 'telEt'");
    target.telEt = finder.castView(view, R.id.email, "field 'telEt'");
    view = finder.findRequiredView(source, R.id.password, "field 'identifierEt'");
    target.identifierEt = finder.castView(view, R.id.password, "field 'identifierEt'");
    view = finder.findRequiredView(source, R.id.sendButton, "field 'getIdentifier'");
    target.getIdentifier = finder.castView(view, R.id.sendButton, "field 'getIdentifier'");
    view = finder.findRequiredView(source, R.id.email_sign_in_button, "field 'comfrime'");
    target.comfrime = finder.castView(view, R.id.email_sign_in_button, "field 'comfrime'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
  }

  /**
   * Nulls exactly the fields that bind assigned, so the target keeps no references into the view
   * hierarchy.
   */
  @Override
  public void unbind(final T target) {

    target.telEt = null;
    target.identifierEt = null;
    target.getIdentifier = null;
    target.comfrime = null;
    target.back = null;
  }
}
