/*
 * Two UI callbacks, onNewAttendanced and onNew, with a concrete default in which both do nothing.
 */
package com.quanodex.mingshi.work.inter;

public interface IMiniClassCourseUIHandlerListener {
    void onNewAttendanced();
    void onNew();

    class MiniClassCourseUiHandlerImpl implements IMiniClassCourseUIHandlerListener{

        @Override
        public void onNewAttendanced() {

        }

        @Override
        public void onNew() {

        }
    }
}
