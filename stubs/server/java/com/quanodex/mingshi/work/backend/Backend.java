/*
 * Stands in for the school's back-end (not part of the app): a small HTTP server on 127.0.0.1 that
 * answers the app's <base>/MobileInterface/<name>.do calls from in-memory data seeded from
 * backend-data.json, serves pictures under <base>/pic/, small pages for the web-view screens under
 * <base>/web/ and the update check under <base>/apiv1/app/viewGroup.
 */
package com.quanodex.mingshi.work.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The stand-in server. {@link #start(int)} gives a fresh instance seeded anew, {@link #stop()}
 * ends it; {@link #collection(String)} shows the stored records so tests can check what was saved,
 * {@link #expireTokens()} makes every handed-out token answer resultCode "13".
 */
public class Backend {

    /** One endpoint. Returns what is sent as JSON (a JsonElement, a String or any Gson-able object). */
    public interface Handler {
        Object handle(Call call);
    }

    public static final String SERVER_PROPERTY = "mingshi.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8686/";

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    /** token -> staff id */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Files by name: uploaded pictures, voices and attachments. */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** The last verify code sent to each phone number. */
    final Map<String, String> verifyCodes = new ConcurrentHashMap<>();
    /** Phone numbers whose verify code was checked, so their password may be reset. */
    final Set<String> verifiedPhones = ConcurrentHashMap.newKeySet();
    private HttpServer server;
    private ExecutorService executor;

    private Backend() {
        this.store = Store.seeded();
        Auth.register(this);
        Common.register(this);
        Students.register(this);
        Customers.register(this);
        Contracts.register(this);
        Courses.register(this);
        MiniClasses.register(this);
        Evaluations.register(this);
        Office.register(this);
        Messages.register(this);
        try {
            for (String name : store.names()) {
                Pages.seedFiles(this, Store.array(store.list(name)), 1);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot make the seeded files", e);
        }
    }

    /** Starts a freshly seeded server on 127.0.0.1:port. */
    public static Backend start(int port) throws IOException {
        Backend b = new Backend();
        b.listen(port);
        return b;
    }

    /** Starts on the port of the base URL in the system property mingshi.server (default 8686). */
    public static Backend start() throws IOException {
        return start(configuredPort());
    }

    public static int configuredPort() {
        String base = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
        int port = URI.create(base).getPort();
        return port > 0 ? port : 80;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : configuredPort();
        Backend b = start(port);
        System.out.println("Stand-in back-end listening on " + b.baseUrl());
    }

    private void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The live records of a collection (e.g. "students", "customers", "contracts"). */
    public List<JsonObject> collection(String name) {
        return store.list(name);
    }

    public Store store() {
        return store;
    }

    /** The day the seed's "${today}" stands for: tests expect dates from it, not from a clock of their own. */
    public java.time.LocalDate today() {
        return store.today();
    }

    /** Makes every token handed out so far unknown: the next call with it answers resultCode "13". */
    public void expireTokens() {
        tokens.clear();
    }

    /** The tokens currently valid. */
    public Set<String> tokens() {
        return Collections.unmodifiableSet(tokens.keySet());
    }

    /** The last verify code "sent" to a phone number by sendSimpleVerifyCode, or null. */
    public String verifyCode(String phone) {
        return verifyCodes.get(phone);
    }

    /** A stored file (an uploaded picture or voice) by name, or null. */
    public byte[] file(String name) {
        return files.get(name);
    }

    // ---- for the endpoint classes ----

    void on(String name, Handler h) {
        routes.put(name, h);
    }

    /** An endpoint answered without a token. */
    void open(String name, Handler h) {
        routes.put(name, h);
        open.add(name);
    }

    ListEndpoint list(String name, String collection) {
        ListEndpoint l = new ListEndpoint(store, collection);
        on(name, l);
        return l;
    }

    String issueToken(JsonObject staff) {
        String token = java.util.UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, Store.str(staff, "id"));
        return token;
    }

    void dropTokens(String staffId) {
        tokens.values().removeIf(staffId::equals);
    }

    /** The staff record of a token, or null when the token is unknown or expired. */
    JsonObject staffOf(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : store.byId("staff", id);
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/MobileInterface/")) {
                String name = path.substring("/MobileInterface/".length());
                if (name.endsWith(".do")) {
                    name = name.substring(0, name.length() - 3);
                }
                serveApi(ex, name);
            } else if (path.startsWith("/pic/")) {
                Pages.picture(this, ex, path.substring("/pic/".length()));
            } else if (path.startsWith("/web/")) {
                Call call = new Call(ex, path.substring("/web/".length()));
                synchronized (store) {
                    Pages.web(this, ex, call);
                }
            } else if (path.startsWith("/report/login")) {
                Pages.reportLogin(ex);
            } else if (path.startsWith("/apiv1/app/viewGroup")) {
                send(ex, 200, GSON.toJson(Pages.appVersions(this, new Call(ex, "viewGroup"))));
            } else if (path.startsWith("/app/")) {
                Pages.download(this, ex, path.substring("/app/".length()));
            } else {
                send(ex, 404, "{\"resultMessage\":\"not found: " + path + "\"}");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, error(null, "服务器错误: " + e));
        } finally {
            ex.close();
        }
    }

    private void serveApi(HttpExchange ex, String name) throws IOException {
        Handler h = routes.get(name);
        if (h == null) {
            send(ex, 404, error(null, "未知接口 " + name));
            return;
        }
        try {
            Call call = new Call(ex, name);
            if (!open.contains(name)) {
                call.staff = staffOf(call.get("token"));
                if (call.staff == null) {
                    throw Fail.token();
                }
            }
            Object result;
            // One request changes the data at a time.
            synchronized (store) {
                result = h.handle(call);
            }
            String json = result instanceof JsonElement ? GSON.toJson((JsonElement) result) : GSON.toJson(result);
            send(ex, 200, json);
        } catch (Fail f) {
            send(ex, 500, error(f.resultCode, f.getMessage()));
        }
    }

    private static String error(String code, String message) {
        JsonObject o = new JsonObject();
        // The app's older client reads resultCode beside every resultMessage.
        o.addProperty("resultCode", code != null ? code : "1");
        o.addProperty("resultMessage", message);
        return GSON.toJson(o);
    }

    static void send(HttpExchange ex, int status, String json) throws IOException {
        send(ex, status, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
