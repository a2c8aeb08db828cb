/* Stands in for the school's back-end (not part of the app): the generic list answer of the stand-in server. */
package com.quanodex.mingshi.work.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.BiPredicate;
import java.util.function.Function;

/**
 * One list endpoint: the records of a collection, kept when every filter passes (a filter whose
 * request parameter is absent passes), sorted, cut to the requested page, turned into the reply
 * shape the app reads. Built once per endpoint with the fluent setters.
 */
public class ListEndpoint implements Backend.Handler {

    /** A page of results handed to the reply shape. */
    public static class Page {
        public final JsonArray items;
        public final int total;
        public final int pageNo;
        public final int pageSize;

        Page(JsonArray items, int total, int pageNo, int pageSize) {
            this.items = items;
            this.total = total;
            this.pageNo = pageNo;
            this.pageSize = pageSize;
        }
    }

    private final Store store;
    private final String collection;
    private final List<BiPredicate<Call, JsonObject>> filters = new ArrayList<>();
    private Comparator<JsonObject> order;
    private String pageParam;
    private String sizeParam;
    private int firstPage;
    private BiFunction<Call, JsonObject, JsonObject> view = (c, o) -> o.deepCopy();
    private BiFunction<Call, Page, JsonElement> shape = (c, p) -> p.items;

    public ListEndpoint(Store store, String collection) {
        this.store = store;
        this.collection = collection;
    }

    /** Keeps records whose field equals the parameter (when given). */
    public ListEndpoint eq(String param, String field) {
        filters.add((c, o) -> c.get(param) == null || c.get(param).equals(Store.str(o, field)));
        return this;
    }

    /** Keeps records whose field is one of the comma separated values of the parameter. */
    public ListEndpoint in(String param, String field) {
        filters.add((c, o) -> {
            String v = c.get(param);
            if (v == null) {
                return true;
            }
            String actual = Store.str(o, field);
            for (String s : v.split(",")) {
                if (s.trim().equals(actual)) {
                    return true;
                }
            }
            return false;
        });
        return this;
    }

    /** Keeps records where one of the fields holds the parameter's text (case-insensitive). */
    public ListEndpoint contains(String param, String... fields) {
        filters.add((c, o) -> {
            String v = c.get(param);
            if (v == null) {
                return true;
            }
            for (String f : fields) {
                String actual = Store.str(o, f);
                if (actual != null && actual.toLowerCase().contains(v.toLowerCase())) {
                    return true;
                }
            }
            return false;
        });
        return this;
    }

    /** Keeps records whose date/time text is on or after the parameter's date. */
    public ListEndpoint from(String param, String field) {
        filters.add((c, o) -> {
            String v = c.get(param);
            String actual = Store.str(o, field);
            return v == null || (actual != null && actual.compareTo(v) >= 0);
        });
        return this;
    }

    /** Keeps records whose date/time text is on or before the parameter's date (the whole day). */
    public ListEndpoint to(String param, String field) {
        filters.add((c, o) -> {
            String v = c.get(param);
            String actual = Store.str(o, field);
            return v == null || (actual != null && actual.compareTo(v + "\uffff") <= 0);
        });
        return this;
    }

    /** Keeps records whose date text falls in the month of the parameter ("2024-03" or a date). */
    public ListEndpoint month(String param, String field) {
        filters.add((c, o) -> {
            String v = c.get(param);
            String actual = Store.str(o, field);
            return v == null || (actual != null && v.length() >= 7 && actual.startsWith(v.substring(0, 7)));
        });
        return this;
    }

    /** Keeps records whose number is at least the parameter. */
    public ListEndpoint min(String param, String field) {
        filters.add((c, o) -> c.get(param) == null || Store.num(o, field) >= Double.parseDouble(c.get(param)));
        return this;
    }

    /** Keeps records whose number is at most the parameter. */
    public ListEndpoint max(String param, String field) {
        filters.add((c, o) -> c.get(param) == null || Store.num(o, field) <= Double.parseDouble(c.get(param)));
        return this;
    }

    /** Any other rule. */
    public ListEndpoint where(BiPredicate<Call, JsonObject> rule) {
        filters.add(rule);
        return this;
    }

    /** Newest first by a date/time text field. */
    public ListEndpoint newestFirst(String field) {
        order = Comparator.comparing((JsonObject o) -> String.valueOf(Store.str(o, field))).reversed();
        return this;
    }

    public ListEndpoint oldestFirst(String field) {
        order = Comparator.comparing((JsonObject o) -> String.valueOf(Store.str(o, field)));
        return this;
    }

    /** Pages by the two parameters; firstPage is the number of the first page (0 or 1). */
    public ListEndpoint page(String pageParam, String sizeParam, int firstPage) {
        this.pageParam = pageParam;
        this.sizeParam = sizeParam;
        this.firstPage = firstPage;
        return this;
    }

    /** Turns a stored record into the reply item (default: a copy). */
    public ListEndpoint view(BiFunction<Call, JsonObject, JsonObject> view) {
        this.view = view;
        return this;
    }

    /** The reply built from the page (default: the bare array). */
    public ListEndpoint shape(BiFunction<Call, Page, JsonElement> shape) {
        this.shape = shape;
        return this;
    }

    public ListEndpoint shape(Function<Page, JsonElement> shape) {
        this.shape = (c, p) -> shape.apply(p);
        return this;
    }

    /** The records the request selects, all pages. */
    public List<JsonObject> select(Call c) {
        List<JsonObject> kept = new ArrayList<>();
        synchronized (store) {
            for (JsonObject o : store.list(collection)) {
                boolean ok = true;
                for (BiPredicate<Call, JsonObject> f : filters) {
                    if (!f.test(c, o)) {
                        ok = false;
                        break;
                    }
                }
                if (ok) {
                    kept.add(o);
                }
            }
        }
        if (order != null) {
            kept.sort(order);
        }
        return kept;
    }

    @Override
    public Object handle(Call c) {
        List<JsonObject> kept = select(c);
        int total = kept.size();
        int pageNo = firstPage;
        int size = total;
        if (pageParam != null) {
            pageNo = Math.max(firstPage, c.getInt(pageParam, firstPage));
            size = c.getInt(sizeParam, 20);
            if (size <= 0) {
                size = 20;
            }
            int from = (pageNo - firstPage) * size;
            kept = from >= total ? new ArrayList<>() : kept.subList(from, Math.min(total, from + size));
        }
        JsonArray items = new JsonArray();
        for (JsonObject o : kept) {
            items.add(view.apply(c, o));
        }
        return shape.apply(c, new Page(items, total, pageNo, size));
    }
}
