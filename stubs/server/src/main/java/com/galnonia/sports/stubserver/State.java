package com.galnonia.sports.stubserver;

import com.google.gson.Gson;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;

/**
 * The stand-in server's whole state, in memory. The seed part is read by Gson from seed.json
 * (field names below = keys there); the runtime part (sessions, SMS codes, uploads, channel
 * choices, chat backups, IM guests, task progress, cash-out requests) starts empty, and the
 * wallet log starts with the seeded history. Public hooks below stand in for an admin and the
 * live feed (finishing matches settles plans and games). Every handler runs while holding this object's monitor, so nothing here locks.
 * Times come from {@link #clock} (java.time only), so a host may move time to test expiry.
 */
public final class State {
    public static final int COINS = 19, CASH = 1;   // currency ids: 金豆 (plan payments send curId 19), 现金红包
    public static final long PUSH_ROOM = 25130392L;  // the app's global push chat room
    /** Where the live feed's pushes go (room, text); a host joins it to the IM service. */
    public transient java.util.function.BiConsumer<Long, String> pushes = (room, text) -> { };

    // ---- seed ----
    public AppInfo app;
    public RedPack redPack;
    public double coinsPerYuan;
    public List<User> users = new ArrayList<>();
    public List<Follow> follows = new ArrayList<>();
    public List<Channel> newsChannels = new ArrayList<>(), blogChannels = new ArrayList<>();
    public List<Ad> ads = new ArrayList<>();
    public List<Catalogue> catalogue = new ArrayList<>();
    public List<League> leagues = new ArrayList<>();
    public List<Team> teams = new ArrayList<>();
    public List<Player> players = new ArrayList<>();
    public List<Standing> standings = new ArrayList<>();
    public List<Match> matches = new ArrayList<>();
    public List<Article> newsArticles = new ArrayList<>();
    public List<Post> posts = new ArrayList<>();
    public List<Comment> comments = new ArrayList<>();
    public List<Like> likes = new ArrayList<>();
    public List<Favorite> favorites = new ArrayList<>();
    public List<Notice> notices = new ArrayList<>();
    public List<String> reportOptions = new ArrayList<>(), feedbackTypes = new ArrayList<>();
    public List<Feedback> feedbacks = new ArrayList<>();
    public List<Faq> faq = new ArrayList<>();
    public List<Contact> contacts = new ArrayList<>();
    public List<Plan> plans = new ArrayList<>();
    public List<Purchase> purchases = new ArrayList<>();
    public List<ExpertApplication> expertApplications = new ArrayList<>();
    public SignIn signIn;
    public List<Task> tasks = new ArrayList<>();
    public List<Named> goodsClasses = new ArrayList<>();
    public List<Goods> goods = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public Withdrawal withdrawal;
    public Games games;
    public List<WalletSeed> walletLog = new ArrayList<>();

    // ---- runtime ----
    public transient Clock clock = Clock.systemDefaultZone();
    public transient Duration tokenLifetime = Duration.ofHours(2);
    public transient Duration smsCodeLifetime = Duration.ofMinutes(5);
    public transient int smsPerHour = 10, smsMaxAttempts = 5;
    public transient String baseUrl = "http://127.0.0.1";
    public final transient Map<String, Session> sessions = new HashMap<>();
    public final transient Map<String, SmsCode> smsCodes = new HashMap<>();
    private final transient Map<String, Deque<Instant>> smsSent = new HashMap<>();
    private final transient Map<String, String> smsLog = new HashMap<>();
    public final transient Map<Integer, Instant> phoneChangeVerified = new HashMap<>();
    public final transient Map<String, Upload> uploads = new HashMap<>();
    public final transient List<WalletEntry> wallet = new ArrayList<>();
    public final transient Map<Integer, List<Integer>> blogChannelChoice = new HashMap<>();   // user -> blog class ids in order
    public final transient Map<Integer, List<Integer>> newsChannelChoice = new HashMap<>();   // user -> news channel ids in order
    public final transient List<ChatMessage> chatMessages = new ArrayList<>();
    public final transient List<ImGuest> imGuests = new ArrayList<>();
    public final transient Map<String, Integer> taskDone = new HashMap<>();                 // "uid:task:day|once" -> count
    public final transient List<WithdrawalRequest> withdrawals = new ArrayList<>();
    public final transient List<Report> reports = new ArrayList<>();
    private final transient SecureRandom random = new SecureRandom();

    static State load(Clock clock) {
        try (Reader r = new InputStreamReader(State.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            State s = new Gson().fromJson(r, State.class);
            s.clock = clock;
            s.resolveSeed();
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("cannot read seed.json", e);
        }
    }

    /** Turns the seed's relative times into dates around today and hashes the seed passwords. */
    private void resolveSeed() {
        LocalDateTime now = now();
        for (User u : users) {
            u.registeredAt = now.minusDays(u.daysAgo);
            if (u.avatar == null) u.avatar = "img/avatar_default.png";
            u.passwordHash = u.password == null ? null : md5(u.password);
            u.password = null;
        }
        for (Match m : matches)
            m.start = m.at != null ? now.plusMinutes(m.at) : now.toLocalDate().plusDays(m.day).atTime(LocalTime.parse(m.time));
        for (Article a : newsArticles) a.time = now.minusMinutes(a.ago);
        for (Post p : posts) p.time = now.minusMinutes(p.ago);
        for (Comment c : comments) c.time = now.minusMinutes(c.ago);
        for (Favorite f : favorites) f.time = now.minusMinutes(f.ago);
        for (Notice n : notices) n.time = now.minusMinutes(n.ago);
        for (Feedback f : feedbacks) f.time = now.minusMinutes(f.ago);
        for (Plan p : plans) p.time = now.minusMinutes(p.ago);
        for (Purchase p : purchases) p.time = now.minusMinutes(p.ago);
        for (ExpertApplication a : expertApplications) a.time = now.minusMinutes(a.ago);
        for (Order o : orders) {
            o.time = now.minusMinutes(o.ago);
            if (o.state >= 1) o.shipped = o.time.plusDays(1);
            if (o.state >= 2) o.received = o.time.plusDays(4);
        }
        for (Bet b : games.bets) b.time = now.minusMinutes(b.ago);
        for (Like l : likes) l.time = now.minusMinutes(l.ago);
        for (SignState st : signIn.users) st.last = now.toLocalDate().minusDays(st.lastDaysAgo);
        for (Player p : players) for (Transfer t : p.transfers)
            if (t.daysAgo != null) t.date = now.toLocalDate().minusDays(t.daysAgo).toString();
        // seeded wallet history: each entry's balance is the current balance less the later changes
        walletLog.sort((a, b) -> Integer.compare(b.ago, a.ago));
        for (int i = 0; i < walletLog.size(); i++) {
            WalletSeed w = walletLog.get(i);
            User u = userById(w.user);
            double later = 0;
            for (int j = i + 1; j < walletLog.size(); j++)
                if (walletLog.get(j).user == w.user && walletLog.get(j).currency == w.currency) later += walletLog.get(j).change;
            double balance = round2((w.currency == COINS ? u.coins : u.cash) - later);
            wallet.add(new WalletEntry(w.user, w.currency, w.change, balance, w.description, now.minusMinutes(w.ago)));
        }
        settle();
    }

    public LocalDateTime now() { return LocalDateTime.now(clock).truncatedTo(ChronoUnit.SECONDS); }

    /** Absolute URL for a path the data names (e.g. "img/x.png"); full URLs pass unchanged. */
    public String url(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) return path;
        return baseUrl + (path.startsWith("/") ? "" : "/") + path;
    }

    // ---- users ----
    public synchronized User userById(int id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    public synchronized User userByMobile(String mobile) {
        for (User u : users) if (u.mobile != null && u.mobile.equals(mobile)) return u;
        return null;
    }

    public User userByName(String name) {
        for (User u : users) if (u.name != null && u.name.equals(name)) return u;
        return null;
    }

    /** Registers a number on its first login; the name is built from the number's last digits. */
    User register(String mobile) {
        User u = new User();
        u.id = nextId(users, x -> x.id);
        u.mobile = mobile;
        String name = "球迷" + mobile.substring(mobile.length() - 4);
        for (int i = 2; userByName(name) != null; i++) name = "球迷" + mobile.substring(mobile.length() - 4) + "_" + i;
        u.name = name;
        u.avatar = "img/avatar_default.png";
        u.registeredAt = now();
        String code;
        do code = "GN" + (100000 + random.nextInt(900000)); while (userByInviteCode(code) != null);
        u.inviteCode = code;
        users.add(u);
        return u;
    }

    User userByInviteCode(String code) {
        for (User u : users) if (code.equalsIgnoreCase(u.inviteCode)) return u;
        return null;
    }

    // ---- sessions ----
    Session issueToken(User u) {
        byte[] b = new byte[24];
        random.nextBytes(b);
        StringBuilder t = new StringBuilder();
        for (byte x : b) t.append(String.format("%02x", x));
        Session s = new Session(t.toString(), u.id, clock.instant().plus(tokenLifetime));
        sessions.put(s.token, s);
        return s;
    }

    /** The user of a token that is known and not expired, else null. */
    public synchronized User userForToken(String token) {
        Session s = token == null ? null : sessions.get(token);
        return s == null || !s.expires.isAfter(clock.instant()) ? null : userById(s.uid);
    }

    void revokeSessions(int uid) { sessions.values().removeIf(s -> s.uid == uid); }

    // ---- SMS gateway stand-in ----
    /** "Sends" a fresh 6-digit code: prints it on the console and keeps it for the check. */
    void sendSmsCode(String mobile) {
        Instant now = clock.instant();
        Deque<Instant> sent = smsSent.computeIfAbsent(mobile, k -> new ArrayDeque<>());
        while (!sent.isEmpty() && sent.peekFirst().isBefore(now.minus(Duration.ofHours(1)))) sent.pollFirst();
        if (sent.size() >= smsPerHour) throw Call.fail("验证码发送过于频繁，请稍后再试");
        sent.addLast(now);
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(mobile, new SmsCode(code, now.plus(smsCodeLifetime)));
        smsLog.put(mobile, code);
        System.out.println("[sms] " + mobile + " code " + code);
    }

    /** Checks and consumes the code last sent to a number; a failure throws with the reason. */
    void verifySmsCode(String mobile, String code) {
        SmsCode c = smsCodes.get(mobile);
        if (c == null) throw Call.fail("请先获取验证码");
        if (!c.expires.isAfter(clock.instant())) {
            smsCodes.remove(mobile);
            throw Call.fail("验证码已过期，请重新获取");
        }
        if (!c.code.equals(code == null ? null : code.trim())) {
            if (++c.attempts >= smsMaxAttempts) {
                smsCodes.remove(mobile);
                throw Call.fail("验证码错误次数过多，请重新获取");
            }
            throw Call.fail("验证码错误");
        }
        smsCodes.remove(mobile);
    }

    /** The last code the stand-in gateway "sent" to a number (its console log), or null. */
    public synchronized String lastSmsCode(String mobile) { return smsLog.get(mobile); }

    // ---- wallet ----
    /** Adds (or with a negative amount takes) coins or cash and writes the wallet log. */
    void credit(User u, int currency, double amount, String description) {
        double balance;
        if (currency == COINS) balance = u.coins = round2(u.coins + amount);
        else balance = u.cash = round2(u.cash + amount);
        wallet.add(new WalletEntry(u.id, currency, amount, balance, description, now()));
    }

    // ---- lookups ----
    public Post post(int id) { for (Post p : posts) if (p.id == id) return p; return null; }
    public Article article(int id) { for (Article a : newsArticles) if (a.id == id) return a; return null; }
    public Comment comment(int id) { for (Comment c : comments) if (c.id == id) return c; return null; }
    public Channel blogChannel(int id) { for (Channel c : blogChannels) if (c.id == id) return c; return null; }
    public Channel newsChannel(int id) { for (Channel c : newsChannels) if (c.id == id) return c; return null; }
    public Match match(int id) { for (Match m : matches) if (m.id == id) return m; return null; }
    public Team team(int id) { for (Team t : teams) if (t.id == id) return t; return null; }
    public League league(int id) { for (League l : leagues) if (l.id == id) return l; return null; }
    public Player player(int id) { for (Player p : players) if (p.id == id) return p; return null; }
    public Plan plan(int id) { for (Plan p : plans) if (p.id == id) return p; return null; }
    public Goods goods(int id) { for (Goods g : goods) if (g.id == id) return g; return null; }
    public Game game(int id) { for (Game g : games.list) if (g.id == id) return g; return null; }
    public Order order(int id) { for (Order o : orders) if (o.id == id) return o; return null; }

    public static Season season(League l, int id) { for (Season x : l.seasons) if (x.id == id) return x; return null; }

    /** The season a round belongs to, with its league, or null. */
    public Season seasonOf(int seasonId) { for (League l : leagues) for (Season x : l.seasons) if (x.id == seasonId) return x; return null; }

    // ---- matches, plans, games ----
    /** 3 football, 2 basketball (the app's SportType ordinals), 0 when unknown. */
    public int sport(Match m) { League l = league(m.league); return l == null ? 0 : l.sport; }
    public int sport(Team t) { League l = league(t.league); return l == null ? 0 : l.sport; }
    public boolean finished(Match m) { return m.state == (sport(m) == 2 ? 10 : 8); }
    public boolean live(Match m) { return m.state >= 2 && !finished(m); }
    /** Not started and starting later: plans still sell and guesses are still taken. */
    public boolean open(Match m) { return m.state == 0 && m.start.isAfter(now()); }
    /** 1 home win, 2 draw, 3 away win once finished; 0 before. */
    public int outcome(Match m) { return m == null || !finished(m) ? 0 : m.hs > m.as ? 1 : m.hs == m.as ? 2 : 3; }
    /** 0 ongoing, 1 hit, 2 missed. */
    public int planState(Plan p) { int o = outcome(match(p.match)); return o == 0 ? 0 : o == p.forecast ? 1 : 2; }
    /** 0 ongoing, 1 hit, 2 missed, 3 missed and refunded. */
    public int purchaseState(Purchase x) { return x.refunded ? 3 : planState(plan(x.plan)); }
    public Purchase purchase(int user, int plan) { for (Purchase x : purchases) if (x.user == user && x.plan == plan) return x; return null; }

    /**
     * Settles what finished matches decide, once each: buyers of a missed plan marked "不中返还"
     * get their coins back (taken again from the expert), and each finished game's pool (its
     * bonus plus all stakes) is shared by the winning bets in proportion to their stakes.
     */
    public synchronized void settle() {
        for (Purchase x : purchases) {
            Plan p = plan(x.plan);
            if (p == null || x.refunded || !p.refund || planState(p) != 2) continue;
            x.refunded = true;
            if (x.price <= 0) continue;
            credit(userById(x.user), COINS, x.price, "方案未中退款：" + p.title);
            User e = userById(p.expert);
            if (e != null) credit(e, COINS, -x.price, "方案未中退款：" + p.title);
        }
        for (Game g : games.list) {
            int o = outcome(match(g.match));
            if (o == 0) continue;
            double pool = g.bonus, winners = 0;
            for (Bet b : games.bets) if (b.game == g.id) {
                pool += b.amount;
                if (b.option == o) winners += b.amount;
            }
            for (Bet b : games.bets) if (b.game == g.id && !b.settled) {
                b.settled = true;
                b.win = b.option == o ? Math.floor(pool * b.amount / winners) : 0;
                if (b.win > 0) credit(userById(b.user), COINS, b.win, "竞猜猜中：" + g.title);
            }
        }
    }

    // ---- hooks for hosts and tests (what an admin or the live feed would do) ----
    /** Sets a match's state and score as the live feed would; a final state settles plans and games. */
    public synchronized void updateMatch(int id, int state, int homeScore, int awayScore) {
        Match m = match(id);
        if (m == null) throw new IllegalArgumentException("no match " + id);
        m.state = state;
        m.hs = homeScore;
        m.as = awayScore;
        settle();
    }

    /** Ends a match (football state 8, basketball 10) with its final score and settles. */
    public synchronized void finishMatch(int id, int homeScore, int awayScore) {
        Match m = match(id);
        if (m == null) throw new IllegalArgumentException("no match " + id);
        updateMatch(id, sport(m) == 2 ? 10 : 8, homeScore, awayScore);
    }

    /** Decides a user's pending expert application: approval makes the user an expert. */
    public synchronized void decideExpertApplication(int uid, boolean approve, String remark) {
        ExpertApplication a = application(uid);
        if (a == null || a.state != 0) throw new IllegalStateException("no pending application of user " + uid);
        a.state = approve ? 2 : 1;
        a.remark = remark;
        User u = userById(uid);
        if (approve) {
            u.expert = true;
            if (a.realName != null) u.realName = a.realName;
        }
        notice(uid, approve ? "专家申请审核通过" : "专家申请审核未通过",
                approve ? "恭喜您成为平台专家，现在可以发布方案了。" : "原因：" + (remark == null ? "资料不符合要求" : remark));
    }

    /** Answers a feedback (it then shows as replied). */
    public synchronized void replyFeedback(int id, String reply) {
        for (Feedback f : feedbacks) if (f.id == id) { f.reply = reply; return; }
        throw new IllegalArgumentException("no feedback " + id);
    }

    /** Moves a shop order to 1 shipped or 2 received, stamping the times. */
    public synchronized void setOrderState(int id, int state) {
        Order o = order(id);
        if (o == null) throw new IllegalArgumentException("no order " + id);
        o.state = state;
        if (state >= 1 && o.shipped == null) o.shipped = now();
        if (state >= 2 && o.received == null) o.received = now();
        Goods g = goods(o.goods);
        if (state == 1) notice(o.user, "订单已发货", "您兑换的" + (g == null ? "商品" : g.title) + "已发货。");
    }

    /** Adds (or with a negative amount takes) a user's coins with a wallet-log line, as an admin's adjustment would. */
    public synchronized void grantCoins(int uid, double amount, String description) {
        User u = userById(uid);
        if (u == null) throw new IllegalArgumentException("no user " + uid);
        credit(u, COINS, amount, description);
    }

    /** Replaces the cash-out amounts (yuan) offered; none closes cash-out. */
    public synchronized void setWithdrawalAmounts(double... amounts) {
        withdrawal.choices.clear();
        for (double a : amounts) {
            WithdrawChoice c = new WithdrawChoice();
            c.id = withdrawal.choices.size() + 1;
            c.amount = a;
            withdrawal.choices.add(c);
        }
    }

    /** The chat messages backed up for a room, oldest first. */
    public synchronized List<ChatMessage> chatLog(long room) {
        List<ChatMessage> out = new ArrayList<>();
        for (ChatMessage m : chatMessages) if (m.room() == room) out.add(m);
        return out;
    }

    public ExpertApplication application(int uid) {
        ExpertApplication last = null;
        for (ExpertApplication a : expertApplications) if (a.user == uid) last = a;
        return last;
    }

    void notice(int uid, String title, String content) {
        Notice n = new Notice();
        n.id = nextId(notices, x -> x.id);
        n.user = uid;
        n.title = title;
        n.content = content;
        n.time = now();
        notices.add(n);
    }

    // ---- tasks ----
    private String taskKey(int uid, Task t) { return uid + ":" + t.id + ":" + (t.daily ? now().toLocalDate().toString() : "once"); }
    public int taskDone(int uid, Task t) { return taskDone.getOrDefault(taskKey(uid, t), 0); }

    /** Counts one step of a task; while below its need the step earns the task's reward. Returns the coins earned. */
    int taskStep(User u, Task t) {
        int done = taskDone(u.id, t);
        if (done >= t.need) return 0;
        taskDone.put(taskKey(u.id, t), done + 1);
        credit(u, COINS, t.reward, "任务奖励：" + t.name);
        return t.reward;
    }

    /** Something the user did that tasks count (action "sign", "avatar", "email", "follow", ...). */
    void taskEvent(User u, String action) { for (Task t : tasks) if (action.equals(t.action)) taskStep(u, t); }

    public boolean liked(int user, int type, int obj) { for (Like l : likes) if (l.user == user && l.type == type && l.obj == obj) return true; return false; }
    public int likeCount(int type, int obj) { int n = 0; for (Like l : likes) if (l.type == type && l.obj == obj) n++; return n; }
    public boolean following(int user, int type, int obj) { for (Follow f : follows) if (f.user == user && f.type == type && f.obj == obj) return true; return false; }
    public boolean favored(int user, int type, int obj) { for (Favorite f : favorites) if (f.user == user && f.type == type && f.obj == obj) return true; return false; }

    // ---- helpers ----
    static <T> int nextId(List<T> list, ToIntFunction<T> id) {
        int max = 0;
        for (T t : list) max = Math.max(max, id.applyAsInt(t));
        return max + 1;
    }

    static double round2(double v) { return Math.round(v * 100) / 100.0; }

    /** Upper-case MD5 hex: the one stored form of passwords (the app sends this form on change). */
    static String md5(String s) {
        try {
            StringBuilder h = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) h.append(String.format("%02X", b));
            return h.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- entities (seed keys) ----
    public static final class AppInfo { public String version, tip, apk, versionAndroid, inviteSite; public int versionCode; public boolean hideMenuAndroid; }
    public static final class RedPack { public String title; public double amount; }

    public static final class User {
        public int id, daysAgo, invitedBy;
        public String mobile, name, avatar, signature, specialty, email, realName, inviteCode;
        String password;                       // plain text, seed only; cleared once hashed
        public transient String passwordHash;  // upper-case MD5 hex, null = none set (SMS-only account)
        public boolean expert, redPackReceived;
        public double coins, cash;
        public transient LocalDateTime registeredAt;
        public String imName() { return "gn_" + id; }
    }

    public static final class Follow { public int user, type, obj; }
    public static final class Channel { public int id; public String name, icon; }
    public static final class Ad { public int id, detailId; public String slot, title, img, url, jumpType, channel, pkg; }
    public static final class Catalogue { public int id; public String name, icon; public List<CatalogueChild> children = new ArrayList<>(); }
    public static final class CatalogueChild { public int id; public String name, logo; }
    public static final class League { public int id, sport, classId; public String name, logo; public boolean hot; public List<Season> seasons = new ArrayList<>(); }
    public static final class Season { public int id; public String name; public List<String> rankTypes = new ArrayList<>(); public List<Named> rounds = new ArrayList<>(); }
    public static final class Named { public int id; public String name; }
    public static final class Team { public int id, league; public String name, en, logo, region, founded, field, capacity, website, address; public List<Honor> honors = new ArrayList<>(); }
    public static final class Honor { public String name, years; public int count; }

    public static final class Player {
        public int id, team, no, apps;
        public String name, en, pos, birth, country, height, weight, salary;
        public double value;                   // market value, 万欧
        public Map<String, Double> stats = new HashMap<>();
        public List<Transfer> transfers = new ArrayList<>();
        public List<Honor> honors = new ArrayList<>();
    }

    /** date yyyy-MM-dd, or daysAgo (resolved to a date relative to today). */
    public static final class Transfer { public String date, from, to, fee; public Integer daysAgo; }
    public static final class Standing { public int season, team, w, d, l, gf, ga; public String group; }

    /** state: 0 not started; football 2-7 running, 8 finished; basketball 2-9 running, 10 finished. */
    public static final class Match {
        public int id, league, season, round, home, away, state, hs, as, hhs, ahs;
        public Integer at, day;                // minutes from now, or days from today + time
        public String time, referee;
        public int[] corners = {0, 0}, yellow = {0, 0}, red = {0, 0};
        public int[][] quarters;
        public boolean hot;
        public long chatRoom;
        public List<LiveText> texts = new ArrayList<>();
        public List<Play> plays = new ArrayList<>();
        public transient LocalDateTime start;
    }

    public static final class LiveText { public String t, text; public int type, main, side; }
    public static final class Play { public int q, side; public String t, score, text; }

    public static final class Article {
        public int id, channel, author, reads, likes, shares, ago;
        public String title, sub, img, source, content, leagues;
        public List<String> images = new ArrayList<>();
        public List<Integer> players = new ArrayList<>();
        public boolean top;
        public transient LocalDateTime time;
    }

    public static final class Post {
        public int id, channel, user, reads, likes, shares, ago;
        public String title, content, leagues;
        public List<String> images = new ArrayList<>();
        public boolean featured, top, recommend;
        public transient LocalDateTime time;
    }

    /** kind 0 = on a news article, 1 = on a blog post; parent/replyTo 0 = top level. */
    public static final class Comment { public int id, kind, target, user, parent, replyTo, likes, ago; public String text; public transient LocalDateTime time; }
    public static final class Like { public int user, type, obj, ago; public transient LocalDateTime time; }
    public static final class Favorite { public int user, type, obj, ago; public transient LocalDateTime time; }
    public static final class Notice { public int id, user, ago; public String title, content; public boolean top; public transient LocalDateTime time; }
    public static final class Feedback { public int id, user, ago; public List<String> types = new ArrayList<>(), images = new ArrayList<>(); public String content, contact, reply; public transient LocalDateTime time; }
    public static final class Faq { public String q, a; }
    public static final class Contact { public int id; public String type, name, value; }

    /** forecast 1 home win, 2 draw, 3 away win; hit/miss follows from the match once finished. */
    public static final class Plan {
        public int id, expert, match, forecast, ago, views;
        public String title, content;
        public double price;
        public boolean refund, offSale, deleted;
        public transient LocalDateTime time;
    }

    /** hidden = deleted from the buyer's list; refunded = coins returned after a miss. */
    public static final class Purchase { public int id, user, plan, ago; public double price; public boolean hidden, refunded; public transient LocalDateTime time; }

    /** state 0 pending, 1 rejected, 2 approved. */
    public static final class ExpertApplication {
        public int user, state, ago;
        public String realName, docType, docNo, tweet1, tweet2, remark, mobile;
        public List<String> photos = new ArrayList<>();
        public transient LocalDateTime time;
    }

    public static final class SignIn { public String rule; public List<Integer> rewards = new ArrayList<>(); public List<SignState> users = new ArrayList<>(); }
    public static final class SignState { public int user, streak, lastDaysAgo; public transient LocalDate last; }
    public static final class Task { public int id, need, reward; public String name, icon, desc, action; public boolean daily; }

    public static final class Goods {
        public int id, cls, stock, views;
        public String title, img, tabs, content, statement;
        public List<String> sub = new ArrayList<>(), images = new ArrayList<>();
        public double price, market;
        public boolean featured;
    }

    /** state 0 awaiting shipment, 1 awaiting receipt, 2 completed. */
    public static final class Order { public int id, user, goods, state, ago; public double price; public transient LocalDateTime time, shipped, received; }
    public static final class Withdrawal { public List<WithdrawChoice> choices = new ArrayList<>(); public String text; }
    public static final class WithdrawChoice { public int id; public double amount; }
    public static final class Games { public List<RuleText> rules = new ArrayList<>(), rewards = new ArrayList<>(); public List<Integer> amounts = new ArrayList<>(); public List<Game> list = new ArrayList<>(); public List<Bet> bets = new ArrayList<>(); }
    public static final class RuleText { public String title, content; }
    public static final class Game { public int id, match; public String title; public double bonus; }

    /** option 1 home win, 2 draw, 3 away win. */
    public static final class Bet { public int user, game, option, ago; public double amount, win; public boolean settled; public transient LocalDateTime time; }
    public static final class WalletSeed { public int user, currency, ago; public double change; public String description; }

    // ---- runtime records ----
    public record Session(String token, int uid, Instant expires) {}
    public record Upload(String name, String contentType, byte[] data, int user) {}
    public record Report(int user, int post, String reasons, String imgUrl, int dataType, LocalDateTime time) {}
    public record WalletEntry(int user, int currency, double change, double balance, String description, LocalDateTime time) {}
    public record ChatMessage(long room, String sender, int user, String content, LocalDateTime time) {}
    public record ImGuest(int id, String name, String nick, String password, LocalDateTime time) {}
    /** A cash-out request awaiting manual payout: amount in yuan, paid from cash then coins. */
    public record WithdrawalRequest(int id, int user, double amount, double cash, double coins, int accountType,
                                    String account, String remark, String image, LocalDateTime time) {}

    public static final class SmsCode {
        final String code; final Instant expires; int attempts;
        SmsCode(String code, Instant expires) { this.code = code; this.expires = expires; }
    }
}
