/*
 * Copies three views from an inflated layout into the public fields of
 * ArriveLeaveSchoolHistoryFragmentVu and clears them again later. bind looks up each id with
 * findRequiredView, casts the result to the field's type with castView and assigns it, and the
 * quoted string names the field in ButterKnife's error message. unbind nulls the same three fields
 * so the target drops its view references.
 */
package com.quanodex.mingshi.work.vu.schoolmanager;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.mingshi.work.R;

public class ArriveLeaveSchoolHistoryFragmentVu$$ViewBinder<T extends ArriveLeaveSchoolHistoryFragmentVu> implements ButterKnife.ViewBinder<T>
{
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source)
	{
		View view;
		view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
		target.mListView = finder.<PullToRefreshListView>castView(view, R.id.listview, "field 'mListView'");
		view = finder.findRequiredView(source, R.id.empty_tips_linearlayout, "field 'empty_tips_linearlayout'");
		target.empty_tips_linearlayout = finder.<ViewStub>castView(view, R.id.empty_tips_linearlayout, "field 'empty_tips_linearlayout'");
		view = finder.findRequiredView(source, R.id.empty_tips_textview, "field 'empty_tips_textview'");
		target.empty_tips_textview = finder.<TextView>castView(view, R.id.empty_tips_textview, "field 'empty_tips_textview'");
	}
	
	@Override
	public void unbind(T target)
	{
		target.mListView = null;
		target.empty_tips_linearlayout = null;
		target.empty_tips_textview = null;
	}
}
