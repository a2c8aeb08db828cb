/*
 * Copies the child views of a VoiceEditBottomLayout into the fields of its ViewHolder, and clears
 * them again on unbind. bind looks up each view by resource id in source through the ButterKnife
 * Finder and casts it to the field's declared type. The quoted string names the field, so a
 * missing or mistyped view can be reported by name. The ViewHolder constructor starts bind with
 * the layout as source, so the layout must already be inflated when the holder is created.
 */
package com.quanodex.mingshi.work.widget;

import android.view.View;

import com.quanodex.mingshi.work.R;

/**
 * T is bounded by the ViewHolder type, so the fields are assigned directly; this works only while
 * those fields stay non-private and this class stays in the same package.
 */
public class VoiceEditBottomLayout$ViewHolder$$ViewBinder<T extends com.quanodex.mingshi.work.widget.VoiceEditBottomLayout.ViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_subsecriber_notos_content_edit, "field 'contentEdit'");
    target.contentEdit = finder.castView(view, R.id.fragment_subsecriber_notos_content_edit, "field 'contentEdit'");
    view = finder.findRequiredView(source, R.id.button_speak, "field 'button_speak'");
    target.button_speak = finder.castView(view, R.id.button_speak, "field 'button_speak'");
    // The id and the field name differ here: the view with id iv_speach lands in iv_switch, and
    // the message string carries the field name.
    view = finder.findRequiredView(source, R.id.iv_speach, "field 'iv_switch'");
    target.iv_switch = finder.castView(view, R.id.iv_speach, "field 'iv_switch'");
    view = finder.findRequiredView(source, R.id.voice_bottom_layout, "field 'voice_bottom_layout'");
    target.voice_bottom_layout = finder.castView(view, R.id.voice_bottom_layout, "field 'voice_bottom_layout'");
    view = finder.findRequiredView(source, R.id.edit_bottom_layout, "field 'edit_bottom_layout'");
    target.edit_bottom_layout = finder.castView(view, R.id.edit_bottom_layout, "field 'edit_bottom_layout'");
    view = finder.findRequiredView(source, R.id.edit_bottom_content, "field 'edit_bottom_content'");
    target.edit_bottom_content = finder.castView(view, R.id.edit_bottom_content, "field 'edit_bottom_content'");
    // edit_method_mask is declared as a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.edit_method_mask, "field 'edit_method_mask'");
    target.edit_method_mask = view;
    view = finder.findRequiredView(source, R.id.et_edit_content, "field 'et_edit_content'");
    target.et_edit_content = finder.castView(view, R.id.et_edit_content, "field 'et_edit_content'");
    view = finder.findRequiredView(source, R.id.current_follow_type_icon, "field 'current_follow_type_icon'");
    target.current_follow_type_icon = finder.castView(view, R.id.current_follow_type_icon, "field 'current_follow_type_icon'");
    view = finder.findRequiredView(source, R.id.next_follow_type_icon, "field 'next_follow_type_icon'");
    target.next_follow_type_icon = finder.castView(view, R.id.next_follow_type_icon, "field 'next_follow_type_icon'");
    view = finder.findRequiredView(source, R.id.current_follow_type_text, "field 'current_follow_type_text'");
    target.current_follow_type_text = finder.castView(view, R.id.current_follow_type_text, "field 'current_follow_type_text'");
    view = finder.findRequiredView(source, R.id.edit_submit, "field 'edit_submit'");
    target.edit_submit = finder.castView(view, R.id.edit_submit, "field 'edit_submit'");
    view = finder.findRequiredView(source, R.id.next_follow_type_text, "field 'next_follow_type_text'");
    target.next_follow_type_text = finder.castView(view, R.id.next_follow_type_text, "field 'next_follow_type_text'");
    view = finder.findRequiredView(source, R.id.next_follow_type_time, "field 'next_follow_type_time'");
    target.next_follow_type_time = finder.castView(view, R.id.next_follow_type_time, "field 'next_follow_type_time'");
  }

  /**
   * Sets to null exactly the fourteen fields that bind fills; a field added to one method must be
   * added to the other.
   */
  @Override public void unbind(T target) {
    target.contentEdit = null;
    target.button_speak = null;
    target.iv_switch = null;
    target.voice_bottom_layout = null;
    target.edit_bottom_layout = null;
    target.edit_bottom_content = null;
    target.edit_method_mask = null;
    target.et_edit_content = null;
    target.current_follow_type_icon = null;
    target.next_follow_type_icon = null;
    target.current_follow_type_text = null;
    target.edit_submit = null;
    target.next_follow_type_text = null;
    target.next_follow_type_time = null;
  }
}
