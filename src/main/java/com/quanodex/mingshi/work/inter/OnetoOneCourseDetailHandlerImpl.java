/*
 * Concrete IOnetoOneCoursedetaiHandler in which every method is empty. A caller can pass it as is
 * or override only the callbacks it needs. CourseDetails arguments are ignored, null included.
 */
package com.quanodex.mingshi.work.inter;

import android.view.View;

import com.quanodex.mingshi.work.entity.CourseDetails;

/**
 * 类描述:默认实现监听类
 */
public class OnetoOneCourseDetailHandlerImpl implements IOnetoOneCoursedetaiHandler {

    @Override
    public void initCourseBasicInfo() {
    }

    @Override
    public void setBtnTextAndClick(String miniClassStatus, View.OnClickListener clickListener) {
    }

    @Override
    public void initPzqzItem() {
    }

    @Override
    public void onHandlerCourseBasicInfo(CourseDetails info) {
    }

    @Override
    public void onHandlerPzqzItem(CourseDetails info) {
    }

}
