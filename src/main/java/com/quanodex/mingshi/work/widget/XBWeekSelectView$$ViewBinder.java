/*
 * Binds the views for XBWeekSelectView. Each required view is looked up by id in source, cast to
 * ImageView or TextView, and assigned to the target's package-private fields. unbind sets the same
 * four fields back to null. The quoted field description labels the error raised when a required
 * view is missing.
 */
package com.quanodex.mingshi.work.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanodex.mingshi.work.R;

public class XBWeekSelectView$$ViewBinder<T extends XBWeekSelectView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View limit2;
        View limit3;
        View limit4;
        View limit;
        {
            limit = (View) finder.findRequiredView(source, R.id.btn_left, "field 'leftButton'");
            target.leftButton = (ImageView) finder.castView(limit, R.id.btn_left, "field 'leftButton'");
        }
        {
            limit2 = (View) finder.findRequiredView(source, R.id.btn_right, "field 'rightButton'");
            target.rightButton = (ImageView) finder.castView(limit2, R.id.btn_right, "field 'rightButton'");
        }
        {
            limit3 = (View) finder.findRequiredView(source, R.id.tv_course_begin_time, "field 'startWeek'");
            target.startWeek = (TextView) finder.castView(limit3, R.id.tv_course_begin_time, "field 'startWeek'");
        }
        {
            limit4 = (View) finder.findRequiredView(source, R.id.tv_course_end_time, "field 'endWeek'");
            target.endWeek = (TextView) finder.castView(limit4, R.id.tv_course_end_time, "field 'endWeek'");
        }


    }

    @Override
    public void unbind(T target) {
        target.leftButton = null;
        target.rightButton = null;
        target.startWeek = null;
        target.endWeek = null;
    }
}
