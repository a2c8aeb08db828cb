/*
 * Detail hooks for a MiniClassCourse: init steps for basic info and the Pzqz item, a status button
 * setup, and two handlers that receive the course.
 */
package com.quanodex.mingshi.work.inter;

import android.view.View;

import com.quanodex.mingshi.work.entity.MiniClassCourse;

public interface IMiniCourseDetailHandler {
    void initCourseBasicInfo();
    void setBtnTextAndClick(final String miniClassStatus, View.OnClickListener clickListener);
    void initPzqzItem();

    void onHandlerCourseBasicInfo(final MiniClassCourse info);
    void onHandlerPzqzItem(final MiniClassCourse info);

}
