/*
 * Generated binding that looks up the fragment's progress view, back button and list in the
 * inflated layout and assigns them to its fields; unbind clears them.
 */
package com.quanodex.mingshi.work.frg.subsecribermanager;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prileria.layouts.widgets.ProgressActivity;
import com.quanodex.mingshi.work.R;

public class SubsecriberSlidingMenuListAc$$ViewBinder<T extends com.quanodex.mingshi.work.frg.subsecribermanager.SubsecriberSlidingMenuListAc> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field if the id is missing from the layout,
    // so a layout change surfaces at bind time.
    view = (View) finder.findRequiredView(source, R.id.progressActivity, "field 'progressActivity'");
    target.progressActivity = (ProgressActivity) finder.castView(view, R.id.progressActivity, "field 'progressActivity'");
    view = (View) finder.findRequiredView(source, R.id.ctb_btn_back, "field 'ctb_btn_back'");
    target.ctb_btn_back = (TextView) finder.castView(view, R.id.ctb_btn_back, "field 'ctb_btn_back'");
    // The list field is bound from R.id.listView1, not an id named after the field.
    view = (View) finder.findRequiredView(source, R.id.listView1, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.listView1, "field 'listView'");
  }

  /**
   * After unbind the three fields are null, so target code must not touch them after this call.
   */
  @Override public void unbind(T target) {
    target.progressActivity = null;
    target.ctb_btn_back = null;
    target.listView = null;
  }
}
