/*
 * Follows contracts from the list into the detail screen, into the payment history of a paid-off
 * contract and into the payment screen of one still owing. On the payment screen it checks the
 * prefilled amount owed, a refusal when no payment method is chosen and a refusal when the amount
 * is above what is owed, then a cash payment of 1000 that the fake backend stores as a fund
 * record. The payment screen's result is then handed back to the list by hand, and both tabs must
 * show the amount owed dropping from 6600 to 5600.
 */
package com.quanodex.mingshi.work.contracts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quanodex.mingshi.work.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContractPaymentTest extends ContractSteps {

    @Test
    public void aContractShowsItsDetailAndPaymentsAndTakesAPayment() throws Exception {
        Activity contracts = openRow(main(), "订单列表");
        ListView all = tab(contracts, 0);
        waitUntil(() -> names(all).size() == 3);

        // In a contract row, submit is the detail button and submit2 the payments button; row 1 is
        // 刘思思's contract.
        row(all, 1).findViewById(R.id.submit).performClick();
        Activity detail = next();
        // The figures agree: 8000 + 3000 + 0 less 400 off gives 10600, and 10600 less the 4000
        // paid leaves 6600 owed.
        assertEquals(Arrays.asList("返回", "合同详情", "合同编号", "HT5002", "学生姓名", "刘思思", "年级", "初二",
                "一对一费用", "8000", "班课费用", "3000", "其他费用", "0", "合同总额", "10600", "优惠金额", "400",
                "已付款", "4000", "待付金额", "6600", "签单人", "王芳", "备注"), texts(detail.getWindow().getDecorView()));

        // A paid-off contract shows its payments only.
        row(all, 2).findViewById(R.id.submit2).performClick();
        Activity paidOff = next();
        ListView history = list(paidOff.getWindow().getDecorView());
        // The two rows are the contract's payments, since rows() leaves header views out.
        waitUntil(() -> rows(history).size() == 2);
        assertEquals(Arrays.asList("收款时间", "2023-09-15 16:00:00", "收款金额", "10000", "支付方式", "现金", "收款人", "王芳"),
                rows(history).get(1));
        // A paid-off contract hides the payment entry area, which is VISIBLE on the owing
        // contract's screen.
        assertEquals(View.GONE, paidOff.findViewById(R.id.popup_container).getVisibility());

        // One still owing takes a payment: first without a payment method, then in cash.
        row(all, 1).findViewById(R.id.submit2).performClick();
        // Peeking leaves the request queued for next() and keeps its intent for the result
        // delivered at the end.
        Intent payIntent = shadowOf(contracts).peekNextStartedActivityForResult().intent;
        Activity pay = next();
        ListView payments = list(pay.getWindow().getDecorView());
        waitUntil(() -> rows(payments).size() == 1);
        assertEquals(View.VISIBLE, pay.findViewById(R.id.popup_container).getVisibility());
        TextView amount = (TextView) pay.findViewById(R.id.menu_item_value);
        // The amount field starts at the full 6600 still owed.
        assertEquals("6600", amount.getText().toString());
        pay.findViewById(R.id.submit).performClick();
        // Without a chosen payment method the submit is refused at once with this toast.
        assertEquals("请先输入支付方式后再次提交!!", ShadowToast.getTextOfLatestToast());

        pay.findViewById(R.id.paid_history).performClick();
        // The methods list sits in the last dialog shown that holds listView1, and its order
        // decides that row 0 is cash.
        ListView methods = (ListView) dialogWith(R.id.listView1).findViewById(R.id.listView1);
        assertEquals(Arrays.asList("现金", "POS刷卡", "其他收款", "银行汇款", "支付宝支付", "微信支付"), names(methods));
        clickRow(methods, 0);
        // More than is still owed is refused with the reason, and nothing is paid.
        amount.setText("7000");
        pay.findViewById(R.id.submit).performClick();
        // The refusal names the 6600 owed, and the screen stays open, so nothing is paid.
        waitUntil(() -> "收款金额不能大于待收金额6600".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        amount.setText("1000");
        pay.findViewById(R.id.submit).performClick();
        waitUntil(pay::isFinishing);
        assertEquals("付款成功!", ShadowToast.getTextOfLatestToast());
        List<JsonObject> funds = backend.collection("fundRecords");
        // The newest fund record is the one just paid: the cash row is stored as CASH with the
        // 1000 amount.
        assertEquals("CASH", funds.get(funds.size() - 1).get("channel").getAsString());
        assertEquals("1000", funds.get(funds.size() - 1).get("transactionAmount").getAsString());

        // The list learns of it and shows what is still owed.
        shadowOf(contracts).receiveResult(payIntent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        // Column 5 is the amount owed: 6600 less 1000 gives 5600, in row 1 of the all tab and in
        // row 0 of the paying tab.
        waitUntil(() -> rows(all).get(1).get(5).equals("5600"));
        waitUntil(() -> rows(tab(contracts, 1)).get(0).get(5).equals("5600"));
    }
}
