/*
 * Binds the five child views of an EvaluateShowDetailView holder through ButterKnife's Finder, and
 * clears them again. bind looks up each id in source with findRequiredView, then castView turns
 * the result into the field's declared type. The quoted field description is what the Finder
 * reports when a lookup or cast fails. unbind nulls the same five fields, so the two methods must
 * always cover the same set of fields.
 */
package com.quanodex.mingshi.work.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prileria.layouts.BorderLinearLayout;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.widget.voiceplayer.VoicePlayerView;

public class EvaluateShowDetailView$EvaluateShowDetailViewHolder$$ViewBinder<T extends EvaluateShowDetailView.EvaluateShowDetailViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in field order. The first required id missing from source makes findRequiredView
   * throw, so the fields after it stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The id edit_query fills commentText and id_voice_player_layout fills voicePlayerView. The
    // ids and field names differ, so renaming either side means updating both the id and the
    // description string here.
    view = (View) finder.findRequiredView(source, R.id.edit_query, "field 'commentText'");
    target.commentText = (TextView) finder.castView(view, R.id.edit_query, "field 'commentText'");
    view = (View) finder.findRequiredView(source, R.id.id_voice_player_layout, "field 'voicePlayerView'");
    target.voicePlayerView = (VoicePlayerView) finder.castView(view, R.id.id_voice_player_layout, "field 'voicePlayerView'");
    view = (View) finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
    target.recyclerview = (RecyclerView) finder.castView(view, R.id.recyclerview, "field 'recyclerview'");
    view = (View) finder.findRequiredView(source, R.id.bottom, "field 'bottom'");
    target.bottom = (BorderLinearLayout) finder.castView(view, R.id.bottom, "field 'bottom'");
    view = (View) finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = (BorderLinearLayout) finder.castView(view, R.id.container, "field 'container'");
  }

  @Override public void unbind(T target) {
    target.commentText = null;
    target.voicePlayerView = null;
    target.recyclerview = null;
    target.bottom = null;
    target.container = null;
  }
}
