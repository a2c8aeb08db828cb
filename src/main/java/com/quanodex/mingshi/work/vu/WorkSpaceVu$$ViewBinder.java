/*
 * Binds and releases the four views of a WorkSpaceVu: the back, title and function labels of the
 * title bar and the workspace list. Each lookup is required, so a missing id makes bind fail with
 * an error naming the field.
 */
package com.quanodex.mingshi.work.vu;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanodex.mingshi.work.R;

public class WorkSpaceVu$$ViewBinder<T extends WorkSpaceVu> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field names differ from the ids: tv_back maps to ctb_btn_back and tv_func to
    // ctb_btn_func.
    view = finder.findRequiredView(source, R.id.ctb_btn_back, "field 'tv_back'");
    target.tv_back = finder.castView(view, R.id.ctb_btn_back, "field 'tv_back'");
    view = finder.findRequiredView(source, R.id.ctb_title_label, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.ctb_title_label, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.ctb_btn_func, "field 'tv_func'");
    target.tv_func = finder.castView(view, R.id.ctb_btn_func, "field 'tv_func'");
    // The list comes from the workspace content layout, not from the title bar.
    view = finder.findRequiredView(source, R.id.lv_workspace_layout, "field 'listView'");
    target.listView = finder.castView(view, R.id.lv_workspace_layout, "field 'listView'");
  }

  /**
   * Nulls all four fields, dropping the references to the bound views.
   */
  @Override public void unbind(T target) {
    target.tv_back = null;
    target.tv_title = null;
    target.tv_func = null;
    target.listView = null;
  }
}
