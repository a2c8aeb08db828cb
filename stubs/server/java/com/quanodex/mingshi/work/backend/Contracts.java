/* Stands in for the school's back-end (not part of the app): contracts, their payments, products, promotions and new orders. */
package com.quanodex.mingshi.work.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

/**
 * "contracts" (ContractListItemEntity plus contractStatus, paidStatus, blCampusId, signByWhoId,
 * studentId, customerId and its products), "fundRecords" (ContractHistoryEntity: the payments of a
 * contract), "productOffers" (OrderInnerEntity rows: a product, with its mini class for a class
 * product), "promotions" {id, name, promotionType DISCOUNT (promotionValue = rate) or REDUCE
 * (promotionValue = amount off)}.
 */
final class Contracts {

    private Contracts() {
    }

    static void register(Backend b) {
        Store s = b.store();

        b.list("getMyContractListForApp", "contracts")
                .from("startDate", "signTime")
                .to("endDate", "signTime")
                .eq("commentStatus", "contractStatus")
                .eq("paidStatusValue", "paidStatus")
                .eq("blCampusId", "blCampusId")
                .eq("signByWhoId", "signByWhoId")
                .contains("stuName", "stuName")
                .newestFirst("signTime")
                .page("pageNo", "pageSize", 0)
                .shape(Reply::page);

        b.list("getFundsChangeHisByContrId", "fundRecords")
                .eq("contractId", "contractId")
                .oldestFirst("transactionTime");

        b.on("saveFundOfContractForApp", c -> {
            JsonObject k = contract(s, c.require("contractId"));
            String channel = c.require("channel");
            double amount;
            try {
                amount = Double.parseDouble(c.require("transactionAmount"));
            } catch (NumberFormatException e) {
                throw new Fail("收款金额不正确");
            }
            double pending = Store.num(k, "pendingAmount");
            if (amount <= 0) {
                throw new Fail("收款金额必须大于0");
            }
            if (amount > pending + 0.001) {
                throw new Fail("收款金额不能大于待收金额" + Courses.fmt(pending));
            }
            if ("POS".equals(channel) && c.get("POSid") == null) {
                throw new Fail("请选择POS机");
            }
            double paid = Store.num(k, "paidAmount") + amount;
            pending -= amount;
            k.addProperty("paidAmount", Courses.fmt(paid));
            k.addProperty("pendingAmount", Courses.fmt(pending));
            k.addProperty("paidStatus", pending <= 0.001 ? "PAID" : "PAYING");
            k.addProperty("paidStatusName", pending <= 0.001 ? "已付款" : "付款中");
            JsonObject f = new JsonObject();
            f.addProperty("contractId", Store.str(k, "contractId"));
            f.addProperty("channel", channel);
            f.addProperty("channelName", channelName(channel));
            f.addProperty("posId", c.get("POSid"));
            f.addProperty("chargeByWho", Store.str(c.staff, "name"));
            f.addProperty("transactionAmount", Courses.fmt(amount));
            f.addProperty("transactionTime", Reply.now());
            f.addProperty("totalAmount", Store.str(k, "totalAmount"));
            f.addProperty("promotionAmount", Store.str(k, "promotionAmount"));
            f.addProperty("paidAmount", Courses.fmt(paid));
            f.addProperty("pendingAmount", Courses.fmt(pending));
            s.insert("fundRecords", f);
            return Reply.ok("收款成功");
        });

        b.on("findPromotionListForApp", c -> {
            JsonArray rows = new JsonArray();
            for (JsonObject p : s.list("promotions")) {
                rows.add(p.deepCopy());
            }
            JsonObject r = Reply.ok();
            r.add("rows", rows);
            return r;
        });

        b.list("findProductForChooseForApp", "productOffers")
                .eq("product.category", "product.category")
                .eq("product.productVersionId", "product.productVersionId")
                .eq("product.productQuarterId", "product.productQuarterId")
                .eq("product.gradeId", "product.gradeId")
                .contains("product.name", "product.name", "miniClass.name")
                .page("pageNo", "pageSize", 0)
                .shape(Reply::page);

        // Promotion of one order line (GetPendingAmountExcutor).
        b.on("calculatePromotion", c -> {
            double price = Double.parseDouble(c.get("price", "0"));
            double count = Double.parseDouble(c.get("totalCourseCount", "0"));
            double total = c.get("totalAmount") != null ? Double.parseDouble(c.get("totalAmount")) : price * count;
            double off = promotionOff(s, c.get("promotionIds"), total);
            JsonObject r = new JsonObject();
            r.addProperty("totalAmount", total);
            r.addProperty("promotionAmount", off);
            r.addProperty("realPayAmount", Math.max(0, total - off));
            return r;
        });

        // A new order: pargam is the JSON of the order (its customer, its product lines and total).
        b.on("saveFullContractInfoForApp", c -> saveOrder(s, c, JsonParser.parseString(c.require("pargam"))));
    }

    static JsonObject contract(Store s, String id) {
        JsonObject k = s.find("contracts", "contractId", id);
        if (k == null) {
            throw new Fail("合同不存在: " + id);
        }
        return k;
    }

    static String channelName(String channel) {
        switch (channel) {
            case "CASH":
                return "现金";
            case "POS":
                return "POS刷卡";
            case "FEEDBACK_REFUND":
                return "退费返还";
            case "ELECTRONIC_ACCOUNT":
                return "电子账户";
            case "OTHER_PAYWAY":
                return "其他收款";
            case "BANK_PAY":
                return "银行汇款";
            case "ALIPAY":
                return "支付宝支付";
            case "WeChat":
                return "微信支付";
            default:
                throw new Fail("未知的收款方式 " + channel);
        }
    }

    static double promotionOff(Store s, String ids, double total) {
        double off = 0;
        if (ids == null || ids.isEmpty() || "-1".equals(ids)) {
            return 0;
        }
        for (String id : ids.split(",")) {
            JsonObject p = s.byId("promotions", id.trim());
            if (p == null) {
                throw new Fail("优惠不存在: " + id);
            }
            double v = Store.num(p, "promotionValue");
            off += "DISCOUNT".equals(Store.str(p, "promotionType")) ? total * (1 - v) : v;
        }
        return Math.min(total, Math.round(off * 100) / 100.0);
    }

    private static JsonObject saveOrder(Store s, Call c, JsonElement order) {
        if (!order.isJsonObject()) {
            throw new Fail("订单格式不正确");
        }
        // The order bean's own field names are not fixed here: the customer is the object with a
        // contact or student name, the lines are the array of objects with a productId.
        JsonObject cus = null;
        JsonArray lines = null;
        for (Map.Entry<String, JsonElement> e : order.getAsJsonObject().entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonObject() && (v.getAsJsonObject().has("contact") || v.getAsJsonObject().has("pointialStudentName"))) {
                cus = v.getAsJsonObject();
            } else if (v.isJsonArray() && v.getAsJsonArray().size() > 0 && v.getAsJsonArray().get(0).isJsonObject()
                    && v.getAsJsonArray().get(0).getAsJsonObject().has("productId")) {
                lines = v.getAsJsonArray();
            }
        }
        if (cus == null || lines == null) {
            throw new Fail("订单缺少客户或产品");
        }
        double total = 0;
        double promo = 0;
        double one = 0;
        double mini = 0;
        double other = 0;
        JsonArray products = new JsonArray();
        for (JsonElement e : lines) {
            JsonObject l = e.getAsJsonObject();
            JsonObject offer = null;
            for (JsonObject o : s.list("productOffers")) {
                if (String.valueOf(Store.str(l, "productId")).equals(Store.str(o, "product.id"))) {
                    offer = o;
                    break;
                }
            }
            if (offer == null) {
                throw new Fail("产品不存在: " + Store.str(l, "productId"));
            }
            double qty = Store.num(l, "quantity");
            double pay = l.has("payment") ? Store.num(l, "payment") : Store.num(offer, "product.price") * qty;
            double off = l.has("promotionAmount") ? Store.num(l, "promotionAmount") : 0;
            if (qty <= 0) {
                throw new Fail("数量必须大于0");
            }
            String category = Store.str(offer, "product.category");
            double amount = pay;
            total += amount;
            promo += off;
            if ("ONE_ON_ONE_COURSE".equals(category)) {
                one += amount;
            } else if ("SMALL_CLASS".equals(category)) {
                mini += amount;
            } else {
                other += amount;
            }
            JsonObject p = l.deepCopy();
            p.addProperty("productName", Store.str(offer, "product.name"));
            p.addProperty("productType", category);
            products.add(p);
        }
        double realTotal = Math.max(0, total - promo);
        String stuName = first(cus, "pointialStudentName", "name");
        if (stuName == null) {
            throw new Fail("请填写学生姓名");
        }

        // The customer: the one chosen (by id) or a new one, now signed up.
        JsonObject customer = Store.str(cus, "id") == null ? null : s.byId("customers", Store.str(cus, "id"));
        if (customer == null) {
            customer = new JsonObject();
            customer.addProperty("name", first(cus, "name", "pointialStudentName"));
            customer.addProperty("contact", Store.str(cus, "contact"));
            customer.addProperty("pointialStudentName", stuName);
            customer.addProperty("blSchool", Store.str(c.staff, "organizationId"));
            customer.addProperty("blSchoolName", Store.str(c.staff, "organizationName"));
            customer.addProperty("deliverTarget", Store.str(c.staff, "id"));
            customer.addProperty("deliverTargetName", Store.str(c.staff, "name"));
            customer.addProperty("createUserId", Store.str(c.staff, "id"));
            customer.addProperty("createUserName", Store.str(c.staff, "name"));
            customer.addProperty("createTime", Reply.now());
            s.insert("customers", customer);
        }
        customer.addProperty("dealStatus", "SIGNEUP");
        customer.addProperty("dealStatusName", "已签合同");

        // The student of the customer, created on the first contract.
        JsonObject student = s.find("students", "customerId", Store.str(customer, "id"));
        if (student == null) {
            student = new JsonObject();
            student.addProperty("name", stuName);
            student.addProperty("customerId", Store.str(customer, "id"));
            student.addProperty("contact", Store.str(cus, "contact"));
            student.addProperty("gradeId", Store.str(cus, "pointialStudentGradeDictId"));
            student.addProperty("gradeName", Store.str(cus, "pointialStudentGradeDictName"));
            student.addProperty("schoolId", Store.str(cus, "pointialStudentSchoolId"));
            student.addProperty("schoolName", Store.str(cus, "pointialStudentSchoolName"));
            student.addProperty("classSignId", Store.str(cus, "pointialStudentClassDictId"));
            student.addProperty("blCampusId", Store.str(c.staff, "organizationId"));
            student.addProperty("blCampusName", Store.str(c.staff, "organizationName"));
            student.addProperty("institutionId", Store.str(c.staff, "institutionId"));
            student.addProperty("status", "NEW");
            student.addProperty("statusName", "新签");
            student.addProperty("oneOnOneRemainingHour", "0");
            student.addProperty("miniRemainingHour", "0");
            student.addProperty("createUserId", Store.str(c.staff, "id"));
            student.addProperty("createTime", Reply.now());
            s.insert("students", student);
        }

        JsonObject k = new JsonObject();
        k.addProperty("contractId", "HT" + s.nextId("contracts"));
        k.addProperty("id", k.get("contractId").getAsString().substring(2));
        k.addProperty("stuName", stuName);
        k.addProperty("stuGrade", Store.str(cus, "pointialStudentGradeDictName"));
        k.addProperty("studentId", Store.str(student, "id"));
        k.addProperty("customerId", Store.str(customer, "id"));
        k.addProperty("contractType", Store.str(cus, "contractTypeId"));
        k.addProperty("oneOnOneTotalAmount", Courses.fmt(one));
        k.addProperty("miniClassTotalAmount", Courses.fmt(mini));
        k.addProperty("otherTotalAmount", Courses.fmt(other));
        k.addProperty("totalAmount", Courses.fmt(realTotal));
        k.addProperty("promotionAmount", Courses.fmt(promo));
        k.addProperty("paidAmount", "0");
        k.addProperty("pendingAmount", Courses.fmt(realTotal));
        k.addProperty("paidStatus", "UNPAY");
        k.addProperty("paidStatusName", "未付款");
        k.addProperty("contractStatus", "NORMAL");
        k.addProperty("signByWho", Store.str(c.staff, "name"));
        k.addProperty("signByWhoId", Store.str(c.staff, "id"));
        k.addProperty("signTime", Reply.now());
        k.addProperty("remark", Store.str(cus, "remark"));
        k.addProperty("productCount", String.valueOf(products.size()));
        k.addProperty("blCampusId", Store.str(c.staff, "organizationId"));
        k.addProperty("blCampusName", Store.str(c.staff, "organizationName"));
        k.add("products", products);
        s.list("contracts").add(k);
        JsonObject reply = k.deepCopy();
        reply.remove("products");
        return reply;
    }

    private static String first(JsonObject o, String... fields) {
        for (String f : fields) {
            String v = Store.str(o, f);
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return null;
    }
}
