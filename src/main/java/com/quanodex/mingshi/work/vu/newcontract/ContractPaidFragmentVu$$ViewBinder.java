/*
 * Binds the ten view fields of ContractPaidFragmentVu to views looked up by id under the source
 * object, and clears them again in unbind. Each lookup goes through findRequiredView, so a missing
 * id makes binding fail instead of leaving a null field. castView then converts the found view to
 * the field's declared widget type, and the quoted field name is used in the error if that
 * conversion or lookup fails.
 */
package com.quanodex.mingshi.work.vu.newcontract;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.mingshi.work.R;

public class ContractPaidFragmentVu$$ViewBinder<T extends ContractPaidFragmentVu> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {

        View view;
        // The source is the object passed to ButterKnife.bind next to the target;
        // ContractPaidFragmentVu passes its root view after inflating the content layout. So every
        // id below must exist in that inflated tree.
        view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
        target.listView = (PullToRefreshListView) finder.castView(view, R.id.listview, "field 'listView'");

        view = finder.findRequiredView(source, R.id.ctb_btn_back, "field 'ctb_btn_back'");
        target.ctb_btn_back = (TextView) finder.castView(view, R.id.ctb_btn_back, "field 'ctb_btn_back'");

        view = finder.findRequiredView(source, R.id.ctb_title_label, "field 'ctb_title_label'");
        target.ctb_title_label = (TextView) finder.castView(view, R.id.ctb_title_label, "field 'ctb_title_label'");

        view = finder.findRequiredView(source, R.id.menu_item_value, "field 'menu_item_value'");
        target.menu_item_value = (TextView) finder.castView(view, R.id.menu_item_value, "field 'menu_item_value'");

        view = finder.findRequiredView(source, R.id.menu_item_value_1, "field 'menu_item_value_1'");
        target.menu_item_value_1 = (TextView) finder.castView(view, R.id.menu_item_value_1, "field 'menu_item_value_1'");

        view = finder.findRequiredView(source, R.id.menu_item_value_2, "field 'menu_item_value_2'");
        target.menu_item_value_2 = (TextView) finder.castView(view, R.id.menu_item_value_2, "field 'menu_item_value_2'");

        view = finder.findRequiredView(source, R.id.submit, "field 'submit'");
        target.submit = (TextView) finder.castView(view, R.id.submit, "field 'submit'");

        // The field named container comes from popup_container, not from R.id.container. initView
        // looks up R.id.container separately for its touch listener.
        view = finder.findRequiredView(source, R.id.popup_container, "field 'container'");
        target.container = (LinearLayout) finder.castView(view, R.id.popup_container, "field 'container'");

        view = finder.findRequiredView(source, R.id.paid_history, "field 'paid_history'");
        target.paid_history = (RelativeLayout) finder.castView(view, R.id.paid_history, "field 'paid_history'");

        view = finder.findRequiredView(source, R.id.paid_no, "field 'paid_no'");
        target.paid_no = (RelativeLayout) finder.castView(view, R.id.paid_no, "field 'paid_no'");

    }

    @Override
    public void unbind(T target) {
        // Sets the same ten fields to null so the target stops referring to views it no longer
        // shows. The order differs slightly from bind, which has no effect.
        target.listView = null;
        target.ctb_btn_back = null;
        target.ctb_title_label = null;
        target.menu_item_value = null;
        target.menu_item_value_1 = null;
        target.menu_item_value_2 = null;
        target.submit = null;
        target.container = null;
        target.paid_no = null;
        target.paid_history = null;
    }
}
