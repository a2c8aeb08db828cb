/*
 * Connects the score filter menu's view fields to views in its inflated layout, and releases them
 * again. bind looks up each id on the source with findRequiredView and casts the view to the
 * field's type. The string passed with each lookup names the field, so a missing view can be
 * reported by field name. unbind nulls the same ten fields so the target stops holding the views,
 * which means the two method bodies must list the same fields.
 */
package com.quanodex.mingshi.work.frg.studentmanager;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prileria.layouts.widgets.ProgressActivity;
import com.quanodex.mingshi.work.R;

public class StudentScoreSlidingMainMenuAc$$ViewBinder<T extends com.quanodex.mingshi.work.frg.studentmanager.StudentScoreSlidingMainMenuAc>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Each field takes two steps: a lookup that fails when the id is absent from the layout, then
     * a cast to the declared field type such as GridView or EditText.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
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
        // From here on the field names differ from the ids. et_1 and et_2 fill the two date
        // fields, et_edit_content and et_sendmessage the minimum and maximum score fields, and
        // clear_msg the link that clears the dates.
        view = finder.findRequiredView(source, R.id.et_1, "field 'transcriptTime1'");
        target.transcriptTime1 = finder.castView(view, R.id.et_1, "field 'transcriptTime1'");
        view = finder.findRequiredView(source, R.id.et_2, "field 'transcriptTime2'");
        target.transcriptTime2 = finder.castView(view, R.id.et_2, "field 'transcriptTime2'");
        view = finder.findRequiredView(source, R.id.et_edit_content, "field 'transcriptResult1'");
        target.transcriptResult1 = finder.castView(view, R.id.et_edit_content, "field 'transcriptResult1'");
        view = finder.findRequiredView(source, R.id.et_sendmessage, "field 'transcriptResult2'");
        target.transcriptResult2 = finder.castView(view, R.id.et_sendmessage, "field 'transcriptResult2'");
        view = finder.findRequiredView(source, R.id.clear_msg, "field 'clearDate'");
        target.clearDate = finder.castView(view, R.id.clear_msg, "field 'clearDate'");
    }

    /**
     * Clears every field that bind sets, in the same order, so the target no longer refers to the
     * views.
     */
    @Override public void unbind(T target) {
        target.progressActivity = null;
        target.gv_1 = null;
        target.gv_2 = null;
        target.ctb_btn_back = null;
        target.ctb_btn_func = null;
        target.transcriptTime1 = null;
        target.transcriptTime2 = null;
        target.transcriptResult1 = null;
        target.transcriptResult2 = null;
        target.clearDate = null;
    }
}
