/*
 * Connects five attendance-page widgets of OneToOneCourseDetailAttendanceVu to views found by
 * resource id, casting each into its field. The submit button comes from the id sure, and the
 * hours box and radio group from the courserealhoursinputdialog ids. unbind sets the same five
 * fields back to null.
 */
package com.quanodex.mingshi.work.vu.one2one;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.mingshi.work.R;

public class OneToOneCourseDetailAttendanceVu$$ViewBinder<T extends com.quanodex.mingshi.work.vu.one2one.OneToOneCourseDetailAttendanceVu> implements ButterKnife.ViewBinder<T> {
  /**
   * Stops at the first id missing from the source and names that field in the message. Fields
   * assigned before that point keep their views.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sure, "field 'submit'");
    target.submit = finder.castView(view, R.id.sure, "field 'submit'");
    view = finder.findRequiredView(source, R.id.studentLeave, "field 'studentLeave'");
    target.studentLeave = finder.castView(view, R.id.studentLeave, "field 'studentLeave'");
    view = finder.findRequiredView(source, R.id.teacherLeave, "field 'teacherLeave'");
    target.teacherLeave = finder.castView(view, R.id.teacherLeave, "field 'teacherLeave'");
    view = finder.findRequiredView(source, R.id.courserealhoursinputdialog_edittext, "field 'editHours'");
    target.editHours = finder.castView(view, R.id.courserealhoursinputdialog_edittext, "field 'editHours'");
    view = finder.findRequiredView(source, R.id.courserealhoursinputdialog_radiogroup, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.courserealhoursinputdialog_radiogroup, "field 'radioGroup'");
  }

  /**
   * After this, the target's setters such as setsubmitListener or initEditText would act on null
   * widgets until bind runs again.
   */
  @Override public void unbind(T target) {
    target.submit = null;
    target.studentLeave = null;
    target.teacherLeave = null;
    target.editHours = null;
    target.radioGroup = null;
  }
}
