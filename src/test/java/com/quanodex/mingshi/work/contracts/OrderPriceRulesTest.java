/*
 * Checks the pricing rules of new-order lines without any screen. line() builds an
 * OrderInnerEntity from JSON shaped like a product-list entry and calls initData; the tests then
 * read its starting values, drive OrderCaculateDelegate through its ladder, total and payment
 * steps while recording what its listener is told, and run OrderHelper's key, select and sync
 * operations on a LinkedHashMap selection. The delegate gets null for its first two arguments,
 * with only the listener set. All values are compared as strings, so formatting such as "200.0"
 * next to "3780" is part of what is checked.
 */
package com.quanodex.mingshi.work.contracts;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quanodex.app.communication.jsonclient.DateUtils;
import com.quanodex.mingshi.work.entity.OrderInnerEntity;
import com.quanodex.mingshi.work.entity.OrderParam;
import com.quanodex.mingshi.work.frg.neworder.OrderCaculateDelegate;
import com.quanodex.mingshi.work.frg.neworder.OrderHelper;
import com.quanodex.mingshi.work.inter.OnViewTag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The price rules of a new order's lines, as OrderInnerEntity, OrderCaculateDelegate and OrderHelper keep them. */
@RunWith(RobolectricTestRunner.class)
public class OrderPriceRulesTest {

    /** A line as the product list sends it: price 200, ladders 1-20 at 200 and 21-100 at 180. */
    private static OrderInnerEntity line(String category, String promotionId, int ladder, String miniClass) {
        // Ladders are ranges that include both ends, 1–20 at 200 and 21–100 at 180;
        // miniClassTotalhours 40 is the count a class line's hours start from.
        JsonObject product = new Gson().fromJson("{id:'P1',name:'课',price:200.0,miniClassTotalhours:40,allowModifyPrice:1,"
                + "productLadderPriceList:[{productPirce:200.0,productQuantityStart:1,productQuantityEnd:20},"
                + "{productPirce:180.0,productQuantityStart:21,productQuantityEnd:100}]}", JsonObject.class);
        product.addProperty("category", category);
        product.addProperty("promotionId", promotionId);
        // The ladder flag of 1 makes the delegate price by ladder; 0 keeps whatever price was set
        // on the line.
        product.addProperty("allowLadderPrice", ladder);
        JsonObject o = new JsonObject();
        o.add("product", product);
        if (miniClass != null) {
            o.add("miniClass", new Gson().fromJson(miniClass, JsonObject.class));
        }
        OrderInnerEntity e = new Gson().fromJson(o, OrderInnerEntity.class);
        // The starting values the first test reads are taken after initData has run on the parsed
        // entity.
        e.initData();
        return e;
    }

    @Test
    public void aLineStartsFromItsCategory() {
        OrderInnerEntity one = line("ONE_ON_ONE_COURSE", null, 1, null);
        // A one-to-one line starts with an empty quantity, the product price, zero totals and the
        // no-promotions text; promotionId "-1" shows "无" instead.
        assertEquals(Arrays.asList("", "200.0", "0", "0", "", "无可选优惠"), Arrays.asList(one.getQuantity(), one.getRealPrice(),
                one.getTotalPrice(), one.getPayment(), one.getPromotionIds(), one.getPromotionNames()));
        assertEquals("无", line("ONE_ON_ONE_COURSE", "-1", 1, null).getPromotionNames());

        // An OTHERS line without ladders starts at quantity 1, so its total and payment equal the
        // price of 200.0.
        OrderInnerEntity other = line("OTHERS", "-1", 0, null);
        assertEquals(Arrays.asList("1", "200.0", "200.0"), Arrays.asList(other.getQuantity(), other.getTotalPrice(), other.getPayment()));

        // A class line buys the hours its class has left, at the ladder of that count, from today.
        OrderInnerEntity mini = line("SMALL_CLASS", null, 1, "{miniClassId:'M1',consume:14.5}");
        // 40 hours less the 14.5 consumed gives 25.5, which falls in the 21–100 ladder at 180, and
        // 25.5 × 180 = 4590, shown without decimals.
        assertEquals(Arrays.asList("25.5", "180.0", "4590", "4590", DateUtils.formatYYYYMMDD(new Date())), Arrays.asList(mini.getQuantity(),
                mini.getRealPrice(), mini.getTotalPrice(), mini.getPayment(), mini.getFirstSchoolTime()));
        // With no class data the full 40 hours are taken.
        assertEquals("40.0", line("SMALL_CLASS", null, 1, null).getQuantity());
    }

    @Test
    public void ladderPricesTotalsAndPayments() {
        final List<String> told = new ArrayList<>();
        // Each callback is recorded as text, so both the order and the values can be checked from
        // the tail of told; promotions are ignored.
        OrderCaculateDelegate delegate = new OrderCaculateDelegate(null, null, new OrderCaculateDelegate.OnCaculatListener() {
            public void onJieTiPrice(String p) { told.add("price " + p); }
            public void onTotalPrice(String p) { told.add("total " + p); }
            public void onPayment(String p, String promotion, OnViewTag tag) { told.add("payment " + p); }
            public void onTotalPayment(String p) { told.add("all " + p); }
            public void onPromotion(String names, String ids) { }
        });
        OrderInnerEntity a = line("ONE_ON_ONE_COURSE", null, 1, null);
        OrderInnerEntity b = line("ONE_ON_ONE_COURSE", null, 0, null);
        // Both lines are in the delegate's data, so the order total sums them.
        delegate.setmData(Arrays.asList(a, b));

        // Ladder ranges hold both ends; past the last one the product's own price comes back.
        delegate.setEntity(a);
        // 20 ends the first ladder, and 21 and 100 bound the second; 0 sits below every range and
        // falls back to 200.0 just as 101 does, with the quantity used as the failure message.
        for (String[] c : new String[][]{{"20", "200.0"}, {"21", "180.0"}, {"100", "180.0"}, {"101", "200.0"}, {"0", "200.0"}}) {
            a.setQuantity(c[0]);
            delegate.caculateJieTiPrice();
            assertEquals(c[0], c[1], a.getRealPrice());
        }
        a.setQuantity("21");
        delegate.caculateJieTiPrice();
        delegate.caculateTotalPrice();
        delegate.caculatePament();
        // 21 × 180 = 3780, and the order total is also 3780 because b's payment is still 0.
        assertEquals(Arrays.asList("price 180.0", "total 3780", "payment 3780", "all 3780"), told.subList(told.size() - 4, told.size()));

        // Without ladders an edited price stays; totals keep at most two decimals.
        delegate.setEntity(b);
        b.setQuantity("3");
        // 3 × 33.335 = 100.005, cut to 100, so the order total becomes 3780 + 100 = 3880.
        b.setRealPrice("33.335");
        delegate.caculateJieTiPrice();
        assertEquals("33.335", b.getRealPrice());
        delegate.caculateTotalPrice();
        delegate.caculatePament();
        assertEquals(Arrays.asList("total 100", "payment 100", "all 3880"), told.subList(told.size() - 3, told.size()));

        // While the server reckons a line's discount the whole order waits for it.
        b.setPayment(OrderParam.caculationg);
        delegate.caculateTotalPayment();
        assertEquals("all " + OrderParam.caculationg, told.get(told.size() - 1));
    }

    @Test
    public void theSelectionIsKeyedByClassOrProduct() {
        OrderInnerEntity course = line("ONE_ON_ONE_COURSE", null, 1, null);
        OrderInnerEntity classA = line("SMALL_CLASS", null, 1, "{miniClassId:'M1',consume:0}");
        OrderInnerEntity classB = line("SMALL_CLASS", null, 1, "{miniClassId:'M2',consume:0}");
        // Course lines are keyed by category and product id, class lines by category and class id,
        // so two classes of the same product P1 stay apart.
        assertEquals(Arrays.asList("ONE_ON_ONE_COURSEP1", "SMALL_CLASSM1", "SMALL_CLASSM2"), Arrays.asList(OrderHelper.getOrderId(course),
                OrderHelper.getOrderId(classA), OrderHelper.getOrderId(classB)));

        Map<String, OrderInnerEntity> selected = new LinkedHashMap<>();
        OrderHelper.selectedData(selected, classA, true);
        OrderHelper.selectedData(selected, classB, true);
        course.setQuantity("8");
        OrderHelper.selectedData(selected, course, true);
        // Three distinct keys give three entries.
        assertEquals(3, selected.size());
        assertTrue(OrderHelper.containsData(selected, classB));

        // Taking a line out, or replacing the selection, puts the lines taken out back to their start.
        OrderHelper.selectedData(selected, course, false);
        assertFalse(OrderHelper.containsData(selected, course));
        // Taking the course out also resets its quantity from 8 back to empty.
        assertEquals("", course.getQuantity());
        classA.setQuantity("3");
        Map<String, OrderInnerEntity> fromPreview = new LinkedHashMap<>();
        fromPreview.put(OrderHelper.getOrderId(classB), classB);
        // Only the keys of the preview map are kept; classA is dropped and its quantity reset from
        // 3 to the starting 40.0.
        OrderHelper.syncData(selected, fromPreview);
        assertEquals(Arrays.asList("SMALL_CLASSM2"), new ArrayList<>(selected.keySet()));
        assertEquals("40.0", classA.getQuantity());
    }
}
