/*
 * Exercises the contract list screen against the fake backend: its two tabs, the sliding filter
 * menu, the separate search screen and paging. The first test chains the filters, the search and
 * the hand-off to the payment screen in one flow on one screen, so each step starts from the list
 * the previous step left. The second test seeds 21 extra contracts and pulls up twice to see a
 * full first page of 20, a second page holding the rest and the end-of-data toast. pullUp fires
 * the list's own pull-up listener through reflection instead of simulating a drag.
 */
package com.quanodex.mingshi.work.contracts;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.quanodex.app.communication.jsonclient.DateUtils;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.frg.newcontract.ContractPaidFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContractListTest extends ContractSteps {

    @Test
    public void contractsAreListedFilteredAndSearched() throws Exception {
        Activity contracts = openRow(main(), "订单列表");
        // The list fills after the backend answers, so the test waits for the three seeded
        // contracts.
        waitUntil(() -> names(tab(contracts, 0)).size() == 3);
        assertEquals(Arrays.asList("赵一鸣", "刘思思", "陈小明"), names(tab(contracts, 0)));
        // Row texts run name, signer with campus, sign date read back from the backend, course
        // count, total and amount owed; 10600 total with 6600 owed is the contract still being
        // paid.
        assertEquals(Arrays.asList("刘思思", "签单人: 王芳,天河校区", "签约日期: " + backend.collection("contracts").get(1).get("signTime").getAsString(),
                "报读课程: 2", "10600", "6600", "合同详情", "收款记录"), rows(tab(contracts, 0)).get(1));
        ((TabLayout) contracts.findViewById(R.id.tabs)).getTabAt(1).select();
        // Tab 1 must hold only the contract that still owes money.
        waitUntil(() -> names(tab(contracts, 1)).equals(Collections.singletonList("刘思思")));

        // The filter: paid off, signed by 王芳.
        contracts.findViewById(R.id.saixuan).performClick();
        // clickRow takes adapter positions, so 2 is the third cell of the grid.
        clickRow((GridView) page(contracts, R.id.gv_2).findViewById(R.id.gv_2), 2);
        pick(contracts, R.id.menu_item_value_1, "王芳");
        page(contracts, R.id.gv_2).findViewById(R.id.ctb_btn_func).performClick();
        // Filter results replace the contents of tab 0, leaving only 陈小明.
        waitUntil(() -> names(tab(contracts, 0)).equals(Collections.singletonList("陈小明")));
        // Signed from today on, the date from the picker: none.
        contracts.findViewById(R.id.saixuan).performClick();
        // The page is kept so the date field and the confirm button are taken from the same menu
        // page.
        View menu = page(contracts, R.id.gv_2);
        menu.findViewById(R.id.et_1).performClick();
        // The date picker is a popup window; confirming it unchanged leaves today's date, which is
        // read back in the form DateUtils.formatYYYYMMDD gives.
        shadowOf(contracts.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnConfirm).performClick();
        assertEquals(DateUtils.formatYYYYMMDD(new Date()), ((TextView) menu.findViewById(R.id.et_1)).getText().toString());
        menu.findViewById(R.id.ctb_btn_func).performClick();
        waitUntil(() -> names(tab(contracts, 0)).isEmpty());

        // The search by student name, then one with no match.
        contracts.findViewById(R.id.search_edit).performClick();
        // The click starts the search screen, which next() returns.
        Activity search = next();
        search(search, "刘");
        // The same ListView is reused for every search, so each keyword must refresh it in place.
        ListView found = list(search.getWindow().getDecorView());
        waitUntil(() -> names(found).equals(Collections.singletonList("刘思思")));
        // A keyword with no match must empty the list, not keep the previous result.
        search(search, "无此人");
        waitUntil(() -> names(found).isEmpty());
        search(search, "赵");
        waitUntil(() -> names(found).equals(Collections.singletonList("赵一鸣")));

        // A result's payments button hands the payment screen back to the list, which opens it.
        row(found, 0).findViewById(R.id.submit2).performClick();
        assertTrue(search.isFinishing());
        Intent payment = shadowOf(search).getResultIntent();
        // The list started the search for a result; delivering the search's result intent against
        // that request is what makes the list open the payment screen.
        shadowOf(contracts).receiveResult(shadowOf(contracts).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, payment);
        Activity paid = next();
        // The payment screen is a generic activity told by the "cls" extra which fragment to show,
        // with the contract-type flag set.
        assertEquals(ContractPaidFragment.class.getName(), paid.getIntent().getStringExtra("cls"));
        assertTrue(paid.getIntent().getBooleanExtra(ContractPaidFragment.KEY_CONTRACT_TYPE, false));
    }

    @Test
    public void theListComesInPagesOfTwenty() throws Exception {
        JsonObject model = backend.collection("contracts").get(0);
        // Copies 0 to 20 get distinct ids, names and sign times from 08:10 to 08:30; with the
        // three seeded contracts that makes 24.
        for (int i = 0; i < 21; i++) {
            JsonObject k = model.deepCopy();
            k.addProperty("contractId", "HT9" + i);
            k.addProperty("stuName", "学生" + i);
            k.addProperty("signTime", "2020-01-01 08:" + (10 + i) + ":00");
            backend.collection("contracts").add(k);
        }
        Activity contracts = openRow(main(), "订单列表");
        ListView all = tab(contracts, 0);
        // The first load stops at 20 rows.
        waitUntil(() -> names(all).size() == 20);
        // 学生20 carries the latest copied sign time and is expected right after the three seeded
        // contracts, at index 3.
        assertEquals("学生20", names(all).get(3));

        pullUp(all);
        // The second page adds the last 4, and 学生0, with the earliest time, comes last.
        waitUntil(() -> names(all).size() == 24);
        assertEquals("学生0", names(all).get(23));

        pullUp(all);
        // A further pull finds nothing: the toast appears and the row count stays at 24.
        waitUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(24, names(all).size());
    }

    /** Pulls the list up as the user does to load the next page. */
    private static void pullUp(ListView list) throws Exception {
        // Climbs from the inner ListView to the PullToRefreshBase that wraps it and holds the
        // listener.
        android.view.ViewParent p = list.getParent();
        while (!(p instanceof PullToRefreshBase)) p = p.getParent();
        PullToRefreshBase<?> view = (PullToRefreshBase<?>) p;
        // The listener field is private, so it is read by reflection; the cast expects the two-way
        // listener kind, and onPullUpToRefresh runs the load that a drag would trigger.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2) f.get(view)).onPullUpToRefresh(view);
    }
}
