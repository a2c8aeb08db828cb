/*
 * Mirrors IMiniCourseDetailHandler but takes CourseDetails in both handlers. The button method
 * still names its first parameter miniClassStatus.
 */
package com.quanodex.mingshi.work.inter;

import android.view.View;

import com.quanodex.mingshi.work.entity.CourseDetails;

public interface IOnetoOneCoursedetaiHandler {
    void initCourseBasicInfo();
    void setBtnTextAndClick(final String miniClassStatus, View.OnClickListener clickListener);
    void initPzqzItem();
    void onHandlerCourseBasicInfo(final CourseDetails info);
    void onHandlerPzqzItem(final CourseDetails info);

}
