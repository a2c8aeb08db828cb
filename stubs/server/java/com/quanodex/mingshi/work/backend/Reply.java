/* Stands in for the school's back-end (not part of the app): the reply envelopes of the stand-in server. */
package com.quanodex.mingshi.work.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The envelopes the app's response beans read: resultCode (0 = done), resultMessage, success,
 * businessCode (0 = done), and data / datas / rows / total where a bean carries a payload.
 */
final class Reply {

    private Reply() {
    }

    /** A done answer (EduCommResponse / EduBaseResponse / One2OneResponse). */
    static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", 0);
        o.addProperty("resultMessage", message);
        o.addProperty("success", true);
        o.addProperty("businessCode", 0);
        return o;
    }

    static JsonObject ok() {
        return ok("操作成功");
    }

    /** A refused answer (HTTP 200, success false), for callers that show its message themselves. */
    static JsonObject refused(String message) {
        return refused(1, message);
    }

    static JsonObject refused(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", code);
        o.addProperty("resultMessage", message);
        o.addProperty("success", false);
        o.addProperty("businessCode", code);
        o.addProperty("failedReason", message);
        return o;
    }

    /** A done answer carrying a payload under "data". */
    static JsonObject data(JsonElement data) {
        JsonObject o = ok();
        o.add("data", data);
        return o;
    }

    /** A page answer: the items under data, datas and rows alike, with total and page numbers. */
    static JsonObject page(ListEndpoint.Page p) {
        JsonObject o = ok();
        o.add("data", p.items);
        o.add("datas", p.items);
        o.add("rows", p.items);
        o.addProperty("total", p.total);
        o.addProperty("records", p.total);
        o.addProperty("page", p.pageNo);
        o.addProperty("pageNo", p.pageNo);
        o.addProperty("pageSize", p.pageSize);
        return o;
    }

    static JsonArray array(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
