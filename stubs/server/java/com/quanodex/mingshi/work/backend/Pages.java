/*
 * Stands in for the school's back-end (not part of the app): pictures, the small pages of the
 * web-view screens, and the app-update check of the stand-in server.
 */
package com.quanodex.mingshi.work.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * <ul>
 * <li>{@code /pic/<name>}: an uploaded file of that name, or one that the seed names (a plain
 * placeholder picture, one solid colour picked from the name, or a short tone for a voice), e.g.
 * MOBILE_HEADER_MID_1001.jpg once uploaded; any other name is missing (404).</li>
 * <li>{@code /web/<page>?token=...}: the web menus' pages (the "authority" / "rurl" of a menu
 * item): myclass (the signed-in teacher's classes) and report (figures from the data). An
 * unknown token sends the report page to /report/login.html, which the app's report screen
 * takes as "log in again".</li>
 * <li>{@code /apiv1/app/viewGroup} (aId, _api_key): the app versions of the "appVersions"
 * collection in the shape of the distribution service the update check reads;
 * {@code /app/<shortcut>}: the download page of a version.</li>
 * </ul>
 */
final class Pages {

    private Pages() {
    }

    static void picture(Backend b, HttpExchange ex, String name) throws IOException {
        byte[] stored = b.files.get(name);
        for (String mode : new String[]{"BIG_", "MID_", "SMALL_"}) {
            if (stored == null && name.startsWith(mode)) {
                stored = b.files.get(name.substring(mode.length()));
            }
        }
        String lower = name.toLowerCase();
        String type = lower.endsWith(".png") ? "image/png"
                : lower.endsWith(".amr") ? "audio/amr"
                : lower.endsWith(".wav") ? "audio/wav"
                : lower.endsWith(".mp3") ? "audio/mpeg" : "image/jpeg";
        if (stored == null) {
            Backend.send(ex, 404, "{\"resultMessage\":\"no such file\"}");
            return;
        }
        Backend.send(ex, 200, type, stored);
    }

    /**
     * Makes the files that the seed names: a placeholder for each picture, a short tone as long as
     * the record says for each voice ("pic/<name>" or a bare name; a student file's attachment is
     * stored under its realPath).
     */
    static void seedFiles(Backend b, JsonElement e, double seconds) throws IOException {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                seedFiles(b, x, seconds);
            }
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String field : new String[]{"recordTimeLong", "voiceTimeLong"}) {
                if (Store.num(o, field) > 0) {
                    seconds = Store.num(o, field);
                }
            }
            String path = Store.str(o, "realPath");
            if (path != null && Store.str(o, "fileName") != null && !b.files.containsKey(path)) {
                b.files.put(path, placeholder(path, "jpg"));
            }
            for (Map.Entry<String, JsonElement> x : o.entrySet()) {
                seedFiles(b, x.getValue(), seconds);
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String name = e.getAsString().substring(e.getAsString().lastIndexOf('/') + 1);
            String lower = name.toLowerCase();
            if (!b.files.containsKey(name) && lower.matches("[^ ]+\\.(jpg|png|wav)")) {
                b.files.put(name, lower.endsWith(".wav") ? tone(seconds) : placeholder(name, lower.endsWith(".png") ? "png" : "jpg"));
            }
        }
    }

    /** A 440 Hz tone of the given length, 8 kHz 16-bit mono WAV. */
    private static byte[] tone(double seconds) throws IOException {
        AudioFormat format = new AudioFormat(8000, 16, 1, true, false);
        int samples = (int) (8000 * Math.max(1, seconds));
        byte[] pcm = new byte[samples * 2];
        for (int i = 0; i < samples; i++) {
            short v = (short) (Math.sin(2 * Math.PI * 440 * i / 8000) * 8000);
            pcm[2 * i] = (byte) v;
            pcm[2 * i + 1] = (byte) (v >> 8);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), format, samples), AudioFileFormat.Type.WAVE, out);
        return out.toByteArray();
    }

    private static byte[] placeholder(String name, String format) throws IOException {
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        float hue = (name.hashCode() & 0xffff) / 65535f;
        g.setColor(Color.getHSBColor(hue, 0.35f, 0.85f));
        g.fillRect(0, 0, 120, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }

    static void web(Backend b, HttpExchange ex, Call c) throws IOException {
        JsonObject staff = b.staffOf(c.get("token"));
        String page = c.name;
        if (staff == null) {
            if (page.startsWith("report")) {
                ex.getResponseHeaders().set("Location", "/report/login.html");
                Backend.send(ex, 302, "text/html;charset=UTF-8", new byte[0]);
            } else {
                html(ex, 200, "登录已过期", "<p>登录已过期,请返回后重新进入。</p>");
            }
            return;
        }
        StringBuilder body = new StringBuilder();
        String name = esc(Store.str(staff, "name"));
        if (page.startsWith("myclass")) {
            body.append("<p>").append(name).append("老师的班级</p><ul>");
            int n = 0;
            for (JsonObject m : b.store().list("miniClassCourses")) {
                if (Store.str(staff, "id").equals(Store.str(m, "teacherId"))) {
                    body.append("<li>").append(esc(Store.str(m, "miniClassName"))).append(" ")
                            .append(esc(Store.str(m, "courseDate"))).append(" ")
                            .append(esc(Store.str(m, "courseTime"))).append("</li>");
                    n++;
                }
            }
            body.append("</ul>");
            if (n == 0) {
                body.append("<p>暂无班级</p>");
            }
            // The page bridge's share (nativeSharePlatform: a platform key of ShareEnum, ShareEntity as JSON).
            JsonObject share = new JsonObject();
            share.addProperty("shareTitle", Store.str(staff, "name") + "老师的班级");
            share.addProperty("descrString", n + "个班课");
            share.addProperty("shareUrl", c.base() + "web/myclass");
            body.append("<p><a href=\"javascript:window.android.nativeSharePlatform('shareType_wx', ")
                    .append(esc(Backend.GSON.toJson(share.toString())).replace("\"", "&quot;"))
                    .append(")\">分享到微信</a></p>");
            html(ex, 200, "我的班级", body.toString());
        } else if (page.startsWith("report")) {
            Store s = b.store();
            double total = 0;
            double paid = 0;
            for (JsonObject o : s.list("contracts")) {
                total += Store.num(o, "totalAmount");
                paid += Store.num(o, "paidAmount");
            }
            body.append("<table border='1'>")
                    .append(row("在读学生", String.valueOf(current(s, Store.str(staff, "organizationId")))))
                    .append(row("客户", String.valueOf(s.list("customers").size())))
                    .append(row("合同数", String.valueOf(s.list("contracts").size())))
                    .append(row("合同总额", String.format("%.2f", total)))
                    .append(row("已收款", String.format("%.2f", paid)))
                    .append(row("待审批", String.valueOf(countWait(s.list("approvals")))))
                    .append("</table>");
            html(ex, 200, "经营指标", body.toString());
        } else {
            html(ex, 404, "页面不存在", "<p>页面不存在: " + esc(page) + "</p>");
        }
    }

    /** Where an expired report page goes; the app's report screen then logs in again. */
    static void reportLogin(HttpExchange ex) throws IOException {
        html(ex, 200, "请登录", "<p>登录已过期,正在重新登录…</p>");
    }

    /** The campus's students who are signed up or in class (not stopped, finished or graduated). */
    private static int current(Store s, String campus) {
        int n = 0;
        for (JsonObject st : s.list("students")) {
            String status = Store.str(st, "status");
            if (campus != null && campus.equals(Store.str(st, "blCampusId")) && ("NEW".equals(status) || "CLASSING".equals(status))) {
                n++;
            }
        }
        return n;
    }

    private static int countWait(List<JsonObject> approvals) {
        int n = 0;
        for (JsonObject a : approvals) {
            if ("WAIT".equals(Store.str(a, "statusValue"))) {
                n++;
            }
        }
        return n;
    }

    private static String row(String k, String v) {
        return "<tr><td>" + k + "</td><td>" + v + "</td></tr>";
    }

    private static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void html(HttpExchange ex, int status, String title, String body) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset='utf-8'>"
                + "<meta name='viewport' content='width=device-width,initial-scale=1'><title>" + title
                + "</title></head><body><h3>" + title + "</h3>" + body
                + "<p><a href='javascript:window.android&&window.android.back()'>返回</a></p></body></html>";
        Backend.send(ex, status, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** The update check's answer: {"code":"0","message":"","data":[versions, oldest first]}. */
    static JsonObject appVersions(Backend b, Call c) {
        JsonObject o = new JsonObject();
        String aId = c.get("aId");
        JsonArray data = new JsonArray();
        for (JsonObject v : b.store().list("appVersions")) {
            if (aId == null || aId.equals(Store.str(v, "appKey"))) {
                data.add(v.deepCopy());
            }
        }
        o.addProperty("code", "0");
        o.addProperty("message", "");
        o.add("data", data);
        return o;
    }

    static void download(Backend b, HttpExchange ex, String shortcut) throws IOException {
        for (JsonObject v : b.store().list("appVersions")) {
            if (shortcut.equals(Store.str(v, "appShortcutUrl"))) {
                html(ex, 200, "下载 " + esc(Store.str(v, "appName")),
                        "<p>版本 " + esc(Store.str(v, "appVersion")) + "</p><p>"
                                + esc(Store.str(v, "appUpdateDescription")) + "</p>");
                return;
            }
        }
        html(ex, 404, "版本不存在", "");
    }
}
