/*
 * Binds the seven views of a student row, by id, to the holder's name, style, grade, coursetime,
 * checkBox, weekComment and monthComment fields. Each lookup goes through findRequiredView, so a
 * missing id makes binding fail instead of leaving a null field. castView converts each found view
 * to the field's declared type. The ids tv_1 and tv_2 feed weekComment and monthComment. unbind
 * resets all seven fields to null so the holder drops its view references.
 */
package com.quanodex.mingshi.work.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.mingshi.work.R;

public class EvaluateStudyStudentListAdapter$MyViewHolder$$ViewBinder<T extends EvaluateStudyStudentListAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_student_name, "field 'name'");
    target.name = finder.castView(view, R.id.item_student_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.item_student_style, "field 'style'");
    target.style = finder.castView(view, R.id.item_student_style, "field 'style'");
    view = finder.findRequiredView(source, R.id.item_student_grade, "field 'grade'");
    target.grade = finder.castView(view, R.id.item_student_grade, "field 'grade'");
    view = finder.findRequiredView(source, R.id.item_student_coursetime, "field 'coursetime'");
    target.coursetime = finder.castView(view, R.id.item_student_coursetime, "field 'coursetime'");
    view = finder.findRequiredView(source, R.id.checkBox, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.checkBox, "field 'checkBox'");
    view = finder.findRequiredView(source, R.id.tv_1, "field 'weekComment'");
    target.weekComment = finder.castView(view, R.id.tv_1, "field 'weekComment'");
    view = finder.findRequiredView(source, R.id.tv_2, "field 'monthComment'");
    target.monthComment = finder.castView(view, R.id.tv_2, "field 'monthComment'");
  }

  @Override public void unbind(T target) {
    target.name = null;
    target.style = null;
    target.grade = null;
    target.coursetime = null;
    target.checkBox = null;
    target.weekComment = null;
    target.monthComment = null;
  }
}
