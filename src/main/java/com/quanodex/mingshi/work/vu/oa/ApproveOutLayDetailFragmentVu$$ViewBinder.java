/*
 * Binds the title bar controls, cancel and confirm buttons, bottom controller and pull-to-refresh
 * list of an ApproveOutLayDetailFragmentVu by resource id. bind casts each found view to its
 * field's type and assigns it. unbind nulls all six fields again. Every lookup is required, so a
 * layout missing any of these ids makes bind fail instead of leaving a null field.
 */
package com.quanodex.mingshi.work.vu.oa;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.layouts.BorderLinearLayout;
import com.quanodex.mingshi.work.R;

public class ApproveOutLayDetailFragmentVu$$ViewBinder<T extends ApproveOutLayDetailFragmentVu> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted field names only appear in the error raised when an id is absent or its view cannot
   * be cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ctb_btn_back, "field 'ctb_btn_back'");
    target.ctb_btn_back = finder.castView(view, R.id.ctb_btn_back, "field 'ctb_btn_back'");
    view = finder.findRequiredView(source, R.id.ctb_title_label, "field 'ctb_title_label'");
    target.ctb_title_label = finder.castView(view, R.id.ctb_title_label, "field 'ctb_title_label'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
    target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
    view = finder.findRequiredView(source, R.id.btn_comfirm, "field 'btnComfirm'");
    target.btnComfirm = finder.castView(view, R.id.btn_comfirm, "field 'btnComfirm'");
    view = finder.findRequiredView(source, R.id.bootom_controller, "field 'bootomController'");
    target.bootomController = finder.castView(view, R.id.bootom_controller, "field 'bootomController'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
  }

  /**
   * Nulling the fields lets the views be released once the fragment's layout is gone.
   */
  @Override public void unbind(T target) {
    target.ctb_btn_back = null;
    target.ctb_title_label = null;
    target.btnCancel = null;
    target.btnComfirm = null;
    target.bootomController = null;
    target.listview = null;
  }
}
