/* Stands in for the school's back-end (not part of the app): conversations, notices, reminders and lesson comments. */
package com.quanodex.mingshi.work.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * "sessions" {id, sessionType (CONVERSATION, COURSE, NOTICE, REMIND, WORKREMIND), sessionName,
 * joinerIds (comma separated mobile user ids), courseId, courseType} and "messages" {id,
 * sessionId, sessionType, sessionChildTypeValue/Name, senderId/Name, msgTitle, msgContent,
 * dataTypeValue TEXT/IMAGE/VOICE, createTime, joinerIds}. A user sees the messages of the sessions
 * they join or sent.
 */
final class Messages {

    /** The answer to a message sent: a blank string, which the app takes as done. */
    private static final JsonPrimitive SENT = new JsonPrimitive("");

    private Messages() {
    }

    static void register(Backend b) {
        Store s = b.store();

        b.open("getSystemTime", c -> {
            JsonObject r = new JsonObject();
            r.addProperty("lastFetchTime", Reply.now());
            return r;
        });

        // Messages of a user (optionally of one session type / session / child type), newest
        // after lastFetchTime only when it is given.
        b.on("getMsgByMobileUserIdAndSessionType", c -> {
            String me = Store.str(c.staff, "mobileUserId");
            String type = c.get("sessionType");
            String session = c.get("sessionId");
            String child = c.get("sessionChildType");
            String since = c.get("lastFetchTime");
            List<JsonObject> kept = new ArrayList<>();
            for (JsonObject m : new ArrayList<>(s.list("messages"))) {
                if (!joins(s, m, me)
                        || (type != null && !type.equals(Store.str(m, "sessionType")))
                        || (session != null && !session.equals(Store.str(m, "sessionId")))
                        || (child != null && !child.equals(Store.str(m, "sessionChildTypeValue")))
                        || (since != null && String.valueOf(Store.str(m, "createTime")).compareTo(since) <= 0)) {
                    continue;
                }
                kept.add(m);
            }
            // Pages count back from the newest message (the last stored of one time); "asc" gives
            // a page oldest first.
            kept.sort((x, y) -> String.valueOf(Store.str(x, "createTime")).compareTo(String.valueOf(Store.str(y, "createTime"))));
            Collections.reverse(kept);
            int size = Math.max(1, c.getInt("pageSize", 20));
            int from = Math.max(0, c.getInt("pageNo", 0)) * size;
            List<JsonObject> page = new ArrayList<>(kept.subList(Math.min(kept.size(), from), Math.min(kept.size(), from + size)));
            if ("asc".equalsIgnoreCase(c.get("order"))) {
                Collections.reverse(page);
            }
            JsonArray out = new JsonArray();
            for (JsonObject m : page) {
                out.add(m.deepCopy());
            }
            return out;
        });

        b.on("sendTextMsgFromUserIdForSessionId", c -> {
            String text = c.get("msgContent");
            if (text == null) {
                throw new Fail("消息内容不能为空");
            }
            post(s, c, c.require("sessionId"), "TEXT", text);
            return SENT;
        });
        // A picture or voice message (multipart: datatype, sessionId, data).
        b.on("sendDataMsgFromUserIdForSessionId", c -> {
            if (c.uploads.isEmpty()) {
                throw new Fail("没有要发送的文件");
            }
            String type = c.get("datatype", "IMAGE");
            String name = "MSG_" + java.util.UUID.randomUUID().toString().replace("-", "")
                    + c.uploads.get(0).type("VOICE".equals(type) ? ".amr" : ".jpg");
            b.files.put(name, c.uploads.get(0).bytes);
            post(s, c, c.require("sessionId"), type, name);
            return SENT;
        });

        b.on("getNoticeByRecordId", c -> {
            JsonObject m = s.byId("messages", c.require("recordId"));
            if (m == null || !joins(s, m, Store.str(c.staff, "mobileUserId"))) {
                return Reply.refused("通知不存在");
            }
            JsonObject r = Reply.ok();
            r.addProperty("id", Store.str(m, "id"));
            r.addProperty("title", Store.str(m, "msgTitle"));
            r.addProperty("content", Store.str(m, "msgContent"));
            r.addProperty("createUserName", Store.str(m, "senderName"));
            r.addProperty("createTime", Store.str(m, "createTime"));
            return r;
        });

        // ---- lesson comment threads ----
        b.on("getSessionByCourseId", c -> {
            String courseId = c.require("courseId");
            JsonObject session = s.find("sessions", "courseId", courseId);
            if (session == null) {
                JsonObject lesson = s.find("courses", "courseId", courseId);
                if (lesson == null) {
                    lesson = s.find("miniClassCourses", "miniClassCourseId", courseId);
                }
                if (lesson == null) {
                    throw new Fail("课程不存在: " + courseId);
                }
                session = new JsonObject();
                session.addProperty("sessionType", "COURSE");
                session.addProperty("sessionTypeValue", "COURSE");
                session.addProperty("courseId", courseId);
                session.addProperty("courseType", c.get("courseType"));
                session.addProperty("sessionName", lessonName(lesson));
                session.addProperty("joinerIds", joiners(s, lesson));
                s.insert("sessions", session);
            }
            return session.deepCopy();
        });
        b.on("getCOURSEMsgByMobileUserIdAndCourseId", c -> {
            JsonObject session = s.find("sessions", "courseId", c.require("courseId"));
            JsonArray out = new JsonArray();
            if (session == null) {
                return out;
            }
            List<JsonObject> kept = s.findAll("messages", "sessionId", Store.str(session, "id"));
            boolean asc = !"desc".equalsIgnoreCase(c.get("order"));
            kept.sort((x, y) -> (asc ? 1 : -1) * String.valueOf(Store.str(x, "createTime")).compareTo(String.valueOf(Store.str(y, "createTime"))));
            int size = Math.max(1, c.getInt("pageSize", 20));
            int from = Math.max(0, c.getInt("pageNo", 0)) * size;
            for (int i = from; i < Math.min(kept.size(), from + size); i++) {
                out.add(kept.get(i).deepCopy());
            }
            return out;
        });
    }

    private static String lessonName(JsonObject lesson) {
        String name = Store.str(lesson, "miniClassName");
        if (name == null) {
            name = Store.str(lesson, "studentName") + " " + Store.str(lesson, "subject");
        }
        return name + " " + Store.str(lesson, "courseDate");
    }

    /** The mobile user ids of a lesson's teacher, study manager and students' parents. */
    private static String joiners(Store s, JsonObject lesson) {
        List<String> ids = new ArrayList<>();
        for (String f : new String[]{"teacherId", "studyManagerId", "studyManegerId"}) {
            JsonObject staff = s.byId("staff", Store.str(lesson, f));
            if (staff != null && !ids.contains(Store.str(staff, "mobileUserId"))) {
                ids.add(Store.str(staff, "mobileUserId"));
            }
        }
        JsonObject st = s.byId("students", Store.str(lesson, "studentId"));
        if (st != null) {
            ids.add(Store.str(st, "mobileUserId"));
        }
        return String.join(",", ids);
    }

    /** Whether a user receives a message: a joiner of the message or of its session. */
    static boolean joins(Store s, JsonObject m, String mobileUserId) {
        String joiners = Store.str(m, "joinerIds");
        if (joiners == null) {
            JsonObject session = s.byId("sessions", Store.str(m, "sessionId"));
            joiners = session == null ? null : Store.str(session, "joinerIds");
        }
        if (joiners == null) {
            return false;
        }
        for (String j : joiners.split(",")) {
            if (j.trim().equals(mobileUserId)) {
                return true;
            }
        }
        return mobileUserId.equals(Store.str(m, "senderId"));
    }

    private static JsonObject post(Store s, Call c, String sessionId, String dataType, String content) {
        JsonObject session = s.byId("sessions", sessionId);
        if (session == null) {
            throw new Fail("会话不存在: " + sessionId);
        }
        String me = Store.str(c.staff, "mobileUserId");
        if (!joins(s, session, me)) {
            throw new Fail("不在该会话中");
        }
        JsonObject m = new JsonObject();
        m.addProperty("sessionId", sessionId);
        m.addProperty("sessionType", Store.str(session, "sessionType"));
        m.addProperty("sessionTypeValue", Store.str(session, "sessionType"));
        m.addProperty("sessionName", Store.str(session, "sessionName"));
        m.addProperty("senderId", me);
        m.addProperty("senderName", Store.str(c.staff, "name"));
        m.addProperty("senderType", "STAFF");
        m.addProperty("msgContent", content);
        m.addProperty("dataTypeValue", dataType);
        m.addProperty("createTime", Reply.now());
        return s.insert("messages", m);
    }
}
