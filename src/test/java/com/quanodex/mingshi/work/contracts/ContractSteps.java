package com.quanodex.mingshi.work.contracts;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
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

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Steps the contract and order tests share. */
public abstract class ContractSteps extends AppTestBase {

    /** Logs in as the staff with every menu and returns the main screen. */
    protected static Activity main() throws Exception {
        launch();
        return logIn(next(), "13800000001", "123456");
    }

    /** Clicks the workspace row of that title and returns the screen it opens. */
    protected static Activity openRow(Activity main, String title) throws Exception {
        tapWorkspaceRow(main, title);
        return next();
    }

    /** The list of a contract list tab (0: all, 1: paying). */
    protected static ListView tab(Activity contracts, int i) {
        ViewPager pager = (ViewPager) contracts.findViewById(R.id.viewpager);
        return list(pager.getChildAt(i));
    }

    protected static ListView list(View root) {
        return ((PullToRefreshListView) root.findViewById(R.id.listview)).getRefreshableView();
    }

    /** Clicks the list row at an adapter position (the list's header rows counted). */
    protected static void clickRow(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** A row view as the list makes it, the header rows left out. */
    protected static View row(ListView list, int i) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    /** The texts of each row the list's adapter makes, headers left out. */
    protected static List<List<String>> rows(ListView list) {
        List<List<String>> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount(); i++) {
            out.add(texts(row(list, i)));
        }
        return out;
    }

    /** The first text of each row. */
    protected static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (List<String> r : rows(list)) out.add(r.get(0));
        return out;
    }

    /** Types a keyword into a search screen's field and presses enter. */
    protected static void search(Activity screen, String keyword) {
        EditText e = (EditText) screen.findViewById(R.id.search_edit);
        e.requestFocus();
        shadowOf(screen).setCurrentFocus(e);
        e.setText(keyword);
        e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** The page of a sliding menu that holds a view of this id (the last shown first). */
    protected static View page(Activity a, int id) {
        ViewGroup menu = (ViewGroup) a.findViewById(R.id.slidingmenuview);
        for (int i = menu.getChildCount() - 1; i > 0; i--) {
            if (menu.getChildAt(i).findViewById(id) != null) return menu.getChildAt(i);
        }
        throw new AssertionError("no menu page holds " + id);
    }

    /** Opens the sliding menu list page behind a row of the main menu page and picks an entry. */
    protected static void pick(Activity a, int rowValueId, String entry) throws Exception {
        ((View) page(a, rowValueId).findViewById(rowValueId).getParent()).performClick();
        ListView choices = (ListView) page(a, R.id.listView1).findViewById(R.id.listView1);
        waitUntil(() -> names(choices).contains(entry));
        clickRow(choices, names(choices).indexOf(entry));
    }

    /** The last dialog shown that holds a view of this id. */
    protected static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).findViewById(id) != null) return shown.get(i);
        }
        throw new AssertionError("no dialog holds " + id);
    }

    /** Clicks the info row of that title and picks an entry from the list its dialog loads. */
    protected static void choose(View root, String title, String entry) throws Exception {
        View row = withText(root, title);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        ListView choices = (ListView) dialogWith(R.id.listView1).findViewById(R.id.listView1);
        waitUntil(() -> names(choices).contains(entry));
        clickRow(choices, names(choices).indexOf(entry));
    }

    /** The value view of the info row under root whose title is the given one (the title may sit in an inner group). */
    protected static TextView field(View root, String title) {
        View row = withText(root, title);
        while (row.findViewById(R.id.menu_item_value) == null) row = (View) row.getParent();
        return (TextView) row.findViewById(R.id.menu_item_value);
    }

    /** The first view under root whose text is the given one. */
    protected static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }
}
