/*
 * Drives the new-order flow on screens. newOrder hosts the order fragment in EmptyActivity for the
 * first seeded customer and waits for the five products. The first test covers the product list,
 * its filter, a product's detail dialog adding to the order, and a search screen whose picks come
 * back through an activity result. The second builds an order of two courses, one priced by ladder
 * with a server-reckoned discount, previews it, fills the missing quantity and the student's
 * grade, school and class, and saves it; it then checks the stored contract and student and that
 * the contract list opens the new contract's payment.
 */
package com.quanodex.mingshi.work.contracts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quanodex.mingshi.work.R;
import com.quanodex.mingshi.work.ac.EmptyActivity;
import com.quanodex.mingshi.work.entity.CustomerEntity;
import com.quanodex.mingshi.work.frg.neworder.OrderManagerFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderTest extends ContractSteps {

    /** Logged in, a customer's page opens a new order for the customer as its order button does. */
    private Activity newOrder() throws Exception {
        Activity main = main();
        CustomerEntity cus = new Gson().fromJson(backend.collection("customers").get(0), CustomerEntity.class);
        Intent intent = EmptyActivity.newIntent(main, OrderManagerFragment.class);
        // The customer travels as an extra under the fragment's own key, read from the same
        // backend record the preview header shows.
        intent.putExtra(OrderManagerFragment.REQUEST_KEY_FORCUSENTITY, cus);
        intent.putExtra("key_issupport_swip", false);
        Activity order = start(intent);
        // The products load after the backend answers; callers may use the list only once all five
        // are in.
        waitUntil(() -> names(list(order.getWindow().getDecorView())).size() == 5);
        return order;
    }

    @Test
    public void productsAreListedFilteredSearchedAndShownInDetail() throws Exception {
        Activity order = newOrder();
        ListView products = list(order.getWindow().getDecorView());
        assertEquals(Arrays.asList("初二数学一对一", "高一物理一对一", "初二英语提高班(周六)", "教材资料费", "高一化学一对一"), names(products));
        // A class product's row runs name, version, term and grade, then teacher with the start
        // date read from the backend, price and unit.
        assertEquals(Arrays.asList("初二英语提高班(周六)", "人教版 | 春季 | 初二", "老师: 李娜 | 开课: " + backend.collection("productOffers").get(2)
                .getAsJsonObject("miniClass").get("startDate").getAsString(), "120.0", "元"), rows(products).get(2));

        // The filter: one-to-one courses of the 人教版 version.
        order.findViewById(R.id.saixuan).performClick();
        clickRow((GridView) page(order, R.id.gv_1).findViewById(R.id.gv_1), 1);
        pick(order, R.id.menu_item_value, "人教版");
        page(order, R.id.gv_1).findViewById(R.id.ctb_btn_func).performClick();
        // Only the two one-to-one products of that version remain.
        waitUntil(() -> names(products).equals(Arrays.asList("初二数学一对一", "高一化学一对一")));

        // A product's detail, added to the order.
        clickRow(products, 1);
        View detail = dialogWith(R.id.dialog_product_name).getWindow().getDecorView();
        // With no quantity yet, subtotal and payable both start at 0, and the ladder text lists
        // both ranges of the product.
        assertEquals(Arrays.asList("初二数学一对一", "人教版 | 秋季 | 初二", "单价", "200.0", "1.0~20.0课时,单价200.0元; 21.0~100.0课时,单价180.0元; ",
                "数量", "小计", "0", "优惠", "应收金额", "0", "加入报读单", "立即报读"), texts(detail));
        detail.findViewById(R.id.submit).performClick();
        // The counter and the row's checkbox both reflect the one added product.
        assertEquals("1个", ((TextView) order.findViewById(R.id.count_tv)).getText().toString());
        assertTrue(((CheckBox) row(products, 0).findViewById(R.id.checkbox)).isChecked());

        // The search by course name: no match, then one product picked and brought back.
        order.findViewById(R.id.search_edit).performClick();
        // The request intent is kept so the search's result can be delivered against it.
        Intent searchIntent = shadowOf(order).peekNextStartedActivityForResult().intent;
        Activity search = next();
        ListView found = list(search.getWindow().getDecorView());
        search(search, "物理");
        waitUntil(() -> names(found).equals(Collections.singletonList("高一物理一对一")));
        search(search, "钢琴");
        waitUntil(() -> names(found).isEmpty());
        search(search, "英语");
        waitUntil(() -> names(found).equals(Collections.singletonList("初二英语提高班(周六)")));
        ((CheckBox) row(found, 0).findViewById(R.id.checkbox)).setChecked(true);
        search.findViewById(R.id.control_view).performClick();
        // The search's result is passed back by hand; the picked class brings the count to 2.
        shadowOf(order).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("2个", ((TextView) order.findViewById(R.id.count_tv)).getText().toString());
    }

    @Test
    public void aNewOrderIsPricedByLadderAndDiscountPreviewedAndSaved() throws Exception {
        Activity order = newOrder();
        ListView products = list(order.getWindow().getDecorView());
        // One course added without a quantity.
        clickRow(products, 1);
        dialogWith(R.id.dialog_product_name).findViewById(R.id.submit).performClick();

        // Another at 20 lessons: the second ladder's price, then 5% off as the server reckons it.
        clickRow(products, 5);
        Dialog detail = dialogWith(R.id.dialog_product_name);
        View dv = detail.getWindow().getDecorView();
        // 20 lessons fall in its 11–30 range at 280, so the subtotal is 20 × 280 = 5600.
        field(dv, "数量").setText("20");
        assertEquals("280.0", field(dv, "单价").getText().toString());
        assertEquals("5600", field(dv, "小计").getText().toString());
        dv.findViewById(R.id.select_discount).performClick();
        Dialog discounts = dialogWith(R.id.listView1);
        ListView promotions = (ListView) discounts.findViewById(R.id.listView1);
        // The promotions load asynchronously into the list dialog before one can be picked.
        waitUntil(() -> names(promotions).equals(Arrays.asList("老生续费九五折", "新生立减200元")));
        clickRow(promotions, 0);
        discounts.findViewById(R.id.submit).performClick();
        // 5% off 5600 is 280, leaving 5320 payable once the server's answer arrives.
        waitUntil(() -> "5320".equals(field(dv, "应收金额").getText().toString()));
        assertEquals("老生续费九五折", field(dv, "优惠").getText().toString());

        // submit2 goes to the preview screen.
        detail.findViewById(R.id.submit2).performClick();
        Activity preview = next();
        ListView lines = (ListView) preview.findViewById(R.id.listview);
        // Adapter position 0 is the student header, filled from the customer.
        assertEquals(Arrays.asList("学生姓名", "黄子涵", "手机", "13600004001", "年级", "初三", "选填信息"),
                texts(lines.getAdapter().getView(0, null, lines)));
        assertEquals(Arrays.asList("课程名称", "高一化学一对一", "单价", "280.0", "1.0~10.0课时,单价300.0元; 11.0~30.0课时,单价280.0元; ",
                "数量", "20", "小计", "5600", "优惠", "老生续费九五折", "应收金额", "5320"), rows(lines).get(1));
        // The order total sits beside addBtn; the first course has no quantity and adds nothing
        // yet, so the total is the 5320 of the second.
        TextView total = (TextView) ((View) preview.findViewById(R.id.addBtn).getParent()).findViewById(R.id.price);
        assertEquals("5320", total.getText().toString());

        // The first course still lacks its quantity; typed in, the total follows.
        preview.findViewById(R.id.submit).performClick();
        // Saving is refused and names the line still lacking its quantity.
        assertEquals("请先填写<初二数学一对一>的数量后提交!!", ShadowToast.getTextOfLatestToast());
        TextView count = field(row(lines, 0), "数量");
        long t = SystemClock.uptimeMillis();
        // The field gets a touch before its text is set, as a user focuses it before typing.
        count.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        count.setText("25");
        // 25 lessons fall in the 21–100 ladder at 180: 25 × 180 = 4500, and 4500 + 5320 = 9820.
        assertEquals(Arrays.asList("单价", "180.0"), rows(lines).get(0).subList(2, 4));
        assertEquals("9820", total.getText().toString());

        // The student's grade, school and class from the pickers' lists.
        View header = lines.getAdapter().getView(0, null, lines);
        choose(header, "年级", "初二");
        header.findViewById(R.id.container).performClick();
        choose(header, "学校", "华南师大附中");
        choose(header, "班级", "初二(3)班");
        // The contract type starts as 新增合同 without being picked.
        assertEquals(Arrays.asList("初二", "华南师大附中", "初二(3)班", "新增合同"), Arrays.asList(field(header, "年级").getText().toString(),
                field(header, "学校").getText().toString(), field(header, "班级").getText().toString(),
                field(header, "合同类型").getText().toString()));

        preview.findViewById(R.id.submit).performClick();
        Activity contracts = next();
        assertTrue(preview.isFinishing());
        // The new contract is the fourth, after the three seeded ones; its discount of 280 comes
        // only from the chemistry line.
        JsonObject saved = backend.collection("contracts").get(3);
        assertEquals("黄子涵", saved.get("stuName").getAsString());
        assertEquals("9820", saved.get("totalAmount").getAsString());
        assertEquals("280", saved.get("promotionAmount").getAsString());
        JsonObject student = backend.collection("students").get(backend.collection("students").size() - 1);
        // The picked grade, school and class are stored by their ids.
        assertEquals(Arrays.asList("G8", "601", "702"), Arrays.asList(student.get("gradeId").getAsString(),
                student.get("schoolId").getAsString(), student.get("classSignId").getAsString()));
        // The contract list opens on the new contract's payment.
        waitUntil(() -> names(tab(contracts, 0)).indexOf("黄子涵") == 0);
        Activity pay = next();
        // The payment screen shows 9820 total and 280 off, with nothing paid and all 9820 still
        // owed.
        waitUntil(() -> Collections.indexOfSubList(texts(pay.getWindow().getDecorView()),
                Arrays.asList("合同总额", "9820", "优惠金额", "280", "已付款", "0", "待付金额", "9820")) >= 0);
    }
}
