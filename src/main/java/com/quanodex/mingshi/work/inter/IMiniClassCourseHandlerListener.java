/*
 * Declares the callbacks for a mini class course view. Init steps set up basic info, attendance
 * and the Pzqz item. Handlers receive the loaded MiniClassCourse. A button setup pairs a status
 * string with a click listener. The nested class is a concrete default with every method empty.
 */
package com.quanodex.mingshi.work.inter;

import android.view.View;

import com.quanodex.mingshi.work.entity.MiniClassCourse;

public interface IMiniClassCourseHandlerListener {
    void initCourseBasicInfo();
    void initAttendance();
    /**
     * Receives the course status as a String together with the listener that the button should
     * use.
     */
    void setBtnTextAndClick(final String miniClassStatus, View.OnClickListener clickListener);
    void initPzqzItem();
    void onHandlerCourseBasicInfo(final MiniClassCourse info);
    void onHandlerPzqzItem(final MiniClassCourse info);
    /**
     * Two overloads: one takes three attendance counts as ints, the other takes the whole
     * MiniClassCourse.
     */
    void onHandlerAttendance(final int mAbsentnum,final int mLeaveNum,final int mConpeleteNum);
    void onHandlerAttendance(final MiniClassCourse info);

    /**
     * Every override is empty, so the arguments are ignored, null included.
     */
    class MiniClassCourseHandlerImpl implements IMiniClassCourseHandlerListener{


        @Override
        public void onHandlerCourseBasicInfo(MiniClassCourse info) {

        }

        @Override
        public void onHandlerAttendance(MiniClassCourse info) {

        }

        @Override
        public void initCourseBasicInfo() {

        }

        @Override
        public void initAttendance() {

        }

        @Override
        public void setBtnTextAndClick(String miniClassStatus, View.OnClickListener clickListener) {

        }

        @Override
        public void initPzqzItem() {

        }

        @Override
        public void onHandlerPzqzItem(MiniClassCourse info) {

        }

        @Override
        public void onHandlerAttendance(int mAbsentnum, int mConpeleteNum, int mLeaveNum) {

        }
    }
}
