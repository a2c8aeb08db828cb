/*
 * Binds and releases three views of a VoiceRecordFragmentVu: the title label, the back label and
 * the voice edit bottom layout. Each lookup is required, so all three ids must be present in the
 * source when bind runs.
 */
package com.quanodex.mingshi.work.vu;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.widget.VoiceEditBottomLayout;

public class VoiceRecordFragmentVu$$ViewBinder<T extends VoiceRecordFragmentVu> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ctb_title_label, "field 'title'");
    target.title = finder.castView(view, R.id.ctb_title_label, "field 'title'");
    view = finder.findRequiredView(source, R.id.ctb_btn_back, "field 'back'");
    target.back = finder.castView(view, R.id.ctb_btn_back, "field 'back'");
    // Unlike the two title bar ids above, this one comes from the voice record content layout.
    view = finder.findRequiredView(source, R.id.voice_layout, "field 'voiceEditBottomLayout'");
    target.voiceEditBottomLayout = finder.castView(view, R.id.voice_layout, "field 'voiceEditBottomLayout'");
  }

  /**
   * Nulls all three fields, dropping the page's references to its views.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.back = null;
    target.voiceEditBottomLayout = null;
  }
}
