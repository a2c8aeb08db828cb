/*
 * Fills the six view fields of StudentScoreAdapter.MyViewHolder from an inflated row. For each id,
 * bind finds the required view in the source and casts it to the field's declared type through
 * castView, so expand_text_view receives an ExpandableTextView. A missing id or a wrong type
 * throws, with the quoted field name in the message. unbind sets the same six fields back to null.
 */
package com.quanodex.mingshi.work.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.quanodex.mingshi.work.R;

public class StudentScoreAdapter$MyViewHolder$$ViewBinder<T extends StudentScoreAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
	/**
	 * Reached through ButterKnife.bind(this, view) in MyViewHolder.bind, which initView calls for
	 * each inflated row.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.expandable_text, "field 'expandable_text'");
		target.expandable_text = finder.castView(view, R.id.expandable_text, "field 'expandable_text'");
		view = finder.findRequiredView(source, R.id.expand_text_view, "field 'expand_text_view'");
		target.expand_text_view = finder.castView(view, R.id.expand_text_view, "field 'expand_text_view'");
		view = finder.findRequiredView(source, R.id.item_course_comment_time, "field 'time'");
		target.time = finder.castView(view, R.id.item_course_comment_time, "field 'time'");
		view = finder.findRequiredView(source, R.id.item_course_comment_name, "field 'name'");
		target.name = finder.castView(view, R.id.item_course_comment_name, "field 'name'");
		view = finder.findRequiredView(source, R.id.item_course_comment_score, "field 'score'");
		target.score = finder.castView(view, R.id.item_course_comment_score, "field 'score'");
		view = finder.findRequiredView(source, R.id.item_course_comment_subject, "field 'subject'");
		target.subject = finder.castView(view, R.id.item_course_comment_subject, "field 'subject'");
	}

	/**
	 * Clears the holder's view references; setEntity cannot use the holder again until bind runs
	 * again.
	 */
	@Override public void unbind(T target) {
		target.expandable_text = null;
		target.expand_text_view = null;
		target.time = null;
		target.name = null;
		target.score = null;
		target.subject = null;
	}
}
