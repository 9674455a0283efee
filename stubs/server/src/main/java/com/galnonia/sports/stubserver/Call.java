package com.galnonia.sports.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/** One API request: query, headers, body and caller, plus the envelope and paging helpers. */
final class Call {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** An endpoint: returns the envelope to send (see {@link #ok}) or throws a {@link Failure}. */
    interface Handler { Object handle(Call c) throws Exception; }

    /** A failed call: http 200 = business failure (envelope success:false), else that HTTP status. */
    static final class Failure extends RuntimeException {
        final int http;
        Failure(int http, String msg) { super(msg, null, false, false); this.http = http; }
    }

    /** Endpoints by "METHOD path" with the path in lower case (paths match case-insensitively). */
    static final class Routes {
        private final Map<String, Handler> map = new java.util.HashMap<>();
        void get(String path, Handler h) { map.put(key("GET", path), h); }
        void post(String path, Handler h) { map.put(key("POST", path), h); }
        void put(String path, Handler h) { map.put(key("PUT", path), h); }
        void delete(String path, Handler h) { map.put(key("DELETE", path), h); }
        Handler find(String method, String path) { return map.get(key(method, path)); }
        private static String key(String method, String path) { return method.toUpperCase(Locale.ROOT) + " " + path.toLowerCase(Locale.ROOT); }
    }

    final HttpExchange ex;
    final State state;
    final String path;
    private final Map<String, String> query = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private byte[] body;

    Call(HttpExchange ex, State state, String path) throws IOException {
        this.ex = ex;
        this.state = state;
        this.path = path;
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), StandardCharsets.UTF_8);
            query.put(k, eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
        body = ex.getRequestBody().readAllBytes();
    }

    // ---- request ----
    String q(String name) { return query.get(name); }

    int qInt(String name, int def) {
        String v = query.get(name);
        if (v == null || v.isBlank()) return def;
        try { return Integer.parseInt(v.trim()); }
        catch (NumberFormatException e) { throw new Failure(400, "参数错误：" + name); }
    }

    int pageIndex() { return Math.max(1, qInt("pageIndex", 1)); }
    int pageSize() { return Math.max(1, Math.min(100, qInt("pageSize", 10))); }

    String header(String name) { return ex.getRequestHeaders().getFirst(name); }
    byte[] body() { return body; }

    /** The JSON object body ({} when empty); malformed JSON is a 400. */
    JsonObject json() {
        if (body.length == 0) return new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (RuntimeException ignored) { }
        throw new Failure(400, "请求数据格式错误");
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The bearer token sent, or null. */
    String token() {
        String a = header("Authorization");
        if (a == null) return null;
        a = a.trim();
        return a.regionMatches(true, 0, "Bearer ", 0, 7) ? a.substring(7).trim() : a;
    }

    /** The caller when a valid token came with the call, else null (for calls open to guests). */
    State.User user() { return state.userForToken(token()); }

    /** The caller; a missing, unknown or expired token answers HTTP 401. */
    State.User requireUser() {
        State.User u = user();
        if (u == null) throw new Failure(401, "请登录");
        return u;
    }

    // ---- reply ----
    static Map<String, Object> ok(String msg, Object response) { return envelope(200, true, msg, response); }

    static Failure fail(String msg) { return new Failure(200, msg); }

    static Map<String, Object> envelope(int status, boolean success, String msg, Object response) {
        return map("status", status, "success", success, "msg", msg, "response", response);
    }

    /** An ordered JSON object from key/value pairs. */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** One page of items as {page, pageCount, dataCount, PageSize|pageSize, data}. */
    static Map<String, Object> page(List<?> all, int index, int size, boolean lowerCasePageSize) {
        int from = Math.min(all.size(), (index - 1) * size), to = Math.min(all.size(), from + size);
        return map("page", index, "pageCount", (all.size() + size - 1) / size, "dataCount", all.size(),
                lowerCasePageSize ? "pageSize" : "PageSize", size, "data", new ArrayList<>(all.subList(from, to)));
    }

    static String time(LocalDateTime t) { return t == null ? null : t.format(TIME); }

    /** A number without a needless ".0" (8.0 -> "8", 8.88 -> "8.88"). */
    static String plain(double v) { return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v); }
}
