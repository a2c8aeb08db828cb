/*
 * Drives the messages screen against the test back-end. Each test logs in through mainScreen and
 * taps the title bar's function button to reach the messages screen. From there it opens notices,
 * reminders or work reminders, and uses waitUntil to wait for each list to fill before asserting
 * on it. Reminders are filtered through a popup that hangs off the title label, and the chosen
 * kind's name replaces the title. The remembered record is destroyed after every test, including
 * the App.BZR choice one test makes on it.
 */
package com.quanodex.mingshi.work.messages;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalderia.message.RememberMe;
import com.jalderia.message.widgets.App;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.backend.Backend;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushMessagesTest extends MessagesSteps {

    /**
     * Reads the title bar's label, which the reminder filter rewrites with the chosen kind.
     */
    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.ctb_title_label)).getText().toString();
    }

    /**
     * Taps the title to open the kind filter, then taps the given row of the latest popup. The
     * asserts check that the popup showed before the tap and closed after it, so a row that fails
     * to dismiss it fails here rather than in a later wait.
     */
    private static void filter(Activity reminders, int row) {
        reminders.findViewById(R.id.ctb_title_label).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(row).performClick();
        assertFalse(popup.isShowing());
    }

    /** The messages screen, opened from the main screen's title bar. */
    private Activity messagesScreen() throws Exception {
        Activity main = mainScreen();
        // The title bar's function button starts the messages screen, which next() then returns.
        main.findViewById(R.id.ctb_btn_func).performClick();
        return next();
    }

    /** The reminders, opened from the messages screen, once their three rows have come. */
    private static Activity reminders(Activity messages) throws Exception {
        messages.findViewById(R.id.push_remind_item).performClick();
        Activity reminders = next();
        // Exactly three rows is the seeded reminder count, so a change to that seed must change
        // this number too.
        waitUntil(() -> contents(reminders).size() == 3);
        return reminders;
    }

    @Test
    public void noticesRemindersAndWorkRemindersOpenFromTheWorkspaceTitleBar() throws Exception {
        Activity messages = messagesScreen();
        // The screen's visible texts in layout order: its heading, then the title and subtitle of
        // each of the three rows.
        assertEquals(Arrays.asList("消息", "校区公告", "校区发布的公告", "提醒通知", "考勤、课时、合同、成绩等提醒", "工作", "工作提醒"),
                texts(messages.getWindow().getDecorView()));

        // Campus notices, newest first; "read all" opens one.
        messages.findViewById(R.id.push_notice_item).performClick();
        Activity notices = next();
        waitUntil(() -> contents(notices).size() == 2);
        assertEquals(Arrays.asList("寒假自1月20日起放假,2月10日开学", "本周五下午全体教师例会"), contents(notices));
        // The row's remind_click view, not the row itself, opens the notice detail.
        row(notices, "本周五下午全体教师例会").findViewById(R.id.remind_click).performClick();
        Activity notice = next();
        waitUntil(() -> texts(notice.getWindow().getDecorView()).contains("例会通知"));
        // The detail line joins author and creation time with two spaces. The seed dates this
        // notice two days back, so the expectation is built from LocalDate.now() and matches on
        // any day.
        assertEquals(Arrays.asList("校区公告", "例会通知", "张伟  " + LocalDate.now().minusDays(2) + " 10:00:00", "本周五下午全体教师例会"),
                texts(notice.getWindow().getDecorView()));

        // Reminders, filtered by their kind from the title.
        Activity reminders = reminders(messages);
        assertEquals(Arrays.asList("刘思思今日已签到", "陈小明剩余一对一课时不足20小时", "陈小明昨日一对一课程缺勤"), contents(reminders));
        // The first two texts of a reminder's row are its kind and its title.
        assertEquals(Arrays.asList("学生考勤", "考勤提醒"), texts(row(reminders, "陈小明昨日一对一课程缺勤")).subList(0, 2));
        // Filtering by sign-in/sign-out leaves the one reminder of that kind, and the title shows
        // the kind's name.
        filter(reminders, R.id.pop_inout);
        waitUntil(() -> contents(reminders).size() == 1);
        assertEquals(Collections.singletonList("刘思思今日已签到"), contents(reminders));
        assertEquals("签到签退", title(reminders));
        // pop_all brings back all three rows and the screen's own title.
        filter(reminders, R.id.pop_all);
        waitUntil(() -> contents(reminders).size() == 3);
        assertEquals("提醒通知", title(reminders));

        // Work reminders; one without a title shows the kind's.
        messages.findViewById(R.id.push_work_item).performClick();
        Activity work = next();
        waitUntil(() -> contents(work).size() == 2);
        assertEquals(Arrays.asList("今天有2节课未考勤", "本周工作日志未提交"), contents(work));
        // The log reminder has no title, so its row shows the kind's label instead. The attendance
        // reminder shows another label.
        assertTrue(texts(row(work, "本周工作日志未提交")).contains("工作提醒"));
        assertTrue(texts(row(work, "今天有2节课未考勤")).contains("待办提醒"));
    }

    @Test
    public void aReloadThatFailsLeavesTheNextPullUpOnTheNextPage() throws Exception {
        Activity messages = messagesScreen();
        Activity reminders = reminders(messages);
        // With the back-end stopped, the pull-down reload fails and shows the network toast.
        backend.stop();
        pull(reminders, false);
        waitUntil(() -> "网络不给力,请稍后再试!".equals(ShadowToast.getTextOfLatestToast()));
        // A new back-end on the same port; the field is reassigned so later steps talk to it.
        backend = Backend.start(Backend.configuredPort());
        // The failed reload must leave paging where it was. The pull-up asks for the page after
        // the three rows shown, finds nothing, and the list keeps its three rows.
        pull(reminders, true);
        waitUntil(() -> "暂无更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, contents(reminders).size());
    }

    @After
    public void forgetTheApp() {
        // Clears the remembered login and the App choice, which the contract-filter test changes
        // to App.BZR.
        RememberMe.get().destroyRecord();
    }

    @Test
    public void onlyTheClassTeachersAppFiltersRemindersByContract() throws Exception {
        Activity messages = messagesScreen();
        Activity reminders = reminders(messages);
        filter(reminders, R.id.pop_classhour);
        waitUntil(() -> contents(reminders).size() == 1);
        // With the default app, the filter popup's contract row exists in the layout but is not
        // shown.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_contract).isShown());

        // Reopening the reminders after switching the remembered app to App.BZR gives the class
        // teacher's filter, which shows the contract row.
        RememberMe.get().setApp(App.BZR);
        Activity bzr = reminders(messages);
        filter(bzr, R.id.pop_contract);
        // No contract reminders: the empty tips instead of the list.
        waitUntil(() -> bzr.findViewById(R.id.empty_tips_linearlayout).isShown());
        assertEquals(Collections.emptyList(), contents(bzr));
        // The expected title keeps its trailing space, as the label shows it.
        assertEquals("签订合同 ", title(bzr));
    }
}
