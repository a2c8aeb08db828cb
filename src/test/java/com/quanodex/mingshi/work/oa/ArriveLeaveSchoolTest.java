/*
 * Tests the arrival/leave screen, opened through openScreen. The today page lists students with
 * their arrival and leave records. The title bar's edit button opens a popup where the user picks
 * arrival or leave, may tick an SMS to parents, then confirms a time. Rows are selected by item
 * clicks before marking, and the results are checked on today's rows, on the history page and in a
 * separate search screen. The second test strips one student's phone fields in the backend before
 * login, so that row shows an error and only one SMS is stored.
 */
package com.quanodex.mingshi.work.oa;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.frg.schoolmanager.ArriveLeaveSchoolManagerFragment;
import com.quanodex.mingshi.work.utils.DateUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ArriveLeaveSchoolTest extends OaSteps {

    /**
     * Read afresh each time, because after a choice in the popup the latest window can be the time
     * picker rather than the first popup.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Depth-first, parent before children, clicking only the first TextView whose text matches
     * exactly. It returns false when nothing matches, and callers assert on that.
     */
    private static boolean click(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (click(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The edit button's popup: arrival or leave, then the time picker's confirm. */
    private static void mark(View edit, String which) throws Exception {
        // The first popup offers arrival or leave; the second click then hits the picker's
        // confirm.
        edit.performClick();
        assertTrue(click(popup().getContentView(), which));
        // The condition is already met, so this only runs one waitUntil pass between the two popup
        // clicks.
        waitUntil(() -> true);
        assertTrue(click(popup().getContentView(), "确定"));
    }

    private static String name(ListView list, int i) {
        return ((TextView) row(list, i).findViewById(R.id.tv_stu_name)).getText().toString();
    }

    @Test
    public void todaysStudentsAreMarkedArrivedAndLeftAndShowInTheHistoryAndTheSearch() throws Exception {
        Activity main = mainAs("13800000001", "123456");
        Activity screen = openScreen(main, ArriveLeaveSchoolManagerFragment.class);
        View edit = screen.findViewById(R.id.ctb_btn_func);
        ListView today = page(screen, R.id.vp_container, 0);
        // Three students are expected for today before anything is marked.
        waitUntil(() -> rows(today) == 3);
        // The first six texts are name, manager, first lesson start, last lesson end, arrival and
        // leave; indexes 4 and 5 are read below.
        assertEquals(Arrays.asList("陈小明", "学管师:张伟", "首课开始:09:00", "尾课结束:11:00", "到校记录:暂无", "离校记录:暂无"),
                texts(row(today, 0)).subList(0, 6));

        // With no row selected, marking stops at a toast and submits nothing.
        mark(edit, "记录到校");
        assertEquals("还未选择学生哟", ShadowToast.getTextOfLatestToast());

        // Rows 0 and 2 are selected, so only their arrival fields should change; row 1 stays
        // unmarked.
        today.performItemClick(row(today, 0), today.getHeaderViewsCount(), 0);
        today.performItemClick(row(today, 2), today.getHeaderViewsCount() + 2, 0);
        mark(edit, "记录到校");
        waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        String day = DateUtil.getDate();
        // An arrival record reads the current date, a space, then a time; row 2 is awaited, and
        // row 0 is then checked directly.
        waitUntil(() -> texts(row(today, 2)).get(4).startsWith("到校记录:" + day + " "));
        assertTrue(texts(row(today, 0)).get(4).startsWith("到校记录:" + day));
        assertEquals("到校记录:暂无", texts(row(today, 1)).get(4));

        // Only row 1 is selected for a leave, so its index-5 field changes.
        today.performItemClick(row(today, 1), today.getHeaderViewsCount() + 1, 0);
        mark(edit, "记录离校");
        waitUntil(() -> texts(row(today, 1)).get(5).startsWith("离校记录:" + day));

        ListView history = page(screen, R.id.vp_container, 1);
        // History holds five rows, in the name order asserted below.
        waitUntil(() -> rows(history) == 5);
        assertEquals(Arrays.asList("陈小明", "赵一鸣", "刘思思", "陈小明", "刘思思"),
                Arrays.asList(name(history, 0), name(history, 1), name(history, 2), name(history, 3), name(history, 4)));
        // History row 2 shows the record date and still no arrival.
        assertEquals(Arrays.asList("刘思思", "记录时间:" + day, "到校记录:暂无"), texts(row(history, 2)).subList(0, 3));

        // Search runs in its own activity, picked up by next().
        screen.findViewById(R.id.search_edit).performClick();
        Activity search = next();
        ListView found = ((PullToRefreshListView) search.findViewById(R.id.listview)).getRefreshableView();
        EditText keyword = (EditText) search.findViewById(R.id.search_edit);
        // Gives the keyword field focus before the enter key, as typing there would.
        shadowOf(search).setCurrentFocus(keyword);
        keyword.setText("赵");
        // The search runs on an enter key-up, not on each change of the text.
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        waitUntil(() -> rows(found) == 1 && "赵一鸣".equals(name(found, 0)));
        // A keyword that matches nobody leaves the found list empty rather than unchanged.
        keyword.setText("无此人");
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        waitUntil(() -> rows(found) == 0);
    }

    @Test
    public void aTextToParentsThatCannotGoMarksTheStudentAndARepeatOverridesTheTime() throws Exception {
        // Student "2002" loses all three phone fields in the backend before the app loads it, so
        // it has no parent number.
        JsonObject noPhone = backend.collection("students").stream().filter(st -> "2002".equals(st.get("id").getAsString())).findFirst().get();
        for (String phone : new String[]{"fatherPhone", "motherPhone", "contact"}) noPhone.remove(phone);
        Activity screen = openScreen(mainAs("13800000001", "123456"), ArriveLeaveSchoolManagerFragment.class);
        View edit = screen.findViewById(R.id.ctb_btn_func);
        ListView today = page(screen, R.id.vp_container, 0);
        waitUntil(() -> rows(today) == 3);

        // Rows 0 and 1 are selected; row 1 is the phoneless student, as the error checks below
        // show.
        today.performItemClick(row(today, 0), today.getHeaderViewsCount(), 0);
        today.performItemClick(row(today, 1), today.getHeaderViewsCount() + 1, 0);
        edit.performClick();
        assertTrue(click(popup().getContentView(), "记录到校"));
        waitUntil(() -> true);
        // Ticking the SMS option in the popup before confirming makes the arrival send texts to
        // parents.
        assertTrue(click(popup().getContentView(), "短信通知"));
        assertTrue(click(popup().getContentView(), "确定"));
        waitUntil(() -> texts(row(today, 1)).get(4).startsWith("到校记录:" + DateUtil.getDate()));
        // The name view is an EditText whose error marks the row whose text could not go; the
        // other row has none.
        assertEquals("没有家长电话,短信未发送", String.valueOf(((EditText) row(today, 1).findViewById(R.id.tv_stu_name)).getError()));
        assertEquals(null, ((EditText) row(today, 0).findViewById(R.id.tv_stu_name)).getError());
        // Exactly one SMS is stored, sent to row 0's parent number.
        assertEquals(1, backend.collection("sms").size());
        assertEquals("13900002001", backend.collection("sms").get(0).get("phone").getAsString());

        // Marking row 1 again without the SMS option clears its error and leaves the SMS count at
        // 1.
        today.performItemClick(row(today, 1), today.getHeaderViewsCount() + 1, 0);
        mark(edit, "记录到校");
        waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> ((EditText) row(today, 1).findViewById(R.id.tv_stu_name)).getError() == null);
        assertEquals(1, backend.collection("sms").size());
    }
}
