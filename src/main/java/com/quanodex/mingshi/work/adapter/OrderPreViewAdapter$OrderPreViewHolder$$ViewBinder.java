/*
 * Wires the six row views of OrderPreViewHolder from an inflated item. bind looks up each required
 * id in the source and stores the view in the matching holder field. unbind sets the same six
 * fields to null. The fields are typed as plain View, so no cast is made, and a missing id makes
 * findRequiredView throw with the quoted field name in its message.
 */
package com.quanodex.mingshi.work.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.mingshi.work.R;

public class OrderPreViewAdapter$OrderPreViewHolder$$ViewBinder<T extends OrderPreViewAdapter.OrderPreViewHolder> implements ButterKnife.ViewBinder<T> {
	/**
	 * Reached through ButterKnife.bind(this, view) in OrderPreViewHolder.bindView, which then runs
	 * initItemView on these fields, so all six must be set here first.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.coursedetails_name, "field 'coursedetails_name'");
		target.coursedetails_name = view;
		view = finder.findRequiredView(source, R.id.vs_price, "field 'price'");
		target.price = view;
		view = finder.findRequiredView(source, R.id.vs_count, "field 'vs_count'");
		target.vs_count = view;
		view = finder.findRequiredView(source, R.id.vs_totalprice, "field 'vs_totalprice'");
		target.vs_totalprice = view;
		view = finder.findRequiredView(source, R.id.vs_discount, "field 'vs_discount'");
		target.vs_discount = view;
		view = finder.findRequiredView(source, R.id.vs_finalprice, "field 'vs_finalprice'");
		target.vs_finalprice = view;
	}

	/**
	 * Clears only the six fields that bind sets; the delegates and child views that initItemView
	 * stores are left as they are.
	 */
	@Override public void unbind(T target) {
		target.coursedetails_name = null;
		target.price = null;
		target.vs_count = null;
		target.vs_totalprice = null;
		target.vs_discount = null;
		target.vs_finalprice = null;
	}
}
