/*
 * Binds the nine annotated view fields of EvaluateManagerFragmentVu to views found by resource id,
 * casting each view to the field's type, and clears them in unbind. A missing id or a wrong view
 * type makes bind fail, and the error names the field.
 */
package com.quanodex.mingshi.work.vu.studentEvaluate;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.mingshi.work.R;

public class EvaluateManagerFragmentVu$$ViewBinder<T extends EvaluateManagerFragmentVu> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ctb_btn_back, "field 'ctbBtnBack'");
    target.ctbBtnBack = finder.castView(view, R.id.ctb_btn_back, "field 'ctbBtnBack'");
    view = finder.findRequiredView(source, R.id.ctb_title_label, "field 'ctbTitleLabel'");
    target.ctbTitleLabel = finder.castView(view, R.id.ctb_title_label, "field 'ctbTitleLabel'");
    view = finder.findRequiredView(source, R.id.tv_edit_search, "field 'tvEditSearch'");
    target.tvEditSearch = finder.castView(view, R.id.tv_edit_search, "field 'tvEditSearch'");
    view = finder.findRequiredView(source, R.id.search_edit, "field 'searchEdit'");
    target.searchEdit = finder.castView(view, R.id.search_edit, "field 'searchEdit'");
    view = finder.findRequiredView(source, R.id.saixuan, "field 'saixuan'");
    target.saixuan = finder.castView(view, R.id.saixuan, "field 'saixuan'");
    view = finder.findRequiredView(source, R.id.slidingmenuview, "field 'slidingmenuview'");
    target.slidingmenuview = finder.castView(view, R.id.slidingmenuview, "field 'slidingmenuview'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    // vsRemind is bound as a ViewStub, so the stub must still be uninflated when bind runs. Once a
    // ViewStub is inflated it is replaced in the hierarchy and can no longer be found.
    view = finder.findRequiredView(source, R.id.vs_remind, "field 'vsRemind'");
    target.vsRemind = finder.castView(view, R.id.vs_remind, "field 'vsRemind'");
  }

  /**
   * Sets to null only the nine fields bound above. btnComfirme and the other unbound fields of the
   * target are left as they are.
   */
  @Override public void unbind(T target) {
    target.ctbBtnBack = null;
    target.ctbTitleLabel = null;
    target.tvEditSearch = null;
    target.searchEdit = null;
    target.saixuan = null;
    target.slidingmenuview = null;
    target.tabs = null;
    target.viewpager = null;
    target.vsRemind = null;
  }
}
