/* Stands in for the school's back-end (not part of the app): mini-class lessons, their attendance, fee deduction and consumption. */
package com.quanodex.mingshi.work.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * "miniClassCourses" (MiniClassCourse: one lesson of a mini class, keyed by miniClassCourseId;
 * the people counts are worked out from the attendances on each answer) and
 * "miniClassAttendances" (MiniClassStudentAttendent: a student in a lesson with
 * miniClassAttendanceStatus NEW/COMPLETE/LATE/LEAVE/ABSENT and miniClassStudentChargeStatus
 * UNPAY/PAID). The class teacher marks the students and charges them (the lesson goes from NEW to
 * TEACHER_CONFIRM, and to CHARGED once every student who came is paid); the lesson's teacher then
 * confirms the attendance (teacherStatus TEACHER_ATTENDANCE). Charging takes the lesson's hours off
 * the student's mini-class hours and writes a "chargeRecords" entry (SMALL_CLASS); rolling back
 * (with the btnCancelMiniClassCostApp privilege) undoes both and puts the student back to NEW.
 * Refusals the app shows are HTTP 500.
 */
final class MiniClasses {

    static final String SMALL_CLASS = "SMALL_CLASS";

    private MiniClasses() {
    }

    static void register(Backend b) {
        Store s = b.store();

        b.list("getMiniClassCourseListNew", "miniClassCourses")
                .where((c, o) -> visible(c, o, c.get("currentRoleId")))
                .from("startDate", "courseDate")
                .to("endDate", "courseDate")
                .contains("searchParam", "miniClassName", "teacherName")
                .oldestFirst("courseTime")
                .page("pageNo", "pageSize", 0)
                .view((c, o) -> course(s, o))
                .shape(Reply::page);
        b.on("checkHasMiniClassForPeriodDate", c -> Courses.periodDates(s.list("miniClassCourses"), "teacherId", c));
        b.on("findMiniClassCourseById", c -> course(s, find(s, c.require("miniClassCourseId"))));
        b.list("getMiniClassStudentAttendentList", "miniClassAttendances")
                .eq("miniClassCourseId", "miniClassCourseId")
                .page("pageNo", "pageSize", 0)
                .view((c, o) -> attendance(s, o));

        // The teacher confirms the lesson's attendance.
        b.on("updateTeacherConfirmStatusViaApp", c -> {
            JsonObject course = find(s, c.require("miniClassCourseId"));
            if ("NEW".equals(Store.str(course, "courseStatus"))) {
                throw new Fail("班主任还未确认学生考勤");
            }
            if ("TEACHER_ATTENDANCE".equals(Store.str(course, "teacherStatus"))) {
                throw new Fail("已确认过考勤");
            }
            for (JsonObject a : attendances(s, course)) {
                a.addProperty("teacherStatus", "TEACHER_ATTENDANCE");
            }
            course.addProperty("teacherStatus", "TEACHER_ATTENDANCE");
            course.addProperty("teacherStatusName", "已考勤");
            if (!"CHARGED".equals(Store.str(course, "courseStatus"))) {
                Courses.setStatus(course, "TEACHER_ATTENDANCE");
            }
            return Reply.ok("考勤确认成功");
        });
        // attendanceData: [{studentId, attendanceType, absentRemark, isCharge}]; oprationCode
        // "charge" also deducts the students with isCharge 1.
        b.on("modifyMiniClassCourseStudentAttendance", c -> {
            JsonObject course = find(s, c.require("miniClassCourseId"));
            boolean charge = "charge".equals(c.get("oprationCode"));
            String refused = applyAttendance(s, c, course, c.require("attendanceData"), charge);
            if (refused != null) {
                throw new Fail(refused);
            }
            return Reply.ok(charge ? "扣费成功" : "考勤成功");
        });
        b.on("rollBackMiniClassFeeBatch", c -> {
            if (!Office.hasMenu(c.staff, "btnCancelMiniClassCostApp")) {
                throw new Fail("没有取消扣费的权限");
            }
            JsonObject course = find(s, c.require("miniClassCourseId"));
            int n = 0;
            for (String id : c.require("studentIds").split(",")) {
                JsonObject a = attendanceOf(s, course, id.trim());
                if (!"PAID".equals(Store.str(a, "miniClassStudentChargeStatus"))) {
                    continue;
                }
                remaining(s, a, Store.num(course, "courseHours"), Store.num(a, "coursePaidAmount"));
                a.addProperty("coursePaidAmount", "0");
                a.addProperty("miniClassStudentChargeStatus", "UNPAY");
                a.addProperty("miniClassAttendanceStatus", "NEW");
                s.list("chargeRecords").removeIf(r -> Store.str(course, "miniClassCourseId").equals(Store.str(r, "miniClassCourseId"))
                        && id.trim().equals(Store.str(r, "studentId")));
                n++;
            }
            if (n == 0) {
                throw new Fail("没有可取消扣费的学生");
            }
            if ("CHARGED".equals(Store.str(course, "courseStatus"))) {
                Courses.setStatus(course, "TEACHER_ATTENDANCE".equals(Store.str(course, "teacherStatus")) ? "TEACHER_ATTENDANCE" : "TEACHER_CONFIRM");
            }
            return Reply.ok("已取消" + n + "名学生的扣费");
        });
        b.on("submitMiniClassAttendancePic", c -> {
            JsonObject course = find(s, c.require("miniClassCourseId"));
            if (c.uploads.isEmpty()) {
                throw new Fail("请上传签到照片");
            }
            String name = "MINI_CLASS_ATTEND_PIC_" + Store.str(course, "miniClassCourseId") + ".jpg";
            Courses.storePicture(b, name, c.uploads.get(0).bytes);
            course.addProperty("attendancePicName", name);
            return Reply.ok("照片已上传");
        });

        // The teacher's mini-class lessons of a month by week (MiniClassComsumeFragment).
        b.on("getMiniClassConsumeList", c -> {
            String month = c.require("searchMonth");
            String prefix = month.length() >= 7 ? month.substring(0, 7) : month;
            List<JsonObject> kept = new ArrayList<>();
            for (JsonObject o : new ArrayList<>(s.list("miniClassCourses"))) {
                String date = Store.str(o, "courseDate");
                String status = Store.str(o, "courseStatus");
                if (Store.str(c.staff, "id").equals(Store.str(o, "teacherId")) && date != null && date.startsWith(prefix)
                        && !"NEW".equals(status)) {
                    kept.add(o);
                }
            }
            kept.sort((x, y) -> String.valueOf(Store.str(x, "courseDate")).compareTo(String.valueOf(Store.str(y, "courseDate"))));
            Map<LocalDate, JsonArray> byWeek = new LinkedHashMap<>();
            for (JsonObject o : kept) {
                LocalDate monday = LocalDate.parse(Store.str(o, "courseDate")).with(DayOfWeek.MONDAY);
                JsonObject vo = course(s, o);
                vo.addProperty("weekStr", Courses.weekStr(monday));
                vo.addProperty("monthStr", prefix);
                byWeek.computeIfAbsent(monday, k -> new JsonArray()).add(vo);
            }
            JsonArray out = new JsonArray();
            for (Map.Entry<LocalDate, JsonArray> e : byWeek.entrySet()) {
                JsonObject w = new JsonObject();
                w.addProperty("weekstr", Courses.weekStr(e.getKey()));
                w.add("recordList", e.getValue());
                out.add(w);
            }
            return out;
        });

        // A student's mini-class lessons.
        b.list("getMiniClassCourseListForStudent", "miniClassCourses")
                .where((c, o) -> attendanceOrNull(s, o, c.require("studentId")) != null)
                .from("startDate", "courseDate")
                .to("endDate", "courseDate")
                .oldestFirst("courseDate")
                .page("pageNo", "pageSize", 0)
                .view((c, o) -> course(s, o));
    }

    private static boolean visible(Call c, JsonObject o, String role) {
        if ("teacherAttendance".equals(role)) {
            return Store.str(c.staff, "id").equals(Store.str(o, "teacherId"));
        }
        if ("studyManegerVerify".equals(role)) {
            return Store.str(c.staff, "id").equals(Store.str(o, "studyManegerId"));
        }
        String campus = Store.str(o, "blCampusId");
        return campus == null || campus.equals(Store.str(c.staff, "organizationId"));
    }

    static JsonObject find(Store s, String id) {
        JsonObject o = s.find("miniClassCourses", "miniClassCourseId", id);
        if (o == null) {
            throw new Fail("班课不存在: " + id);
        }
        return o;
    }

    static List<JsonObject> attendances(Store s, JsonObject course) {
        return s.findAll("miniClassAttendances", "miniClassCourseId", Store.str(course, "miniClassCourseId"));
    }

    private static JsonObject attendanceOrNull(Store s, JsonObject course, String studentId) {
        for (JsonObject a : attendances(s, course)) {
            if (studentId.equals(Store.str(a, "studentId"))) {
                return a;
            }
        }
        return null;
    }

    private static JsonObject attendanceOf(Store s, JsonObject course, String studentId) {
        JsonObject a = attendanceOrNull(s, course, studentId);
        if (a == null) {
            throw new Fail("学生不在该班课: " + studentId);
        }
        return a;
    }

    /** The lesson with its counts worked out from its attendances. */
    static JsonObject course(Store s, JsonObject o) {
        JsonObject r = o.deepCopy();
        int complete = 0;
        int late = 0;
        int leave = 0;
        int absent = 0;
        int fresh = 0;
        int charged = 0;
        List<JsonObject> list = attendances(s, o);
        for (JsonObject a : list) {
            switch (String.valueOf(Store.str(a, "miniClassAttendanceStatus"))) {
                case "COMPLETE":
                    complete++;
                    break;
                case "LATE":
                    late++;
                    break;
                case "LEAVE":
                    leave++;
                    break;
                case "ABSENT":
                    absent++;
                    break;
                default:
                    fresh++;
            }
            if ("PAID".equals(Store.str(a, "miniClassStudentChargeStatus"))) {
                charged++;
            }
        }
        r.addProperty("studentCount", list.size());
        r.addProperty("completeClassPeopleNum", complete);
        r.addProperty("lateClassPeopleNum", late);
        r.addProperty("leaveClassPeopleNum", leave);
        r.addProperty("absentClassPeopleNum", absent);
        r.addProperty("newClassPeopleNum", fresh);
        r.addProperty("attendanceCount", list.size());
        r.addProperty("noAttendanceCount", leave + absent + fresh);
        r.addProperty("deductionCount", charged);
        return r;
    }

    static JsonObject attendance(Store s, JsonObject a) {
        JsonObject r = a.deepCopy();
        r.addProperty("miniClassStudentChargeStatusName",
                "PAID".equals(Store.str(a, "miniClassStudentChargeStatus")) ? "已扣费" : "未扣费");
        JsonObject course = s.find("miniClassCourses", "miniClassCourseId", Store.str(a, "miniClassCourseId"));
        if (course != null && !r.has("courseHours")) {
            r.add("courseHours", course.get("courseHours"));
        }
        // What is left is the student's own, the same on each of the student's lessons.
        JsonObject st = Students.student(s, Store.str(a, "studentId"));
        r.add("contractProductRemainingHour", st.get("miniRemainingHour"));
        if (st.has("studentAccount") && st.get("studentAccount").isJsonObject()) {
            r.add("contractProductRemainingAmount", st.getAsJsonObject("studentAccount").get("miniRemainingAmount"));
        }
        return r;
    }

    /** Applies attendanceData; with charge, deducts the isCharge students. Returns a refusal or null. */
    private static String applyAttendance(Store s, Call c, JsonObject course, String data, boolean charge) {
        JsonElement parsed = JsonParser.parseString(data);
        if (!parsed.isJsonArray()) {
            throw new Fail("考勤数据格式不正确");
        }
        // Check every charge first so that nothing changes when one cannot be paid.
        double hours = Store.num(course, "courseHours");
        for (JsonElement e : parsed.getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject();
            JsonObject a = attendanceOf(s, course, Store.str(p, "studentId"));
            if (charge && "1".equals(Store.str(p, "isCharge")) && !"PAID".equals(Store.str(a, "miniClassStudentChargeStatus"))
                    && Store.num(Students.student(s, Store.str(a, "studentId")), "miniRemainingHour") < hours) {
                return Store.str(a, "studentName") + "的剩余课时不足";
            }
        }
        for (JsonElement e : parsed.getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject();
            JsonObject a = attendanceOf(s, course, Store.str(p, "studentId"));
            String type = Store.str(p, "attendanceType");
            if (type != null) {
                a.addProperty("miniClassAttendanceStatus", type);
            }
            if (p.has("absentRemark")) {
                a.add("absentRemark", p.get("absentRemark"));
            }
            if (charge && "1".equals(Store.str(p, "isCharge")) && !"PAID".equals(Store.str(a, "miniClassStudentChargeStatus"))) {
                chargeOne(s, c, course, a, hours);
            }
        }
        if (charge) {
            boolean all = true;
            for (JsonObject a : attendances(s, course)) {
                if (!"PAID".equals(Store.str(a, "miniClassStudentChargeStatus"))
                        && !"LEAVE".equals(Store.str(a, "miniClassAttendanceStatus"))
                        && !"ABSENT".equals(Store.str(a, "miniClassAttendanceStatus"))) {
                    all = false;
                }
            }
            if (all) {
                Courses.setStatus(course, "CHARGED");
            } else if ("NEW".equals(Store.str(course, "courseStatus"))) {
                Courses.setStatus(course, "TEACHER_CONFIRM");
            }
        }
        return null;
    }

    private static void chargeOne(Store s, Call c, JsonObject course, JsonObject a, double hours) {
        double unit = Store.num(a, "unitPrice");
        a.addProperty("miniClassStudentChargeStatus", "PAID");
        a.addProperty("coursePaidAmount", Courses.fmt(hours * unit));
        remaining(s, a, -hours, -hours * unit);
        JsonObject r = new JsonObject();
        r.addProperty("miniClassCourseId", Store.str(course, "miniClassCourseId"));
        r.addProperty("studentId", Store.str(a, "studentId"));
        r.addProperty("studentName", Store.str(a, "studentName"));
        r.addProperty("teacherId", Store.str(course, "teacherId"));
        r.addProperty("teacherName", Store.str(course, "teacherName"));
        r.addProperty("miniClassName", Store.str(course, "miniClassName"));
        r.addProperty("subject", Store.str(course, "subject"));
        r.addProperty("grade", Store.str(course, "grade"));
        r.addProperty("courseDate", Store.str(course, "courseDate"));
        r.addProperty("courseTime", Store.str(course, "courseTime"));
        r.addProperty("quality", hours);
        r.addProperty("payHour", Courses.fmt(hours));
        r.addProperty("amount", Courses.fmt(hours * unit));
        r.addProperty("productName", Store.str(course, "miniClassName"));
        r.addProperty("productTypeValue", SMALL_CLASS);
        r.addProperty("productTypeName", "小班课");
        r.addProperty("payTime", Reply.now());
        r.addProperty("operateUserName", Store.str(c.staff, "name"));
        s.insert("chargeRecords", r);
    }

    /** Adds to the student's own mini-class hours and amount left (a charge takes away). */
    private static void remaining(Store s, JsonObject a, double hours, double amount) {
        JsonObject st = Students.student(s, Store.str(a, "studentId"));
        st.addProperty("miniRemainingHour", Courses.fmt(Store.num(st, "miniRemainingHour") + hours));
        if (st.has("studentAccount") && st.get("studentAccount").isJsonObject()) {
            JsonObject acc = st.getAsJsonObject("studentAccount");
            acc.addProperty("miniRemainingHour", Courses.fmt(Store.num(acc, "miniRemainingHour") + hours));
            acc.addProperty("miniRemainingAmount", Courses.fmt(Store.num(acc, "miniRemainingAmount") + amount));
            acc.addProperty("miniConsumeAmount", Courses.fmt(Store.num(acc, "miniConsumeAmount") - amount));
        }
    }
}
