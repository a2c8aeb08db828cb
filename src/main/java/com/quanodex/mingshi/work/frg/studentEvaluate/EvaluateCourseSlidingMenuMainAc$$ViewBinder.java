/*
 * Copies views out of the inflated menu layout into the menu's fields. bind looks up each required
 * id in source, casts it to the field's type and stores it on target, and unbind sets the same
 * eight fields back to null. The quoted field names label lookup failures, and R.id.clear_msg
 * fills the field clearDate.
 */
package com.quanodex.mingshi.work.frg.studentEvaluate;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prileria.layouts.widgets.ProgressActivity;
import com.quanodex.mingshi.work.R;

public class EvaluateCourseSlidingMenuMainAc$$ViewBinder<T extends EvaluateCourseSlidingMenuMainAc> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is absent from source, so a layout without any of
        // these ids fails here rather than leaving a null field.
        view = finder.findRequiredView(source, R.id.progressActivity, "field 'progressActivity'");
        target.progressActivity = finder.castView(view, R.id.progressActivity, "field 'progressActivity'");
        view = finder.findRequiredView(source, R.id.gv_1, "field 'gv_1'");
        target.gv_1 = finder.castView(view, R.id.gv_1, "field 'gv_1'");
        view = finder.findRequiredView(source, R.id.gv_2, "field 'gv_2'");
        target.gv_2 = finder.castView(view, R.id.gv_2, "field 'gv_2'");
        view = finder.findRequiredView(source, R.id.ctb_btn_back, "field 'ctb_btn_back'");
        target.ctb_btn_back = finder.castView(view, R.id.ctb_btn_back, "field 'ctb_btn_back'");
        view = finder.findRequiredView(source, R.id.ctb_btn_func, "field 'ctb_btn_func'");
        target.ctb_btn_func = finder.castView(view, R.id.ctb_btn_func, "field 'ctb_btn_func'");
        view = finder.findRequiredView(source, R.id.et_1, "field 'et_1'");
        target.et_1 = finder.castView(view, R.id.et_1, "field 'et_1'");
        view = finder.findRequiredView(source, R.id.et_2, "field 'et_2'");
        target.et_2 = finder.castView(view, R.id.et_2, "field 'et_2'");
        view = finder.findRequiredView(source, R.id.clear_msg, "field 'clearDate'");
        target.clearDate = finder.castView(view, R.id.clear_msg, "field 'clearDate'");
    }

    @Override
    public void unbind(T target) {
        // Clearing every field lets the target drop its references to the view tree once the menu
        // is torn down.
        target.progressActivity = null;
        target.gv_1 = null;
        target.gv_2 = null;
        target.ctb_btn_back = null;
        target.ctb_btn_func = null;
        target.et_1 = null;
        target.et_2 = null;
        target.clearDate = null;
    }
}
