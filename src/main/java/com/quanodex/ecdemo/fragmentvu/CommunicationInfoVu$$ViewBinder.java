/*
 * Looks up six required views of CommunicationInfoVu by id and casts each one into its field.
 * These are four setting rows, the member grid and the progress container. unbind sets the same
 * six fields back to null. Each lookup fails with the quoted field name when its id is absent, so
 * binding must come after the content layout is in source.
 */
package com.quanodex.ecdemo.fragmentvu;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.mingshi.work.R;

public class CommunicationInfoVu$$ViewBinder<T extends com.quanodex.ecdemo.fragmentvu.CommunicationInfoVu> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.group_name, "field 'group_name'");
    target.group_name = finder.castView(view, R.id.group_name, "field 'group_name'");
    view = finder.findRequiredView(source, R.id.pinnedhader, "field 'pinnedhader'");
    target.pinnedhader = finder.castView(view, R.id.pinnedhader, "field 'pinnedhader'");
    view = finder.findRequiredView(source, R.id.refuse_message, "field 'refuse_message'");
    target.refuse_message = finder.castView(view, R.id.refuse_message, "field 'refuse_message'");
    view = finder.findRequiredView(source, R.id.exit_group, "field 'exitGroup'");
    target.exitGroup = finder.castView(view, R.id.exit_group, "field 'exitGroup'");
    // The grid's id common_grid_view differs from its field name gridView. The quoted name is the
    // text used in the failure message.
    view = finder.findRequiredView(source, R.id.common_grid_view, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.common_grid_view, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.progressActivity, "field 'progressActivity'");
    target.progressActivity = finder.castView(view, R.id.progressActivity, "field 'progressActivity'");
  }

  /**
   * Drops every bound reference, so the target no longer holds views from the old layout.
   */
  @Override public void unbind(T target) {
    target.group_name = null;
    target.pinnedhader = null;
    target.refuse_message = null;
    target.exitGroup = null;
    target.gridView = null;
    target.progressActivity = null;
  }
}
