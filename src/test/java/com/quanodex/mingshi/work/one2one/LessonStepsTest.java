/*
 * Takes lessons through their steps on the screens using the helpers of One2OneTestBase. A teacher
 * takes attendance with hours and a signed photo, zero hours are refused, and a director first
 * checks and then deducts a lesson and comments on a charged one. Two comments sent quickly are
 * each shown once. Each test logs in with openRow, waits for the day's three rows, and opens a
 * detail with tapRow and open. returnTo hands each finished screen's result back so the list
 * reloads, and the assertions read both the laid-out rows and the backend's stored collections.
 */
package com.quanodex.mingshi.work.one2one;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.frg.CourseImageFragment;
import com.quanodex.mingshi.work.network.AccessServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LessonStepsTest extends One2OneTestBase {

    @Test
    public void theTeacherTakesAttendanceWithASignedPhotoAndTheScheduleShowsIt() throws Exception {
        Activity course = openRow("13800000002", "654321", "1对1课程考勤");
        ListView list = list(course, R.id.listview);
        waitUntil(() -> count(list) == 3);
        tapRow(list, 0);
        Activity detail = open(course);
        waitUntil(() -> texts(root(detail)).contains("提交考勤"));
        // Submitting before any photo is taken is refused with a toast.
        tap(detail, "提交考勤");
        assertEquals("请先拍照签名", ShadowToast.getTextOfLatestToast());

        // Checking the 1.5 radio and confirming sets 1.5 hours, which the detail then shows.
        enterHours(detail, hours -> ((RadioButton) hours.findViewById(R.id.courserealhoursinputdialog_radiobutton_1_5)).setChecked(true));
        assertTrue(texts(root(detail)).contains("1.5课时"));

        takeSignedPhoto(detail);
        // The upload is checked in the backend under a file name that carries the course id C3001.
        assertTrue(backend.file("ONE_ON_ONE_ATTEND_PIC_C3001.jpg").length > 0);

        // The signed photo opens large, with the lesson under it.
        ((android.view.View) find(root(detail), detail.getString(R.string.take_photo)).getParent()).findViewById(R.id.menu_item_value).performClick();
        Activity picture = open(detail);
        // The large view's caption reads 0 hours, not the 1.5 just entered.
        waitUntil(() -> texts(root(picture)).contains("初二-数学 0课时"));
        // The picture screen (which no screen starts yet) shows the same stored photo.
        Activity image = start(new Intent(detail, EmptyActivity.class).putExtra("cls", CourseImageFragment.class.getName())
                .putExtra(CourseImageFragment.EXTRA_TITLE_NAME, "陈小明").putExtra(CourseImageFragment.EXTRA_REAL_COURSE, "1.5")
                .putExtra(CourseImageFragment.EXTRA_IMAGE_URL, AccessServer.picAttend(AccessServer.AttendStyle.OneToOne, "C3001")));
        waitUntil(() -> texts(root(image)).contains("陈小明 实际课时： 1.5"));

        tap(detail, "提交考勤");
        returnTo(course, detail);
        waitUntil(() -> rows(list).get(0).contains("已考勤"));
        // After submission, both status columns of row 0 read as attended, and the stored lesson
        // holds TEACHER_ATTENDANCE with realHours 1.5.
        assertEquals(asList("初二 - 数学", "李娜", "陈小明", "09:00", "已考勤", "已考勤"), rows(list).get(0));
        JsonObject lesson = backend.collection("courses").get(0);
        assertEquals("TEACHER_ATTENDANCE", lesson.get("courseStatus").getAsString());
        assertEquals(1.5, lesson.get("realHours").getAsDouble(), 0);
    }

    @Test
    public void attendanceOfNoHoursIsRefused() throws Exception {
        Activity course = openRow("13800000002", "654321", "1对1课程考勤");
        ListView list = list(course, R.id.listview);
        waitUntil(() -> count(list) == 3);
        tapRow(list, 0);
        Activity detail = open(course);
        waitUntil(() -> texts(root(detail)).contains("提交考勤"));
        // Hours of 0 typed into the free-entry box get past the hours screen. The refusal comes
        // only on submit, and the stored lesson stays NEW.
        enterHours(detail, hours -> ((EditText) hours.findViewById(R.id.courserealhoursinputdialog_edittext)).setText("0"));
        takeSignedPhoto(detail);

        tap(detail, "提交考勤");
        waitUntil(() -> "课时必须大于0".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("NEW", backend.collection("courses").get(0).get("courseStatus").getAsString());
    }

    @Test
    public void theDirectorChecksThenDeductsALessonAndCommentsOnAnother() throws Exception {
        // The director's deduction list opens row 1, an attended lesson, for which the detail
        // offers the check step first.
        Activity course = openRow("13800000001", "123456", "1对1课时扣费");
        ListView list = list(course, R.id.listview);
        waitUntil(() -> count(list) == 3);

        tapRow(list, 1);
        Activity detail = open(course);
        waitUntil(() -> texts(root(detail)).contains("提交复核"));
        tap(detail, "提交复核");
        Activity check = open(detail);
        assertTrue(texts(root(check)).containsAll(asList("刘思思", "李娜", "初二-英语 2课时")));
        check.findViewById(R.id.sure).performClick();
        returnTo(detail, check);
        returnTo(course, detail);
        // Once the check is done, the row shows the checked status and the reopened detail offers
        // deduction.
        waitUntil(() -> rows(list).get(1).contains("学管已核对"));

        tapRow(list, 1);
        Activity again = open(course);
        waitUntil(() -> texts(root(again)).contains("提交扣费"));
        tap(again, "提交扣费");
        Activity deduct = open(again);
        deduct.findViewById(R.id.sure).performClick();
        returnTo(again, deduct);
        returnTo(course, again);
        waitUntil(() -> rows(list).get(1).contains("已结算"));
        // After deducting, the student's remaining one-to-one hours read 6. The last charge record
        // holds C3002, 2 hours and an amount of 400.
        assertEquals("6", backend.store().byId("students", "2002").get("oneOnOneRemainingHour").getAsString());
        JsonObject charge = backend.collection("chargeRecords").get(backend.collection("chargeRecords").size() - 1);
        assertEquals(asList("C3002", "2", "400"), asList(charge.get("courseId").getAsString(), charge.get("payHour").getAsString(), charge.get("amount").getAsString()));

        // Last week's lesson and its comments.
        Activity comments = lastWeeksComments(course, list);
        ListView messages = list(comments, R.id.listview);
        // The comments screen starts with the one message already stored for that lesson.
        waitUntil(() -> count(messages) == 1);
        assertTrue(rows(messages).get(0).contains("今天讲了函数图像,课后请完成练习"));
        ((TextView) comments.findViewById(R.id.fragment_coursecomment_content_edit)).setText("作业已完成");
        comments.findViewById(R.id.fragment_coursecomment_send_btn).performClick();
        waitUntil(() -> count(messages) == 2);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        JsonObject sent = backend.collection("messages").get(backend.collection("messages").size() - 1);
        // The message just sent is stored under session 4 with the typed text.
        assertEquals(asList("4", "作业已完成"), asList(sent.get("sessionId").getAsString(), sent.get("msgContent").getAsString()));
    }

    @Test
    public void twoCommentsSentBeforeTheFirstReplyAreEachShownOnce() throws Exception {
        Activity course = openRow("13800000001", "123456", "1对1课时扣费");
        ListView list = list(course, R.id.listview);
        waitUntil(() -> count(list) == 3);
        Activity comments = lastWeeksComments(course, list);
        ListView messages = list(comments, R.id.listview);
        waitUntil(() -> count(messages) == 1);
        TextView edit = (TextView) comments.findViewById(R.id.fragment_coursecomment_content_edit);
        edit.setText("作业已完成");
        comments.findViewById(R.id.fragment_coursecomment_send_btn).performClick();
        // The second comment is sent before the first send's reply arrives. Expecting exactly
        // three messages means neither comment is shown twice.
        edit.setText("下周请假");
        comments.findViewById(R.id.fragment_coursecomment_send_btn).performClick();
        waitUntil(() -> count(messages) == 3);
        assertTrue(rows(messages).get(1).contains("作业已完成"));
        assertTrue(rows(messages).get(2).contains("下周请假"));
    }

    /** Opens the comments of last week's charged lesson from the schedule. */
    private Activity lastWeeksComments(Activity course, ListView list) throws Exception {
        // A week ago there is one charged lesson. Its detail opens once the settled status shows,
        // and its ctb_btn_func opens the comments screen that is returned.
        tapDay(course, LocalDate.now().minusDays(7));
        waitUntil(() -> count(list) == 1);
        tapRow(list, 0);
        Activity charged = open(course);
        waitUntil(() -> texts(root(charged)).contains("已结算"));
        charged.findViewById(R.id.ctb_btn_func).performClick();
        return open(charged);
    }
}
