/*
 * Declares the setup and update callbacks for a mini class attendance view. They cover students,
 * the attendance handler, marks, the selection result layout and the student count. They also
 * cover edit mode, checkbox mode, and reporting the totals of a selection. The nested class gives
 * a concrete default in which every method does nothing.
 */
package com.quanodex.mingshi.work.inter;

public interface IMiniClassAttendanceHandlerListener {
     void initStudents(boolean isSelectState);

     void initAttendanceHandler();

     void initMark();

     void isEnbelEdit(boolean isEdit);

     void initSelectedResultLayout();

     /**
      * Reports one selection as counts: all students, selected, absent and on leave, together with
      * a selectType.
      */
     void onInitSelectResult(int selectType,int allNum,int selectNum,int absentnum,int leavenum);

     void selectCheckBoxUi(boolean isSelectCheckBox);

     void initStudentNums(int classNumber);

    /**
     * Concrete, not abstract, so it can be created directly or subclassed to override only the
     * callbacks that are needed.
     */
    class MiniClassAttendanceHandlerImpl implements IMiniClassAttendanceHandlerListener {

        @Override
        public void initAttendanceHandler() {

        }

        @Override
        public void initStudents(boolean isSelectState) {

        }

        @Override
        public void initMark() {

        }

        @Override
        public void isEnbelEdit(boolean isEdit) {

        }

        @Override
        public void initSelectedResultLayout() {

        }

        @Override
        public void onInitSelectResult(int selectType, int allNum, int selectNum, int absentnum, int leavenum) {

        }

        @Override
        public void selectCheckBoxUi(boolean isSelectCheckBox) {

        }

        @Override
        public void initStudentNums(int classNumber) {

        }
    }
}
