/*
 * Looks up each required view of an EvaluateStudyDetailFragmentVu by resource id in the given
 * source and stores it, cast to the field's declared type, into the matching public field of the
 * target. unbind later clears exactly those seven fields. bind must run only after the layout
 * holding these ids has been inflated. Each lookup is required, so a missing id or a view of the
 * wrong type raises an error that names the quoted field description.
 */
package com.quanodex.mingshi.work.vu.studentEvaluate;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.widget.EvaluateShowDetailView;
import com.quanodex.mingshi.work.widget.RemeasureGridView;

public class EvaluateStudyDetailFragmentVu$$ViewBinder<T extends com.quanodex.mingshi.work.vu.studentEvaluate.EvaluateStudyDetailFragmentVu> implements ButterKnife.ViewBinder<T> {
    /**
     * The single view local is reused for each find-then-cast pair. A failed lookup throws at
     * once, so fields bound before it stay set and the later ones stay untouched.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.student_name, "field 'studentName'");
        target.studentName = finder.castView(view, R.id.student_name, "field 'studentName'");
        view = finder.findRequiredView(source, R.id.gridview, "field 'gridview'");
        target.gridview = finder.castView(view, R.id.gridview, "field 'gridview'");
        view = finder.findRequiredView(source, R.id.sure, "field 'sure'");
        target.sure = finder.castView(view, R.id.sure, "field 'sure'");
        view = finder.findRequiredView(source, R.id.ctb_btn_back, "field 'ctbBtnBack'");
        target.ctbBtnBack = finder.castView(view, R.id.ctb_btn_back, "field 'ctbBtnBack'");
        view = finder.findRequiredView(source, R.id.ctb_title_label, "field 'ctbTitleLabel'");
        target.ctbTitleLabel = finder.castView(view, R.id.ctb_title_label, "field 'ctbTitleLabel'");
        view = finder.findRequiredView(source, R.id.ctb_btn_func, "field 'ctbBtnFunc'");
        target.ctbBtnFunc = finder.castView(view, R.id.ctb_btn_func, "field 'ctbBtnFunc'");
        view = finder.findRequiredView(source, R.id.evaluate_show_view, "field 'evaluateShowView'");
        target.evaluateShowView = finder.castView(view, R.id.evaluate_show_view, "field 'evaluateShowView'");
    }

    /**
     * Only the references are nulled so the target stops holding these views. No listeners are
     * removed, and the views themselves are not touched.
     */
    @Override public void unbind(T target) {
        target.studentName = null;
        target.gridview = null;
        target.sure = null;
        target.ctbBtnBack = null;
        target.ctbTitleLabel = null;
        target.ctbBtnFunc = null;
        target.evaluateShowView = null;
    }
}
