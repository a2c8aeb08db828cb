/*
 * One callback, onTeacherAttendanceRead, with an abstract base that leaves it empty for subclasses
 * to override.
 */
package com.quanodex.mingshi.work.inter;

public interface IMiniClassAttendanceUiHandlerListener {
    void onTeacherAttendanceRead();

    abstract class MiniClassAttendanceUiHandlerImpl implements IMiniClassAttendanceUiHandlerListener{

        @Override
        public void onTeacherAttendanceRead() {

        }
    }
}
