/*
 * Binds the four row views of a ContractPaidFragmentVu.MyViewHolder from one history list item.
 * The fields are declared as plain View, so each found view is assigned without a cast. Field
 * names do not match the ids they come from: paid_ime comes from coursedetails_name, and
 * paid_person comes from vs_totalprice.
 */
package com.quanodex.mingshi.work.vu.newcontract;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.mingshi.work.R;

public class ContractPaidFragmentVu$MyViewHolder$$ViewBinder<T extends ContractPaidFragmentVu.MyViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.coursedetails_name, "field 'paid_ime'");
        // No castView step is needed because the field type is View itself.
        target.paid_ime = view;

        view = finder.findRequiredView(source, R.id.price, "field 'paid_money'");
        target.paid_money = view;

        view = finder.findRequiredView(source, R.id.vs_count, "field 'paid_history'");
        target.paid_history = view;

        view = finder.findRequiredView(source, R.id.vs_totalprice, "field 'paid_person'");
        target.paid_person = view;

    }

    @Override
    public void unbind(T target) {
        // Nulls the same four fields that bind set.
        target.paid_ime = null;
        target.paid_money = null;
        target.paid_history = null;
        target.paid_person = null;
    }
}
