/*
 * Binds the title-bar and content views of ArriveLeaveSchoolManagerVu to its fields and clears
 * them again. bind requires each id to be present in source, casts it to the field type and
 * assigns it, so the title-bar views and the pager must all be inflated before binding. unbind
 * nulls all five fields.
 */
package com.quanodex.mingshi.work.vu.schoolmanager;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanodex.mingshi.work.R;

public class ArriveLeaveSchoolManagerVu$$ViewBinder<T extends ArriveLeaveSchoolManagerVu> implements ButterKnife.ViewBinder<T>
{
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source)
	{
		View view;
		view = finder.findRequiredView(source, R.id.search_edit, "field 'search_edit'");
		target.search_edit = finder.<LinearLayout>castView(view, R.id.search_edit, "field 'search_edit'");
		view = finder.findRequiredView(source, R.id.ctb_btn_back, "field 'ctb_btn_back'");
		target.ctb_btn_back = finder.<TextView>castView(view, R.id.ctb_btn_back, "field 'ctb_btn_back'");
		view = finder.findRequiredView(source, R.id.ctb_title_label, "field 'ctb_title_label'");
		target.ctb_title_label = finder.<TextView>castView(view, R.id.ctb_title_label, "field 'ctb_title_label'");
		view = finder.findRequiredView(source, R.id.ctb_btn_func, "field 'ctb_btn_func'");
		target.ctb_btn_func = finder.<TextView>castView(view, R.id.ctb_btn_func, "field 'ctb_btn_func'");
		// The vp_container id is stored in the field named vp, which is why the message names
		// 'vp'.
		view = finder.findRequiredView(source, R.id.vp_container, "field 'vp'");
		target.vp = finder.<ViewPager>castView(view, R.id.vp_container, "field 'vp'");
	}
	
	@Override
	public void unbind(T target)
	{
		target.search_edit = null;
		target.ctb_btn_back = null;
		target.ctb_title_label = null;
		target.ctb_btn_func = null;
		target.vp = null;
	}
}
