package com.quanodex.mingshi.work.miniclass;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.mingshi.work.AppTestBase;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.widget.XBCalendarWidgets;
import com.quanodex.mingshi.work.widget.XBCalendarWidgetsItem;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Collections;
import java.util.List;

/** Steps the mini-class tests share: from the app's start to the schedule, a lesson, its dialogs. */
public abstract class MiniClassSteps extends AppTestBase {

    /** Logs in as the remembered user, opens the workspace row with this title, returns the schedule. */
    protected Activity openRow(String account, String password, String title) throws Exception {
        remember(account, password);
        launch();
        Activity main = next();
        tapWorkspaceRow(main, title);
        return next();
    }

    /** The list of a screen (the schedule's or a lesson's students) as the user sees it. */
    protected static ListView list(Activity screen, int id) {
        return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    /** The texts of the schedule's lessons; none while the list is hidden. */
    protected static String lessons(Activity schedule) {
        View list = schedule.findViewById(R.id.listview);
        return list.isShown() ? String.join(" ", texts(list)) : "";
    }

    /** Taps the day in the schedule's week strip, turning the strip to its week first. */
    protected static void pickDay(Activity schedule, LocalDate day) throws Exception {
        XBCalendarWidgets strip = (XBCalendarWidgets) ((ViewGroup) schedule.findViewById(R.id.item_emptyContent)).getChildAt(0);
        ViewPager pager = (ViewPager) strip.getChildAt(0);
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        int page = 500 + (int) ChronoUnit.WEEKS.between(monday, day.with(DayOfWeek.MONDAY));
        pager.setCurrentItem(page, false);
        GridView[] week = new GridView[1];
        waitUntil(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View v = pager.getChildAt(i);
                if (v instanceof XBCalendarWidgetsItem && Integer.valueOf(page).equals(v.getTag()) && ((GridView) v).getChildCount() == 7) {
                    week[0] = (GridView) v;
                }
            }
            return week[0] != null;
        });
        int cell = day.getDayOfWeek().getValue() - 1;
        week[0].performItemClick(week[0].getChildAt(cell), cell, cell);
    }

    /** Opens the lesson with this name from the schedule, once the schedule shows it. */
    protected static Activity openLesson(Activity schedule, String name) throws Exception {
        ListView list = list(schedule, R.id.listview);
        waitUntil(() -> lessons(schedule).contains(name));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(name)) {
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
                return next();
            }
        }
        throw new AssertionError("no lesson " + name);
    }

    /** The row of a student on the attendance or the deduction screen, once it shows. */
    protected static View student(Activity screen, String name) throws InterruptedException {
        waitUntil(() -> rowOf(screen, name) != null);
        return rowOf(screen, name);
    }

    /** The texts of a student's row as it shows now (none while it does not). */
    protected static List<String> rowTexts(Activity screen, String name) {
        View row = rowOf(screen, name);
        return row == null ? Collections.<String>emptyList() : texts(row);
    }

    private static View rowOf(Activity screen, String name) {
        ListView list = list(screen, R.id.lv_attendance);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The five counters (due, present, absent, charged, late) a lesson's screen shows. */
    protected static String counts(View block) {
        return String.join(" ", texts(block)).replaceAll("[^0-9 ]", "").trim().replaceAll(" +", " ");
    }

    /** The counters' block of the attendance or the deduction screen. */
    protected static View countsOf(Activity screen) {
        return ((ViewGroup) screen.findViewById(R.id.tv_choose_all).getParent()).getChildAt(0);
    }

    /** Taps the button with this text on the dialog shown last. */
    protected static void answer(String button) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View v = withText(root, button);
        if (v == null) {
            throw new AssertionError("no " + button + " in " + texts(root));
        }
        v.performClick();
    }

    /** The view under root that shows this text, or null. */
    protected static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** A small JPEG in the app's cache, as a photo picked from the album. */
    protected static File classPhoto(Activity screen) throws Exception {
        File file = new File(screen.getCacheDir(), "class.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
