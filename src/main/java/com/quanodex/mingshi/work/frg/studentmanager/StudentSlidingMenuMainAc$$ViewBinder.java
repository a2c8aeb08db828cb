/*
 * Copies the ten views that the student filter menu uses from an inflated layout into the public
 * fields of a StudentSlidingMenuMainAc, and clears them again. bind must run before the target
 * touches any of these fields. StudentSlidingMenuMainAc calls it from onCreateView, just before
 * initView.
 */
package com.quanodex.mingshi.work.frg.studentmanager;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanodex.mingshi.work.R;

public class StudentSlidingMenuMainAc$$ViewBinder<T extends StudentSlidingMenuMainAc> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Each field is filled in two steps. The view is first looked up by id under source and
        // must exist. It is then cast to the field's declared type: GridView, TextView or
        // EditText. The quoted text names the field in any failure message.
        View view;
        view = finder.findRequiredView(source, R.id.gv_1, "field 'gv_1'");
        target.gv_1 = finder.castView(view, R.id.gv_1, "field 'gv_1'");
        view = finder.findRequiredView(source, R.id.menu_item_value, "field 'menu_item_value'");
        target.menu_item_value = finder.castView(view, R.id.menu_item_value, "field 'menu_item_value'");
        view = finder.findRequiredView(source, R.id.menu_item_value_1, "field 'menu_item_value_1'");
        target.menu_item_value_1 = finder.castView(view, R.id.menu_item_value_1, "field 'menu_item_value_1'");
        view = finder.findRequiredView(source, R.id.menu_item_value_2, "field 'menu_item_value_2'");
        target.menu_item_value_2 = finder.castView(view, R.id.menu_item_value_2, "field 'menu_item_value_2'");
        view = finder.findRequiredView(source, R.id.menu_item_value_3, "field 'menu_item_value_3'");
        target.menu_item_value_3 = finder.castView(view, R.id.menu_item_value_3, "field 'menu_item_value_3'");
        view = finder.findRequiredView(source, R.id.menu_item_value_4, "field 'menu_item_value_4'");
        target.menu_item_value_4 = finder.castView(view, R.id.menu_item_value_4, "field 'menu_item_value_4'");
        view = finder.findRequiredView(source, R.id.ctb_btn_back, "field 'ctb_btn_back'");
        target.ctb_btn_back = finder.castView(view, R.id.ctb_btn_back, "field 'ctb_btn_back'");
        view = finder.findRequiredView(source, R.id.ctb_btn_func, "field 'ctb_btn_func'");
        target.ctb_btn_func = finder.castView(view, R.id.ctb_btn_func, "field 'ctb_btn_func'");
        view = finder.findRequiredView(source, R.id.et_1, "field 'et_1'");
        target.et_1 = finder.castView(view, R.id.et_1, "field 'et_1'");
        view = finder.findRequiredView(source, R.id.et_2, "field 'et_2'");
        target.et_2 = finder.castView(view, R.id.et_2, "field 'et_2'");
    }

    @Override
    public void unbind(T target) {
        // Setting every bound field to null drops the target's references to the layout's views.
        // After this call, none of them can be used until bind runs again.
        target.gv_1 = null;
        target.menu_item_value = null;
        target.menu_item_value_1 = null;
        target.menu_item_value_2 = null;
        target.menu_item_value_3 = null;
        target.menu_item_value_4 = null;
        target.ctb_btn_back = null;
        target.ctb_btn_func = null;
        target.et_1 = null;
        target.et_2 = null;
    }
}
