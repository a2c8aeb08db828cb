/*
 * Checks the charged-lesson lists a teacher sees for one-to-one lessons and for mini classes,
 * against days derived from the backend's own today. Each list is opened by starting EmptyActivity
 * with the fragment's class name in the "cls" extra, and the mini-class screen adds a COURSETYPE
 * extra. twoMonths returns the items of the first load plus one load-more, and the real lessons
 * among them become sorted text lines. weekOf rebuilds the Monday-to-Sunday label each item is
 * expected to carry.
 */
package com.quanodex.mingshi.work.one2one;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.frg.classconsum.ClassComsumeFragment;
import com.quanodex.mingshi.work.vu.classconsum.ClassComsumeOneToOneFragmentVu;
import com.quanodex.mingshi.work.vu.classconsum.MiniClassComsumeFragmentVu;

import org.junit.Test;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ConsumptionTest extends One2OneTestBase {

    @Test
    public void theTeachersConsumptionListsShowEachMonthsLessonsByWeek() throws Exception {
        launch();
        Activity main = logIn(next(), "13800000002", "654321");
        // The seed's days (the suite may run past midnight): lessons were charged a week and a fortnight ago.
        LocalDate today = backend.today();
        LocalDate week = today.minusDays(7);
        LocalDate fortnight = today.minusDays(14);

        // With no COURSETYPE extra, this screen shows the one-to-one list, as the title check
        // below confirms.
        Activity one = start(new Intent(main, EmptyActivity.class).putExtra("cls", ClassComsumeFragment.class.getName()));
        assertTrue(texts(root(one)).contains("一对一课消"));
        StickyListHeadersListView list = (StickyListHeadersListView) one.findViewById(R.id.listview);
        List<String> lessons = new ArrayList<>();
        for (Object item : twoMonths(list)) {
            ClassComsumeOneToOneFragmentVu.ChildItemEntity e = (ClassComsumeOneToOneFragmentVu.ChildItemEntity) item;
            // Items flagged as no-data hold no lesson, so they are left out before getVo is read,
            // and only lessons enter the comparison.
            if (!e.isNoData()) {
                lessons.add(e.getVo().getCourseDate() + " " + e.getVo().getStudentName() + " " + e.getWeekStr());
            }
        }
        // Sorting removes any dependence on the adapter's order. The ISO dates sort by day, and
        // within a day the student name decides.
        Collections.sort(lessons);
        // Exactly three one-to-one lessons are expected: two a fortnight ago and one a week ago.
        assertEquals(asList(fortnight + " 刘思思 " + weekOf(fortnight), fortnight + " 陈小明 " + weekOf(fortnight),
                week + " 陈小明 " + weekOf(week)), lessons);

        // The same host with COURSETYPE set to MINICLASS shows the mini-class list, whose items
        // are a different ChildItemEntity type, hence the other cast below.
        Activity mini = start(new Intent(main, EmptyActivity.class).putExtra("cls", ClassComsumeFragment.class.getName())
                .putExtra(ClassComsumeFragment.COURSETYPE, ClassComsumeFragment.CourseType.MINICLASS));
        assertTrue(texts(root(mini)).contains("小班课消"));
        lessons.clear();
        for (Object item : twoMonths((StickyListHeadersListView) mini.findViewById(R.id.listview))) {
            MiniClassComsumeFragmentVu.ChildItemEntity e = (MiniClassComsumeFragmentVu.ChildItemEntity) item;
            if (!e.isNoData()) {
                // Mini-class items are compared by date and week label only, with no student.
                lessons.add(e.getVo().getCourseDate() + " " + e.getWeekStr());
            }
        }
        Collections.sort(lessons);
        // Every lesson past NEW counts, today's confirmed math lesson (MC9004) too.
        assertEquals(asList(fortnight + " " + weekOf(fortnight), week + " " + weekOf(week), today + " " + weekOf(today)), lessons);
    }

    /** The items after the first load and one load-more (this month and the one before). */
    private static List<Object> twoMonths(StickyListHeadersListView list) throws Exception {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        // The first load must have arrived before its size is recorded as the baseline for the
        // load-more.
        waitUntil(() -> adapter.getCount() > 0);
        int first = adapter.getCount();
        settle();
        AbsListView wrapped = list.getWrappedList();
        // Reporting an idle scroll state to the wrapped list's own scroll listener triggers the
        // next load. The wait below holds until the count grows past the first load's size.
        shadowOf(wrapped).getOnScrollListener().onScrollStateChanged(wrapped, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitUntil(() -> adapter.getCount() > first);
        List<Object> items = new ArrayList<>();
        // Every item is copied, no-data items included; callers filter them.
        for (int i = 0; i < adapter.getCount(); i++) items.add(adapter.getItem(i));
        return items;
    }

    private static String weekOf(LocalDate d) {
        // with(DayOfWeek.MONDAY) moves back or forward within the same Monday-to-Sunday week, so a
        // Wednesday yields the Monday two days earlier. That Monday and the Sunday six days later
        // are joined as "MM.dd-MM.dd".
        DateTimeFormatter f = DateTimeFormatter.ofPattern("MM.dd");
        LocalDate monday = d.with(DayOfWeek.MONDAY);
        return monday.format(f) + "-" + monday.plusDays(6).format(f);
    }
}
