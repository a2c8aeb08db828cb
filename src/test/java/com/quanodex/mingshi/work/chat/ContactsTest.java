/*
 * Tests the contacts pages of the communication tab. It checks that colleagues and customers are
 * listed under section letters and reachable from the index bar, and that tapping a customer dials
 * them while a call record reaches the back end. It also covers searching each list by name on a
 * separate screen, and the conversation-list search that returns the picked colleague to the main
 * screen through onActivityResult. The last test empties the customers collection first so the
 * customers page shows its empty text.
 */
package com.quanodex.mingshi.work.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.quanodex.ecdemo.fragment.LinkCustormersFragment;
import com.quanodex.ecdemo.fragment.LinkMansFragment;
import com.quanodex.ecdemo.fragment.UserInfoFragment;
import com.quanodex.ecdemo.ui.contact.ECContacts;
import com.quanodex.mingshi.work.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContactsTest extends ChatSteps {

    /** Touches the letter (0 "#", 1 "A" ... 26 "Z") of a list's index bar and gives the contact selected. */
    private static String letter(View bar, ListView list, int index) throws Exception {
        // The bar's height inside its padding is split into 27 equal slots, and y is the middle of
        // slot `index`. For example, a 270 px bar with no padding puts index 23 at 23.5 × 10 = 235
        // px. The list's selected item after the touch is read as an ECContacts for its nickname.
        float y = (bar.getHeight() - bar.getPaddingTop() - bar.getPaddingBottom()) * (index + 0.5f) / 27f + bar.getPaddingTop();
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, y, 0));
        settle();
        return ((ECContacts) list.getSelectedItem()).getNickname();
    }

    @Test
    public void colleaguesAndCustomersAreIndexedByLetterAndSearchedByName() throws Exception {
        Activity main = openCommunication("13800000003", "888888");
        ListView colleagues = colleagues(main);
        // Each row gives its section letter, the name and the role text, and rows come sorted by
        // letter.
        assertEquals(Arrays.asList(Arrays.asList("L", "李娜", "同事,教师"), Arrays.asList("W", "王芳", "同事,课程顾问"),
                Arrays.asList("Z", "张伟", "同事,校区主任")), rows(colleagues));
        View bar = fragment(main, LinkMansFragment.class).getView().findViewById(R.id.mLetterListView);
        // Indexes 23 and 26 are the letters W and Z, and each selects the first contact under that
        // letter.
        assertEquals("王芳", letter(bar, colleagues, 23));
        assertEquals("张伟", letter(bar, colleagues, 26));

        // Customers: those not yet signed up; a tap calls one and records the call.
        ListView customers = customers(main);
        assertEquals(Arrays.asList(Arrays.asList("H", "黄女士", "客户,新增"), Arrays.asList("S", "孙女士", "客户,跟进中"),
                Arrays.asList("W", "吴女士", "客户,待跟进"), Arrays.asList("Z", "周先生", "客户,跟进中")), rows(customers));
        assertEquals("吴女士", letter(fragment(main, LinkCustormersFragment.class).getView().findViewById(R.id.mLetterListView), customers, 23));
        // Row 3 is the last customer. The tap starts a dialer intent with a tel: URI, and the call
        // record is posted asynchronously, so waitUntil polls until the callRecords collection is
        // non-empty.
        tap(customers, 3);
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tel:13600004002", dial.getDataString());
        waitUntil(() -> !backend.collection("callRecords").isEmpty());
        assertEquals("4002", backend.collection("callRecords").get(0).get("customerId").getAsString());

        // The search card of each list searches by name on the server.
        fragment(main, LinkCustormersFragment.class).getView().findViewById(R.id.card_item_tv).performClick();
        // The search card above the list opens a separate search screen.
        Activity search = started();
        // (of the customers being followed or new: not 陈先生, who signed up)
        search(search, "先生");
        ListView found = (ListView) search.findViewById(R.id.listview).findViewById(android.R.id.list);
        assertEquals(Arrays.asList(Arrays.asList("周先生", "客户,跟进中")), rows(found));
        search(search, "没有这人");
        // A query with no match shows the empty tips and repeats the query in the search_content
        // text.
        assertEquals(View.VISIBLE, search.findViewById(R.id.empty_tips_linearlayout).getVisibility());
        assertEquals("搜索 \"没有这人\"", ((android.widget.TextView) search.findViewById(R.id.search_content)).getText().toString());

        fragment(main, LinkMansFragment.class).getView().findViewById(R.id.card_item_tv).performClick();
        search = started();
        search(search, "王");
        found = (ListView) search.findViewById(R.id.listview).findViewById(android.R.id.list);
        assertEquals(Arrays.asList(Arrays.asList("王芳", "同事,课程顾问")), rows(found));
        tap(found, 0);
        Activity info = started();
        settle();
        // The info screen is a host activity that names the fragment to show in its "cls" extra.
        assertEquals(UserInfoFragment.class.getName(), info.getIntent().getStringExtra("cls"));
        assertTrue(texts(info.getWindow().getDecorView()).contains("13800000003"));
    }

    @Test
    public void theConversationListSearchHandsThePickedColleagueToTheirInfo() throws Exception {
        Activity main = openCommunication("13800000001", "123456");
        main.findViewById(R.id.search_layout).performClick();
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        // The search screen is started for a result, and request keeps its request code for
        // returnResult.
        Activity search = startedForResult(main, request);
        settle();
        type(search, R.id.searchContent, "找不到");
        // Settling after typing lets the search run on the new text. There is no key press here.
        settle();
        assertTrue(texts(search.getWindow().getDecorView()).contains("没有找到\"找不到\"相关的联系人"));

        type(search, R.id.searchContent, "李");
        settle();
        RecyclerView results = (RecyclerView) search.findViewById(R.id.common_recycler_view);
        assertEquals(1, results.getAdapter().getItemCount());
        // Tapping the single result finishes the search screen with its result, and handing that
        // result to main starts the colleague's info screen.
        results.getChildAt(0).findViewById(R.id.user_layout).performClick();
        assertTrue(search.isFinishing());
        returnResult(main, request[0], search);
        Activity info = started();
        settle();
        List<String> shown = texts(info.getWindow().getDecorView());
        // The message lists every shown text when the check fails.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("李娜", "教师", "13800000002")));
    }

    @Test
    public void aSchoolWithoutCustomersShowsThatThereAreNone() throws Exception {
        // The collection is cleared before logging in, so the customers page loads nothing.
        backend.collection("customers").clear();
        Activity main = openCommunication("13800000003", "888888");
        // The contacts must be shown through colleagues first, because the customers page lives
        // inside the contacts fragment.
        colleagues(main);
        customers(main);
        View page = fragment(main, LinkCustormersFragment.class).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.empty_contact_tv).getVisibility());
    }
}
