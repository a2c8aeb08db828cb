package com.quanodex.mingshi.work.studentmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.mingshi.work.AppTestBase;
import com.quanodex.mingshi.work.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Steps of the student manager screens: the workspace row, the list pages, their rows and menus. */
public abstract class StudentsTestBase extends AppTestBase {

    /** Logs in as the all-menus staff, opens the workspace row "学生管理" and waits for its list. */
    protected Activity openStudentManager() throws Exception {
        launch();
        Activity main = logIn(next(), "13800000001", "123456");
        tapWorkspaceRow(main, "学生管理");
        Activity screen = next();
        waitUntil(() -> !names(page(screen, 0)).isEmpty());
        return screen;
    }

    /** The list of a pager page (0 all, 1 active, 2 finished). */
    protected static PullToRefreshListView page(Activity screen, int index) {
        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
        List<PullToRefreshListView> lists = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            lists.add((PullToRefreshListView) pager.getChildAt(i).findViewById(R.id.listview));
        }
        lists.sort((a, b) -> Integer.compare(a.getLeft(), b.getLeft()));
        return lists.get(index);
    }

    /** The student names a list shows, in order. */
    protected static List<String> names(PullToRefreshListView list) {
        List<String> out = new ArrayList<>();
        ListView lv = list.getRefreshableView();
        for (int i = 0; i < lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount(); i++) {
            out.add(String.valueOf(((TextView) row(list, i).findViewById(R.id.item_student_name)).getText()));
        }
        return out;
    }

    /** The row view of list item i. */
    protected static View row(PullToRefreshListView list, int i) {
        ListView lv = list.getRefreshableView();
        return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
    }

    /** Taps list item i (the list counts its header row first). */
    protected static void tap(PullToRefreshListView list, int i) {
        ListView lv = list.getRefreshableView();
        lv.performItemClick(row(list, i), i + lv.getHeaderViewsCount(), i);
    }

    /** Taps the more button of list item i and gives the action popup it opens. */
    protected static PopupWindow more(PullToRefreshListView list, int i) throws Exception {
        settle();
        row(list, i).findViewById(R.id.item_more_img).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Pulls the list as a finger would: down refreshes, up loads the next page. */
    @SuppressWarnings("unchecked")
    protected static void pull(PullToRefreshListView list, boolean up) throws Exception {
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2<ListView> l = (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(list);
        if (up) {
            l.onPullUpToRefresh(list);
        } else {
            l.onPullDownToRefresh(list);
        }
    }

    /** The page of the filter menu (a child of the sliding menu view) that holds the view id. */
    protected static View menuPage(Activity screen, int id) {
        ViewGroup menus = (ViewGroup) screen.findViewById(R.id.slidingmenuview);
        for (int i = menus.getChildCount() - 1; i > 0; i--) {
            if (menus.getChildAt(i).findViewById(id) != null) {
                return menus.getChildAt(i);
            }
        }
        throw new AssertionError("no menu page with " + id);
    }

    /** Taps a row of the filter menu and picks the entry named name from the list it opens. */
    protected static void pick(Activity screen, int row, String name) throws Exception {
        ((View) menuPage(screen, R.id.gv_1).findViewById(row).getParent()).performClick();
        ListView list = (ListView) menuPage(screen, R.id.listView1).findViewById(R.id.listView1);
        waitUntil(() -> indexOf(list, name) >= 0);
        int i = indexOf(list, name);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    private static int indexOf(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (name.contentEquals(((TextView) v.findViewById(R.id.menu_item_txt)).getText())) {
                return i;
            }
        }
        return -1;
    }

    /** The row (of a details screen) whose title is the text. */
    protected static View rowTitled(Activity screen, String title) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (title.contentEquals(((TextView) v).getText())) {
                // The title may sit in an inner group of the row, which holds the value too.
                View row = (View) v.getParent();
                while (row.findViewById(R.id.menu_item_value) == null && !row.hasOnClickListeners() && row.getParent() instanceof View) row = (View) row.getParent();
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** The activity the app started last (null when none). */
    protected static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The screen the caller started for a result last, started (its request is kept for the answer). */
    protected static Activity startedForResult(Activity caller, ShadowActivity.IntentForResult[] request) throws Exception {
        request[0] = shadowOf(caller).getNextStartedActivityForResult();
        return start(request[0].intent);
    }

    /** Hands the result a finished screen set back to the screen that started it for a result. */
    protected static void returnResult(Activity caller, ShadowActivity.IntentForResult request, Activity finished) throws Exception {
        ReflectionHelpers.callInstanceMethod(caller, "onActivityResult",
                ClassParameter.from(int.class, request.requestCode),
                ClassParameter.from(int.class, shadowOf(finished).getResultCode()),
                ClassParameter.from(Intent.class, shadowOf(finished).getResultIntent()));
        settle();
    }

    /** Lets a second of the app's time pass (delayed posts run) and the answers arrive. */
    protected static void settle() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < 5; i++) {
            waitUntil(() -> true);
            Thread.sleep(40);
        }
    }
}
