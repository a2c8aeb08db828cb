/*
 * Binds the views of the evaluation detail layout into the public fields of
 * EvaluateCourseDetailFragmentVu, and releases them again. bind looks up each view in source by
 * its resource ID, casts it to the field's type and assigns it to the target. unbind nulls the
 * same eleven fields so the target no longer holds the views. bind must run after the layout is
 * inflated, which the target does by calling ButterKnife.bind right after inflating its content
 * stub.
 */
package com.quanodex.mingshi.work.vu.studentEvaluate;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.widget.EvaluateShowDetailView;
import com.quanodex.mingshi.work.widget.XBScoreEvaluateView;

/**
 * The type parameter lets the same binder serve EvaluateCourseDetailFragmentVu and any subclass of
 * it. Every field it touches must stay non-private, or this class will not compile.
 */
public class EvaluateCourseDetailFragmentVu$$ViewBinder<T extends EvaluateCourseDetailFragmentVu> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the ID is missing from
        // source. So every view listed here must exist in the inflated layout, or binding stops at
        // the first missing one.
        view = (View) finder.findRequiredView(source, R.id.student_name, "field 'student_name'");
        target.student_name = (TextView) finder.castView(view, R.id.student_name, "field 'student_name'");
        // The IDs score1, score2 and score3 map to score_attitude, score_knowledge and score_test
        // in that order. Reordering them in the layout swaps which rating each field shows.
        view = (View) finder.findRequiredView(source, R.id.score1, "field 'score_attitude'");
        target.score_attitude = (XBScoreEvaluateView) finder.castView(view, R.id.score1, "field 'score_attitude'");
        view = (View) finder.findRequiredView(source, R.id.score2, "field 'score_knowledge'");
        target.score_knowledge = (XBScoreEvaluateView) finder.castView(view, R.id.score2, "field 'score_knowledge'");
        view = (View) finder.findRequiredView(source, R.id.score3, "field 'score_test'");
        target.score_test = (XBScoreEvaluateView) finder.castView(view, R.id.score3, "field 'score_test'");
        view = (View) finder.findRequiredView(source, R.id.cancle, "field 'cancle'");
        target.cancle = (Button) finder.castView(view, R.id.cancle, "field 'cancle'");
        view = (View) finder.findRequiredView(source, R.id.sure, "field 'sure'");
        target.sure = (Button) finder.castView(view, R.id.sure, "field 'sure'");
        view = (View) finder.findRequiredView(source, R.id.ctb_btn_back, "field 'ctb_btn_back'");
        target.ctb_btn_back = (TextView) finder.castView(view, R.id.ctb_btn_back, "field 'ctb_btn_back'");
        view = (View) finder.findRequiredView(source, R.id.ctb_title_label, "field 'ctb_title_label'");
        target.ctb_title_label = (TextView) finder.castView(view, R.id.ctb_title_label, "field 'ctb_title_label'");
        view = (View) finder.findRequiredView(source, R.id.edittext, "field 'edittext'");
        target.edittext = (EditText) finder.castView(view, R.id.edittext, "field 'edittext'");
        view = (View) finder.findRequiredView(source, R.id.checkBox, "field 'checkBox'");
        target.checkBox = (CheckBox) finder.castView(view, R.id.checkBox, "field 'checkBox'");
        view = (View) finder.findRequiredView(source, R.id.evaluate_show_view, "field 'evaluateShowView'");
        target.evaluateShowView = (EvaluateShowDetailView) finder.castView(view, R.id.evaluate_show_view, "field 'evaluateShowView'");
    }

    /**
     * Only resets the fields and detaches no listeners. Any call made on these fields after this
     * point will throw a NullPointerException.
     */
    @Override
    public void unbind(T target) {
        target.student_name = null;
        target.score_attitude = null;
        target.score_knowledge = null;
        target.score_test = null;
        target.cancle = null;
        target.sure = null;
        target.ctb_btn_back = null;
        target.ctb_title_label = null;
        target.edittext = null;
        target.checkBox = null;
        target.evaluateShowView = null;
    }
}
