/*
 * Looks up each view of an EvaluateCourseAdapter row by its resource id, casts it to the type of
 * the matching holder field and stores it there, and sets the same seven fields back to null on
 * unbind. ButterKnife.bind(this, itemView) in the holder reaches this binder. findRequiredView
 * fails at bind time if the inflated layout lacks any of these ids.
 */
package com.quanodex.mingshi.work.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanodex.mingshi.work.R;

public class EvaluateCourseAdapter$MyViewHolder$$ViewBinder<T extends EvaluateCourseAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The ids and fields do not always share a name: item_name fills courseName and info fills
    // evaluateCount. The quoted text names the field, for error messages only.
    view = finder.findRequiredView(source, R.id.item_name, "field 'courseName'");
    target.courseName = finder.castView(view, R.id.item_name, "field 'courseName'");
    view = finder.findRequiredView(source, R.id.student_name, "field 'studentName'");
    target.studentName = finder.castView(view, R.id.student_name, "field 'studentName'");
    view = finder.findRequiredView(source, R.id.date, "field 'date'");
    target.date = finder.castView(view, R.id.date, "field 'date'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.item_course_comment_subject, "field 'subject'");
    target.subject = finder.castView(view, R.id.item_course_comment_subject, "field 'subject'");
    view = finder.findRequiredView(source, R.id.info, "field 'evaluateCount'");
    target.evaluateCount = finder.castView(view, R.id.info, "field 'evaluateCount'");
    view = finder.findRequiredView(source, R.id.checkBox, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.checkBox, "field 'checkBox'");
  }

  /**
   * Every field bound above is cleared, so after unbind the holder holds no row views until it is
   * bound again.
   */
  @Override public void unbind(T target) {
    target.courseName = null;
    target.studentName = null;
    target.date = null;
    target.time = null;
    target.subject = null;
    target.evaluateCount = null;
    target.checkBox = null;
  }
}
