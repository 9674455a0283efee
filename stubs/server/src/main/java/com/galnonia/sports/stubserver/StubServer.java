/*
 * StubServer: a STAND-IN for the Galnonia Sports app's backend, not the real server (which cannot
 * be had). It implements the endpoints of shared/ref/api.md for real against an in-memory state
 * seeded from seed.json (users, leagues, matches, articles, goods...): every answer is computed
 * from that state and the request. It binds 127.0.0.1 only and calls nothing outside.
 *
 * API base: http://127.0.0.1:<port>/api/App/<Path> (paths match case-insensitively), envelope
 * {"status":200,"success":..,"msg":..,"response":..}; HTTP 401 where a call needs a user and the
 * "Authorization: Bearer <token>" is missing, unknown or expired. Pages: /space/protocol and
 * /space/policy (the agreement and the privacy policy). The score feed's input: POST /feed/incident
 * (Sports), whose pushes go to onPush. Files: /img/<name>.png (drawn),
 * /uploads/<name> (uploaded), /download/<apk> (generated update package). The stand-in SMS gateway
 * prints each code it "sends": "[sms] 13800000000 code 123456".
 *
 * Areas (one class each, registering its routes over the shared State): Accounts (log-in, profile,
 * red packet), Media (uploads, update, files), Community (blog posts, comments, likes), Help (FAQ,
 * feedback, contacts), Content (news, favourites, follows, profiles, messages), Sports (scores,
 * matches, IM), Data (leagues, teams, players), Experts (plans, buying, applications), Coins
 * (sign-in, tasks, shop, cash-out, wallet log, guessing game, invites). Shapes holds the response
 * shapes several areas share.
 *
 * Hooks for hosts and tests (what an admin or the live feed would do) are public methods of State:
 * updateMatch / finishMatch (settles plans and games), decideExpertApplication, replyFeedback,
 * setOrderState, setWithdrawalAmounts, grantCoins, settle; chatLog(room) reads the chat backups.
 */
package com.galnonia.sports.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    private static final String API = "/api/app/";
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final State state;
    private final Call.Routes routes = new Call.Routes();
    private final Media media;
    private final HttpServer http;
    private final ExecutorService pool;
    private volatile boolean verbose;

    private StubServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        state = State.load(Clock.systemDefaultZone());
        media = new Media(state);
        new Accounts(state).register(routes);
        new Community(state).register(routes);
        new Help(state).register(routes);
        new Content(state).register(routes);
        new Sports(state).register(routes);
        new Data(state).register(routes);
        new Experts(state).register(routes);
        new Coins(state).register(routes);
        media.register(routes);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[] {127, 0, 0, 1}), port), 0);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        state.baseUrl = "http://127.0.0.1:" + port();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    /** http://127.0.0.1:PORT (images, uploads and downloads hang off this). */
    public String baseUrl() { return state.baseUrl; }

    /** The app's Retrofit base URL: http://127.0.0.1:PORT/api/App/ */
    public String apiUrl() { return state.baseUrl + "/api/App/"; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The whole in-memory state, for hosts and tests to look at (lock it while reading). */
    public State state() { return state; }

    /** The stand-in SMS gateway's log: the last code "sent" to a number, or null. */
    public String lastSmsCode(String mobile) { return state.lastSmsCode(mobile); }

    public State.User findUserByMobile(String mobile) { return state.userByMobile(mobile); }

    /** Lifetime of tokens issued from now on (default 2 hours). */
    public void setTokenLifetime(Duration lifetime) { synchronized (state) { state.tokenLifetime = lifetime; } }

    /** The clock behind token and code expiry (e.g. a Clock.offset to test expiry). */
    public void setClock(Clock clock) { synchronized (state) { state.clock = clock; } }

    /** Hands each push of the live feed (POST /feed/incident) on: the room and the text, as the backend's IM account sends them. */
    public void onPush(java.util.function.BiConsumer<Long, String> publisher) { synchronized (state) { state.pushes = publisher; } }

    /** Prints one line per API call on the console. */
    public void setVerbose(boolean verbose) { this.verbose = verbose; }

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.toLowerCase(Locale.ROOT).startsWith(API)) api(ex, path.substring(API.length()));
            else if (path.toLowerCase(Locale.ROOT).startsWith("/feed/")) api(ex, path.substring(1));   // the score feed's input (Sports)
            else if (!media.serve(ex, path)) sendJson(ex, 404, Call.envelope(404, false, "未找到：" + path, null));
        } catch (Exception e) {
            e.printStackTrace();
            try { sendJson(ex, 500, Call.envelope(500, false, "服务器错误", null)); } catch (IOException ignored) { }
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path) throws Exception {
        Call.Handler h = routes.find(ex.getRequestMethod(), path);
        int code = 200;
        Object reply;
        if (h == null) {
            code = 404;
            reply = Call.envelope(404, false, "接口不存在：" + ex.getRequestMethod() + " " + path, null);
        } else {
            try {
                Call c = new Call(ex, state, path);
                synchronized (state) { reply = h.handle(c); }
            } catch (Call.Failure f) {
                code = f.http;
                reply = Call.envelope(f.http, false, f.getMessage(), null);
            }
        }
        if (verbose) System.out.println("[api] " + ex.getRequestMethod() + " " + path + " -> " + code + " " + ((java.util.Map<?, ?>) reply).get("msg"));
        sendJson(ex, code, reply);
    }

    private static void sendJson(HttpExchange ex, int code, Object body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }

    /** Starts the server on args[0] (default 8080) and runs until killed. */
    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        s.setVerbose(true);
        System.out.println("Stub server (stand-in backend) at " + s.apiUrl());
        synchronized (s.state) {
            for (State.User u : s.state.users)
                System.out.println("  user " + u.id + " " + u.mobile + (u.expert ? " (expert)" : "") + " " + u.name);
        }
        Thread.currentThread().join();
    }
}
