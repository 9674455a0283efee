package com.galnonia.sports.stubserver;

import static com.galnonia.sports.stubserver.Accounts.blank;
import static com.galnonia.sports.stubserver.Call.fail;
import static com.galnonia.sports.stubserver.Call.map;
import static com.galnonia.sports.stubserver.Call.ok;
import static com.galnonia.sports.stubserver.Call.page;
import static com.galnonia.sports.stubserver.Call.str;
import static com.galnonia.sports.stubserver.Call.time;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Experts and paid plans: the expert hub, rankings, popular experts, free plans, an expert's
 * profile and record, plan detail (content only for buyers, the owner, or free plans), buying a
 * plan with coins, the buyer's purchased plans, the expert application and its audit, and the
 * expert's own plans (publish, edit, take down, delete) and sales orders.
 *
 * Plan state: 0 ongoing (match not finished), 1 hit, 2 missed; a purchase of a missed plan
 * marked 不中返还 is refunded at settlement and then has state 3.
 */
final class Experts {
    private static final String[] PLAN_STATE = {"进行中", "已命中", "未命中", "已退款"};
    private final State s;

    Experts(State s) { this.s = s; }

    void register(Call.Routes r) {
        r.get("Experts/GetExpertsData", this::hub);
        r.get("Experts/GetRank", this::rank);
        r.get("Experts/GetPopularity", this::popular);
        r.get("Experts/GetFreeSchemes", c -> ok("获取成功", page(Shapes.planItems(s, Shapes.onSale(s, p -> p.price == 0)), c.pageIndex(), c.pageSize(), false)));
        r.get("Experts/GetExpertInfo", this::info);
        r.get("Experts/GetExpertRecord", this::record);
        r.get("Experts/GetSchemeDetail", this::detail);
        r.get("Experts/GetBalance", c -> ok("获取成功", c.requireUser().coins));
        r.post("Experts/Payment", this::pay);
        r.get("ExpertsSchemes/GetMyPurchasedSchemes", this::purchased);
        r.post("ExpertsSchemes/DeleteMyPurchasedScheme", this::deletePurchased);
        r.post("ExpertsSchemes/BecomeExperts", this::apply);
        r.get("ExpertsSchemes/GetExpertAuditState", this::auditState);
        r.post("ExpertsSchemes/GetExpertAuditState", this::auditState);
        r.get("ExpertsSchemes/GetEditSchemeViewData", this::editView);
        r.post("ExpertsSchemes/AEScheme", this::save);
        r.get("ExpertsSchemes/GetMySchemes", this::myPlans);
        r.post("ExpertsSchemes/OffMyPurchasedScheme", this::takeDown);
        r.post("ExpertsSchemes/DeleteMyScheme", this::delete);
        r.get("ExpertsSchemes/GetMyESOrders", this::orders);
    }

    // ---- metrics ----
    private record Metric(State.User expert, double value, String text) {}

    private static String rate(List<Integer> r) { return r.isEmpty() ? "0%" : Math.round(Shapes.hits(r) * 100.0 / r.size()) + "%"; }

    /**
     * An expert's ranking value by orderType "<metric><window>": 00 hit rate of the last 10
     * settled plans, 01 hit rate of the last 7 days, 10 current run of hits, 11 longest run,
     * 20/21/22 hits in the last 10/20/50; only plans of the last `months` months (sport 0 = both).
     */
    private Metric metric(State.User e, int sport, String order, int months) {
        List<Integer> r = Shapes.results(s, e.id, sport, s.now().minusMonths(months));
        switch (order) {
            case "01" -> {
                List<Integer> week = Shapes.results(s, e.id, sport, s.now().minusDays(7));
                return new Metric(e, week.isEmpty() ? -1 : Shapes.hits(week) * 1.0 / week.size(), rate(week));
            }
            case "10" -> { int n = Shapes.streak(r); return new Metric(e, n, n + "连红"); }
            case "11" -> { int n = Shapes.topStreak(r); return new Metric(e, n, n + "连红"); }
            case "20", "21", "22" -> {
                List<Integer> last = r.subList(0, Math.min(order.equals("20") ? 10 : order.equals("21") ? 20 : 50, r.size()));
                return new Metric(e, Shapes.hits(last) + (last.isEmpty() ? 0 : Shapes.hits(last) / (double) last.size() / 100), last.size() + "中" + Shapes.hits(last));
            }
            default -> {
                List<Integer> last = r.subList(0, Math.min(10, r.size()));
                return new Metric(e, last.isEmpty() ? -1 : Shapes.hits(last) * 1.0 / last.size(), rate(last));
            }
        }
    }

    /** Experts with plans of the sport, best first by the metric. */
    private List<Map<String, Object>> ranking(int sport, String order, int months) {
        List<Metric> list = new ArrayList<>();
        for (State.User u : s.users)
            if (u.expert && s.plans.stream().anyMatch(p -> p.expert == u.id && !p.deleted && (sport == 0 || s.sport(s.match(p.match)) == sport)))
                list.add(metric(u, sport, order, months));
        list.sort(Comparator.comparingDouble((Metric m) -> -m.value).thenComparingInt(m -> -Shapes.popularity(s, m.expert.id)));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Metric m : list) out.add(simple(m.expert, m.text));
        return out;
    }

    private Map<String, Object> simple(State.User e, String text) {
        return map("UID", e.id, "HeadFace", s.url(e.avatar), "RealName", e.name, "Specialty", e.specialty,
                "description", e.signature, "Text", text);
    }

    // ---- hub, ranks, lists ----
    private Object hub(Call c) {
        List<Map<String, Object>> quiz = new ArrayList<>();
        for (State.Article a : Shapes.newsOf(s, a -> a.channel == 3)) quiz.add(map("Id", a.id, "title", a.title));
        Map<String, Object> r = map("advertisementListViewModels", Shapes.ads(s, "expert_banner"), "QuizNewsListViewModel", quiz,
                "ExpertSchemesListViewModel", page(Shapes.planItems(s, Shapes.onSale(s, p -> true)), c.pageIndex(), c.pageSize(), false),
                "OrderByHitRate", top3(ranking(0, "00", 3)), "OrderByStreak", top3(ranking(0, "10", 3)), "OrderByRecord", top3(ranking(0, "20", 3)));
        return ok("获取成功", r);
    }

    private static <T> List<T> top3(List<T> l) { return new ArrayList<>(l.subList(0, Math.min(3, l.size()))); }

    /** sportType 1 football, 0 basketball. */
    private Object rank(Call c) {
        int sport = c.qInt("sportType", 1) == 0 ? 2 : 3;
        String order = c.q("orderType") == null ? "00" : c.q("orderType").trim();
        if (!order.matches("0[01]|1[01]|2[012]")) throw fail("排序类型不正确");
        return ok("获取成功", page(ranking(sport, order, Math.max(1, c.qInt("month", 3))), c.pageIndex(), c.pageSize(), false));
    }

    /** Experts by popularity (plan reads + 10 per fan) and a page of their plans on sale, most popular expert first. */
    private Object popular(Call c) {
        List<State.User> experts = Shapes.filter(s.users, u -> u.expert);
        experts.sort(Comparator.comparingInt((State.User u) -> -Shapes.popularity(s, u.id)));
        List<Map<String, Object>> top = new ArrayList<>();
        for (State.User e : top3(experts)) top.add(simple(e, "人气" + Shapes.popularity(s, e.id)));
        List<State.Plan> plans = Shapes.onSale(s, p -> s.planState(p) == 0);
        plans.sort(Comparator.comparingInt((State.Plan p) -> -Shapes.popularity(s, p.expert)).thenComparing(p -> p.time, Comparator.reverseOrder()));
        return ok("获取成功", map("PopularityList", top, "PopularitySchemesList", page(Shapes.planItems(s, plans), c.pageIndex(), c.pageSize(), false)));
    }

    private State.User expert(int uid) {
        State.User e = s.userById(uid);
        if (e == null || !e.expert) throw fail("专家不存在");
        return e;
    }

    private Object info(Call c) { return ok("获取成功", Shapes.userInfo(s, expert(c.qInt("uId", 0)), c.user())); }

    /** sportType 0 football, 1 basketball: the expert's statistics and a page of their plans. */
    private Object record(Call c) {
        State.User e = expert(c.qInt("uId", 0));
        int sport = c.qInt("sportType", 0) == 1 ? 2 : 3;
        List<Integer> all = Shapes.results(s, e.id, sport, null), week = Shapes.results(s, e.id, sport, s.now().minusDays(7));
        List<Integer> last10 = new ArrayList<>(all.subList(0, Math.min(10, all.size())));
        java.util.Collections.reverse(last10);
        Map<Integer, int[]> leagues = new LinkedHashMap<>();   // league -> {win, lose}
        for (State.Plan p : s.plans) {
            State.Match m = s.match(p.match);
            if (p.expert != e.id || p.deleted || s.sport(m) != sport || s.planState(p) == 0) continue;
            leagues.computeIfAbsent(m.league, k -> new int[2])[s.planState(p) == 1 ? 0 : 1]++;
        }
        List<Map<String, Object>> byRate = new ArrayList<>(), bySessions = new ArrayList<>();
        for (Map.Entry<Integer, int[]> x : leagues.entrySet()) {
            int w = x.getValue()[0], l = x.getValue()[1];
            String name = Shapes.leagueName(s, x.getKey());
            byRate.add(map("LeagueId", x.getKey(), "LeagueName", name, "Win", w, "Lose", l, "Description", "命中率" + Math.round(w * 100.0 / (w + l)) + "%", "tag", null));
            bySessions.add(map("LeagueId", x.getKey(), "LeagueName", name, "Win", w, "Lose", l, "Description", "共" + (w + l) + "场", "tag", null));
        }
        byRate.sort(Comparator.comparingDouble(m -> -((int) m.get("Win")) / (double) ((int) m.get("Win") + (int) m.get("Lose"))));
        bySessions.sort(Comparator.comparingInt(m -> -((int) m.get("Win") + (int) m.get("Lose"))));
        List<State.Plan> history = Shapes.onSale(s, p -> p.expert == e.id && s.sport(s.match(p.match)) == sport);
        long total = s.plans.stream().filter(p -> p.expert == e.id && !p.deleted && s.sport(s.match(p.match)) == sport).count();
        List<Integer> recent = all.subList(0, Math.min(10, all.size()));
        return ok("获取成功", map("RecordAchievementsWithHitRate", byRate, "RecordAchievementsWithSessions", bySessions,
                "History", page(Shapes.planItems(s, history), c.pageIndex(), c.pageSize(), false),
                "WinNear7Days", Shapes.hits(week), "Near7DaysTotalCount", week.size(), "Near7HitRate", rate(week),
                "TotalRecommand", total, "Near10Games", last10, "NearRecord", "近" + recent.size() + "中" + Shapes.hits(recent),
                "NearStreak", Shapes.streak(all) + "连红", "TopStreak", Shapes.topStreak(all) + "连红"));
    }

    // ---- plan detail and buying ----
    private State.Plan visiblePlan(int id, State.User v) {
        State.Plan p = s.plan(id);
        boolean mine = p != null && v != null && (p.expert == v.id || s.purchase(v.id, p.id) != null);
        if (p == null || (p.deleted && !mine)) throw fail("方案不存在或已删除");
        if (p.offSale && !mine) throw fail("方案已下架");
        return p;
    }

    /** The plan; content and forecast only when free, bought, or the caller's own; counts a read. */
    private Object detail(Call c) {
        State.User v = c.user();
        State.Plan p = visiblePlan(c.qInt("SchemeId", 0), v);
        State.User e = s.userById(p.expert);
        State.Match m = s.match(p.match);
        p.views++;
        boolean paid = v != null && (p.expert == v.id || s.purchase(v.id, p.id) != null), free = p.price == 0, open = paid || free;
        List<State.Plan> others = Shapes.onSale(s, o -> o.id != p.id && o.match == p.match);
        int state = s.planState(p);
        return ok("获取成功", map("OtherRelatedSchemes", page(Shapes.planItems(s, others), c.pageIndex(), c.pageSize(), false).get("data"),
                "UID", e.id, "HeadFace", s.url(e.avatar), "ESID", p.id, "IsPay", paid, "IsFree", free, "PaymentAmount", p.price,
                "UserName", e.name, "Streak", Shapes.streak(Shapes.results(s, e.id, 0, null)), "IsFollow", v != null && s.following(v.id, 0, e.id),
                "Specialty", e.specialty, "LeagueName", Shapes.leagueName(s, m.league), "SportTitle", Shapes.matchTitle(s, m),
                "HomeTeamID", m.home, "SportTypeId", s.sport(m), "HomeTeamName", Shapes.teamName(s, m.home), "HomeTeamLogo", Shapes.teamLogo(s, m.home),
                "PassengerTeamID", m.away, "PassengerTeamName", Shapes.teamName(s, m.away), "PassengerTeamLogo", Shapes.teamLogo(s, m.away),
                "GameStartTime", time(m.start), "ForecastStatus", open ? p.forecast : null, "Text", PLAN_STATE[state],
                "Titile", p.title, "CreateTime", time(p.time), "Content", open ? p.content : null, "IsReturnPaymentAmount", p.refund));
    }

    /**
     * Body {esid, paymentAmount, curId:19}. Coins leave the buyer and reach the expert (both in
     * the wallet log); the plan opens for the buyer and the sale shows in the expert's orders.
     * A refusal still answers {data: reason, result: false}, which is what the app shows.
     */
    private Object pay(Call c) {
        State.User u = c.requireUser();
        JsonObject b = c.json();
        String why = null;
        State.Plan p = s.plan(Content.intOf(b, "esid"));
        String amount = str(b, "paymentAmount"), cur = str(b, "curId");
        if (p == null || p.deleted) why = "方案不存在或已删除";
        else if (p.offSale) why = "方案已下架";
        else if (p.expert == u.id) why = "不能购买自己的方案";
        else if (p.price <= 0) why = "免费方案无需购买";
        else if (s.purchase(u.id, p.id) != null) why = "您已购买过该方案";
        else if (cur != null && !cur.matches(State.COINS + "(\\.0+)?")) why = "请使用金豆支付";
        else if (amount == null || !amount.matches("\\d+(\\.\\d+)?") || Double.parseDouble(amount) != p.price) why = "方案价格已变动，请刷新后重试";
        else if (!s.open(s.match(p.match))) why = "比赛已开始，方案已停止售卖";
        else if (u.coins < p.price) why = "金豆余额不足，还差" + Call.plain(State.round2(p.price - u.coins)) + "金豆";
        if (why != null) return Call.envelope(200, false, why, map("data", why, "result", false));
        State.Purchase x = new State.Purchase();
        x.id = State.nextId(s.purchases, y -> y.id);
        x.user = u.id;
        x.plan = p.id;
        x.price = p.price;
        x.time = s.now();
        s.purchases.add(x);
        s.credit(u, State.COINS, -p.price, "购买方案：" + p.title);
        s.credit(s.userById(p.expert), State.COINS, p.price, "方案售出：" + p.title);
        String msg = "支付成功，消耗" + Call.plain(p.price) + "金豆";
        return ok(msg, map("data", msg, "result", true));
    }

    private Map<String, Object> planOrder(State.Purchase x, boolean withBuyer) {
        State.Plan p = s.plan(x.plan);
        int st = s.purchaseState(x);
        Map<String, Object> m = map("Id", withBuyer ? x.id : p.id, "Title", p.title, "StateCode", st, "State", PLAN_STATE[st],
                "Time", time(x.time), "Amount", (int) Math.round(x.price), "OrderNo", Shapes.orderNo("ES", x.time, x.id));
        if (withBuyer) m.put("UserName", s.userById(x.user).name);
        else {
            m.put("ForecastResults", Shapes.FORECAST[p.forecast]);
            m.put("ForecastStatus", p.forecast);
        }
        return m;
    }

    /** state -1 all, 0 ongoing, 1 hit, 2 missed, 3 refunded. Id = the plan's id (what delete takes). */
    private Object purchased(Call c) {
        State.User u = c.requireUser();
        int state = c.qInt("state", -1);
        List<State.Purchase> list = Shapes.filter(s.purchases, x -> x.user == u.id && !x.hidden && (state < 0 || s.purchaseState(x) == state));
        list.sort(Comparator.comparing((State.Purchase x) -> x.time).reversed());
        List<Map<String, Object>> out = new ArrayList<>();
        for (State.Purchase x : list) out.add(planOrder(x, false));
        return ok("获取成功", page(out, c.pageIndex(), c.pageSize(), false));
    }

    /** Body {id: plan id}: hides the caller's purchase of it from the list. */
    private Object deletePurchased(Call c) {
        State.User u = c.requireUser();
        State.Purchase x = s.purchase(u.id, Content.intOf(c.json(), "id"));
        if (x == null || x.hidden) throw fail("删除失败，方案不存在");
        x.hidden = true;
        return ok("删除成功", true);
    }

    // ---- becoming an expert ----
    /** Stores an application (audit state 0) once the SMS code for the bound mobile checks out. */
    private Object apply(Call c) {
        State.User u = c.requireUser();
        JsonObject b = c.json();
        if (u.expert) throw fail("您已经是专家了");
        State.ExpertApplication last = s.application(u.id);
        if (last != null && last.state == 0) throw fail("您的申请正在审核中，请耐心等待");
        String name = Accounts.trim(str(b, "realName")), type = Accounts.trim(str(b, "documentType")), no = Accounts.trim(str(b, "identificationNumber"));
        String mobile = Accounts.trim(str(b, "mobile")), code = str(b, "smsCode");
        String t1 = Accounts.trim(str(b, "tweet1")), t2 = Accounts.trim(str(b, "tweet2"));
        List<String> photos = new ArrayList<>();
        for (String k : new String[] {"holdingCertificatePhoto", "positivePhoto", "backPhoto"}) photos.add(Accounts.trim(str(b, k)));
        if (blank(name)) throw fail("请填写姓名");
        if (blank(mobile) || !Accounts.MOBILE.matcher(mobile).matches()) throw fail("请输入正确手机号");
        if (!mobile.equals(u.mobile)) throw fail("请使用绑定的手机号" + Shapes.maskMobile(u.mobile) + "接收验证码");
        if (blank(code)) throw fail("请填写验证码");
        if (blank(type)) throw fail("请选择证件类型");
        if (blank(no)) throw fail("请填写证件号码");
        if (type.equals("身份证") && !no.matches("\\d{17}[\\dXx]")) throw fail("身份证号码格式不正确");
        for (String ph : photos) if (blank(ph) || !ph.matches("https?://\\S+")) throw fail("请上传证件照片（手持、正面、背面）");
        if (blank(t1) || blank(t2)) throw fail("文章内容内容不能为空");
        s.verifySmsCode(mobile, code);
        State.ExpertApplication a = new State.ExpertApplication();
        a.user = u.id;
        a.realName = name;
        a.docType = type;
        a.docNo = no;
        a.photos = photos;
        a.tweet1 = t1;
        a.tweet2 = t2;
        a.mobile = mobile;
        a.time = s.now();
        s.expertApplications.add(a);
        return ok("提交成功，请等待审核", true);
    }

    /** The caller's latest application (none: AuditState null; seeded experts count as approved). */
    private Object auditState(Call c) {
        State.User u = c.requireUser();
        State.ExpertApplication a = s.application(u.id);
        if (a == null) return ok("获取成功", map("AuditState", u.expert ? 2 : null, "FailRemark", null, "ViewData", null));
        String no = a.docNo == null || a.docNo.length() < 8 ? a.docNo : a.docNo.substring(0, 4) + "**********" + a.docNo.substring(a.docNo.length() - 4);
        return ok("获取成功", map("AuditState", a.state, "FailRemark", a.state == 1 ? a.remark : null, "ViewData", map(
                "RealName", a.realName, "DocumentType", a.docType, "IdentificationNumber", no,
                "HoldingCertificatePhoto", photo(a, 0), "PositivePhoto", photo(a, 1), "BackPhoto", photo(a, 2),
                "Tweet1", a.tweet1, "Tweet2", a.tweet2, "Mobile", a.mobile, "SmsCode", null)));
    }

    private String photo(State.ExpertApplication a, int i) { return i < a.photos.size() ? s.url(a.photos.get(i)) : null; }

    // ---- the expert's own plans ----
    private State.User requireExpert(Call c) {
        State.User u = c.requireUser();
        if (!u.expert) throw fail("您还不是专家，请先申请成为专家");
        return u;
    }

    private State.Plan ownPlan(State.User u, int id) {
        State.Plan p = s.plan(id);
        if (p == null || p.deleted) throw fail("方案不存在或已删除");
        if (p.expert != u.id) throw fail("只能操作自己的方案");
        return p;
    }

    private Object editView(Call c) {
        State.Plan p = ownPlan(requireExpert(c), c.qInt("id", 0));
        State.Match m = s.match(p.match);
        return ok("获取成功", map("SportsEventName", Shapes.leagueName(s, m.league) + " " + Shapes.matchTitle(s, m), "EsId", p.id,
                "SeId", m.id, "Title", p.title, "Content", p.content, "Amount", (int) Math.round(p.price), "IsRefund", p.refund,
                "ForecastResults", p.forecast));
    }

    /**
     * Body {esId (0/absent = new), seId, sportTypeId, title, content, amount, isRefund,
     * forecastResults}: the match must not have started, the content must be at least 300
     * characters, basketball has no draw, one plan per match per expert, and a plan already
     * bought cannot be changed.
     */
    private Object save(Call c) {
        State.User u = requireExpert(c);
        JsonObject b = c.json();
        String esId = str(b, "esId");
        State.Plan p = esId == null || esId.matches("0+(\\.0+)?") ? null : ownPlan(u, Content.intOf(b, "esId"));
        State.Match m = s.match(Content.intOf(b, "seId"));
        String title = Accounts.trim(str(b, "title")), content = Accounts.trim(str(b, "content")), sport = str(b, "sportTypeId");
        String amount = str(b, "amount"), refund = str(b, "isRefund"), forecast = str(b, "forecastResults");
        if (m == null) throw fail("请选择预测赛事");
        if (sport != null && !sport.matches(s.sport(m) + "(\\.0+)?")) throw fail("赛事与运动类型不符");
        if (!s.open(m)) throw fail("比赛已开始，不能发布方案");
        if (blank(title)) throw fail("请填写方案标题");
        if (title.length() > 50) throw fail("方案标题不能超过50个字");
        if (content == null || content.length() < 300) throw fail("方案内容不足300字");
        if (content.length() > 5000) throw fail("方案内容不能超过5000字");
        int fc = forecast == null || !forecast.matches("[123](\\.0+)?") ? 0 : (int) Double.parseDouble(forecast);
        if (fc == 0) throw fail("请选择预测结果");
        if (fc == 2 && s.sport(m) == 2) throw fail("篮球比赛不能预测平局");
        if (amount == null || !amount.matches("\\d+(\\.0+)?")) throw fail("请填写方案价格");
        double price = Double.parseDouble(amount);
        if (price > 10000) throw fail("方案价格不能超过10000金豆");
        for (State.Plan o : s.plans) if (o != p && !o.deleted && o.expert == u.id && o.match == m.id) throw fail("您已发布过该赛事的方案");
        if (p != null && s.purchases.stream().anyMatch(x -> x.plan == p.id)) throw fail("方案已有用户购买，不能修改");
        State.Plan plan = p != null ? p : new State.Plan();
        plan.match = m.id;
        plan.title = title;
        plan.content = content;
        plan.price = price;
        plan.refund = price > 0 && "true".equals(refund);
        plan.forecast = fc;
        if (p == null) {
            plan.id = State.nextId(s.plans, x -> x.id);
            plan.expert = u.id;
            plan.time = s.now();
            s.plans.add(plan);
        }
        return ok(p == null ? "发布成功" : "修改成功", true);
    }

    /** state -1 all, 0 ongoing, 1 hit, 2 missed; taken-down plans show State "已下架". */
    private Object myPlans(Call c) {
        State.User u = requireExpert(c);
        int state = c.qInt("state", -1);
        List<State.Plan> list = Shapes.filter(s.plans, p -> p.expert == u.id && !p.deleted && (state < 0 || s.planState(p) == state));
        list.sort(Comparator.comparing((State.Plan p) -> p.time).reversed());
        List<Map<String, Object>> out = new ArrayList<>();
        for (State.Plan p : list) out.add(map("Id", p.id, "Title", p.title, "IsRefund", p.refund, "StateCode", s.planState(p),
                "State", p.offSale ? "已下架" : PLAN_STATE[s.planState(p)], "ViewsCount", p.views, "Time", time(p.time),
                "Amount", (int) Math.round(p.price)));
        return ok("获取成功", page(out, c.pageIndex(), c.pageSize(), true));
    }

    private Object takeDown(Call c) {
        State.Plan p = ownPlan(requireExpert(c), Content.intOf(c.json(), "id"));
        if (p.offSale) throw fail("方案已下架");
        p.offSale = true;
        return ok("下架成功", true);
    }

    /** A plan bought by someone cannot be deleted before its match is over. */
    private Object delete(Call c) {
        State.Plan p = ownPlan(requireExpert(c), Content.intOf(c.json(), "id"));
        if (s.planState(p) == 0 && s.purchases.stream().anyMatch(x -> x.plan == p.id)) throw fail("该方案已有用户购买，比赛结束前不能删除");
        p.deleted = true;
        return ok("删除成功", true);
    }

    /** Sales of the caller's plans; state -1 all, 0 ongoing, 1 hit, 2 missed, 3 refunded. */
    private Object orders(Call c) {
        State.User u = requireExpert(c);
        int state = c.qInt("state", -1);
        List<State.Purchase> list = Shapes.filter(s.purchases, x -> s.plan(x.plan).expert == u.id && (state < 0 || s.purchaseState(x) == state));
        list.sort(Comparator.comparing((State.Purchase x) -> x.time).reversed());
        List<Map<String, Object>> out = new ArrayList<>();
        for (State.Purchase x : list) out.add(planOrder(x, true));
        return ok("获取成功", page(out, c.pageIndex(), c.pageSize(), true));
    }
}
