/*
 * Binds five SearchFragmentVu fields by id and type: the recycler list, the search-tips progress
 * view, the back image, the search edit text and the close button. It clears them all on unbind.
 * Every lookup is required, so each id must already be in the source tree when bind runs, or bind
 * fails.
 */
package com.quanodex.ecdemo.fragmentvu;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.widget.ProgressSearchTipsActivity;

public class SearchFragmentVu$$ViewBinder<T extends com.quanodex.ecdemo.fragmentvu.SearchFragmentVu> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same required lookup and cast pair is repeated for each field, reusing the single local
    // view.
    view = finder.findRequiredView(source, R.id.common_recycler_view, "field 'commonRecyclerView'");
    target.commonRecyclerView = finder.castView(view, R.id.common_recycler_view, "field 'commonRecyclerView'");
    view = finder.findRequiredView(source, R.id.progressActivity, "field 'progressActivity'");
    target.progressActivity = finder.castView(view, R.id.progressActivity, "field 'progressActivity'");
    view = finder.findRequiredView(source, R.id.ctb_btn_back, "field 'ctbBtnBack'");
    target.ctbBtnBack = finder.castView(view, R.id.ctb_btn_back, "field 'ctbBtnBack'");
    view = finder.findRequiredView(source, R.id.searchContent, "field 'searchContent'");
    target.searchContent = finder.castView(view, R.id.searchContent, "field 'searchContent'");
    view = finder.findRequiredView(source, R.id.closeSearchBtn, "field 'closeSearchBtn'");
    target.closeSearchBtn = finder.castView(view, R.id.closeSearchBtn, "field 'closeSearchBtn'");
  }

  @Override
  public void unbind(T target) {
    // After unbind these fields are null, so SearchFragmentVu code that reads them must not run
    // past that point.
    target.commonRecyclerView = null;
    target.progressActivity = null;
    target.ctbBtnBack = null;
    target.searchContent = null;
    target.closeSearchBtn = null;
  }
}
