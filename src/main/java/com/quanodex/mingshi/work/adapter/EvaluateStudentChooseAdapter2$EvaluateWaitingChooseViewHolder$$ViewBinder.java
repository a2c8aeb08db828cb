/*
 * Finds the view with id text in a student row and stores it in the holder's studentName field;
 * bind fails if that view is absent, and unbind sets the field back to null.
 */
package com.quanodex.mingshi.work.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.mingshi.work.R;

public class EvaluateStudentChooseAdapter2$EvaluateWaitingChooseViewHolder$$ViewBinder<T extends EvaluateStudentChooseAdapter2.EvaluateWaitingChooseViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text, "field 'studentName'");
    target.studentName = finder.castView(view, R.id.text, "field 'studentName'");
  }

  @Override public void unbind(T target) {
    target.studentName = null;
  }
}
