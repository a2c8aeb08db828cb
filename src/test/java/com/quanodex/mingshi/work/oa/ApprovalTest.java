/*
 * Drives the approval screens under Robolectric and checks three things after each step: the list
 * pages, the fake backend's stored status and the workspace badge. The first test logs in, opens
 * the approval row, and answers the two waiting items one after the other from their detail
 * screen. The answer helper clicks a row, keeps the started-for-result intent, confirms in the
 * detail's dialog, and then hands the detail's result code back to the list screen. The second
 * test enters detail screens through the push receiver's notification click, whose JSON payload
 * carries the approval id.
 */
package com.quanodex.mingshi.work.oa;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.backend.Backend;
import com.quanodex.mingshi.work.push.BaiDuPushMessageReceiver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ApprovalTest extends OaSteps {

    /**
     * Finds the grid cell at the same index as the title's position in workspaceTitles, so grid
     * child order must match title order and that cell must already be a child.
     */
    private static View badge(Activity main) {
        GridView grid = (GridView) main.findViewById(R.id.gv_workspace);
        return grid.getChildAt(workspaceTitles(main).indexOf("审批列表")).findViewById(R.id.tips_tv);
    }

    /**
     * Optional.get throws NoSuchElementException when no approval has that id, so a wrong id fails
     * the test here.
     */
    private static String status(Backend backend, String id) {
        return backend.collection("approvals").stream().filter(a -> id.equals(a.get("id").getAsString()))
                .findFirst().get().get("statusValue").getAsString();
    }

    /** Opens the row's detail, answers with that button and confirms; returns the detail screen. */
    private static Activity answer(Activity approvals, ListView waiting, int i, int button, String question) throws Exception {
        // ListView positions count header rows, so the header count is added, just as row() adds
        // it when locating the view.
        waiting.performItemClick(row(waiting, i), waiting.getHeaderViewsCount() + i, 0);
        // Peeked, not consumed, so the same request intent can be matched when the result is
        // delivered below.
        Intent started = shadowOf(approvals).peekNextStartedActivityForResult().intent;
        Activity detail = next();
        detail.findViewById(button).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(question, ((TextView) confirm.findViewById(R.id.content)).getText().toString());
        confirm.findViewById(R.id.submit).performClick();
        // The detail's result code is read only after it finishes, so the code it set is the one
        // passed on.
        waitUntil(detail::isFinishing);
        // Robolectric does not return results by itself; this delivers the detail's result to the
        // list screen as a device would, and the later row-count waits depend on it.
        shadowOf(approvals).receiveResult(started, shadowOf(detail).getResultCode(), null);
        return detail;
    }

    @Test
    public void approvingAndRefusingTakeTheItemsOffTheWaitingListAndTheBadgeGoes() throws Exception {
        // The badge must show before the list is opened; the test's last step waits for it to go.
        Activity main = mainAs("13800000001", "123456");
        waitUntil(() -> badge(main).getVisibility() == View.VISIBLE);
        Activity approvals = openRow(main, "审批列表");
        ListView waiting = page(approvals, R.id.viewpager, 0);
        waitUntil(() -> rows(waiting) == 2);
        // The date text includes a trailing space, and the assertion expects it exactly.
        assertEquals(Arrays.asList("临时优惠审批", "签单人:王芳", "2024-03-06 ", "860.0元"), texts(row(waiting, 0)));
        assertTrue(texts(row(waiting, 1)).contains("1200.0元"));

        ListView answered = page(approvals, R.id.viewpager, 1);
        waitUntil(() -> rows(answered) == 1);

        // Row 0 here is approval "2" (checked below), so after it leaves the list the new row 0 is
        // approval "1", which is refused next.
        Activity detail = answer(approvals, waiting, 0, R.id.btn_comfirm, "是否通过此审批,请确认?");
        assertEquals("天河校区王芳的申请", ((TextView) detail.findViewById(R.id.ctb_title_label)).getText().toString());
        ListView timeline = ((PullToRefreshListView) detail.findViewById(R.id.listview)).getRefreshableView();
        assertEquals(Arrays.asList("审批人:张伟", "待审批"), texts(row(timeline, 1)));
        // Each header line colours its value, not its label.
        for (int[] line : new int[][]{{R.id.tv1, 6}, {R.id.tv2, 7}, {R.id.tv3, 6}, {R.id.tv4, 7}, {R.id.tv5, 7}, {R.id.tv6, 7}}) {
            // Each pair is a view id and the expected start of its first colour span; for tv5 the
            // label "报读学生姓名:" is 7 characters, so the span starts at 7, on the value. The full
            // text is the assertion message.
            Spanned text = (Spanned) ((TextView) detail.findViewById(line[0])).getText();
            assertEquals(text.toString(), line[1], text.getSpanStart(text.getSpans(0, text.length(), ForegroundColorSpan.class)[0]));
        }
        assertEquals("报读学生姓名:刘思思", ((TextView) detail.findViewById(R.id.tv5)).getText().toString());
        assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("PASS", status(backend, "2"));
        waitUntil(() -> rows(waiting) == 1);

        answer(approvals, waiting, 0, R.id.btn_cancel, "是否驳回此审批,请确认?");
        assertEquals("NOPASS", status(backend, "1"));
        waitUntil(() -> rows(waiting) == 0);

        // The answered page grows from its 1 starting row to 3: the one it had plus the two just
        // answered.
        waitUntil(() -> rows(answered) == 3);

        // Leaving the list finishes it, and the main screen's badge then turns GONE because
        // nothing is waiting.
        approvals.findViewById(R.id.ctb_btn_back).performClick();
        assertTrue(approvals.isFinishing());
        waitUntil(() -> badge(main).getVisibility() == View.GONE);
    }

    @Test
    public void aPushedApprovalOpensByItsIdAndOnlyAWaitingOneCanBeAnswered() throws Exception {
        // A logged-in main screen is started first; the receiver is then called directly with a
        // title, an empty string and the payload.
        mainAs("13800000001", "123456");
        BaiDuPushMessageReceiver receiver = new BaiDuPushMessageReceiver();
        // Approval "3" is one already answered, so its detail hides the bottom approve/refuse bar.
        receiver.onNotificationClicked(RuntimeEnvironment.getApplication(), "审批", "",
                "{\"customerKey\":\"PROMOTION_PROVISION\",\"id\":\"3\"}");
        Activity answered = next();
        waitUntil(() -> "天河校区王芳的申请".equals(((TextView) answered.findViewById(R.id.ctb_title_label)).getText().toString()));
        assertEquals(View.GONE, answered.findViewById(R.id.bootom_controller).getVisibility());

        receiver.onNotificationClicked(RuntimeEnvironment.getApplication(), "审批", "",
                "{\"customerKey\":\"PROMOTION_PROVISION\",\"id\":\"1\"}");
        Activity waiting = next();
        // Both the refuse listener and the visible bar are awaited, since clicking before either
        // is in place would test nothing.
        waitUntil(() -> waiting.findViewById(R.id.btn_cancel).hasOnClickListeners()
                && waiting.findViewById(R.id.bootom_controller).getVisibility() == View.VISIBLE);
        // Refusing, then thinking better of it in the dialog, sends nothing.
        waiting.findViewById(R.id.btn_cancel).performClick();
        // The dialog's back button dismisses it without submitting.
        ShadowDialog.getLatestDialog().findViewById(R.id.back).performClick();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The stored status stays WAIT and the detail stays open, showing no request was sent.
        assertEquals("WAIT", status(backend, "1"));
        assertTrue(!waiting.isFinishing());
    }
}
