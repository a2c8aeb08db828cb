/*
 * Binds the MVoicePanleViewHolder fields to views in the voice panel: the two side masks, the time
 * label, the record button and the cancel label. unbind nulls all five fields.
 */
package com.quanodex.mingshi.work.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanodex.mingshi.work.R;

public class EvaluateInputPanle$MVoicePanleViewHolder$$ViewBinder<T extends EvaluateInputPanle.MVoicePanleViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_mask, "field 'left_mask'");
    target.left_mask = finder.castView(view, R.id.left_mask, "field 'left_mask'");
    view = finder.findRequiredView(source, R.id.right_mask, "field 'right_mask'");
    target.right_mask = finder.castView(view, R.id.right_mask, "field 'right_mask'");
    // The time field is bound to the voice_rcd_hint_anim view; the handler's timer writes the
    // elapsed time into it.
    view = finder.findRequiredView(source, R.id.voice_rcd_hint_anim, "field 'time'");
    target.time = finder.castView(view, R.id.voice_rcd_hint_anim, "field 'time'");
    // voiceButton is cast to ImageView, so the view with this id must be an ImageView.
    view = finder.findRequiredView(source, R.id.voice_record_bt, "field 'voiceButton'");
    target.voiceButton = finder.castView(view, R.id.voice_record_bt, "field 'voiceButton'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel'");
    target.tv_cancel = finder.castView(view, R.id.tv_cancel, "field 'tv_cancel'");
  }

  /**
   * Clears all five references so the holder no longer keeps the panel's views.
   */
  @Override public void unbind(T target) {
    target.left_mask = null;
    target.right_mask = null;
    target.time = null;
    target.voiceButton = null;
    target.tv_cancel = null;
  }
}
