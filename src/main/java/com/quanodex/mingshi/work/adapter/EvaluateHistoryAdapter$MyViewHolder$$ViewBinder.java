/*
 * Finds the five views of an EvaluateHistoryAdapter row by id, casts each to the type of its
 * holder field and stores it, and sets those fields back to null on unbind. findRequiredView fails
 * when the inflated layout lacks one of these ids.
 */
package com.quanodex.mingshi.work.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanodex.mingshi.work.R;

public class EvaluateHistoryAdapter$MyViewHolder$$ViewBinder<T extends EvaluateHistoryAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name_tv, "field 'name'");
    target.name = finder.castView(view, R.id.name_tv, "field 'name'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    // The field star is bound to the account id and evaluate to tv_course_info. setEntity writes
    // scores or a comment type into star and the comment text into evaluate.
    view = finder.findRequiredView(source, R.id.account, "field 'star'");
    target.star = finder.castView(view, R.id.account, "field 'star'");
    view = finder.findRequiredView(source, R.id.tv_course_info, "field 'evaluate'");
    target.evaluate = finder.castView(view, R.id.tv_course_info, "field 'evaluate'");
    view = finder.findRequiredView(source, R.id.checkBox, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.checkBox, "field 'checkBox'");
  }

  @Override public void unbind(T target) {
    target.name = null;
    target.time = null;
    target.star = null;
    target.evaluate = null;
    target.checkBox = null;
  }
}
