package com.quanodex.mingshi.work.customers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.mingshi.work.AppTestBase;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.entity.CustomerEntity;
import com.quanodex.mingshi.work.frg.subsecribermanager.SubsecriberManagerListFragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Steps of the customer screens, as a user takes them. */
abstract class CustomerSteps extends AppTestBase {

    /** The consultant starts the app, and opens the workspace's customer row. */
    protected FragmentActivity openCustomers() throws Exception {
        remember("13800000003", "888888");
        launch();
        Activity main = next();
        tapWorkspaceRow(main, "客户管理");
        return (FragmentActivity) next();
    }

    /** The list of a tab of the customer screen (0 all, 1 following, 2 signed). */
    protected static ListView tab(FragmentActivity customers, int index) {
        Fragment main = customers.getSupportFragmentManager().findFragmentById(R.id.subscriber_main_fragment);
        for (Fragment f : main.getChildFragmentManager().getFragments()) {
            if (((SubsecriberManagerListFragment) f).index == index) {
                return ((PullToRefreshListView) f.getView().findViewById(R.id.listview)).getRefreshableView();
            }
        }
        throw new AssertionError("no tab " + index);
    }

    /** The names a customer list shows. */
    protected static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof CustomerEntity) names.add(((CustomerEntity) item).getName());
        }
        return names;
    }

    /** How the last customer's follow-up screen was started. */
    protected ShadowActivity.IntentForResult opened;

    /** Taps a customer of a tab's list and starts the follow-up screen it opens. */
    protected Activity openCustomer(FragmentActivity customers, int tab, String name) throws Exception {
        tapCustomer(customers, tab, name);
        opened = startedBy(customers);
        return start(opened.intent);
    }

    protected static void tapCustomer(FragmentActivity customers, int tab, String name) {
        ListView list = tab(customers, tab);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof CustomerEntity && name.equals(((CustomerEntity) item).getName())) {
                clickItem(list, i);
                return;
            }
        }
        throw new AssertionError("no customer " + name);
    }

    /** The page of the filter menu that holds the view. */
    protected static View menuPage(FragmentActivity customers, int id) {
        View menu = customers.findViewById(R.id.slidingmenuview);
        View page = menu.findViewById(id);
        while (page.getParent() != menu) page = (View) page.getParent();
        return page;
    }

    /** Types a word into the search screen and presses enter. */
    protected static void search(Activity search, String word) {
        EditText edit = (EditText) search.findViewById(R.id.search_edit);
        // The keyboard's enter goes to the focused field (Robolectric keeps no focus of its own).
        shadowOf(search).setCurrentFocus(edit);
        edit.setText(word);
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** Taps the clickable view that shows the text. */
    protected static void tap(View root, String text) {
        for (View v : root.getTouchables()) {
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("nothing to tap: " + text);
    }

    /** Lets the main looper's clock run on (delayed posts, animations). */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The intent the app started last, or fails. */
    protected static Intent started() throws InterruptedException {
        final Intent[] intent = new Intent[1];
        waitUntil(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return intent[0];
    }

    /** The screen the given one started for a result last, or fails. */
    protected static ShadowActivity.IntentForResult startedBy(Activity from) throws InterruptedException {
        started();
        return shadowOf(from).getNextStartedActivityForResult();
    }

    /**
     * Hands what a finished screen set as its result to the screen that started it, with the request
     * code it was started with.
     */
    protected static void returnResult(Activity from, ShadowActivity.IntentForResult started, Activity to)
            throws InterruptedException {
        waitUntil(from::isFinishing);
        shadowOf(to).callOnActivityResult(started.requestCode, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** The value view of the form row whose title is the given string. */
    protected static TextView row(View root, int title) {
        String text = root.getContext().getString(title);
        View found = find(root, text);
        if (found == null) throw new AssertionError("no row " + text);
        View row = (View) found.getParent();
        while (row.findViewById(R.id.menu_item_value) == null) row = (View) row.getParent();
        return (TextView) row.findViewById(R.id.menu_item_value);
    }

    private static View find(View view, String title) {
        if (view.getId() == R.id.menu_item_txt && title.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View f = find(((ViewGroup) view).getChildAt(i), title);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Picks the entry with the given text in the list dialog showing now, once it has loaded. */
    protected static void pick(String text) throws InterruptedException {
        final ListView[] list = new ListView[1];
        waitUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                list[0] = d.isShowing() ? (ListView) d.findViewById(R.id.listView1) : null;
                if (list[0] != null && position(list[0], text) >= 0) return true;
            }
            return false;
        });
        pick(list[0], text);
    }

    /** Clicks the entry of a list or grid that shows the text. */
    protected static void pick(AdapterView<?> list, String text) {
        int position = position(list, text);
        if (position < 0) throw new AssertionError("no " + text);
        clickItem(list, position);
    }

    /** Clicks the row of a list (its header rows counted). */
    protected static void clickItem(AdapterView<?> list, int position) {
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
    }

    private static int position(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(text)) return i;
        }
        return -1;
    }
}
