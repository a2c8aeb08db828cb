/*
 * Looks up five views of a LinkContactSearchFramgentVu by id: the search text, the empty-tips
 * layout, the pull-to-refresh list, the edit box and the cancel button. It assigns each to its
 * field and clears those fields on unbind. Each lookup uses findRequiredView, so a layout missing
 * any of these ids fails in bind rather than leaving a null field.
 */
package com.quanodex.ecdemo.fragmentvu;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.mingshi.work.R;

public class LinkContactSearchFramgentVu$$ViewBinder<T extends com.quanodex.ecdemo.fragmentvu.LinkContactSearchFramgentVu> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_content, "field 'searchContent'");
    target.searchContent = finder.castView(view, R.id.search_content, "field 'searchContent'");
    // The message string names the target field and appears in the failure text when the id is
    // missing or the view has the wrong type.
    view = finder.findRequiredView(source, R.id.empty_tips_linearlayout, "field 'empty_tips_linearlayout'");
    target.empty_tips_linearlayout = finder.castView(view, R.id.empty_tips_linearlayout, "field 'empty_tips_linearlayout'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.search_edit, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.search_edit, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.cancleBtn, "field 'cancleBtn'");
    target.cancleBtn = finder.castView(view, R.id.cancleBtn, "field 'cancleBtn'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field drops the references taken in bind, so the target does not keep the
    // inflated tree reachable.
    target.searchContent = null;
    target.empty_tips_linearlayout = null;
    target.listView = null;
    target.mEditText = null;
    target.cancleBtn = null;
  }
}
