/*
 * Binds and releases the one view a ReportFormFragmentVu needs: bind finds emptyContent by its id
 * in the given source and casts it into the target field, and unbind clears that field again.
 */
package com.quanodex.mingshi.work.vu;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.quanodex.mingshi.work.R;

public class ReportFormFragmentVu$$ViewBinder<T extends ReportFormFragmentVu> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup, so bind fails if the source holds no view with this id.
    view = finder.findRequiredView(source, R.id.emptyContent, "field 'emptyContent'");
    target.emptyContent = finder.castView(view, R.id.emptyContent, "field 'emptyContent'");
  }

  @Override public void unbind(T target) {
    target.emptyContent = null;
  }
}
