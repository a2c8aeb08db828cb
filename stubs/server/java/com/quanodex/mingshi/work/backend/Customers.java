/* Stands in for the school's back-end (not part of the app): prospective customers and their follow-up records. */
package com.quanodex.mingshi.work.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * "customers" (the CustomerEntity bean; dealStatus NEW, STAY_FOLLOW, FOLLOWING or SIGNEUP,
 * deliverTarget = the following consultant), "customerRecords" (CustomerRecordsLists: text or
 * voice follow-ups), "callRecords", "appointments", "searchKeywords".
 */
final class Customers {

    private Customers() {
    }

    static void register(Backend b) {
        Store s = b.store();

        // The customer manager list with its sliding-menu filters.
        b.list("getCustomerListForMobile", "customers")
                .eq("dealStatus", "dealStatus")
                .eq("deliverTarget", "deliverTarget")
                .eq("intentionOfTheCustomerId", "intentionOfTheCustomerId")
                .eq("cusType", "cusType")
                // Signed customers are left out of an unfiltered list only; the signed tab asks for them.
                .where((c, o) -> !"yes".equals(c.get("notIncludeSigneup")) || c.get("dealStatus") != null
                        || !"SIGNEUP".equals(Store.str(o, "dealStatus")))
                .where((c, o) -> sameCampus(c, o))
                .newestFirst("createTime")
                .page("pageNo", "pageSize", 0);
        b.list("getCustomerList", "customers")
                .eq("dealStatus", "dealStatus")
                .in("dealOrStatus", "dealStatus")
                .where((c, o) -> sameCampus(c, o))
                .newestFirst("createTime")
                .page("pageNo", "pageSize", 0);
        b.list("getCustomerListByKeyword", "customers")
                .contains("keyword", "name", "contact", "pointialStudentName")
                // One status, or several comma separated (the chat's customer search).
                .in("dealStatus", "dealStatus")
                .in("dealOrStatus", "dealStatus")
                .newestFirst("createTime")
                .page("pageNo", "pageSize", 0);
        b.on("getCustomerById", c -> customer(s, c.require("customerId")).deepCopy());

        // Hot search words of the customer search (asked without a token).
        b.open("getCustomerKeywork", c -> {
            Set<String> words = new LinkedHashSet<>();
            for (JsonObject k : s.list("searchKeywords")) {
                words.add(Store.str(k, "keyword"));
            }
            JsonArray a = new JsonArray();
            for (String w : words) {
                a.add(w);
            }
            return a;
        });

        // New customer (AddSubSecriberFragment, form post of AddCustomerParam).
        b.on("saveNewCustomer", c -> {
            String name = c.get("name");
            String contact = c.get("contact");
            if (name == null || contact == null) {
                throw new Fail("请填写客户姓名和联系电话");
            }
            if (s.find("customers", "contact", contact) != null) {
                throw new Fail("该电话的客户已存在");
            }
            JsonObject cu = new JsonObject();
            cu.addProperty("name", name);
            cu.addProperty("contact", contact);
            cu.addProperty("dealStatus", "NEW");
            cu.addProperty("dealStatusName", "新增");
            cu.addProperty("deliverTarget", Store.str(c.staff, "id"));
            cu.addProperty("deliverTargetName", Store.str(c.staff, "name"));
            cu.addProperty("blSchool", Store.str(c.staff, "organizationId"));
            cu.addProperty("blSchoolName", Store.str(c.staff, "organizationName"));
            cu.addProperty("createUserId", Store.str(c.staff, "id"));
            cu.addProperty("createUserName", Store.str(c.staff, "name"));
            cu.addProperty("createTime", Reply.now());
            edit(s, cu, c);
            s.insert("customers", cu);
            return Reply.ok("客户已保存");
        });
        // Edits from the customer info screen (field map) or the older one-field params.
        Backend.Handler editCustomer = c -> {
            JsonObject cu = customer(s, c.require("id"));
            edit(s, cu, c);
            cu.addProperty("modifyTime", Reply.now());
            return Reply.ok("客户已修改");
        };
        b.on("editCustomer", editCustomer);

        // ---- follow-up records ----
        b.list("getCustomerRecrodsList", "customerRecords")
                .eq("customerId", "customerId")
                .newestFirst("createTime")
                .page("pageNo", "pageSize", 0)
                // A seeded voice is stored by its path on this server ("pic/<file>").
                .view((c, o) -> {
                    JsonObject r = o.deepCopy();
                    String url = Store.str(r, "recordUrl");
                    if (url != null && !url.startsWith("http")) {
                        r.addProperty("recordUrl", c.base() + url);
                    }
                    return r;
                });
        b.on("saveFollowupRecord", c -> {
            addRecord(b, s, c, null);
            return Reply.ok("跟进已保存");
        });
        // Multipart from SubSecriberNotosFragment (followType, nextFollowupTime, nextFollowupType,
        // remark, optional voiceFile + voiceTimeLong) or the older meetingTime form.
        b.on("setCustomerNextFollowupTime", c -> {
            JsonObject cu = customer(s, c.require("customerId"));
            if (c.get("remark") == null && c.uploads.isEmpty()) {
                String meeting = c.get("meetingTime");
                if (meeting == null) {
                    throw new Fail("请先填写本次跟进内容");
                }
                cu.addProperty("nextFollowupTime", meeting);
                return Reply.ok("已设置下次跟进时间");
            }
            addRecord(b, s, c, c.uploads.isEmpty() ? null : c.uploads.get(0));
            return Reply.ok("跟进已保存");
        });
        b.on("addCustomerAppointment", c -> {
            JsonObject cu = customer(s, c.require("customerId"));
            JsonObject a = new JsonObject();
            a.addProperty("customerId", Store.str(cu, "id"));
            a.addProperty("meetingTime", c.require("meetingTime"));
            a.addProperty("blSchool", c.get("blSchool", Store.str(c.staff, "organizationId")));
            a.addProperty("createUserId", Store.str(c.staff, "id"));
            a.addProperty("createTime", Reply.now());
            s.insert("appointments", a);
            cu.addProperty("meetingTime", c.get("meetingTime"));
            return Reply.ok("预约已保存");
        });

        // ---- calls ----
        b.on("saveCallRecord", c -> {
            JsonObject cu = customer(s, c.require("customerId"));
            JsonObject call = new JsonObject();
            call.addProperty("customerId", Store.str(cu, "id"));
            call.addProperty("phone", c.get("phone", Store.str(cu, "contact")));
            call.addProperty("callTime", Reply.now());
            call.addProperty("userId", Store.str(c.staff, "id"));
            call.addProperty("status", "CALLING");
            s.insert("callRecords", call);
            JsonObject r = Reply.ok();
            JsonObject map = new JsonObject();
            map.addProperty("callRecordId", Store.str(call, "id"));
            map.addProperty("phone", Store.str(call, "phone"));
            r.add("businessMapData", map);
            return r;
        });
        b.on("saveCallErrorRecord", c -> {
            JsonObject cu = customer(s, c.require("customerId"));
            JsonObject call = new JsonObject();
            call.addProperty("customerId", Store.str(cu, "id"));
            call.addProperty("phone", c.get("phone"));
            call.addProperty("errorCode", c.getInt("errorCode", 0));
            call.addProperty("callTime", Reply.now());
            call.addProperty("userId", Store.str(c.staff, "id"));
            call.addProperty("status", "ERROR");
            s.insert("callRecords", call);
            return Reply.ok();
        });
    }

    private static boolean sameCampus(Call c, JsonObject o) {
        String campus = Store.str(o, "blSchool");
        return campus == null || campus.equals(Store.str(c.staff, "organizationId"));
    }

    static JsonObject customer(Store s, String id) {
        JsonObject cu = s.byId("customers", id);
        if (cu == null) {
            throw new Fail("客户不存在: " + id);
        }
        return cu;
    }

    /** Copies the editable fields present in the request, with their display names. */
    private static void edit(Store s, JsonObject cu, Call c) {
        for (String f : new String[]{"name", "contact", "sex", "age", "pointialStudentName", "pointialStudentSex",
                "pointialStudentContact", "pointialStudentSchoolName", "introducer", "remark"}) {
            if (c.get(f) != null) {
                cu.addProperty(f, c.get(f));
            }
        }
        if (c.get("cusType") != null) {
            cu.addProperty("cusType", c.get("cusType"));
            cu.addProperty("cusTypeName", Common.nameOf(s, "dataDicts", c.get("cusType")));
        }
        if (c.get("cusOrg") != null) {
            cu.addProperty("cusOrg", c.get("cusOrg"));
            cu.addProperty("cusOrgName", Common.nameOf(s, "dataDicts", c.get("cusOrg")));
        }
        if (c.get("intentionOfTheCustomerId") != null) {
            cu.addProperty("intentionOfTheCustomerId", c.get("intentionOfTheCustomerId"));
            cu.addProperty("intentionOfTheCustomerName", Common.nameOf(s, "dataDicts", c.get("intentionOfTheCustomerId")));
        }
    }

    private static void addRecord(Backend b, Store s, Call c, Call.Upload voice) {
        JsonObject cu = customer(s, c.require("customerId"));
        String remark = c.get("remark");
        if (remark == null) {
            throw new Fail("请先填写本次跟进内容");
        }
        JsonObject r = new JsonObject();
        r.addProperty("customerId", Store.str(cu, "id"));
        r.addProperty("customerName", Store.str(cu, "name"));
        r.addProperty("customerContact", Store.str(cu, "contact"));
        r.addProperty("remark", remark);
        r.addProperty("createTime", Reply.now());
        r.addProperty("createUserId", Store.str(c.staff, "id"));
        r.addProperty("createUserName", Store.str(c.staff, "name"));
        String type = c.get("followType");
        r.addProperty("followType", type);
        r.addProperty("followTypeName", Common.optionValue(s, "FollowType", type));
        r.addProperty("nextFollowupTime", c.get("nextFollowupTime"));
        r.addProperty("nextFollowupType", c.get("nextFollowupType"));
        r.addProperty("nextFollowupTypeName", Common.optionValue(s, "FollowType", c.get("nextFollowupType")));
        r.addProperty("isExpanded", false);
        r.addProperty("isPlayingVoice", false);
        s.insert("customerRecords", r);
        if (voice != null) {
            String name = "CUSTOMER_FOLLOW_VOICE_" + Store.str(r, "id") + voice.type(".wav");
            b.files.put(name, voice.bytes);
            String secs = c.get("voiceTimeLong", "0");
            r.addProperty("callRecordType", "VOICE");
            r.addProperty("recordUrl", c.base() + "pic/" + name);
            r.addProperty("recordTimeLong", secs);
            r.addProperty("recordTimeLongFormat", Math.round(Double.parseDouble(secs)) + "\"");
        } else {
            r.addProperty("callRecordType", "TEXT");
        }
        if (c.get("nextFollowupTime") != null) {
            cu.addProperty("nextFollowupTime", c.get("nextFollowupTime"));
        }
        // A follow-up moves a new customer on to "following".
        String deal = Store.str(cu, "dealStatus");
        if ("NEW".equals(deal) || "STAY_FOLLOW".equals(deal)) {
            cu.addProperty("dealStatus", "FOLLOWING");
            cu.addProperty("dealStatusName", "跟进中");
        }
    }
}
