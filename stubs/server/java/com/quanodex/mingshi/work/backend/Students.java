/* Stands in for the school's back-end (not part of the app): students, their follow-ups, comments, files and scores. */
package com.quanodex.mingshi.work.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * Collections: "students" (the Student / StudentDetails bean), "studentFollowUps",
 * "studentComments", "studentFiles" (each with its studentFileAttchments), "scores".
 */
final class Students {

    private Students() {
    }

    static void register(Backend b) {
        Store s = b.store();

        // Student list of the student manager screen and its search.
        b.list("getStudentListForMobile", "students")
                .eq("institutionId", "institutionId")
                .eq("studyManegerId", "studyManegerId")
                .eq("gradeId", "gradeId")
                .eq("blCampusId", "blCampusId")
                .eq("classSignId", "classSignId")
                .eq("schoolId", "schoolId")
                .eq("status", "status")
                .min("startOneOnOneRemainingHour", "oneOnOneRemainingHour")
                .max("endOneOnOneRemainingHour", "oneOnOneRemainingHour")
                .contains("name", "name")
                .page("pageNo", "pageSize", 0)
                .view((c, o) -> withHours(o));
        // The older list with dotted parameter names (gradeDict.id, classSign.id, school.id).
        b.list("getStudentList", "students")
                .where((c, o) -> c.get("institutionStr") == null
                        || c.get("institutionStr").equals(Store.str(c.staff, "institutionStr")))
                .eq("studyManegerId", "studyManegerId")
                .eq("gradeDict.id", "gradeId")
                .eq("blCampusId", "blCampusId")
                .eq("classSign.id", "classSignId")
                .eq("school.id", "schoolId")
                .eq("status", "status")
                .eq("studentStatus", "status")
                .min("startOneOnOneRemainingHour", "oneOnOneRemainingHour")
                .max("endOneOnOneRemainingHour", "oneOnOneRemainingHour")
                .contains("name", "name")
                .page("pageNo", "pageSize", 0);
        b.on("getStudentById", c -> student(s, c.require("id")).deepCopy());
        b.on("editStudent", c -> {
            JsonObject st = student(s, c.get("studentId", c.get("id")));
            int changed = 0;
            for (String f : new String[]{"name", "contact", "address", "bothday", "enrolDate", "fatherName",
                    "fatherPhone", "motherName", "motherPhone", "icCardNo", "schoolName", "sex"}) {
                if (c.get(f) != null) {
                    st.addProperty(f, c.get(f));
                    changed++;
                }
            }
            // The mother's phone comes as notherPhone from EditStudentParam.
            if (c.get("notherPhone") != null) {
                st.addProperty("motherPhone", c.get("notherPhone"));
                changed++;
            }
            if (c.get("gradeId") != null) {
                st.addProperty("gradeId", c.get("gradeId"));
                st.addProperty("gradeName", Common.nameOf(s, "dataDicts", c.get("gradeId")));
                changed++;
            }
            String status = c.get("studentStatus", c.get("status"));
            if (status != null) {
                st.addProperty("status", status);
                st.addProperty("statusName", statusName(status));
                changed++;
            }
            if (changed == 0) {
                return Reply.refused("没有要修改的内容");
            }
            st.addProperty("modifyTime", Reply.now());
            st.addProperty("modifyUserId", Store.str(c.staff, "id"));
            return Reply.ok("修改成功");
        });

        // ---- follow-ups ----
        b.list("getStudentFollowUp", "studentFollowUps")
                .eq("studentId", "studentId")
                .eq("followUpType", "followUpTypeId")
                .newestFirst("followUpTime")
                .page("pageNo", "pageSize", 0);
        b.on("getStudentFollowUpType", c -> {
            JsonArray types = new JsonArray();
            for (JsonObject d : s.list("dataDicts")) {
                if ("STUDENT_FOLLOW_UP_TYPE".equals(Store.str(d, "category"))) {
                    types.add(Common.idName(d));
                }
            }
            JsonObject r = Reply.data(types);
            r.add("rows", types);
            r.add("datas", types);
            return r;
        });
        Backend.Handler saveFollowUp = c -> {
            String studentId = c.get("student.id", c.get("studentId"));
            JsonObject st = student(s, studentId);
            String remark = c.get("remark");
            if (remark == null) {
                throw new Fail("请填写跟进内容");
            }
            String type = c.get("followUpType.id", c.get("followUpType"));
            JsonObject f = new JsonObject();
            f.addProperty("studentId", studentId);
            f.addProperty("studentName", Store.str(st, "name"));
            f.addProperty("remark", remark);
            f.addProperty("followUpTypeId", type);
            f.addProperty("followUpTypeName", Common.nameOf(s, "dataDicts", type));
            f.addProperty("nextTime", c.get("nextTime"));
            f.addProperty("followUpTime", Reply.now());
            f.addProperty("createTime", Reply.now());
            f.addProperty("createUserId", Store.str(c.staff, "id"));
            f.addProperty("followUpUserId", Store.str(c.staff, "id"));
            f.addProperty("followUpUserName", Store.str(c.staff, "name"));
            s.insert("studentFollowUps", f);
            return Reply.ok("跟进已保存");
        };
        b.on("saveStudentFollowUpSimple", saveFollowUp);

        // ---- comments on a student ----
        b.list("getStudentComment", "studentComments")
                .eq("studentId", "studentId")
                .newestFirst("createTime")
                .page("pageNo", "pageSize", 0);
        b.on("saveStudentComment", c -> {
            String studentId = c.get("student", c.get("studentId"));
            JsonObject st = student(s, studentId);
            String text = c.get("comment", c.get("content"));
            if (text == null) {
                throw new Fail("请填写评论内容");
            }
            JsonObject m = new JsonObject();
            m.addProperty("studentId", studentId);
            m.addProperty("studentName", Store.str(st, "name"));
            m.addProperty("comment", text);
            m.addProperty("createTime", Reply.now());
            m.addProperty("createUserId", Store.str(c.staff, "id"));
            m.addProperty("createUserName", Store.str(c.staff, "name"));
            s.insert("studentComments", m);
            return Reply.ok("评论已保存");
        });

        // ---- files (StudentRecordManagerFragment, AddStudentRecordFragment) ----
        b.list("getStudentFile", "studentFiles")
                .eq("studentId", "studentId")
                .eq("studentFileType", "studentFileTypeId")
                .newestFirst("createTime")
                .page("pageNo", "pageSize", 0)
                .view((c, o) -> withFileUrls(c, o));
        b.on("saveStudentFile", c -> {
            String studentId = c.require("studentId");
            student(s, studentId);
            if (c.uploads.isEmpty()) {
                throw new Fail("请选择文件");
            }
            String type = c.get("studentFileType");
            JsonObject f = new JsonObject();
            f.addProperty("studentId", studentId);
            f.addProperty("studentFileTypeId", type);
            f.addProperty("studentFileTypeName", Common.optionValue(s, "STUDENT_FILE_TYPE", type));
            f.addProperty("docDescription", c.get("docDescription"));
            f.addProperty("createTime", Reply.now());
            f.addProperty("createUserId", Store.str(c.staff, "id"));
            f.addProperty("createUserName", Store.str(c.staff, "name"));
            JsonArray atts = new JsonArray();
            for (Call.Upload u : c.uploads) {
                String name = UUID.randomUUID().toString().replace("-", "");
                b.files.put(name, u.bytes);
                JsonObject a = new JsonObject();
                a.addProperty("id", name);
                a.addProperty("fileName", u.fileName);
                a.addProperty("aliName", name);
                a.addProperty("realPath", name);
                atts.add(a);
            }
            f.add("studentFileAttchments", atts);
            s.insert("studentFiles", f);
            return Reply.ok("档案已上传");
        });

        // ---- scores (StudentTranscriptFragment, StudentScoreSearchFragment) ----
        b.list("getStudentScoreList2", "scores")
                .eq("studentId", "studentId")
                .from("examDateStart", "time")
                .to("examDateEnd", "time")
                .min("minScore", "score")
                .max("maxScore", "score")
                .eq("typeExamId", "typeExamId")
                .eq("subjectId", "subjectId")
                .contains("keyword", "studentName", "subjectName", "typeExamName")
                .newestFirst("time")
                .shape(Reply::page);
        b.list("getStudentScoreList", "scores")
                .eq("stuId", "studentId")
                .eq("subjectType", "subjectId")
                .newestFirst("time")
                .page("pageNo", "pageSize", 0)
                .shape(Reply::page);
        b.on("saveStudentScore", c -> {
            String studentId = c.require("studentId");
            JsonObject st = student(s, studentId);
            String score = c.get("scores");
            if (score == null) {
                throw new Fail("请填写分数");
            }
            JsonObject r = new JsonObject();
            r.addProperty("studentId", studentId);
            r.addProperty("studentName", Store.str(st, "name"));
            r.addProperty("studentStudyManeger", Store.str(st, "studyManagerName"));
            r.addProperty("gradeId", c.get("gradeId", Store.str(st, "gradeId")));
            keyAndName(s, r, "EXAM_TYPE", c.get("typeExamName"), "typeExamId", "typeExamName");
            keyAndName(s, r, "SUBJECT", c.get("subjectName"), "subjectId", "subjectName");
            r.addProperty("time", c.get("time", Reply.today()));
            r.addProperty("score", Double.parseDouble(score));
            if (c.get("fullScores") != null) {
                r.addProperty("fullScore", Double.parseDouble(c.get("fullScores")));
            }
            r.addProperty("classRanges", c.get("classRanges"));
            r.addProperty("gradeRanges", c.get("gradeRanges"));
            r.addProperty("remark", c.get("remark"));
            r.addProperty("createTime", Reply.now());
            s.insert("scores", r);
            return Reply.ok("成绩已保存");
        });
    }

    /** Stores an option given by key or by its display text as both key and name. */
    private static void keyAndName(Store s, JsonObject r, String category, String given, String keyField, String nameField) {
        String key = given;
        String name = Common.optionValue(s, category, given);
        if (name == null) {
            name = given;
            key = null;
            for (JsonObject o : s.list("selectOptions")) {
                if (category.equals(Store.str(o, "category")) && given != null && given.equals(Store.str(o, "value"))) {
                    key = Store.str(o, "key");
                }
            }
        }
        r.addProperty(keyField, key);
        r.addProperty(nameField, name);
    }

    /** A list row with its one-to-one hours as the back-end's two-decimal number ("20.00"). */
    private static JsonObject withHours(JsonObject o) {
        JsonObject r = o.deepCopy();
        r.addProperty("oneOnOneRemainingHour",
                String.format(java.util.Locale.ROOT, "%.2f", Store.num(o, "oneOnOneRemainingHour")));
        return r;
    }

    static JsonObject student(Store s, String id) {
        JsonObject st = s.byId("students", id);
        if (st == null) {
            throw new Fail("学生不存在: " + id);
        }
        return st;
    }

    static String statusName(String status) {
        switch (String.valueOf(status)) {
            case "NEW":
                return "新签";
            case "CLASSING":
                return "上课中";
            case "STOP_CLASS":
                return "停课";
            case "FINISH_CLASS":
                return "结课";
            case "GRADUATION":
                return "毕业";
            default:
                return status;
        }
    }

    /** A student file with its attachments' realPath made a full picture address. */
    private static JsonObject withFileUrls(Call c, JsonObject o) {
        JsonObject f = o.deepCopy();
        if (f.has("studentFileAttchments") && f.get("studentFileAttchments").isJsonArray()) {
            for (com.google.gson.JsonElement e : f.getAsJsonArray("studentFileAttchments")) {
                JsonObject a = e.getAsJsonObject();
                String p = Store.str(a, "realPath");
                if (p != null && !p.startsWith("http")) {
                    a.addProperty("realPath", c.base() + "pic/" + p);
                }
            }
        }
        return f;
    }
}
