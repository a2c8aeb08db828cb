/* Stands in for the school's back-end (not part of the app): the in-memory data of the stand-in server. */
package com.quanodex.mingshi.work.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Named collections of JSON records, seeded from backend-data.json (each top-level array is a
 * collection; "${today}", "${today-7}" in its text become dates around the start day). Handlers
 * read and change them under the store's lock.
 */
public class Store {

    public static final String SEED_RESOURCE = "backend-data.json";
    /** Optional system property naming a seed file to use instead of the class-path resource. */
    public static final String SEED_PROPERTY = "mingshi.server.data";

    private final Map<String, List<JsonObject>> collections = new LinkedHashMap<>();
    /** The day "${today}" stood for when this store was seeded (one clock reading for all records). */
    private final LocalDate today = LocalDate.now();

    public static Store seeded() {
        Store store = new Store();
        JsonObject root = readSeed();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> list = store.list(e.getKey());
                for (JsonElement item : e.getValue().getAsJsonArray()) {
                    list.add(resolveDates(item, store.today).getAsJsonObject());
                }
            }
        }
        return store;
    }

    private static final Pattern DAY = Pattern.compile("\\$\\{today([+-]\\d+)?\\}");

    /**
     * Seed text may name days relative to the start day, so the lessons and records fall around
     * "today" whenever the server runs: "${today}", "${today-3}", "${today+7}" become yyyy-MM-dd.
     */
    static JsonElement resolveDates(JsonElement e, LocalDate today) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                o.add(f.getKey(), resolveDates(f.getValue(), today));
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                a.add(resolveDates(x, today));
            }
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().contains("${today")) {
            Matcher m = DAY.matcher(e.getAsString());
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                int shift = m.group(1) == null ? 0 : Integer.parseInt(m.group(1).replace("+", ""));
                m.appendReplacement(sb, today.plusDays(shift).toString());
            }
            m.appendTail(sb);
            return new JsonPrimitive(sb.toString());
        }
        return e;
    }

    /** The seed's "${today}". */
    public LocalDate today() {
        return today;
    }

    private static JsonObject readSeed() {
        try {
            String file = System.getProperty(SEED_PROPERTY);
            if (file != null) {
                try (Reader r = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
                    return JsonParser.parseReader(r).getAsJsonObject();
                }
            }
            InputStream in = Store.class.getClassLoader().getResourceAsStream(SEED_RESOURCE);
            if (in == null) {
                // Run from the source tree without the resources folder on the class path.
                Path p = Paths.get("stubs/server/resources", SEED_RESOURCE);
                if (!Files.exists(p)) {
                    throw new IllegalStateException("seed data " + SEED_RESOURCE + " not found");
                }
                in = Files.newInputStream(p);
            }
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(r).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("cannot read seed data", e);
        }
    }

    /** The names of the collections. */
    public synchronized List<String> names() {
        return new ArrayList<>(collections.keySet());
    }

    /** The live records of a collection (created empty when unknown). */
    public synchronized List<JsonObject> list(String name) {
        return collections.computeIfAbsent(name, k -> Collections.synchronizedList(new ArrayList<>()));
    }

    public synchronized JsonObject byId(String collection, String id) {
        return find(collection, "id", id);
    }

    public synchronized JsonObject find(String collection, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject o : list(collection)) {
            if (value.equals(str(o, field))) {
                return o;
            }
        }
        return null;
    }

    public synchronized List<JsonObject> findAll(String collection, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list(collection)) {
            if (value != null && value.equals(str(o, field))) {
                out.add(o);
            }
        }
        return out;
    }

    /** Adds a record, giving it the next numeric id (as a string) when it has none. */
    public synchronized JsonObject insert(String collection, JsonObject record) {
        if (!record.has("id") || record.get("id").isJsonNull()) {
            record.addProperty("id", nextId(collection));
        }
        list(collection).add(record);
        return record;
    }

    public synchronized String nextId(String collection) {
        long max = 0;
        for (JsonObject o : list(collection)) {
            try {
                max = Math.max(max, Long.parseLong(str(o, "id")));
            } catch (NumberFormatException | NullPointerException ignored) {
                // a non-numeric id does not count
            }
        }
        return String.valueOf(max + 1);
    }

    /** A value by dotted path ("student.id"), or null. */
    public static JsonElement at(JsonObject o, String path) {
        JsonElement cur = o;
        for (String part : path.split("\\.")) {
            if (cur == null || !cur.isJsonObject()) {
                return null;
            }
            cur = cur.getAsJsonObject().get(part);
        }
        return cur == null || cur.isJsonNull() ? null : cur;
    }

    /** A value by dotted path as text (a number without a trailing ".0"), or null. */
    public static String str(JsonObject o, String path) {
        JsonElement e = at(o, path);
        if (e == null) {
            return null;
        }
        if (e.isJsonPrimitive()) {
            if (e.getAsJsonPrimitive().isNumber()) {
                double d = e.getAsDouble();
                if (d == Math.rint(d) && !Double.isInfinite(d)) {
                    return String.valueOf((long) d);
                }
            }
            return e.getAsString();
        }
        return e.toString();
    }

    public static double num(JsonObject o, String path) {
        String s = str(o, path);
        if (s == null || s.isEmpty()) {
            return 0;
        }
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static JsonObject copy(JsonObject o) {
        return o.deepCopy();
    }

    public static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(o);
        }
        return a;
    }
}
