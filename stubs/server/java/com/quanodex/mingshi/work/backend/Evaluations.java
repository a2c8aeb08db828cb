/* Stands in for the school's back-end (not part of the app): evaluations of students (course and study comments). */
package com.quanodex.mingshi.work.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;

/**
 * "studentEvaluations" (EvaluateHistoryEntity): commentType courseComment (on a one-to-one lesson,
 * courseId, or a mini-class lesson, miniClassCourseId) or studyComment (a weekly or monthly
 * comment, studentCommentTypeValue WEEK / MONTH), with scores, text, uploaded pictures
 * (uploadPicsPaths) and voice (uploadFilePath, voiceTimeLong). The lists of lessons and students
 * to comment on are worked out from "courses", "miniClassCourses", "miniClassAttendances" and
 * "students".
 */
final class Evaluations {

    static final String COURSE = "courseComment";
    static final String STUDY = "studyComment";

    private Evaluations() {
    }

    static void register(Backend b) {
        Store s = b.store();

        // Comments written (EvaluateManagerListFragment and its search).
        b.list("getStudentComment4App", "studentEvaluations")
                .eq("commentType", "commentType")
                .contains("studentName", "studentName")
                .from("commentTimeStart", "commentTime")
                .to("commentTimeEnd", "commentTime")
                .eq("one2oneOrMiniClass", "one2oneOrMiniClass")
                .eq("subject", "subjectId")
                .newestFirst("commentTime")
                .page("pageNo", "pageSize", 0)
                .view((c, o) -> withUrls(c, o))
                .shape(Reply::page);

        // The teacher's one-to-one lessons to comment on.
        b.list("getOne2OneStudent4AppComment", "courses")
                .where((c, o) -> Store.str(c.staff, "id").equals(Store.str(o, "teacherId")))
                .from("startDate", "courseDate")
                .to("endDate", "courseDate")
                .where((c, o) -> status(c.get("commentStatus"), commentOn(s, "courseId", Store.str(o, "courseId"), null) != null))
                // A lesson names its subject; the filter sends the SUBJECT option's key.
                .where((c, o) -> c.get("subject") == null
                        || Store.str(o, "subject").equals(Common.optionValue(s, "SUBJECT", c.get("subject"))))
                .contains("studentName", "studentName")
                .newestFirst("courseDate")
                .page("pageNo", "pageSize", 0)
                .view((c, o) -> {
                    JsonObject r = Courses.course(o);
                    r.addProperty("commentStatus", commentOn(s, "courseId", Store.str(o, "courseId"), null) != null);
                    return r;
                })
                .shape(Reply::page);

        // The teacher's mini-class lessons to comment on.
        b.list("getMiniClass4AppComment", "miniClassCourses")
                .where((c, o) -> Store.str(c.staff, "id").equals(Store.str(o, "teacherId")))
                .from("startDate", "courseDate")
                .to("endDate", "courseDate")
                .where((c, o) -> status(c.get("commentStatus"), allCommented(s, o)))
                .eq("subject", "subjectId")
                .contains("teaNameOrMiniClassName", "teacherName", "miniClassName")
                .newestFirst("courseDate")
                .page("pageNo", "pageSize", 0)
                .view((c, o) -> {
                    JsonObject r = MiniClasses.course(s, o);
                    List<JsonObject> list = MiniClasses.attendances(s, o);
                    int done = 0;
                    StringBuilder names = new StringBuilder();
                    for (JsonObject a : list) {
                        if (commentOn(s, "miniClassCourseId", Store.str(o, "miniClassCourseId"), Store.str(a, "studentId")) != null) {
                            done++;
                        }
                        names.append(names.length() == 0 ? "" : "、").append(Store.str(a, "studentName"));
                    }
                    r.addProperty("studentName", names.toString());
                    r.addProperty("currentStudentComments", done);
                    r.addProperty("totalStudentComments", list.size());
                    return r;
                })
                .shape(Reply::page);
        b.list("getMiniClassStudents4AppComment", "miniClassAttendances")
                .eq("miniClassCourseId", "miniClassCourseId")
                .page("pageNo", "pageSize", 0)
                .view((c, o) -> {
                    JsonObject r = new JsonObject();
                    r.addProperty("studentId", Store.str(o, "studentId"));
                    r.addProperty("studentName", Store.str(o, "studentName"));
                    r.addProperty("miniClassCourseId", Store.str(o, "miniClassCourseId"));
                    JsonObject e = commentOn(s, "miniClassCourseId", Store.str(o, "miniClassCourseId"), Store.str(o, "studentId"));
                    r.add("studentComment", e == null ? null : withUrls(c, e));
                    return r;
                })
                .shape(Reply::page);

        // Students for weekly / monthly study comments (the study manager's students).
        b.list("getStduentList4StudyCommentApp", "students")
                .where((c, o) -> Store.str(c.staff, "id").equals(Store.str(o, "studyManegerId")))
                .where((c, o) -> status(c.get("weekCommentStatus"), studyDone(s, c, o, "WEEK")))
                .where((c, o) -> status(c.get("monthCommentStatus"), studyDone(s, c, o, "MONTH")))
                .contains("stuNameOrStudyManageName", "name", "studyManagerName")
                .page("pageNo", "pageSize", 0)
                .view((c, o) -> {
                    JsonObject r = new JsonObject();
                    r.addProperty("id", Store.str(o, "id"));
                    r.addProperty("name", Store.str(o, "name"));
                    r.addProperty("blCampusName", Store.str(o, "blCampusName"));
                    r.addProperty("studentStatus", Store.str(o, "status"));
                    r.addProperty("studyManegerName", Store.str(o, "studyManagerName"));
                    r.addProperty("weekCommentStatus", studyDone(s, c, o, "WEEK"));
                    r.addProperty("monthCommentStatus", studyDone(s, c, o, "MONTH"));
                    return r;
                })
                .shape(Reply::page);

        b.on("getStudentCommentByStudentId", c -> {
            String student = c.require("studentId");
            JsonObject e = c.get("courseId") != null ? commentOn(s, "courseId", c.get("courseId"), student)
                    : c.get("miniClassId") != null ? commentOn(s, "miniClassCourseId", c.get("miniClassId"), student)
                    : null;
            if (e != null) {
                return withUrls(c, e);
            }
            // Not commented yet: an empty evaluation of the student.
            JsonObject r = new JsonObject();
            r.addProperty("studentId", student);
            JsonObject st = s.byId("students", student);
            r.addProperty("studentName", st == null ? null : Store.str(st, "name"));
            r.addProperty("courseId", c.get("courseId"));
            r.addProperty("miniClassCourseId", c.get("miniClassId"));
            return r;
        });

        // Saves one comment per student (and per lesson); answers the new ids in data, which the
        // app then sends with the pictures and the voice.
        b.on("saveStudentComment4App", c -> {
            String type = c.get("commentType", COURSE);
            String[] stuIds = c.require("stuIds").split(",");
            String[] courseIds = c.get("courseIds") == null ? new String[0] : c.get("courseIds").split(",");
            String miniCourse = c.get("miniClassCourseId");
            if (COURSE.equals(type) && courseIds.length == 0 && miniCourse == null) {
                throw new Fail("请选择课程");
            }
            if (STUDY.equals(type) && c.get("StudentCommentType") == null) {
                throw new Fail("请选择评价类型");
            }
            JsonArray ids = new JsonArray();
            for (int i = 0; i < stuIds.length; i++) {
                String student = stuIds[i].trim();
                JsonObject st = Students.student(s, student);
                String courseId = courseIds.length == stuIds.length ? courseIds[i].trim()
                        : courseIds.length == 1 ? courseIds[0].trim() : null;
                JsonObject e = null;
                if (COURSE.equals(type)) {
                    e = courseId != null ? commentOn(s, "courseId", courseId, student)
                            : commentOn(s, "miniClassCourseId", miniCourse, student);
                }
                if (e == null) {
                    e = new JsonObject();
                    s.insert("studentEvaluations", e);
                }
                e.addProperty("commentType", type);
                e.addProperty("studentId", student);
                e.addProperty("studentName", Store.str(st, "name"));
                if (COURSE.equals(type)) {
                    JsonObject lesson = courseId != null ? Courses.find(s, courseId) : MiniClasses.find(s, miniCourse);
                    e.addProperty("courseId", courseId);
                    e.addProperty("miniClassCourseId", courseId == null ? miniCourse : null);
                    e.addProperty("one2oneOrMiniClass", courseId != null ? Courses.ONE_ON_ONE : MiniClasses.SMALL_CLASS);
                    e.addProperty("subject", Store.str(lesson, "subject"));
                    e.addProperty("subjectId", Store.str(lesson, "subjectId"));
                    e.addProperty("courseDate", Store.str(lesson, "courseDate"));
                } else {
                    String kind = c.get("StudentCommentType");
                    e.addProperty("studentCommentTypeValue", kind);
                    e.addProperty("studentCommentTypeName", Common.optionValue(s, "StudentCommentType", kind));
                }
                e.addProperty("commentTime", c.get("commentTime", Reply.today()));
                e.addProperty("homeworkRemind", c.get("homeworkRemind"));
                e.addProperty("teacherComments", c.get("teacherComments"));
                e.addProperty("konwledgeMastery", c.getInt("konwledgeMastery", 0));
                e.addProperty("learningAttitude", c.getInt("learningAttitude", 0));
                e.addProperty("applicationEvaluation", c.getInt("applicationEvaluation", 0));
                e.addProperty("createUserId", Store.str(c.staff, "id"));
                e.addProperty("createUserName", Store.str(c.staff, "name"));
                ids.add(Store.str(e, "id"));
            }
            return Reply.data(ids);
        });
        b.on("saveStudentCommentPics4App", c -> {
            List<JsonObject> targets = targets(s, c);
            if (c.uploads.isEmpty()) {
                throw new Fail("请选择图片");
            }
            JsonArray names = new JsonArray();
            for (Call.Upload u : c.uploads) {
                String name = "COMMENT_PIC_" + java.util.UUID.randomUUID().toString().replace("-", "") + ".jpg";
                b.files.put(name, u.bytes);
                names.add(name);
            }
            for (JsonObject e : targets) {
                if (!e.has("uploadPics") || !e.get("uploadPics").isJsonArray()) {
                    e.add("uploadPics", new JsonArray());
                }
                e.getAsJsonArray("uploadPics").addAll(names);
            }
            return Reply.ok("图片已上传");
        });
        b.on("saveStudentCommentVoice4App", c -> {
            List<JsonObject> targets = targets(s, c);
            if (c.uploads.isEmpty()) {
                throw new Fail("请录制语音");
            }
            String name = "COMMENT_VOICE_" + java.util.UUID.randomUUID().toString().replace("-", "") + c.uploads.get(0).type(".amr");
            b.files.put(name, c.uploads.get(0).bytes);
            for (JsonObject e : targets) {
                e.addProperty("uploadFile", name);
                e.addProperty("voiceTimeLong", c.get("voiceTimeLong", "0"));
            }
            return Reply.ok("语音已上传");
        });
    }

    private static List<JsonObject> targets(Store s, Call c) {
        List<JsonObject> out = new java.util.ArrayList<>();
        for (String id : c.require("studentCommentManageIds").split(",")) {
            JsonObject e = s.byId("studentEvaluations", id.trim());
            if (e == null) {
                throw new Fail("评价不存在: " + id);
            }
            out.add(e);
        }
        return out;
    }

    /** "hasCommented" keeps commented ones, "unCommented" the others, anything else all. */
    private static boolean status(String wanted, boolean commented) {
        if ("hasCommented".equals(wanted)) {
            return commented;
        }
        if ("unCommented".equals(wanted)) {
            return !commented;
        }
        return true;
    }

    /** The course comment on a lesson (for a student, or any student when null). */
    static JsonObject commentOn(Store s, String field, String lessonId, String studentId) {
        if (lessonId == null) {
            return null;
        }
        for (JsonObject e : s.list("studentEvaluations")) {
            if (COURSE.equals(Store.str(e, "commentType")) && lessonId.equals(Store.str(e, field))
                    && (studentId == null || studentId.equals(Store.str(e, "studentId")))) {
                return e;
            }
        }
        return null;
    }

    private static boolean allCommented(Store s, JsonObject miniCourse) {
        List<JsonObject> list = MiniClasses.attendances(s, miniCourse);
        for (JsonObject a : list) {
            if (commentOn(s, "miniClassCourseId", Store.str(miniCourse, "miniClassCourseId"), Store.str(a, "studentId")) == null) {
                return false;
            }
        }
        return !list.isEmpty();
    }

    /**
     * Whether the student has a WEEK comment in the asked week / a MONTH comment in the month (or,
     * for a week across two months, either month) of the week.
     */
    private static boolean studyDone(Store s, Call c, JsonObject student, String kind) {
        String from = c.get("startDate", LocalDate.now().toString());
        String to = c.get("endDate", from) + "\uffff";
        if ("MONTH".equals(kind)) {
            from = from.substring(0, 7);
            to = to.substring(0, 7) + "\uffff";
        }
        for (JsonObject e : s.list("studentEvaluations")) {
            String time = Store.str(e, "commentTime");
            if (STUDY.equals(Store.str(e, "commentType")) && kind.equals(Store.str(e, "studentCommentTypeValue"))
                    && Store.str(student, "id").equals(Store.str(e, "studentId"))
                    && time != null && time.compareTo(from) >= 0 && time.compareTo(to) <= 0) {
                return true;
            }
        }
        return false;
    }

    /** The evaluation with its pictures and voice as full addresses. */
    static JsonObject withUrls(Call c, JsonObject e) {
        JsonObject r = e.deepCopy();
        JsonArray pics = new JsonArray();
        if (e.has("uploadPics") && e.get("uploadPics").isJsonArray()) {
            for (com.google.gson.JsonElement p : e.getAsJsonArray("uploadPics")) {
                pics.add(c.base() + "pic/" + p.getAsString());
            }
        }
        r.remove("uploadPics");
        r.add("uploadPicsPaths", pics);
        String voice = Store.str(e, "uploadFile");
        r.remove("uploadFile");
        r.addProperty("uploadFilePath", voice == null ? null : c.base() + "pic/" + voice);
        return r;
    }
}
