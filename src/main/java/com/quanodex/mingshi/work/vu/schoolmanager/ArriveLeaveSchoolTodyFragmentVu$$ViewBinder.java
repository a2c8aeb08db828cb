/*
 * Binds the list and the empty-tips stub of ArriveLeaveSchoolTodyFragmentVu from an inflated
 * layout and nulls them on unbind. Both ids are required, so binding fails if either is missing
 * from source.
 */
package com.quanodex.mingshi.work.vu.schoolmanager;

import android.view.View;
import android.view.ViewStub;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.mingshi.work.R;

public class ArriveLeaveSchoolTodyFragmentVu$$ViewBinder<T extends ArriveLeaveSchoolTodyFragmentVu> implements ButterKnife.ViewBinder<T>
{
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source)
	{
		View view;
		view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
		target.mListView = finder.<PullToRefreshListView>castView(view, R.id.listview, "field 'mListView'");
		view = finder.findRequiredView(source, R.id.empty_tips_linearlayout, "field 'empty_tips_linearlayout'");
		// The empty-tips id must resolve to a ViewStub here, matching the field type.
		target.empty_tips_linearlayout = finder.<ViewStub>castView(view, R.id.empty_tips_linearlayout, "field 'empty_tips_linearlayout'");
	}
	
	@Override
	public void unbind(T target)
	{
		target.mListView = null;
		target.empty_tips_linearlayout = null;
	}
}
