/*
 * Maps a course status and a teacher attendance status, both fixed at construction, to show/enable
 * flag pairs delivered through ICouseStatusListener. Which pair is sent depends on the chosen
 * PriorityEnum case. execute handles only TEACHERAUDIT and CONFIRMATIONFEE; null and other
 * priorities do nothing, and some status combinations fire no callback at all. onComfirmAllow is
 * never called from execute. The nested enums hold the strings compared against the stored
 * statuses. CourseStatucImpl supplies empty callbacks so callers override only the ones they need.
 */
package com.quanodex.mingshi.work.utils;

import com.prileria.android.utils.StringUtils;
import com.quanodex.mingshi.work.entity.PriorityEnum;

/**
 * 选择状态，根据优先级执行特定操作，优先级见{@link PriorityEnum}
 */
public class CouseStatusHelp {

    /**
     * Must be non-null whenever execute reaches a branch that calls back.
     */
    private ICouseStatusListener listener;
    private String courseStatus;
    private String teacherStatus;

    public CouseStatusHelp(ICouseStatusListener listener, String courseStatus, String teacherStatus) {
        this.listener = listener;
        this.courseStatus = courseStatus;
        this.teacherStatus = teacherStatus;
    }

    public void execute(PriorityEnum priority) {
        if (priority == null) return;
        switch (priority) {
            case TEACHERAUDIT://老师考勤,授课时间，上传图片
                if (CourseStatus.CHARGED.getValue().equals(courseStatus)) {//已结算，
                    // For a charged course, a teacher status that is set and not
                    // TEACHER_NOT_ATTENDANCE fires no callback at all.
                    if (StringUtils.isEmpty(teacherStatus) || TeacherAttendanceStatus.TEACHER_NOT_ATTENDANCE.getValue().equals(teacherStatus)) {
                        listener.onAttendanceAllow(false, false);//不允许教师考勤，实际上。已结算无法进行教师考勤选项的操作
                    }
                } else {
                    // Every course status other than CHARGED, including null, allows both showing
                    // and editing.
                    listener.onAttendanceAllow(true, true);//允许编辑老师考勤
                }
                break;
            case CONFIRMATIONFEE://请假确认费用,处理扣款并提交，复核按钮，
                // This test comes first, so TEACHER_ATTENDANCE never reaches the later
                // NEW-or-TEACHER_ATTENDANCE branch; there only NEW actually matches.
                if (CourseStatus.TEACHER_ATTENDANCE.getValue().equals(courseStatus)) {
                    //老师已考勤,隐藏复核按钮
                    listener.onSubmitCheck(false, false);//老师已考勤 不允许复核
                } else if (CourseStatus.STUDY_MANAGER_AUDITED.getValue().equals(courseStatus)) {//学管已核对
                    listener.onDeductionAllow(true, false);
                } else if (CourseStatus.NEW.getValue().equals(courseStatus) ||
                        CourseStatus.TEACHER_ATTENDANCE.getValue().equals(courseStatus)) {
                    // Example: course "NEW" with teacher status "" or "TEACHER_NOT_ATTENDANCE"
                    // gives (true, true); "NEW" with "TEACHER_ATTENDANCE" gives (true, false).
                    // Statuses such as CHARGED or CANCEL fire nothing.
                    if (StringUtils.isEmpty(teacherStatus) || TeacherAttendanceStatus.TEACHER_NOT_ATTENDANCE.getValue().equals(teacherStatus)) {
                        listener.onDeductionAllow(true, true);
                    } else {
                        listener.onDeductionAllow(true, false);
                    }
                }
                break;
        }
    }


    public interface ICouseStatusListener {
        /**
         * 进行特定操作 如果特定条件成立，就执行此方法
         */
        void onSubmitCheck(boolean showAnswer, boolean commitEabled);

        void onDeductionAllow(boolean showAnswer, boolean commitEabled);

        void onAttendanceAllow(boolean showAnswer, boolean commitEabled);

        /**
         * 查看确认书
         */
        void onComfirmAllow(boolean showAnswer, boolean commitEabled);

    }


    /**
     * 统一一下课程状态游戏规则
     */
    public enum CourseStatus {

        /**
         * The first argument is the value compared with courseStatus using case-sensitive equals;
         * note SUBMIT_CHECK's value is lowercase "submit_check".
         */
        NEW("NEW", "未上课"),//未上课
        SUBMIT_CHECK("submit_check", "提交复核"),//提交复核
        STUDENT_ATTENDANCE("STUDENT_ATTENDANCE", "学生已考勤"),//学生已考勤
        TEACHER_ATTENDANCE("TEACHER_ATTENDANCE", "已考勤"),//老师已考勤:注意此并不是教师考勤定义的已考勤
        TEACHER_CONFIRM("TEACHER_CONFIRM", "已确认考勤"),//已确认考勤
        TEACHER_NOT_ATTENDANCE("TEACHER_NOT_ATTENDANCE", "未考勤"),//未考勤
        STUDY_MANAGER_AUDITED("STUDY_MANAGER_AUDITED", "学管已核对"),//复核通过
        CHARGED("CHARGED", "已结算"),//已结算
        TEACHER_LEAVE("TEACHER_LEAVE", "老师请假"),//老师请假
        STUDENT_LEAVE("STUDENT_LEAVE", "学生请假"),//学生请假
        CANCEL("CANCEL", "取消课程");//取消课程

        //设置描述与value两项
        private String value;
        private String name;//文字描述一下课程状态

        CourseStatus(String value, String name) {
            this.value = value;
            this.name = name;
        }

        @Override
        public String toString() {
            // Returns the value string, not the constant name, so string concatenation yields the
            // same text that is compared against courseStatus.
            return value;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    //教师考勤显示模式
    public enum TeacherAttendanceStatus {

        /**
         * These values are compared with teacherStatus; an empty teacher status is treated the
         * same as TEACHER_NOT_ATTENDANCE by execute.
         */
        TEACHER_ATTENDANCE("TEACHER_ATTENDANCE", "已考勤"),
        TEACHER_NOT_ATTENDANCE("TEACHER_NOT_ATTENDANCE", "未考勤");

        //设置描述与value两项
        private String value;
        private String name;//文字描述一下考勤状态

        TeacherAttendanceStatus(String value, String name) {
            this.value = value;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * 什么也不作的实现类
     */
    public static class CourseStatucImpl implements ICouseStatusListener {

        @Override
        public void onSubmitCheck(boolean showAnswer, boolean commitEabled) {

        }

        @Override
        public void onDeductionAllow(boolean showAnswer, boolean commitEabled) {

        }

        @Override
        public void onAttendanceAllow(boolean showAnswer, boolean commitEabled) {

        }

        @Override
        public void onComfirmAllow(boolean showAnswer, boolean commitEabled) {

        }
    }
}
