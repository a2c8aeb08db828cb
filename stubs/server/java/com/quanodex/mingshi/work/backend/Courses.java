/* Stands in for the school's back-end (not part of the app): one-to-one lessons, their attendance and fee deduction, and consumption. */
package com.quanodex.mingshi.work.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * "courses": one-to-one lessons keyed by courseId. A lesson goes NEW -> TEACHER_ATTENDANCE
 * (teacher's attendance with real hours) -> STUDY_MANAGER_AUDITED (study manager's check or the
 * teacher's re-check) -> CHARGED (fee deducted: the student's one-to-one hours go down and a
 * "chargeRecords" entry is written); leave makes it STUDENT_LEAVE / TEACHER_LEAVE; a reset takes
 * a lesson not yet charged back to NEW.
 * "chargeRecords": deducted lessons (productType ONE_ON_ONE_COURSE or SMALL_CLASS), read by the
 * consumption screens grouped by week.
 */
final class Courses {

    static final String ONE_ON_ONE = "ONE_ON_ONE_COURSE";

    private Courses() {
    }

    static void register(Backend b) {
        Store s = b.store();

        // The day's lessons for a role: teacherAttendance (the teacher's own), studyManegerVerify
        // (the study manager's students), classTeacherDeduction / allCourseDay (the campus').
        b.list("getCourseByCourseStatus", "courses")
                .where((c, o) -> visible(c, o, c.get("courseStatus")))
                .eq("courseDate", "courseDate")
                .contains("searchParam", "studentName", "teacherName", "subject")
                .oldestFirst("courseTime")
                .page("pageNo", "pageSize", 0)
                .view((c, o) -> course(o));
        b.list("getCourseList", "courses")
                .eq("teacherId", "teacherId")
                .from("startDate", "courseDate")
                .to("endDate", "courseDate")
                .oldestFirst("courseDate")
                .page("pageNo", "pageSize", 0)
                .view((c, o) -> course(o))
                .shape(Reply::page);
        b.on("checkHasOneOnOneCourseForPeriodDate", c -> periodDates(s.list("courses"), "teacherId", c));

        b.on("findCourseById", c -> course(find(s, c.require("courseId"))));

        // Leave: courseHours -1 = student leave, -2 = teacher leave.
        b.on("submitCourseAttendance", c -> {
            JsonObject o = find(s, c.require("courseId"));
            String hours = c.require("courseHours");
            if ("CHARGED".equals(Store.str(o, "courseStatus"))) {
                return one(o, "课程已结算,不能考勤");
            }
            if ("-1".equals(hours) || "-2".equals(hours)) {
                // A lesson on leave has no real hours; the app then shows the leave by its name.
                setStatus(o, "-1".equals(hours) ? "STUDENT_LEAVE" : "TEACHER_LEAVE");
                o.add("realHours", null);
            } else {
                double h = parseHours(hours);
                if (h <= 0) {
                    return one(o, "课时必须大于0");
                }
                o.addProperty("realHours", h);
                setStatus(o, "TEACHER_ATTENDANCE");
                setTeacherStatus(o, "TEACHER_ATTENDANCE");
            }
            o.addProperty("attendanceUserId", Store.str(c.staff, "id"));
            o.addProperty("attendanceTime", Reply.now());
            return one(o, null);
        });

        b.on("resetCourseAttendances", c -> {
            JsonArray infos = new JsonArray();
            for (String id : c.require("courseIds").split(",")) {
                JsonObject o = find(s, id.trim());
                String reason = null;
                if ("CHARGED".equals(Store.str(o, "courseStatus"))) {
                    reason = "课程已结算,不能重置";
                } else {
                    setStatus(o, "NEW");
                    setTeacherStatus(o, "TEACHER_NOT_ATTENDANCE");
                    o.add("realHours", null);
                }
                infos.add(info(o, reason));
            }
            return many(infos);
        });

        // targetParams "courseId-hours[,courseId-hours]"; status teacherAudit, staduyManagerAudit
        // or confirmationFee.
        b.on("mutilAttendaceSubmitWithDuartion", c -> {
            String status = c.require("status");
            JsonArray infos = new JsonArray();
            for (String target : c.require("targetParams").split(",")) {
                int dash = target.lastIndexOf('-');
                if (dash <= 0) {
                    throw new Fail("参数格式不正确: " + target);
                }
                JsonObject o = find(s, target.substring(0, dash).trim());
                double hours = parseHours(target.substring(dash + 1));
                String reason = apply(s, c, o, status, hours);
                infos.add(info(o, reason));
            }
            return many(infos);
        });

        // The teacher's re-check (a signed call): the lesson counts as checked.
        b.on("teacherReCheck", c -> {
            if (c.header("Boss-Access-Sign") == null) {
                return Reply.refused("签名缺失");
            }
            int n = 0;
            for (String id : c.require("courseId").split(",")) {
                JsonObject o = find(s, id.trim());
                String st = Store.str(o, "courseStatus");
                if ("CHARGED".equals(st)) {
                    return Reply.refused("课程已结算,不能复核");
                }
                if (!"TEACHER_ATTENDANCE".equals(st) && !"SUBMIT_CHECK".equals(st)) {
                    return Reply.refused("老师未考勤,不能复核");
                }
                setStatus(o, "STUDY_MANAGER_AUDITED");
                o.addProperty("checkUserId", Store.str(c.staff, "id"));
                o.addProperty("checkTime", Reply.now());
                n++;
            }
            return Reply.ok("复核成功" + n + "节");
        });
        b.on("oneOnOneTeacherAuditByCode", c -> {
            JsonObject o = find(s, c.require("courseId"));
            String reason = apply(s, c, o, "teacherAudit",
                    o.has("realHours") && !o.get("realHours").isJsonNull() ? o.get("realHours").getAsDouble()
                            : Store.num(o, "planHours"));
            return reason == null ? Reply.ok("考勤成功") : Reply.refused(reason);
        });

        // The signed attendance photo of a lesson (multipart: courseId, attendancePic).
        b.on("submitCourseAttendancePic", c -> {
            JsonObject o = find(s, c.require("courseId"));
            if (c.uploads.isEmpty()) {
                throw new Fail("请上传签到照片");
            }
            storePicture(b, "ONE_ON_ONE_ATTEND_PIC_" + Store.str(o, "courseId") + ".jpg", c.uploads.get(0).bytes);
            o.addProperty("attendancePicName", "ONE_ON_ONE_ATTEND_PIC_" + Store.str(o, "courseId") + ".jpg");
            return Reply.ok("照片已上传");
        });

        // ---- consumption ----
        b.on("getCourseConsumeByStaffIdAndMonth", c -> weeks(s, "teacherId",
                c.get("teacherId", Store.str(c.staff, "id")), c.get("productType", ONE_ON_ONE), c.require("searchDate")));
        b.on("getCourseConsumeByStudentIdAndMonth", c -> weeks(s, "studentId",
                c.require("studentId"), c.get("productType", ONE_ON_ONE), c.require("searchDate")));
        b.list("getStudentConsumes", "chargeRecords")
                .eq("studentId", "studentId")
                .eq("productType", "productTypeValue")
                .from("startDate", "courseDate")
                .to("endDate", "courseDate")
                .newestFirst("payTime")
                .page("pageNo", "pageSize", 0);

        // ---- a student's lessons ----
        b.list("getCourseListByStudent", "courses")
                .eq("studentId", "studentId")
                .from("startDate", "courseDate")
                .to("endDate", "courseDate")
                .oldestFirst("courseDate")
                .view((c, o) -> course(o));
        b.list("getCourseListForStudent", "courses")
                .eq("studentId", "studentId")
                .from("startDate", "courseDate")
                .to("endDate", "courseDate")
                .oldestFirst("courseDate")
                .page("pageNo", "pageSize", 0)
                .view((c, o) -> course(o));
    }

    static void storePicture(Backend b, String name, byte[] bytes) {
        b.files.put(name, bytes);
        for (String mode : new String[]{"BIG_", "MID_", "SMALL_"}) {
            b.files.put(mode + name, bytes);
        }
    }

    /** Whether a lesson shows in the list of a role (the PriorityEnum value the app sends). */
    private static boolean visible(Call c, JsonObject o, String role) {
        String me = Store.str(c.staff, "id");
        if ("teacherAttendance".equals(role)) {
            return me.equals(Store.str(o, "teacherId"));
        }
        if ("studyManegerVerify".equals(role)) {
            return me.equals(Store.str(o, "studyManagerId"));
        }
        // classTeacherDeduction, allCourseDay, limitedCourseDay: the lessons of the staff's campus.
        String campus = Store.str(o, "blCampusId");
        return campus == null || campus.equals(Store.str(c.staff, "organizationId"));
    }

    /** Applies one step to a lesson; returns the reason it was refused, or null. */
    private static String apply(Store s, Call c, JsonObject o, String step, double hours) {
        String st = Store.str(o, "courseStatus");
        if ("CHARGED".equals(st)) {
            return "课程已结算";
        }
        if (hours <= 0) {
            return "课时必须大于0";
        }
        switch (step) {
            case "teacherAudit":
                o.addProperty("realHours", hours);
                setStatus(o, "TEACHER_ATTENDANCE");
                setTeacherStatus(o, "TEACHER_ATTENDANCE");
                o.addProperty("attendanceUserId", Store.str(c.staff, "id"));
                o.addProperty("attendanceTime", Reply.now());
                return null;
            case "staduyManagerAudit":
                if ("NEW".equals(st)) {
                    return "老师未考勤";
                }
                o.addProperty("realHours", hours);
                setStatus(o, "STUDY_MANAGER_AUDITED");
                o.addProperty("checkUserId", Store.str(c.staff, "id"));
                o.addProperty("checkTime", Reply.now());
                return null;
            case "confirmationFee":
                JsonObject student = s.byId("students", Store.str(o, "studentId"));
                double left = student == null ? 0 : Store.num(student, "oneOnOneRemainingHour");
                if (student == null || left < hours) {
                    return "学生一对一剩余课时不足";
                }
                o.addProperty("realHours", hours);
                setStatus(o, "CHARGED");
                charge(s, c, o, student, hours);
                return null;
            default:
                throw new Fail("未知的操作 " + step);
        }
    }

    /** Deducts hours from the student and writes the charge record. */
    private static void charge(Store s, Call c, JsonObject o, JsonObject student, double hours) {
        double price = Store.num(o, "unitPrice");
        double left = Store.num(student, "oneOnOneRemainingHour") - hours;
        student.addProperty("oneOnOneRemainingHour", fmt(left));
        if (student.has("studentAccount") && student.get("studentAccount").isJsonObject()) {
            JsonObject acc = student.getAsJsonObject("studentAccount");
            acc.addProperty("oneOnOneRemainingHour", fmt(left));
            acc.addProperty("oneOnOneCompletedHour", fmt(Store.num(acc, "oneOnOneCompletedHour") + hours));
            acc.addProperty("oneOnOneConsumeAmount", fmt(Store.num(acc, "oneOnOneConsumeAmount") + hours * price));
            acc.addProperty("oneOnOneRemainingAmount", fmt(Store.num(acc, "oneOnOneRemainingAmount") - hours * price));
        }
        JsonObject r = new JsonObject();
        r.addProperty("courseId", Store.str(o, "courseId"));
        r.addProperty("studentId", Store.str(o, "studentId"));
        r.addProperty("studentName", Store.str(o, "studentName"));
        r.addProperty("teacherId", Store.str(o, "teacherId"));
        r.addProperty("teacherName", Store.str(o, "teacherName"));
        r.addProperty("grade", Store.str(o, "grade"));
        r.addProperty("subject", Store.str(o, "subject"));
        r.addProperty("courseDate", Store.str(o, "courseDate"));
        r.addProperty("courseTime", Store.str(o, "courseTime"));
        r.addProperty("quality", hours);
        r.addProperty("payHour", fmt(hours));
        r.addProperty("amount", fmt(hours * price));
        r.addProperty("productName", Store.str(o, "productName"));
        r.addProperty("productTypeValue", ONE_ON_ONE);
        r.addProperty("productTypeName", "一对一");
        r.addProperty("payTime", Reply.now());
        r.addProperty("operateUserName", Store.str(c.staff, "name"));
        s.insert("chargeRecords", r);
    }

    static String fmt(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(Math.round(d * 100) / 100.0);
    }

    static double parseHours(String h) {
        try {
            return Double.parseDouble(h.trim());
        } catch (NumberFormatException e) {
            throw new Fail("课时不正确: " + h);
        }
    }

    static JsonObject find(Store s, String courseId) {
        JsonObject o = s.find("courses", "courseId", courseId);
        if (o == null) {
            throw new Fail("课程不存在: " + courseId);
        }
        return o;
    }

    static void setStatus(JsonObject o, String status) {
        o.addProperty("courseStatus", status);
        o.addProperty("courseStatusName", statusName(status));
        o.addProperty("courseStatusValue", status);
    }

    static void setTeacherStatus(JsonObject o, String status) {
        o.addProperty("teacherAttendanceStatus", status);
        o.addProperty("teacherAttendanceStatusName", "TEACHER_ATTENDANCE".equals(status) ? "已考勤" : "未考勤");
    }

    static String statusName(String status) {
        switch (status) {
            case "NEW":
                return "未上课";
            case "SUBMIT_CHECK":
                return "提交复核";
            case "STUDENT_ATTENDANCE":
                return "学生已考勤";
            case "TEACHER_ATTENDANCE":
                return "已考勤";
            case "TEACHER_CONFIRM":
                return "已确认考勤";
            case "STUDY_MANAGER_AUDITED":
                return "学管已核对";
            case "CHARGED":
                return "已结算";
            case "TEACHER_LEAVE":
                return "老师请假";
            case "STUDENT_LEAVE":
                return "学生请假";
            case "CANCEL":
                return "取消课程";
            default:
                return status;
        }
    }

    /** The Course / CourseDetails / OneToOneCourse bean of a lesson. */
    static JsonObject course(JsonObject o) {
        JsonObject r = o.deepCopy();
        if (!r.has("courseHours")) {
            r.add("courseHours", r.get("planHours"));
        }
        return r;
    }

    private static JsonObject info(JsonObject o, String reason) {
        JsonObject i = new JsonObject();
        i.addProperty("courseId", Store.str(o, "courseId"));
        i.addProperty("studentName", Store.str(o, "studentName"));
        i.addProperty("success", reason == null);
        i.addProperty("failedReason", reason);
        return i;
    }

    /** One2OneResponse for several lessons: done when none failed, else the first reason. */
    private static JsonObject many(JsonArray infos) {
        String reason = null;
        int fail = 0;
        for (com.google.gson.JsonElement e : infos) {
            if (!e.getAsJsonObject().get("success").getAsBoolean()) {
                fail++;
                if (reason == null) {
                    reason = Store.str(e.getAsJsonObject(), "failedReason");
                }
            }
        }
        JsonObject r = reason == null ? Reply.ok() : Reply.refused(reason);
        JsonObject data = new JsonObject();
        data.add("chargeInfoList", infos);
        data.addProperty("successTimes", infos.size() - fail);
        data.addProperty("failTimes", fail);
        r.add("data", data);
        r.add("datas", data);
        return r;
    }

    private static JsonObject one(JsonObject o, String reason) {
        JsonArray infos = new JsonArray();
        infos.add(info(o, reason));
        return many(infos);
    }

    /** CoursePeriodDateStyle for each day from startDate to endDate: hasValue "true" or "false". */
    static JsonArray periodDates(List<JsonObject> lessons, String personField, Call c) {
        String person = c.get("teacherId", Store.str(c.staff, "id"));
        LocalDate from = LocalDate.parse(c.require("startDate").substring(0, 10));
        LocalDate to = LocalDate.parse(c.require("endDate").substring(0, 10));
        JsonArray out = new JsonArray();
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            boolean has = false;
            synchronized (lessons) {
                for (JsonObject o : lessons) {
                    if (d.toString().equals(Store.str(o, "courseDate")) && person.equals(Store.str(o, personField))) {
                        has = true;
                        break;
                    }
                }
            }
            JsonObject e = new JsonObject();
            e.addProperty("dateValue", d.toString());
            e.addProperty("hasValue", String.valueOf(has));
            out.add(e);
        }
        return out;
    }

    /** ClassComsume list: the month's charge records of a person grouped by week (Monday first). */
    static JsonArray weeks(Store s, String personField, String person, String productType, String month) {
        String prefix = month.length() >= 7 ? month.substring(0, 7) : month;
        Map<LocalDate, JsonArray> byWeek = new LinkedHashMap<>();
        List<JsonObject> all = s.list("chargeRecords");
        java.util.List<JsonObject> kept = new java.util.ArrayList<>();
        synchronized (all) {
            for (JsonObject r : all) {
                String date = Store.str(r, "courseDate");
                if (person.equals(Store.str(r, personField)) && date != null && date.startsWith(prefix)
                        && (productType == null || productType.equals(Store.str(r, "productTypeValue")))) {
                    kept.add(r);
                }
            }
        }
        kept.sort((x, y) -> String.valueOf(Store.str(x, "courseDate")).compareTo(String.valueOf(Store.str(y, "courseDate"))));
        for (JsonObject r : kept) {
            LocalDate d = LocalDate.parse(Store.str(r, "courseDate").substring(0, 10));
            LocalDate monday = d.with(DayOfWeek.MONDAY);
            JsonObject vo = r.deepCopy();
            vo.addProperty("weekStr", weekStr(monday));
            vo.addProperty("monthStr", prefix);
            byWeek.computeIfAbsent(monday, k -> new JsonArray()).add(vo);
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<LocalDate, JsonArray> e : byWeek.entrySet()) {
            JsonObject w = new JsonObject();
            w.addProperty("weekstr", weekStr(e.getKey()));
            w.add("recordList", e.getValue());
            out.add(w);
        }
        return out;
    }

    static String weekStr(LocalDate monday) {
        DateTimeFormatter f = DateTimeFormatter.ofPattern("MM.dd");
        return monday.format(f) + "-" + monday.plusDays(6).format(f);
    }
}
