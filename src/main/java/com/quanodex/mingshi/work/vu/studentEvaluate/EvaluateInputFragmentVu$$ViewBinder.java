/*
 * Binds the ten annotated view fields of EvaluateInputFragmentVu to views found in a source by
 * resource id, and clears them again. bind looks up each view through the Finder and casts it to
 * the field's declared type. It passes the field name as the description that appears in the error
 * if the lookup or the cast fails. unbind sets the same ten fields back to null so the target no
 * longer holds the views.
 */
package com.quanodex.mingshi.work.vu.studentEvaluate;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.mingshi.work.R;

public class EvaluateInputFragmentVu$$ViewBinder<T extends EvaluateInputFragmentVu> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup here is required, so a source that lacks any of these ids makes bind fail
    // instead of leaving a field null.
    view = finder.findRequiredView(source, R.id.cancelBtn, "field 'btnCancel'");
    target.btnCancel = finder.castView(view, R.id.cancelBtn, "field 'btnCancel'");
    view = finder.findRequiredView(source, R.id.title, "field 'btnTitleLabel'");
    target.btnTitleLabel = finder.castView(view, R.id.title, "field 'btnTitleLabel'");
    view = finder.findRequiredView(source, R.id.sendButton, "field 'btnSend'");
    target.btnSend = finder.castView(view, R.id.sendButton, "field 'btnSend'");
    view = finder.findRequiredView(source, R.id.edittext, "field 'edittext'");
    target.edittext = finder.castView(view, R.id.edittext, "field 'edittext'");
    view = finder.findRequiredView(source, R.id.ctb_btn_back, "field 'ctbBtnBack'");
    target.ctbBtnBack = finder.castView(view, R.id.ctb_btn_back, "field 'ctbBtnBack'");
    view = finder.findRequiredView(source, R.id.ctb_title_label, "field 'ctbTitleLabel'");
    target.ctbTitleLabel = finder.castView(view, R.id.ctb_title_label, "field 'ctbTitleLabel'");
    view = finder.findRequiredView(source, R.id.text_panel_ll, "field 'evaluatePanle'");
    target.evaluatePanle = finder.castView(view, R.id.text_panel_ll, "field 'evaluatePanle'");
    view = finder.findRequiredView(source, R.id.id_voice_player_layout, "field 'voicePlayerView'");
    target.voicePlayerView = finder.castView(view, R.id.id_voice_player_layout, "field 'voicePlayerView'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.id.recyclerview, "field 'recyclerview'");
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
  }

  /**
   * Clears exactly the fields that bind set, so any use of them on the target meets null until
   * bind runs again.
   */
  @Override public void unbind(T target) {
    target.btnCancel = null;
    target.btnTitleLabel = null;
    target.btnSend = null;
    target.edittext = null;
    target.ctbBtnBack = null;
    target.ctbTitleLabel = null;
    target.evaluatePanle = null;
    target.voicePlayerView = null;
    target.recyclerview = null;
    target.root = null;
  }
}
