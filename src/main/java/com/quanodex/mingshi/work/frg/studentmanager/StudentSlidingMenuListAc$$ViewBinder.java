/*
 * Binds the three view fields of StudentSlidingMenuListAc. bind finds each view by resource id in
 * source, casts it to the field's type and stores it on target; listView is looked up under
 * R.id.listView1. findRequiredView is given the field name for its error text when a view is
 * absent.
 */
package com.quanodex.mingshi.work.frg.studentmanager;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prileria.layouts.widgets.ProgressActivity;
import com.quanodex.mingshi.work.R;

public class StudentSlidingMenuListAc$$ViewBinder<T extends StudentSlidingMenuListAc> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progressActivity, "field 'progressActivity'");
    target.progressActivity = finder.castView(view, R.id.progressActivity, "field 'progressActivity'");
    view = finder.findRequiredView(source, R.id.ctb_btn_back, "field 'ctb_btn_back'");
    target.ctb_btn_back = finder.castView(view, R.id.ctb_btn_back, "field 'ctb_btn_back'");
    view = finder.findRequiredView(source, R.id.listView1, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView1, "field 'listView'");
  }

  /**
   * Clears the same three fields that bind set.
   */
  @Override public void unbind(T target) {
    target.progressActivity = null;
    target.ctb_btn_back = null;
    target.listView = null;
  }
}
