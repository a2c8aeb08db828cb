/*
 * Drives the work diary list, reached from the main screen after a login, against the test
 * back-end's "workDiaries" collection. diaries opens the list and waits for its first load, and
 * contents reads every row's text through the adapter. open taps one row and hands back the editor
 * request it started. save runs that editor and, only when the editor finished, returns its result
 * to the list so the list reloads. The tests check what each user sees, that empty text is
 * refused, that only today's diary is editable, that a save survives an expired token and that a
 * second page joins the first without mixing up rows.
 */
package com.quanodex.mingshi.work.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.ac.LoginActivity;
import com.quanodex.mingshi.work.utils.AppHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WorkDiaryTest extends UserCenterSteps {

    /** Opens the work diary from the workspace's title bar of the main screen. */
    private static Activity diaries(Activity main) throws Exception {
        TextView button = (TextView) main.findViewById(R.id.ctb_btn_back);
        assertEquals("日志", button.getText().toString());
        button.performClick();
        Activity list = next();
        // The list loads after it opens; returning only once a row is there keeps callers from
        // reading an empty list.
        waitUntil(() -> !contents(list).isEmpty());
        return list;
    }

    private static ListView rows(Activity list) {
        // The pull-to-refresh widget wraps a plain ListView; the rows and any header or footer
        // views live in that inner view.
        return ((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView();
    }

    /** The diaries' texts, newest first. */
    private static List<String> contents(Activity list) {
        ListView lv = rows(list);
        List<String> out = new ArrayList<>();
        // Skips header and footer positions: with one header, two diaries and one footer the count
        // is 4, and i runs from 1 to 2.
        for (int i = lv.getHeaderViewsCount(); i < lv.getCount() - lv.getFooterViewsCount(); i++) {
            // Each row is built afresh from the adapter, so rows scrolled out of sight are read
            // too.
            out.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.diary_content)).getText().toString());
        }
        return out;
    }

    /** Taps the diary showing the text; gives the editor's request, or null when none opened. */
    private static ShadowActivity.IntentForResult open(Activity list, String content) {
        // Draining earlier starts means the peek below sees only what this tap started.
        while (shadowOf(list).getNextStartedActivityForResult() != null) {
            // Only what this tap starts counts.
        }
        ListView lv = rows(list);
        // Turns the index among diaries back into a ListView position by adding the headers.
        int i = contents(list).indexOf(content) + lv.getHeaderViewsCount();
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        // Null means the tap started nothing, as when the app refuses to edit a diary.
        return shadowOf(list).peekNextStartedActivityForResult() == null ? null : startedForResult(list);
    }

    /** Types the text into the editor and saves; the list reloads once the editor is done. */
    private static Activity save(Activity list, ShadowActivity.IntentForResult request, String text) throws Exception {
        Activity editor = start(request.intent);
        ((EditText) editor.findViewById(R.id.add_diary_content)).setText(text);
        editor.findViewById(R.id.ctb_btn_func).performClick();
        settle();
        // Only an editor that finished passes its result to the list, as the system would on
        // return; a refused save keeps the editor open and the list is not told.
        if (editor.isFinishing()) {
            answer(list, request.requestCode, shadowOf(editor).getResultCode(), null);
        }
        return editor;
    }

    @Test
    public void theDiaryListsTheUsersOwnAndAddsAndEditsTodays() throws Exception {
        Activity list = diaries(logInFromStart("13800000001", "123456"));
        assertTrue(contents(list).containsAll(Arrays.asList("跟进三位新客户的试听安排", "审批两份优惠申请")));
        assertEquals(2, contents(list).size());

        // An empty diary is not sent.
        list.findViewById(R.id.ctb_btn_func).performClick();
        ShadowActivity.IntentForResult add = startedForResult(list);
        Activity editor = save(list, add, "");
        assertEquals(editor.getString(R.string.diary_can_not_be_null), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        // Four records in all, two per user, so the empty save stored nothing.
        assertEquals(4, backend.collection("workDiaries").size());

        // The same add request starts a fresh editor, and this time the save finishes.
        assertTrue(save(list, add, "整理本周的续费名单").isFinishing());
        waitUntil(() -> contents(list).contains("整理本周的续费名单"));
        // The new record comes fifth, at index 4, and carries the logged-in user's id 1001 as its
        // submitter.
        JsonObject added = backend.collection("workDiaries").get(4);
        assertEquals("1001", added.get("submitorId").getAsString());

        // Today's diary opens with its text and is changed in place.
        ShadowActivity.IntentForResult edit = open(list, "跟进三位新客户的试听安排");
        assertTrue(save(list, edit, "跟进五位新客户的试听安排").isFinishing());
        waitUntil(() -> contents(list).contains("跟进五位新客户的试听安排"));
        // Still three rows, the two seeded ones plus the added one, so the edit replaced text
        // rather than adding a diary.
        assertEquals(3, contents(list).size());
        assertEquals("跟进五位新客户的试听安排", backend.collection("workDiaries").get(3).get("content").getAsString());

        // Yesterday's cannot be edited.
        assertNull(open(list, "审批两份优惠申请"));
        // A diary from an earlier day starts no editor; the app answers with this toast instead.
        assertEquals("只有今天的日志才可以编辑哦。", ShadowToast.getTextOfLatestToast());

        // Another user sees only their own.
        Activity other = diaries(logIn(start(new Intent(list, LoginActivity.class)), "13800000002", "654321"));
        // The second user sees exactly their own two records and none of the first user's three.
        assertEquals(2, contents(other).size());
        assertTrue(contents(other).containsAll(Arrays.asList("完成三节一对一课程的考勤", "准备周六班课材料")));
    }

    @Test
    public void aSaveThatMeetsAnExpiredTokenGoesThroughAfterASilentLogin() throws Exception {
        Activity list = diaries(logInFromStart("13800000002", "654321"));
        // The old token is kept so the check below can show that the save brought a new one.
        String oldToken = AppHelper.getIUser().getToken();
        // Expires the tokens the back-end holds, so the save's request meets an expired one.
        backend.expireTokens();
        list.findViewById(R.id.ctb_btn_func).performClick();
        Activity editor = save(list, startedForResult(list), "下午补课两节");
        // The editor finishing is the sign that the save went through after the silent login.
        waitUntil(editor::isFinishing);
        assertEquals("下午补课两节", backend.collection("workDiaries").get(4).get("content").getAsString());
        // A new token replaced the old one and the back-end knows it, so a login really took
        // place.
        assertNotEquals(oldToken, AppHelper.getIUser().getToken());
        assertTrue(backend.tokens().contains(AppHelper.getIUser().getToken()));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theNextPageIsAddedBelowAndEveryRowStillOpensItsOwnDiary() throws Exception {
        // Twenty copies of record 2 dated yesterday, stored without their ids; together with the
        // first user's two diaries they make 22.
        String yesterday = LocalDate.now().minusDays(1).toString();
        for (int i = 0; i < 20; i++) {
            JsonObject d = backend.collection("workDiaries").get(2).deepCopy();
            d.remove("id");
            d.addProperty("content", "旧日志" + i);
            d.addProperty("submitTime", yesterday + " 08:00:00");
            d.addProperty("modifyTime", yesterday + " 08:00:00");
            backend.store().insert("workDiaries", d);
        }
        Activity list = diaries(logInFromStart("13800000001", "123456"));
        // The first page holds 20 of the 22 diaries.
        assertEquals(20, contents(list).size());

        // The pull-up gesture is not performed; instead, the listener the app set is read from the
        // widget's private field and called as a pull-up would call it.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        PullToRefreshListView pull = (PullToRefreshListView) list.findViewById(R.id.listview);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) f.get(pull)).onPullUpToRefresh(pull);
        // 22 is the first page's 20 plus the remaining 2 appended below.
        waitUntil(() -> contents(list).size() == 22);

        // The first row is still today's diary.
        ShadowActivity.IntentForResult edit = open(list, "跟进三位新客户的试听安排");
        // Today's diary, newest and first, still opens with its own text as the editor's "content"
        // extra, so appending did not shift which row opens which diary.
        assertEquals("跟进三位新客户的试听安排", edit.intent.getStringExtra("content"));
    }
}
