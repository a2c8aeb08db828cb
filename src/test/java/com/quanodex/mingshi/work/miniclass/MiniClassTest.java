/*
 * Tests the mini-class schedule, a lesson's detail, the attendance screen and the deduction screen
 * against the seeded back-end. Two accounts are used: one's workspace row leads to charging, the
 * other's to confirming attendance. The UI tests go from openRow through openLesson into dialogs
 * and popups. They assert on the screen's counters and on the stored records the back-end holds
 * afterwards. Expected dates come from backend.today(), so they follow the seed's day. The last
 * test drives MiniClassAttendanceModel and MiniClassDeductionModel directly on rows parsed with
 * the app's Gson, checking their counter callbacks and the JSON each builds for submission.
 */
package com.quanodex.mingshi.work.miniclass;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quanodex.app.communication.jsonclient.GsonFactory;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.MiniClassStudentAttendent;
import com.quanodex.mingshi.work.frg.miniclass.MiniClassAttendanceModel;
import com.quanodex.mingshi.work.frg.miniclass.MiniClassCourseScheduleFragment;
import com.quanodex.mingshi.work.frg.miniclass.MiniClassDeductionModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MiniClassTest extends MiniClassSteps {

    /** The seed's today, read per test (a suite may run past midnight). */
    private LocalDate today() {
        return backend.today();
    }

    /**
     * Returns the first record in the collection whose key holds this value as a string. Records
     * without the key are skipped, and when nothing matches the test fails with the value it
     * sought.
     */
    private JsonObject stored(String collection, String key, String value) {
        for (JsonObject o : backend.collection(collection)) {
            if (o.has(key) && value.equals(o.get(key).getAsString())) {
                return o;
            }
        }
        throw new AssertionError(value);
    }

    /**
     * The attendance record of one student in one lesson, matched on both ids; none fails with the
     * two ids joined.
     */
    private JsonObject attendance(String course, String student) {
        for (JsonObject o : backend.collection("miniClassAttendances")) {
            if (course.equals(o.get("miniClassCourseId").getAsString()) && student.equals(o.get("studentId").getAsString())) {
                return o;
            }
        }
        throw new AssertionError(course + student);
    }

    @Test
    public void theScheduleShowsTheLessonsOfThePickedDay() throws Exception {
        Activity schedule = openRow("13800000001", "123456", "班课扣费");
        waitUntil(() -> lessons(schedule).contains("初一数学培优班"));
        // Each lesson reads as name, course status, time, attendance status, then five counters,
        // each followed by its label: due, present, absent, charged, late.
        assertEquals("初二英语提高班(周六) 未上课 10:00-12:00 未考勤 2 应 1 上 0 缺 0 扣 0 迟"
                + " 初一数学培优班 已确认考勤 14:00-16:00 未考勤 3 应 1 上 1 缺 1 扣 1 迟", lessons(schedule));
        // The title bar's search button stays hidden on this schedule.
        assertFalse(schedule.findViewById(R.id.ctb_search).isShown());

        LocalDate weekAgo = today().minusDays(7);
        // The same weekday a week back is one page left on the strip; the English lesson there is
        // already marked.
        pickDay(schedule, weekAgo);
        waitUntil(() -> lessons(schedule).startsWith("初二英语提高班(周六) 已考勤"));
        // The title's date label shows month and day unpadded; month 3 and day 5 give 3月5日.
        assertEquals(weekAgo.getMonthValue() + "月" + weekAgo.getDayOfMonth() + "日",
                ((TextView) schedule.findViewById(R.id.ctb_time)).getText().toString());

        // A day without lessons: the empty tips instead of the list.
        pickDay(schedule, weekAgo.plusDays(weekAgo.getDayOfWeek().getValue() == 7 ? -1 : 1));
        // The day picked above is weekAgo's next day, or Saturday when weekAgo is a Sunday (day
        // value 7). This keeps the pick on the same week page, and the seed has no lessons that
        // day.
        waitUntil(() -> schedule.findViewById(R.id.empty_tips_linearlayout).isShown());
        assertEquals("", lessons(schedule));
    }

    @Test
    public void aLessonsDetailShowsItsDataAndAFutureLessonCannotBeChargedYet() throws Exception {
        Activity schedule = openRow("13800000001", "123456", "班课扣费");
        Activity detail = openLesson(schedule, "初一数学培优班");
        // The classroom text is the sign that the detail has loaded; the rest is then checked in
        // one go.
        waitUntil(() -> texts(detail.getWindow().getDecorView()).contains("302教室"));
        assertTrue(texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("初一数学培优班", "M902",
                today().toString(), "14:00-16:00", "李娜", "张伟", "天河校区", "已确认考勤", "2课时", "扣费")));
        View counts = (View) detail.findViewById(R.id.tv_real_student_num).getParent();
        // The counters' block is the parent of the present-count view. Here 3 1 1 1 1 reads due 3,
        // present 1, absent 1, charged 1, late 1.
        assertEquals("3 1 1 1 1", counts(counts));
        // The teacher's row offers the teacher's phone.
        ((View) withText(detail.getWindow().getDecorView(), "李娜").getParent()).performClick();
        // The dialog shows the teacher's phone number from the seed.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("13800000002"));
        // Finishing the detail leaves the schedule on top, so the next openLesson taps its list.
        detail.finish();

        Activity other = openLesson(schedule, "初二英语提高班(周六)");
        waitUntil(() -> texts(other.getWindow().getDecorView()).contains("未上课"));
        assertEquals("2 1 0 0 0", counts((View) other.findViewById(R.id.tv_real_student_num).getParent()));
        other.finish();

        pickDay(schedule, today().plusDays(7));
        // A week ahead only the weekly English lesson is scheduled. Waiting for the math lesson to
        // leave makes sure the list is the new day's and not today's.
        waitUntil(() -> !lessons(schedule).contains("初一数学培优班") && lessons(schedule).contains("初二英语提高班(周六)"));
        Activity future = openLesson(schedule, "初二英语提高班(周六)");
        waitUntil(() -> texts(future.getWindow().getDecorView()).contains(today().plusDays(7).toString()));
        future.findViewById(R.id.coursedetails_btn).performClick();
        // Charging before the lesson's time is refused with a toast, and no screen is started.
        assertEquals("没到上课时间,不能扣费", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theTeacherSeesEachStudentsAttendanceAndConfirmsItWithAClassPhoto() throws Exception {
        Activity schedule = openRow("13800000002", "654321", "班课确认考勤");
        // Not yet marked by the class teacher: the attendance can be looked at, not confirmed.
        Activity fresh = openLesson(schedule, "初二英语提高班(周六)");
        waitUntil(() -> texts(fresh.getWindow().getDecorView()).contains("未上课"));
        // On the confirming account, a lesson the class teacher has not yet marked hides the
        // confirm button's layout.
        assertFalse(fresh.findViewById(R.id.coursedetails_btn_layout).isShown());
        fresh.finish();

        Activity detail = openLesson(schedule, "初一数学培优班");
        waitUntil(() -> detail.findViewById(R.id.coursedetails_btn_layout).isShown());
        ((View) detail.findViewById(R.id.tv_real_student_num).getParent()).performClick();
        // Tapping the counters' block opens the attendance screen for this lesson.
        Activity attendance = next();
        int[] marks = {R.id.rb_complete, R.id.rb_late, R.id.rb_Absent};
        String[] names = {"陈小明", "刘思思", "赵一鸣"};
        for (int i = 0; i < names.length; i++) {
            View row = student(attendance, names[i]);
            for (int id : new int[]{R.id.rb_complete, R.id.rb_late, R.id.rb_leave, R.id.rb_Absent}) {
                CompoundButton box = (CompoundButton) row.findViewById(id);
                // marks[i] is the one box expected checked for names[i]. All four boxes must be
                // disabled on this view. The message joins name and box id so a failing box can be
                // found.
                assertEquals(names[i] + id, id == marks[i], box.isChecked());
                assertFalse(box.isEnabled());
            }
        }
        assertEquals("3 1 1 1 1", counts(countsOf(attendance)));
        attendance.finish();

        View photo = withText(detail.getWindow().getDecorView(), detail.getString(R.string.take_photo));
        ((View) photo.getParent()).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_use_photo).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivityForResult().intent;
        // The album option starts a chooser for a result, which is answered with a small JPEG
        // written to the cache.
        shadowOf(detail).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(classPhoto(detail))));
        detail.findViewById(R.id.coursedetails_btn).performClick();
        // Submitting sends the attendance with the photo; the detail finishes once it succeeds.
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        waitUntil(detail::isFinishing);
        assertEquals("考勤确认成功", ShadowToast.getTextOfLatestToast());
        // The photo is stored under a name built from the lesson id MC9004, and the lesson's
        // teacher status becomes TEACHER_ATTENDANCE.
        assertNotNull(backend.file("MINI_CLASS_ATTEND_PIC_MC9004.jpg"));
        assertEquals("TEACHER_ATTENDANCE", stored("miniClassCourses", "miniClassCourseId", "MC9004").get("teacherStatus").getAsString());

        // The schedule takes the detail's answer and shows the lesson as confirmed.
        ReflectionHelpers.callInstanceMethod(schedule, "onActivityResult",
                ClassParameter.from(int.class, MiniClassCourseScheduleFragment.REQUEST_CODE_DETAILS),
                ClassParameter.from(int.class, shadowOf(detail).getResultCode()),
                ClassParameter.from(Intent.class, shadowOf(detail).getResultIntent()));
        // The reflective call above hands the schedule the detail's result code and intent under
        // REQUEST_CODE_DETAILS. The list then relabels the math lesson as attended.
        waitUntil(() -> lessons(schedule).contains("初一数学培优班 已考勤 14:00-16:00 已考勤"));

        // A lesson charged and confirmed two weeks ago cannot be confirmed again.
        pickDay(schedule, today().minusDays(14));
        waitUntil(() -> !lessons(schedule).contains("初一数学培优班") && lessons(schedule).contains("初二英语提高班(周六)"));
        Activity done = openLesson(schedule, "初二英语提高班(周六)");
        waitUntil(() -> done.findViewById(R.id.coursedetails_btn_layout).isShown());
        done.findViewById(R.id.coursedetails_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        // Confirming a lesson that was already confirmed is refused with a toast and leaves the
        // detail open.
        waitUntil(() -> "已确认过考勤".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(done.isFinishing());
    }

    private Activity deductionOfTodaysMathLesson() throws Exception {
        // Opens today's math lesson as the charging account and goes on to its deduction screen.
        Activity detail = openLesson(openRow("13800000001", "123456", "班课扣费"), "初一数学培优班");
        waitUntil(() -> detail.findViewById(R.id.coursedetails_btn_layout).isShown());
        detail.findViewById(R.id.coursedetails_btn).performClick();
        Activity deduction = next();
        // The students and their counters come with the lesson's attendance list.
        student(deduction, "陈小明");
        return deduction;
    }

    private static void tick(Activity deduction, String student) throws InterruptedException {
        // Toggles a student's check box; tapping a ticked student unticks them, which the charge
        // test uses between its two attempts.
        student(deduction, student).findViewById(R.id.cb_check_box).performClick();
    }

    @Test
    public void theClassTeacherMarksTheStudentsChargesThemAndTakesAFeeBack() throws Exception {
        Activity deduction = deductionOfTodaysMathLesson();
        assertEquals("3 1 1 1 1", counts(countsOf(deduction)));
        // Marking: 陈小明 was on leave; the counters follow.
        student(deduction, "陈小明").findViewById(R.id.tv_student_status).performClick();
        // tv_3 in the status popup is the leave mark. The present count drops from 1 to 0 and the
        // other counters stay as they were.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_3).performClick();
        waitUntil(() -> rowTexts(deduction, "陈小明").contains("请假"));
        assertEquals("3 0 1 1 1", counts(countsOf(deduction)));

        // 赵一鸣 has no hours left: the whole charge is refused and nothing is paid.
        tick(deduction, "陈小明");
        tick(deduction, "赵一鸣");
        // Charging two students where one has no hours left refuses the whole batch, so the other
        // student stays UNPAY as well.
        deduction.findViewById(R.id.coursedetails_btn).performClick();
        answer("确定");
        waitUntil(() -> "赵一鸣的剩余课时不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("UNPAY", attendance("MC9004", "2001").get("miniClassStudentChargeStatus").getAsString());

        // Unticking the student without hours leaves only 2001, whose charge then goes through.
        tick(deduction, "赵一鸣");
        deduction.findViewById(R.id.coursedetails_btn).performClick();
        answer("确定");
        waitUntil(() -> rowTexts(deduction, "陈小明").contains("取消扣费"));
        JsonObject paid = attendance("MC9004", "2001");
        // The paid row keeps its leave mark, and the student's hours fall from 16 by the lesson's
        // 2 to 14.
        assertEquals(Arrays.asList("PAID", "LEAVE", "14"), Arrays.asList(paid.get("miniClassStudentChargeStatus").getAsString(),
                paid.get("miniClassAttendanceStatus").getAsString(), hoursLeft("2001")));
        // Charging the lesson sets the course status to CHARGED.
        assertEquals("CHARGED", stored("miniClassCourses", "miniClassCourseId", "MC9004").get("courseStatus").getAsString());

        // Both charged students get their fee back: unpaid, unmarked, their hours returned.
        tick(deduction, "陈小明");
        tick(deduction, "刘思思");
        // cancel_action asks to refund the ticked students: 2001, charged above, and 2002, paid in
        // the seed.
        deduction.findViewById(R.id.cancel_action).performClick();
        answer("确定");
        for (String id : new String[]{"2001", "2002"}) {
            JsonObject back = attendance("MC9004", id);
            // Each refunded row must return to UNPAY and NEW; the wait reads both statuses from
            // the stored row together.
            waitUntil(() -> "UNPAY NEW".equals(back.get("miniClassStudentChargeStatus").getAsString() + " " + back.get("miniClassAttendanceStatus").getAsString()));
        }
        // 2001's hours go back from 14 to 16.
        assertEquals("16", hoursLeft("2001"));

        deduction.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Leaving with the back key puts miniclasscoursesubmitstatus=true into the result intent.
        assertTrue(shadowOf(deduction).getResultIntent().getBooleanExtra("miniclasscoursesubmitstatus", false));
    }

    private String hoursLeft(String student) {
        // A student's remaining mini-class hours, as stored, read as a string.
        return stored("students", "id", student).get("miniRemainingHour").getAsString();
    }

    @Test
    public void aChargeBeyondTheStudentsOwnHoursLeftIsRefused() throws Exception {
        // 陈小明 has one hour left, though his lessons' rows were seeded with 16.
        stored("students", "id", "2001").addProperty("miniRemainingHour", "1");
        // The check uses the student record's own hours (1), not the 16 on the lesson rows. The
        // 2-hour charge is refused and the hours stay at 1.
        Activity deduction = deductionOfTodaysMathLesson();
        tick(deduction, "陈小明");
        deduction.findViewById(R.id.coursedetails_btn).performClick();
        answer("确定");
        waitUntil(() -> "陈小明的剩余课时不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("UNPAY", attendance("MC9004", "2001").get("miniClassStudentChargeStatus").getAsString());
        assertEquals("1", hoursLeft("2001"));
    }

    @Test
    public void aFeeCanBeTakenBackOnlyWithThePrivilege() throws Exception {
        JsonArray menus = stored("staff", "id", "1001").getAsJsonArray("menuList");
        // Removes the cancel-fee menu entry from the staff record before login; walking backwards
        // keeps the remaining indexes valid as entries are removed.
        for (int i = menus.size() - 1; i >= 0; i--) {
            if ("btnCancelMiniClassCostApp".equals(menus.get(i).getAsJsonObject().get("id").getAsString())) {
                menus.remove(i);
            }
        }
        Activity deduction = deductionOfTodaysMathLesson();
        View paid = student(deduction, "刘思思");
        // Without that privilege a paid student shows the deduction icon and no check box, an
        // unpaid student keeps theirs, and the cancel action is hidden.
        assertTrue(paid.findViewById(R.id.iv_icon_deduction).isShown());
        assertFalse(paid.findViewById(R.id.cb_check_box).isShown());
        assertTrue(student(deduction, "陈小明").findViewById(R.id.cb_check_box).isShown());
        assertFalse(deduction.findViewById(R.id.cancel_action).isShown());
    }

    @Test
    public void theCountersFollowEachMarkAndOnlyTheChosenStudentsAreSent() {
        // The app's own Gson, so the unquoted keys and numbers parse as they do for the screens.
        Gson gson = GsonFactory.SingleTon.create();
        // Four rows of a 2-hour lesson: 2001 present and paid, 2002 unmarked, 2003 absent, and
        // 2004 unmarked with 1 hour left and no remaining amount.
        String[] rows = {
                "{studentId:'2001',miniClassAttendanceStatus:'COMPLETE',miniClassStudentChargeStatus:'PAID',teacherStatus:'TEACHER_NOT_ATTENDANCE',courseHours:2,contractProductRemainingHour:16,contractProductRemainingAmount:1920,coursePaidAmount:240}",
                "{studentId:'2002',miniClassAttendanceStatus:'NEW',miniClassStudentChargeStatus:'UNPAY',teacherStatus:'TEACHER_NOT_ATTENDANCE',courseHours:2,contractProductRemainingHour:10,contractProductRemainingAmount:1200,coursePaidAmount:0}",
                "{studentId:'2003',miniClassAttendanceStatus:'ABSENT',miniClassStudentChargeStatus:'UNPAY',teacherStatus:'TEACHER_ATTENDANCE',courseHours:2,contractProductRemainingHour:4,contractProductRemainingAmount:480,coursePaidAmount:0}",
                "{studentId:'2004',miniClassAttendanceStatus:'NEW',miniClassStudentChargeStatus:'UNPAY',teacherStatus:'TEACHER_ATTENDANCE',courseHours:2,contractProductRemainingHour:1,coursePaidAmount:0}"};
        List<MiniClassStudentAttendent> students = new ArrayList<>();
        for (String row : rows) {
            students.add(gson.fromJson(row, MiniClassStudentAttendent.class));
        }
        // Holds the last counters a callback reported; both models' callbacks write into it, the
        // deduction callback putting its total in slot 0.
        int[] shown = new int[4];

        // The attendance screen's marks: a mark moves a student between counters; "all present"
        // takes only the unmarked students with hours enough.
        MiniClassAttendanceModel marks = new MiniClassAttendanceModel();
        marks.setCallBack(new MiniClassAttendanceModel.DataCallBack() {
            public void notifyDataChange(int complete, int late, int leave, int absent) {
                System.arraycopy(new int[]{complete, late, leave, absent}, 0, shown, 0, 4);
            }

            public void notifyDeductionChange(int count) {
            }
        });
        marks.setData(students);
        marks.notifyStasticsChanded(students.get(1), R.id.rb_late);
        marks.notifyStasticsChanded(students.get(1), R.id.rb_leave);
        // setData counts present 1 (2001) and absent 1 (2003). Marking 2002 late and then leave
        // moves it, ending at 1 0 1 1; the second mark replaces the first rather than adding to
        // it.
        assertArrayEquals(new int[]{1, 0, 1, 1}, shown);
        marks.notifyStasticsUnChecked(students.get(1));
        // Unchecking 2002 takes it out of leave. attendanceAll then marks present only the
        // unmarked students with enough hours. 2002 joins 2001 for present 2, while 2004, with 1
        // hour for a 2-hour lesson, stays NEW.
        marks.attendanceAll();
        assertArrayEquals(new int[]{2, 0, 0, 1}, shown);
        assertEquals("NEW", students.get(3).getMiniClassAttendanceStatus());
        // Only 2001 and 2002 are sent, both COMPLETE with isCharge 0; the absent 2003 and the
        // still unmarked 2004 are left out.
        assertEquals("[{\"studentId\":\"2001\",\"attendanceType\":\"COMPLETE\",\"isCharge\":0},"
                + "{\"studentId\":\"2002\",\"attendanceType\":\"COMPLETE\",\"isCharge\":0}]",
                MiniClassAttendanceModel.getJasonString(marks.getAttendanceparams()));

        // The deduction screen after a reload: each student counted once; the paid and the ones
        // short of money are not charged; an unmarked student is charged as present.
        students.get(1).setMiniClassAttendanceStatus("NEW");
        // 2002 is reset to unmarked, as after a reload; calling setData twice below must not count
        // any row twice.
        MiniClassDeductionModel fees = new MiniClassDeductionModel();
        fees.setCallBack(new MiniClassDeductionModel.DataCallBack() {
            public void notifyDeductionChange(int total) {
                shown[0] = total;
            }

            public void notifyAttendanceChange(int complete, int late, int leave, int absent) {
                System.arraycopy(new int[]{complete, late, leave, absent}, 0, shown, 0, 4);
            }
        });
        fees.setData(students);
        fees.setData(students);
        fees.notifyAttendanceChanded(students.get(3), "LEAVE");
        // With 2004 on leave the counters read present 1 (2001), late 0, leave 1, absent 1 (2003);
        // the unmarked 2002 is not counted as present.
        assertArrayEquals(new int[]{1, 0, 1, 1}, shown);
        fees.deductedAll(true);
        // deductedAll(true) reports a total of 3; opting 2003 out of charging below brings it to
        // 2.
        assertEquals(3, shown[0]);
        fees.notifyNoDeductionChanded(students.get(2), true);
        assertEquals(2, shown[0]);
        assertFalse(fees.getDeductionparams());
        // The no-argument getDeductionparams gives false here. The boolean overload builds the
        // list to send: 2002 charged as present though unmarked, 2003 sent absent with isCharge 0,
        // and the paid 2001 and 2004 left out.
        assertEquals("[{\"studentId\":\"2002\",\"attendanceType\":\"COMPLETE\",\"isCharge\":1},"
                + "{\"studentId\":\"2003\",\"attendanceType\":\"ABSENT\",\"isCharge\":0}]",
                fees.getJasonString(fees.getDeductionparams(true)));
        fees.notifyDeductionChanded(students.get(0), true);
        // Ticking the paid 2001 for a refund makes the cancel params its id alone.
        assertEquals("2001", fees.getCancelDeductionparams());
    }
}
