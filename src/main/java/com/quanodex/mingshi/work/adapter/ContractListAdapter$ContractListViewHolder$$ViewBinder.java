/*
 * Binds the eight TextView fields of a contract list row holder. bind looks up each view by id in
 * the source and casts it into its field, and unbind sets those fields back to null. The quoted
 * text names the field in ButterKnife's error message when a required view is missing. Field names
 * don't always match their ids: signPeople comes from title_contract and signDate from
 * tv_course_begin_time.
 */
package com.quanodex.mingshi.work.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanodex.mingshi.work.R;

public class ContractListAdapter$ContractListViewHolder$$ViewBinder<T extends ContractListAdapter.ContractListViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails instead of returning null, so a layout lacking any of these ids
        // stops binding at that view.
        view = finder.findRequiredView(source, R.id.submit, "field 'submit'");
        target.submit = finder.castView(view, R.id.submit, "field 'submit'");

        view = finder.findRequiredView(source, R.id.submit2, "field 'submit2'");
        target.submit2 = finder.castView(view, R.id.submit2, "field 'submit2'");

        view = finder.findRequiredView(source, R.id.title_contract, "field 'signPeople'");
        target.signPeople = finder.castView(view, R.id.title_contract, "field 'signPeople'");

        view = finder.findRequiredView(source, R.id.vs_totalprice, "field 'totalprice'");
        target.totalprice = finder.castView(view, R.id.vs_totalprice, "field 'totalprice'");

        view = finder.findRequiredView(source, R.id.vs_remind, "field 'remain'");
        target.remain = finder.castView(view, R.id.vs_remind, "field 'remain'");

        view = finder.findRequiredView(source, R.id.tv_stu_name, "field 'stu_name'");
        target.stu_name = finder.castView(view, R.id.tv_stu_name, "field 'stu_name'");

        view = finder.findRequiredView(source, R.id.tv_course_begin_time, "field 'signDate'");
        target.signDate = finder.castView(view, R.id.tv_course_begin_time, "field 'signDate'");

        view = finder.findRequiredView(source, R.id.tv_course_info, "field 'courseCount'");
        target.courseCount = finder.castView(view, R.id.tv_course_info, "field 'courseCount'");
    }

    @Override public void unbind(T target) {
        // Drops the view references so the holder no longer points at the row's views.
        target.submit = null;
        target.submit2 = null;
        target.signPeople = null;
        target.totalprice = null;
        target.remain = null;
        target.stu_name = null;
        target.signDate = null;
        target.courseCount = null;
    }
}
