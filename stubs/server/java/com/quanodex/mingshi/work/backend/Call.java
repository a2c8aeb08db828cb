/* Stands in for the school's back-end (not part of the app): one request to the stand-in server. */
package com.quanodex.mingshi.work.backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A request with its parameters gathered from the query string, a form body and a multipart
 * body alike (the app sends the same names either way), plus uploaded files.
 */
public class Call {

    /** An uploaded file of a multipart body. */
    public static class Upload {
        public final String field;
        public final String fileName;
        public final byte[] bytes;

        Upload(String field, String fileName, byte[] bytes) {
            this.field = field;
            this.fileName = fileName;
            this.bytes = bytes;
        }

        /** The file's own extension (".wav"), or the given one when its name has none. */
        public String type(String otherwise) {
            int dot = fileName.lastIndexOf('.');
            return dot < 0 || fileName.length() - dot > 5 ? otherwise : fileName.substring(dot).toLowerCase();
        }
    }

    public final String method;
    /** The endpoint name without ".do", e.g. "staffPhoneLogin". */
    public final String name;
    public final Map<String, List<String>> params = new LinkedHashMap<>();
    public final List<Upload> uploads = new ArrayList<>();
    public final HttpExchange exchange;
    /** The signed-in staff record, set once the token is checked. */
    public JsonObject staff;

    Call(HttpExchange exchange, String name) throws IOException {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod();
        this.name = name;
        parseQuery(exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0) {
            if (type != null && type.toLowerCase().startsWith("multipart/")) {
                parseMultipart(body, type);
            } else if (type == null || type.toLowerCase().contains("x-www-form-urlencoded")) {
                parseQuery(new String(body, StandardCharsets.UTF_8));
            }
        }
    }

    /** The first value of a parameter, or null when it is absent or blank. */
    public String get(String key) {
        List<String> values = params.get(key);
        if (values == null || values.isEmpty()) {
            return null;
        }
        String v = values.get(0);
        return v == null || v.trim().isEmpty() || "null".equals(v) ? null : v.trim();
    }

    public String get(String key, String def) {
        String v = get(key);
        return v == null ? def : v;
    }

    public String require(String key) {
        String v = get(key);
        if (v == null) {
            throw new Fail("缺少参数 " + key);
        }
        return v;
    }

    public int getInt(String key, int def) {
        String v = get(key);
        if (v == null) {
            return def;
        }
        try {
            return (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new Fail("参数 " + key + " 不是数字: " + v);
        }
    }

    public boolean getBool(String key, boolean def) {
        String v = get(key);
        return v == null ? def : "true".equalsIgnoreCase(v) || "1".equals(v);
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The base address the app used, e.g. "http://127.0.0.1:8686/". */
    public String base() {
        String host = header("Host");
        if (host == null) {
            host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
        }
        return "http://" + host + "/";
    }

    private void add(String key, String value) {
        params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
    }

    private void parseQuery(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            add(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private void parseMultipart(byte[] body, String type) {
        String boundary = null;
        for (String part : type.split(";")) {
            part = part.trim();
            if (part.startsWith("boundary=")) {
                boundary = part.substring("boundary=".length()).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the boundary
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int dataEnd = next - 2; // CRLF before the boundary
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String field = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (field != null) {
                if (fileName != null || headers.toLowerCase().contains("content-type: application/octet")
                        || headers.toLowerCase().contains("content-type: image")
                        || headers.toLowerCase().contains("content-type: audio")) {
                    uploads.add(new Upload(field, fileName == null ? field : fileName, data));
                } else {
                    add(field, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attribute(String headers, String key) {
        String lower = headers.toLowerCase();
        int i = lower.indexOf("; " + key + "=\"");
        int skip = key.length() + 4;
        if (i < 0) {
            i = lower.indexOf(";" + key + "=\"");
            skip = key.length() + 3;
        }
        if (i < 0) {
            return null;
        }
        int from = i + skip;
        int to = headers.indexOf('"', from);
        return to < 0 ? null : headers.substring(from, to);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
