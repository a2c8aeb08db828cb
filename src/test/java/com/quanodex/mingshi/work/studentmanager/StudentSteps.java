package com.quanodex.mingshi.work.studentmanager;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.quanodex.mingshi.work.AppTestBase;
import com.quanodex.mingshi.work.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The way the app reaches a student's screens: the workspace row, the student list, a row's actions. */
public abstract class StudentSteps extends AppTestBase {

    /** Logs in with all menus and opens the workspace's student manager row. */
    protected Activity studentList() throws Exception {
        remember("13800000001", "123456");
        launch();
        Activity main = next();
        tapWorkspaceRow(main, "学生管理");
        Activity list = next();
        waitUntil(() -> rows(list).getChildCount() > 3);
        // The row actions' popup is made half a second after the list screen opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return list;
    }

    /** The list of the student manager's first page ("all"). */
    protected static ListView rows(Activity list) {
        return (ListView) first(list.findViewById(R.id.viewpager), ListView.class);
    }

    /** Taps the student's more button, then the popup's action, and returns the screen it opens. */
    protected Activity action(Activity list, String studentName, int actionId) throws Exception {
        ListView lv = rows(list);
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (texts(lv.getChildAt(i)).contains(studentName)) {
                lv.getChildAt(i).findViewById(R.id.item_more_img).performClick();
            }
        }
        popup().findViewById(actionId).performClick();
        return next();
    }

    /** The content of the last popup window shown. */
    protected static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Hands the finished screen's result back to the screen that started it. */
    protected static void returnTo(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** What each item of a (pull-to-refresh) list or grid shows, one string per item. */
    protected static List<String> shown(View view) {
        AdapterView<?> list = view instanceof PullToRefreshAdapterViewBase
                ? (AdapterView<?>) ((PullToRefreshAdapterViewBase<?>) view).getRefreshableView() : (AdapterView<?>) view;
        Adapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            out.add(String.join(" ", texts(adapter.getView(i, null, list))));
        }
        return out;
    }

    /** The form row (an info item, holding the value too) whose title is the given one. */
    protected static View row(Activity screen, String title) {
        View row = (View) byText(screen.getWindow().getDecorView(), title).getParent();
        while (row.findViewById(R.id.menu_item_value) == null && !row.hasOnClickListeners() && row.getParent() instanceof View) row = (View) row.getParent();
        return row;
    }

    /** The value view of that form row. */
    protected static TextView value(Activity screen, String title) {
        return (TextView) row(screen, title).findViewById(R.id.menu_item_value);
    }

    /** The first shown text view whose text, trimmed, is the given one. */
    protected static TextView byText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = byText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    protected static View first(View view, Class<?> kind) {
        if (kind.isInstance(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = first(((ViewGroup) view).getChildAt(i), kind);
            if (found != null) return found;
        }
        return null;
    }

    /** The last shown dialog of the given kind (a request's progress dialog may show above it). */
    protected static <D extends Dialog> D dialog(Class<D> kind) {
        D dialog = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (kind.isInstance(d)) dialog = kind.cast(d);
        return dialog;
    }

    /** Picks the item showing the text in that dialog's list. */
    protected static void choose(Class<? extends Dialog> kind, String text) throws Exception {
        ListView items = (ListView) dialog(kind).findViewById(R.id.listView1);
        waitUntil(() -> items.getAdapter() != null && shown(items).contains(text));
        int at = shown(items).indexOf(text);
        items.performItemClick(items.getAdapter().getView(at, null, items), at, at);
    }
}
