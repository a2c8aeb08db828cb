/* Stands in for the school's back-end (not part of the app): approvals, school arrival/leave and work diaries. */
package com.quanodex.mingshi.work.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Approvals ("approvals": promotion/expense applications with statusValue WAIT, PASS or NOPASS),
 * students' arrival and leave records ("arriveLeaveRecords"), and work diaries ("workDiaries").
 */
final class Office {

    static final String APPROVE_PRIVILEGE = "promotionProvisionalApplication";

    private Office() {
    }

    static boolean hasMenu(JsonObject staff, String menuId) {
        JsonElement menus = staff.get("menuList");
        if (menus == null || !menus.isJsonArray()) {
            return false;
        }
        for (JsonElement m : menus.getAsJsonArray()) {
            if (menuId.equals(Store.str(m.getAsJsonObject(), "id"))) {
                return true;
            }
        }
        return false;
    }

    static void register(Backend b) {
        Store s = b.store();

        // ---- approvals (frg/oa, the badge of the main screen) ----
        b.on("findWaitingApproveApplications", c -> {
            int count = 0;
            if (hasMenu(c.staff, APPROVE_PRIVILEGE)) {
                for (JsonObject a : s.list("approvals")) {
                    if ("WAIT".equals(Store.str(a, "statusValue"))) {
                        count++;
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("count", count);
            return Reply.data(data);
        });
        b.list("findPagePromotionProvisionApplicationForApp", "approvals")
                .where((c, o) -> hasMenu(c.staff, APPROVE_PRIVILEGE))
                .eq("statusValue", "statusValue")
                // No status asked ("我已审批"): the applications already answered.
                .where((c, o) -> c.get("statusValue") != null || !"WAIT".equals(Store.str(o, "statusValue")))
                .newestFirst("createTime")
                .page("page", "rows", 1)
                .shape(Reply::page);
        b.on("findPromotionProvisionalApplicationByIdForApp", c -> {
            JsonObject a = s.byId("approvals", c.require("id"));
            if (a == null) {
                throw new Fail("申请不存在");
            }
            return Reply.data(a.deepCopy());
        });
        b.on("approvePromotionProvisionalApplicationForApp", c -> {
            if (!hasMenu(c.staff, APPROVE_PRIVILEGE)) {
                throw new Fail("您没有审批权限");
            }
            JsonObject a = s.byId("approvals", c.require("ppApplicationId"));
            if (a == null) {
                throw new Fail("申请不存在");
            }
            if (!"WAIT".equals(Store.str(a, "statusValue"))) {
                throw new Fail("该申请已审批");
            }
            String result = c.require("statusValue");
            if (!"PASS".equals(result) && !"NOPASS".equals(result)) {
                throw new Fail("审批结果只能是 PASS 或 NOPASS");
            }
            a.addProperty("statusValue", result);
            a.addProperty("statusName", "PASS".equals(result) ? "审批通过" : "审批不通过");
            a.addProperty("approveUserName", Store.str(c.staff, "name"));
            a.addProperty("approveTime", Reply.now());
            return Reply.ok("审批完成");
        });

        // ---- work diaries (frg/usercenter/WorkDiaryFragment, AddDiaryFragment) ----
        b.list("getSummaryLogList", "workDiaries")
                .where((c, o) -> Store.str(c.staff, "id").equals(Store.str(o, "submitorId")))
                .newestFirst("submitTime")
                .page("pageNo", "pageSize", 0)
                .shape(Reply::page);
        b.on("saveSummaryLog", c -> {
            JsonObject d = new JsonObject();
            d.addProperty("title", c.get("title", Reply.today() + "工作日志"));
            d.addProperty("content", c.require("content"));
            d.addProperty("summaryTypeId", c.get("summaryTypeId", c.get("summaryType")));
            d.addProperty("summaryTypeName", c.get("summaryTypeName"));
            d.addProperty("submitorId", Store.str(c.staff, "id"));
            d.addProperty("submitorName", Store.str(c.staff, "name"));
            d.addProperty("submitTime", Reply.now());
            d.addProperty("modifyTime", Reply.now());
            s.insert("workDiaries", d);
            return Reply.ok("日志已保存");
        });
        b.on("modifySummaryLog", c -> {
            JsonObject d = s.byId("workDiaries", c.require("id"));
            if (d == null) {
                throw new Fail("日志不存在");
            }
            if (!Store.str(c.staff, "id").equals(Store.str(d, "submitorId"))) {
                throw new Fail("只能修改自己的日志");
            }
            if (c.get("title") != null) {
                d.addProperty("title", c.get("title"));
            }
            if (c.get("content") != null) {
                d.addProperty("content", c.get("content"));
            }
            d.addProperty("modifierId", Store.str(c.staff, "id"));
            d.addProperty("modifierName", Store.str(c.staff, "name"));
            d.addProperty("modifyTime", Reply.now());
            return Reply.ok("日志已修改");
        });

        registerSchool(b, s);
    }

    /**
     * Students' arrival and leave: findPage lists, for a day, every student of the staff's campus
     * with that day's record (arrive_time / leave_time) and the day's first and last lesson; with
     * no day it lists the stored records. submitRecord stores arrival or leave times and, when
     * asked, texts the parents; a student without a parent's phone comes back in items
     * (businessCode 1).
     */
    private static void registerSchool(Backend b, Store s) {
        b.on("findPage", c -> {
            String day = c.get("recordDate");
            java.util.List<JsonObject> rows = new java.util.ArrayList<>();
            if (day != null) {
                for (JsonObject st : new java.util.ArrayList<>(s.list("students"))) {
                    String campus = Store.str(st, "blCampusId");
                    if (campus != null && !campus.equals(Store.str(c.staff, "organizationId"))) {
                        continue;
                    }
                    JsonObject rec = record(s, Store.str(st, "id"), day);
                    rows.add(row(s, st, day, rec));
                }
            } else {
                for (JsonObject rec : new java.util.ArrayList<>(s.list("arriveLeaveRecords"))) {
                    JsonObject st = s.byId("students", Store.str(rec, "student_id"));
                    if (st != null) {
                        rows.add(row(s, st, Store.str(rec, "record_date"), rec));
                    }
                }
                rows.sort((x, y) -> String.valueOf(Store.str(y, "record_date")).compareTo(String.valueOf(Store.str(x, "record_date"))));
            }
            rows.removeIf(r -> (c.get("studentName") != null && !String.valueOf(Store.str(r, "student_name")).contains(c.get("studentName")))
                    || (c.get("studyManagerId") != null && !c.get("studyManagerId").equals(Store.str(r, "study_manager_id")))
                    || (c.get("studyManagerName") != null && !String.valueOf(Store.str(r, "study_manager_name")).contains(c.get("studyManagerName"))));
            int page = Math.max(1, c.getInt("page", 1));
            int size = c.getInt("rows", 20);
            int from = (page - 1) * size;
            JsonArray items = new JsonArray();
            for (int i = from; i < Math.min(rows.size(), from + size); i++) {
                items.add(rows.get(i));
            }
            return Reply.page(new ListEndpoint.Page(items, rows.size(), page, size));
        });

        b.on("submitRecord", c -> {
            String day = c.get("recordDate", Reply.today());
            String time = c.require("recordTime");
            String stamp = time.length() <= 8 ? day + " " + (time.length() == 5 ? time + ":00" : time) : time;
            boolean arrive = c.getBool("isArrive", true);
            boolean force = c.getBool("forceOverride", false);
            boolean sms = c.getBool("sendSms", false);
            String field = arrive ? "arrive_time" : "leave_time";
            JsonArray problems = new JsonArray();
            int overridden = 0;
            for (String id : c.require("studentIds").split(",")) {
                id = id.trim();
                if (id.isEmpty()) {
                    continue;
                }
                JsonObject st = Students.student(s, id);
                JsonObject rec = record(s, id, day);
                if (rec == null) {
                    rec = new JsonObject();
                    rec.addProperty("student_id", id);
                    rec.addProperty("record_date", day);
                    s.insert("arriveLeaveRecords", rec);
                } else if (Store.str(rec, field) != null) {
                    if (!force) {
                        problems.add(problem(id, (arrive ? "已有到校记录" : "已有离校记录") + ",未覆盖"));
                        continue;
                    }
                    overridden++;
                }
                rec.addProperty(field, stamp);
                rec.addProperty("operator_id", Store.str(c.staff, "id"));
                rec.addProperty("operator_name", Store.str(c.staff, "name"));
                if (sms) {
                    String phone = Store.str(st, "fatherPhone");
                    if (phone == null) {
                        phone = Store.str(st, "motherPhone");
                    }
                    if (phone == null) {
                        phone = Store.str(st, "contact");
                    }
                    if (phone == null) {
                        problems.add(problem(id, "没有家长电话,短信未发送"));
                    } else {
                        JsonObject m = new JsonObject();
                        m.addProperty("phone", phone);
                        m.addProperty("content", Store.str(st, "name") + "已于" + stamp + (arrive ? "到校" : "离校"));
                        m.addProperty("sendTime", Reply.now());
                        s.insert("sms", m);
                    }
                }
            }
            JsonObject r = problems.size() > 0 ? Reply.refused(1, "部分学生处理未完成")
                    : overridden > 0 ? Reply.refused(2, "已覆盖" + overridden + "条记录") : Reply.ok("提交成功");
            r.addProperty("success", true);
            r.add("items", problems);
            return r;
        });
    }

    private static JsonObject problem(String id, String message) {
        JsonObject p = new JsonObject();
        p.addProperty("id", id);
        p.addProperty("operationMessage", message);
        return p;
    }

    private static JsonObject record(Store s, String studentId, String day) {
        for (JsonObject r : s.list("arriveLeaveRecords")) {
            if (studentId.equals(Store.str(r, "student_id")) && day.equals(Store.str(r, "record_date"))) {
                return r;
            }
        }
        return null;
    }

    /** ArriveLeaveSchoolRecordeInner: the student with the day's record and lessons. */
    private static JsonObject row(Store s, JsonObject st, String day, JsonObject rec) {
        JsonObject r = new JsonObject();
        r.addProperty("id", rec == null ? null : Store.str(rec, "id"));
        r.addProperty("student_id", Store.str(st, "id"));
        r.addProperty("student_name", Store.str(st, "name"));
        r.addProperty("study_manager_id", Store.str(st, "studyManegerId"));
        r.addProperty("study_manager_name", Store.str(st, "studyManagerName"));
        r.addProperty("grade_name", Store.str(st, "gradeName"));
        r.addProperty("record_date", day);
        r.addProperty("arrive_time", rec == null ? null : Store.str(rec, "arrive_time"));
        r.addProperty("leave_time", rec == null ? null : Store.str(rec, "leave_time"));
        String first = null;
        String last = null;
        for (JsonObject c : s.list("courses")) {
            if (Store.str(st, "id").equals(Store.str(c, "studentId")) && day != null && day.equals(Store.str(c, "courseDate"))) {
                String start = Store.str(c, "courseTime");
                String end = Store.str(c, "courseEndTime");
                if (start != null && (first == null || start.compareTo(first) < 0)) {
                    first = start;
                }
                if (end != null && (last == null || end.compareTo(last) > 0)) {
                    last = end;
                }
            }
        }
        r.addProperty("first_course_start_time", first);
        r.addProperty("last_course_end_time", last);
        r.addProperty("checked", false);
        return r;
    }

}
