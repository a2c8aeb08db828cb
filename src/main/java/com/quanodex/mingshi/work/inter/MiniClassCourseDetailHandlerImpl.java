/*
 * Concrete IMiniCourseDetailHandler in which every method is empty. A caller can pass it as is or
 * override only the callbacks it needs. Every argument is ignored, null included.
 */
package com.quanodex.mingshi.work.inter;

import android.view.View;

import com.quanodex.mingshi.work.entity.MiniClassCourse;

public class MiniClassCourseDetailHandlerImpl implements IMiniCourseDetailHandler {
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
    public void onHandlerCourseBasicInfo(MiniClassCourse info) {

    }

    @Override
    public void onHandlerPzqzItem(MiniClassCourse info) {

    }
}
