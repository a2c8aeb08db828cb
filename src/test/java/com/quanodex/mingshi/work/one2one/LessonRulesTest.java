/*
 * Pins down which step a lesson's detail offers, first through CouseStatusHelp directly and then
 * through the screens. step builds a CouseStatusHelp with a lesson status and a teacher status,
 * runs it for a row priority, and records which listener callback fired. The second test logs in
 * as a teacher and opens the attendance workspace. There, a lesson a week ahead refuses hours with
 * a toast and starts no screen, and a student-leave mark is saved as STUDENT_LEAVE and submitted
 * the same way when the lesson is reopened.
 */
package com.quanodex.mingshi.work.one2one;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.PriorityEnum;
import com.quanodex.mingshi.work.utils.CouseStatusHelp;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LessonRulesTest extends One2OneTestBase {

    @Test
    public void theRowsPriorityAndTheLessonsStatusDecideTheStepTheDetailOffers() {
        // The teacher takes attendance (hours and photo) on any lesson not yet charged.
        assertEquals("attend true true", step(PriorityEnum.TEACHERAUDIT, "NEW", "TEACHER_NOT_ATTENDANCE"));
        assertEquals("attend true true", step(PriorityEnum.TEACHERAUDIT, "TEACHER_ATTENDANCE", "TEACHER_ATTENDANCE"));
        // A CHARGED lesson with no teacher status still offers attendance, but with both flags
        // false. With a TEACHER_ATTENDANCE teacher status it offers nothing.
        assertEquals("attend false false", step(PriorityEnum.TEACHERAUDIT, "CHARGED", null));
        assertEquals("", step(PriorityEnum.TEACHERAUDIT, "CHARGED", "TEACHER_ATTENDANCE"));
        // Fee deduction: an attended lesson is checked first, then deducted; a new one takes a
        // photo with the deduction unless the teacher has attended it.
        assertEquals("check", step(PriorityEnum.CONFIRMATIONFEE, "TEACHER_ATTENDANCE", "TEACHER_ATTENDANCE"));
        assertEquals("deduct true false", step(PriorityEnum.CONFIRMATIONFEE, "STUDY_MANAGER_AUDITED", "TEACHER_ATTENDANCE"));
        assertEquals("deduct true true", step(PriorityEnum.CONFIRMATIONFEE, "NEW", null));
        assertEquals("deduct true false", step(PriorityEnum.CONFIRMATIONFEE, "NEW", "TEACHER_ATTENDANCE"));
        // A charged lesson and a student's leave both produce no callback in the deduction view.
        assertEquals("", step(PriorityEnum.CONFIRMATIONFEE, "CHARGED", "TEACHER_ATTENDANCE"));
        assertEquals("", step(PriorityEnum.CONFIRMATIONFEE, "STUDENT_LEAVE", null));
        // The campus view only looks.
        assertEquals("", step(PriorityEnum.LIMITED, "NEW", null));
    }

    @Test
    public void aFutureLessonRefusesAttendanceAndAStudentsLeaveIsSubmittedAsLeave() throws Exception {
        // The attendance list first shows today's three lessons.
        Activity course = openRow("13800000002", "654321", "1对1课程考勤");
        ListView list = list(course, R.id.listview);
        waitUntil(() -> count(list) == 3);
        // The day a week ahead holds a single lesson that has not yet taken place.
        tapDay(course, LocalDate.now().plusDays(7));
        waitUntil(() -> count(list) == 1);
        tapRow(list, 0);
        Activity future = open(course);
        waitUntil(() -> texts(future.getWindow().getDecorView()).contains("提交考勤"));
        // The hours row is refused on this lesson, and the check below confirms that no hours
        // screen was started.
        tap(future, future.getString(R.string.real_hour));
        assertEquals("上课之前不可考勤", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(future).peekNextStartedActivity());
        future.finish();

        // ctb_btn_func brings the schedule back to today, where row 1 is the lesson marked as
        // leave below.
        course.findViewById(R.id.ctb_btn_func).performClick();
        waitUntil(() -> count(list) == 3);
        tapRow(list, 1);
        Activity detail = open(course);
        waitUntil(() -> texts(root(detail)).contains("提交考勤"));
        // In the hours screen, the studentLeave control is clicked instead of choosing hours.
        enterHours(detail, hours -> hours.findViewById(R.id.studentLeave).performClick());
        takeSignedPhoto(detail);
        tap(detail, "提交考勤");
        // Handing the detail's result back makes the schedule reload, so row 1 then shows the
        // leave status.
        returnTo(course, detail);
        waitUntil(() -> rows(list).get(1).contains("学生请假"));

        // Opened again, the lesson's leave (as the server names it) is submitted as leave again.
        tapRow(list, 1);
        Activity again = open(course);
        waitUntil(() -> texts(root(again)).contains("学生请假") && texts(root(again)).contains("提交考勤"));
        // The photo cell is found through the view labelled take_photo. Submitting waits until
        // that cell's value view has its bordered background.
        View photo = ((View) find(root(again), again.getString(R.string.take_photo)).getParent()).findViewById(R.id.menu_item_value);
        waitUntil(() -> photo.getBackground() != null && shadowOf(photo.getBackground()).getCreatedFromResId() == R.drawable.takephoto_border);
        tap(again, "提交考勤");
        returnTo(course, again);
        assertEquals("考勤成功", ShadowToast.getTextOfLatestToast());
        // The stored course C3002 is read from the backend store, so the saved status is checked
        // and not only the row's label.
        assertEquals("STUDENT_LEAVE", backend.store().find("courses", "courseId", "C3002").get("courseStatus").getAsString());
    }

    /**
     * Each of the four callbacks appends its own tag to out. "check" and "confirm" append no
     * flags, while "deduct" and "attend" append the hours flag and then the photo flag. An empty
     * result means that no callback fired.
     */
    private static String step(PriorityEnum priority, String status, String teacherStatus) {
        StringBuilder out = new StringBuilder();
        new CouseStatusHelp(new CouseStatusHelp.ICouseStatusListener() {
            @Override
            public void onSubmitCheck(boolean hours, boolean photo) {
                out.append("check");
            }

            @Override
            public void onDeductionAllow(boolean hours, boolean photo) {
                out.append("deduct ").append(hours).append(' ').append(photo);
            }

            @Override
            public void onAttendanceAllow(boolean hours, boolean photo) {
                out.append("attend ").append(hours).append(' ').append(photo);
            }

            @Override
            public void onComfirmAllow(boolean hours, boolean photo) {
                out.append("confirm");
            }
        }, status, teacherStatus).execute(priority);
        return out.toString();
    }
}
