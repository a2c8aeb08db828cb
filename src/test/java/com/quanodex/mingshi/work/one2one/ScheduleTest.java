/*
 * Checks the one-to-one schedule screens. A teacher's day list follows the week strip, the today
 * button and the date dialog's month view. The campus-wide view, started directly with the LIMITED
 * priority, searches the day's lessons by keyword and opens the lesson picked. search types a key
 * and presses Enter in the search box, and column pulls one text from each row so results can be
 * compared by student.
 */
package com.quanodex.mingshi.work.one2one;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.entity.PriorityEnum;
import com.quanodex.mingshi.work.frg.CourseFragment;
import com.quanodex.mingshi.work.widget.datetime.DatePickerDialog;

import org.junit.Test;

import java.time.LocalDate;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

public class ScheduleTest extends One2OneTestBase {

    @Test
    public void aTeacherSeesTheLessonsOfEachDayPickedOnTheWeekStrip() throws Exception {
        Activity course = openRow("13800000002", "654321", "1对1课程考勤");
        ListView list = list(course, R.id.listview);
        waitUntil(() -> count(list) == 3);
        LocalDate today = LocalDate.now();
        // The title writes month and day without zero padding, while tapDay looks for zero-padded
        // day cells.
        assertEquals(today.getMonthValue() + "月" + today.getDayOfMonth() + "日", ((TextView) course.findViewById(R.id.ctb_time)).getText().toString());
        // Each row lists course, two names, time, lesson status and attendance status, in that
        // order.
        assertEquals(asList(
                asList("初二 - 数学", "李娜", "陈小明", "09:00", "未上课", "未考勤"),
                asList("初二 - 英语", "李娜", "刘思思", "14:00", "已考勤", "已考勤"),
                asList("高一 - 物理", "李娜", "赵一鸣", "18:00", "学管已核对", "已考勤")), rows(list));
        // Only the campus-wide view searches.
        assertEquals(View.GONE, course.findViewById(R.id.ctb_search).getVisibility());

        tapDay(course, today.minusDays(7));
        waitUntil(() -> count(list) == 1);
        assertEquals(asList(asList("初二 - 数学", "李娜", "陈小明", "09:00", "已结算", "已考勤")), rows(list));
        // Only the day part is compared. The regex drops everything through the month sign, so
        // this holds even when a week ago fell in the previous month.
        assertEquals(today.minusDays(7).getDayOfMonth() + "日", ((TextView) course.findViewById(R.id.ctb_time)).getText().toString().replaceAll(".*月", ""));

        tapDay(course, today.plusDays(1));
        // A day with no lessons hides the list and shows the empty tips instead.
        waitUntil(() -> course.findViewById(R.id.listview).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, course.findViewById(R.id.empty_tips_linearlayout).getVisibility());

        // ctb_btn_func returns to today's three lessons.
        course.findViewById(R.id.ctb_btn_func).performClick();
        waitUntil(() -> course.findViewById(R.id.listview).getVisibility() == View.VISIBLE && count(list) == 3);
        assertEquals("初二 - 数学", rows(list).get(0).get(0));

        // A day picked in the month view of the date dialog.
        course.findViewById(R.id.ctb_time).performClick();
        settle();
        // The dialog is a child fragment of the screen EmptyActivity hosts, under
        // CourseFragment.TAG.
        Fragment screen = ((FragmentActivity) course).getSupportFragmentManager().findFragmentById(R.id.empty_container);
        DatePickerDialog picker = (DatePickerDialog) screen.getChildFragmentManager().findFragmentByTag(CourseFragment.TAG);
        LocalDate later = today.plusDays(7);
        // The month callback takes a zero-based month, hence getMonthValue() - 1.
        picker.onDayOfMonthSelected(later.getYear(), later.getMonthValue() - 1, later.getDayOfMonth());
        waitUntil(() -> count(list) == 1);
        assertEquals(asList(asList("初二 - 数学", "李娜", "陈小明", "09:00", "未上课", "未考勤")), rows(list));
        assertEquals(later.getMonthValue() + "月" + later.getDayOfMonth() + "日", ((TextView) course.findViewById(R.id.ctb_time)).getText().toString());
    }

    @Test
    public void theCampusViewFindsALessonOfTheDayBySearchAndOpensIt() throws Exception {
        launch();
        Activity main = logIn(next(), "13800000001", "123456");
        Activity course = start(new Intent(main, EmptyActivity.class).putExtra("cls", CourseFragment.class.getName())
                .putExtra(CourseFragment.COURSETYPE, CourseFragment.CourseType.ONTOONE).putExtra(CourseFragment.PRIORITY, PriorityEnum.LIMITED));
        // The campus view shows the same three lessons and, unlike the teacher's view, has a
        // search button.
        waitUntil(() -> count(list(course, R.id.listview)) == 3);
        course.findViewById(R.id.ctb_search).performClick();
        Activity search = open(course);
        ListView found = list(search, R.id.listview);

        search(search, "李娜");
        waitUntil(() -> count(found) == 3);
        // Column 2 of each found row holds the student.
        assertEquals(asList("陈小明", "刘思思", "赵一鸣"), column(rows(found), 2));
        search(search, "王");
        waitUntil(() -> count(found) == 0);
        search(search, "赵");
        waitUntil(() -> count(found) == 1);
        // A cleared box searches without the last keyword.
        search(search, "");
        waitUntil(() -> count(found) == 3);
        search(search, "赵");
        waitUntil(() -> count(found) == 1);

        tapRow(found, 0);
        // Tapping a result finishes the search screen. Handing its result to the schedule makes
        // the schedule start the detail for the lesson that was picked.
        returnTo(course, search);
        Activity detail = open(course);
        waitUntil(() -> texts(root(detail)).contains("赵一鸣"));
        // The detail joins grade and subject with a dot, unlike the list's " - ".
        assertEquals("高一.物理", ((TextView) detail.findViewById(R.id.coursedetails_name)).getText().toString());
    }

    private static void search(Activity search, String key) {
        TextView edit = (TextView) search.findViewById(R.id.search_edit);
        edit.setText(key);
        // The Enter key-up runs the search, and an empty key searches without a keyword.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * Collects the i-th text of each row, so each row must have more than i texts.
     */
    private static List<String> column(List<List<String>> rows, int i) {
        List<String> out = new java.util.ArrayList<>();
        for (List<String> r : rows) out.add(r.get(i));
        return out;
    }
}
