package com.galnonia.sports.stubserver;

import static com.galnonia.sports.stubserver.Accounts.blank;
import static com.galnonia.sports.stubserver.Call.fail;
import static com.galnonia.sports.stubserver.Call.map;
import static com.galnonia.sports.stubserver.Call.ok;
import static com.galnonia.sports.stubserver.Call.page;
import static com.galnonia.sports.stubserver.Call.plain;
import static com.galnonia.sports.stubserver.Call.str;
import static com.galnonia.sports.stubserver.Call.time;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Coins (金豆, currency 19) and cash (现金红包, currency 1): daily sign-in, the task centre, the coin
 * area, the shop and its orders, cash-out, the wallet log, the guessing game and invites. Every
 * balance change goes through State.credit, which writes the wallet log.
 */
final class Coins {
    private static final Gson GSON = new Gson();
    private final State s;

    Coins(State s) { this.s = s; }

    void register(Call.Routes r) {
        r.get("SignIn/GetMyLog", this::signLog);
        r.post("SignIn/SignIn", this::signIn);
        r.get("DailyTasks/GetTasksCenterData", this::tasks);
        r.post("DailyTasks/SubmitTasks", this::submitTask);
        r.get("GoldPea/GetDate", this::coinArea);
        r.get("MallGoods/GetMallGoodsList", this::shop);
        r.get("MallGoods/MallGoodsInfo", this::goods);
        r.post("MallGoods/GoodsPurchase", this::buy);
        r.get("MallGoods/GetFoRecord", this::orders);
        r.get("RechargeCashWithdrawal/GetWithdrawalViewData", this::cashOutInfo);
        r.post("RechargeCashWithdrawal/Withdrawal", this::cashOut);
        r.get("User/GetWalletLog", this::walletLog);
        r.get("GuessGames/GetGuessGamesData", this::games);
        r.post("GuessGames/Betting", this::bet);
        r.get("GuessGames/GetGameGuessOrder", this::bets);
        r.get("GuessGames/GetMyRecord", this::record);
        r.get("HomePage/GetInviteCode", this::inviteCode);
        r.get("HomePage/GetMyInvite", this::invites);
    }

    // ---- sign-in: once a day; the streak runs through the 7 rewards and starts again after a gap ----
    private State.SignState sign(State.User u) {
        for (State.SignState x : s.signIn.users) if (x.user == u.id) return x;
        State.SignState x = new State.SignState();
        x.user = u.id;
        s.signIn.users.add(x);
        return x;
    }

    private int streak(State.SignState x) {
        LocalDate today = s.now().toLocalDate();
        return x.last != null && !x.last.isBefore(today.minusDays(1)) ? x.streak : 0;
    }

    private boolean signedToday(State.SignState x) { return x.last != null && x.last.equals(s.now().toLocalDate()); }

    private int reward(int day) { return s.signIn.rewards.get((day - 1) % s.signIn.rewards.size()); }

    private Object signLog(Call c) {
        State.SignState x = sign(c.requireUser());
        int n = streak(x), cycle = s.signIn.rewards.size();
        List<Map<String, Object>> days = new ArrayList<>();
        for (int i = 0; i < cycle; i++) days.add(map("Title", "第" + (i + 1) + "天", "IconUrl", s.url("img/sign_coin.png"),
                "IconUrlAfterSignIn", s.url("img/sign_done.png"), "Reward", (double) s.signIn.rewards.get(i), "Bonuses", 0.0));
        return ok("获取成功", map("SignInType", 1, "MySignInTimes", n == 0 ? 0 : (n - 1) % cycle + 1, "RuleDescription", s.signIn.rule,
                "Enabled", true, "HasSignIn", signedToday(x), "SignInDays", days));
    }

    private Object signIn(Call c) {
        State.User u = c.requireUser();
        State.SignState x = sign(u);
        if (signedToday(x)) throw fail("今日已签到，明天再来吧");
        x.streak = streak(x) + 1;
        x.last = s.now().toLocalDate();
        int coins = reward(x.streak);
        s.credit(u, State.COINS, coins, "签到奖励（连续签到第" + x.streak + "天）");
        s.taskEvent(u, "sign");
        return ok("签到成功，获得" + coins + "金豆", true);
    }

    // ---- tasks ----
    private Map<String, Object> task(State.User u, State.Task t) {
        return map("TasksId", t.id, "TasksName", t.name, "TasksIcon", s.url(t.icon), "TasksType", t.daily ? 2 : 1,
                "NumberOfNeed", t.need, "NumberOfDone", Math.min(t.need, s.taskDone(u.id, t)), "TaskDescription", t.desc,
                "RewardAmount", t.reward);
    }

    /** Novice tasks still to do (TasksType 1) and today's daily tasks (2) with progress. */
    private Object tasks(Call c) {
        State.User u = c.requireUser();
        List<Map<String, Object>> novice = new ArrayList<>(), daily = new ArrayList<>();
        for (State.Task t : s.tasks) {
            if (t.daily) daily.add(task(u, t));
            else if (s.taskDone(u.id, t) < t.need) novice.add(task(u, t));
        }
        State.SignState x = sign(u);
        boolean signed = signedToday(x);
        int today = signed ? reward(x.streak) : reward(streak(x) + 1);
        int tomorrow = reward((signed ? x.streak : streak(x) + 1) + 1);
        return ok("获取成功", map("CurId", State.COINS, "CurName", "金豆", "Balance", u.coins, "NoviceTasks", novice, "DailyTasks", daily,
                "ShowSignInReward", !signed, "TodaySignInRewardAmount", today, "TomorrowSignInRewardAmount", tomorrow));
    }

    /**
     * Body {tasksId} (1 read a plan, 2 read an article): one step of today's progress, each step
     * earning the task's reward until the day's need is met; after that IsCompleted and nothing.
     */
    private Object submitTask(Call c) {
        State.User u = c.requireUser();
        int id = Content.intOf(c.json(), "tasksId");
        State.Task t = null;
        for (State.Task x : s.tasks) if (x.id == id) t = x;
        if (t == null) throw fail("任务不存在");
        if (!t.action.equals("plan") && !t.action.equals("article")) throw fail("该任务完成后自动领取奖励");
        int coins = s.taskStep(u, t);
        if (coins == 0) return ok("今日任务已完成", map("IsCompleted", true, "Amount", 0, "Title", t.name));
        return ok(t.name + "，+" + coins + "金豆", map("IsCompleted", false, "Amount", coins, "Title", t.name));
    }

    // ---- coin area and shop ----
    private double convertible(State.User u) { return u == null ? 0 : State.round2(u.cash + u.coins / s.coinsPerYuan); }

    private Object coinArea(Call c) {
        State.User u = c.user();
        List<Map<String, Object>> goods = new ArrayList<>(), games = new ArrayList<>();
        for (State.Goods g : s.goods) if (g.featured) goods.add(Shapes.goodsInfo(s, g));
        for (State.Game g : openGames()) if (games.size() < 3) games.add(Shapes.gameRow(s, g, u));
        return ok("获取成功", map("SuperValueExchanges", goods, "InterestGuessGames", games, "CanConvertibleCash", convertible(u),
                "Balance", u == null ? 0 : u.coins));
    }

    /** Goods by category, one page of goods at a time. */
    private Object shop(Call c) {
        List<State.Goods> all = new ArrayList<>(s.goods);
        List<Integer> classOrder = new ArrayList<>();
        for (State.Named n : s.goodsClasses) classOrder.add(n.id);
        all.sort(Comparator.comparingInt((State.Goods g) -> classOrder.indexOf(g.cls)).thenComparingInt(g -> g.id));
        @SuppressWarnings("unchecked")
        List<State.Goods> pageOf = (List<State.Goods>) page(all, c.pageIndex(), c.pageSize(), false).get("data");
        Map<Integer, List<Map<String, Object>>> byClass = new LinkedHashMap<>();
        for (State.Goods g : pageOf) byClass.computeIfAbsent(g.cls, k -> new ArrayList<>()).add(Shapes.goodsInfo(s, g));
        List<Map<String, Object>> out = new ArrayList<>();
        for (State.Named n : s.goodsClasses)
            if (byClass.containsKey(n.id)) out.add(map("MallGoodsListInfoList", byClass.get(n.id), "GoodsClassID", n.id, "ClassName", n.name));
        return ok("获取成功", out);
    }

    private String className(int cls) { for (State.Named n : s.goodsClasses) if (n.id == cls) return n.name; return null; }

    /** Goods detail (counts a view) with the button the caller gets: by stock and balance. */
    private Object goods(Call c) {
        State.Goods g = s.goods(c.qInt("GoodsID", 0));
        if (g == null) throw fail("该商品不存在");
        State.User u = c.user();
        g.views++;
        boolean can = false;
        String btn;
        if (g.stock <= 0) btn = "已兑完";
        else if (u == null) btn = "登录后兑换";
        else if (u.coins < g.price) btn = "金豆不足，去赚金豆";
        else { can = true; btn = "立即兑换（" + plain(g.price) + "金豆）"; }
        return ok("获取成功", map("MallInformation", map("GoodsID", g.id, "ClassName", className(g.cls), "MainImgUrl", s.url(g.img),
                "GoodsTitle", g.title, "SubGoodsTitle", Shapes.sub(g, 0), "SubGoodsTitle2", Shapes.sub(g, 1), "SubGoodsTitle3", Shapes.sub(g, 2),
                "Views", g.views, "GoodsContent", g.content, "Statement", g.statement, "ImagesList", GSON.toJson(Shapes.urls(s, g.images)),
                "PreferentialPrice", g.price, "MarketPrice", g.market, "Tabs", g.tabs), "BtnInfo", map("IsCanBuys", can, "btnTxt", btn)));
    }

    /** Body {goodsID}: takes the price in coins and one from stock; the order starts awaiting shipment (0). */
    private Object buy(Call c) {
        State.User u = c.requireUser();
        State.Goods g = s.goods(Content.intOf(c.json(), "goodsID"));
        if (g == null) throw fail("该商品不存在");
        if (g.stock <= 0) throw fail("商品已兑完");
        if (u.coins < g.price) throw fail("金豆不足，还差" + plain(State.round2(g.price - u.coins)) + "金豆");
        g.stock--;
        s.credit(u, State.COINS, -g.price, "兑换商品：" + g.title);
        State.Order o = new State.Order();
        o.id = State.nextId(s.orders, x -> x.id);
        o.user = u.id;
        o.goods = g.id;
        o.price = g.price;
        o.time = s.now();
        s.orders.add(o);
        return ok("兑换成功", map("goodsID", g.id, "number", 1, "paymentAmount", (int) Math.round(g.price), "goodsState", 0,
                "orderNumber", Shapes.orderNo("MG", o.time, o.id), "createTime", time(o.time)));
    }

    /** orderState -1 all, 0 awaiting shipment, 1 awaiting receipt, 2 completed. */
    private Object orders(Call c) {
        State.User u = c.requireUser();
        int state = c.qInt("orderState", -1);
        List<State.Order> list = Shapes.filter(s.orders, o -> o.user == u.id && (state < 0 || o.state == state));
        list.sort(Comparator.comparing((State.Order o) -> o.time).reversed());
        List<Map<String, Object>> out = new ArrayList<>();
        for (State.Order o : list) {
            State.Goods g = s.goods(o.goods);
            out.add(map("GoodsTitle", g.title, "GoodsState", o.state, "Number", 1, "MainImgUrl", s.url(g.img), "CreateTime", time(o.time),
                    "DeliveryTime", time(o.shipped), "ReceivingTime", time(o.received), "PreferentialPrice", (int) Math.round(g.price),
                    "MarketPrice", (int) Math.round(g.market), "PaymentAmount", (int) Math.round(o.price)));
        }
        return ok("获取成功", page(out, c.pageIndex(), c.pageSize(), false));
    }

    // ---- cash-out: an amount in yuan is paid from the cash red packet first, the rest from coins ----
    private double cashPart(State.User u, double amount) { return Math.min(u.cash, amount); }
    private double coinPart(State.User u, double amount) { return State.round2((amount - cashPart(u, amount)) * s.coinsPerYuan); }

    /** No choices offered means cash-out is closed. */
    private Object cashOutInfo(Call c) {
        State.User u = c.requireUser();
        List<Map<String, Object>> choices = new ArrayList<>();
        for (State.WithdrawChoice w : s.withdrawal.choices) {
            double coins = coinPart(u, w.amount);
            choices.add(map("Id", w.id, "Amount", w.amount, "WithdrawableAmount", coins, "CanWithdrawal", u.coins >= coins));
        }
        return ok("获取成功", map("Balance", u.coins, "MoneyBalance", u.cash, "WithdrawableAmount", convertible(u),
                "WithdrawalChoices", choices, "Descriptions", s.withdrawal.text));
    }

    /** Body {id, accountType 1 Alipay / 2 WeChat, accountNumber, remark, imageUrl}: once a day, for manual payout. */
    private Object cashOut(Call c) {
        State.User u = c.requireUser();
        JsonObject b = c.json();
        if (s.withdrawal.choices.isEmpty()) throw fail("提现功能暂时关闭");
        int id = Content.intOf(b, "id");
        State.WithdrawChoice w = null;
        for (State.WithdrawChoice x : s.withdrawal.choices) if (x.id == id) w = x;
        String type = str(b, "accountType"), account = Accounts.trim(str(b, "accountNumber")), image = Accounts.trim(str(b, "imageUrl"));
        if (w == null) throw fail("请选择提现数额");
        if (type == null || !type.matches("[12](\\.0+)?")) throw fail("请选择收款方式");
        int accountType = (int) Double.parseDouble(type);
        if (blank(account)) throw fail(accountType == 1 ? "请填写支付宝账号" : "请填写微信号");
        if (blank(image) || !image.matches("https?://\\S+")) throw fail("请选择收款码");
        LocalDate today = s.now().toLocalDate();
        for (State.WithdrawalRequest x : s.withdrawals)
            if (x.user() == u.id && x.time().toLocalDate().equals(today)) throw fail("每日限提现1次，请明天再来");
        double cash = cashPart(u, w.amount), coins = coinPart(u, w.amount);
        if (u.coins < coins) throw fail("余额不足，提现" + plain(w.amount) + "元还需" + plain(coins) + "金豆");
        String via = accountType == 1 ? "支付宝" : "微信";
        if (cash > 0) s.credit(u, State.CASH, -cash, "提现" + plain(w.amount) + "元（" + via + "）");
        if (coins > 0) s.credit(u, State.COINS, -coins, "提现" + plain(w.amount) + "元（" + via + "）");
        s.withdrawals.add(new State.WithdrawalRequest(s.withdrawals.size() + 1, u.id, w.amount, cash, coins, accountType, account,
                Accounts.trim(str(b, "remark")), image, s.now()));
        return ok("提现申请成功，请耐心等候结果", true);
    }

    // ---- wallet log ----
    /** curId 0 all / 19 coins / 1 cash; time yyyy/MM (default this month); type 0 all, 1 income, 2 expense. */
    private Object walletLog(Call c) {
        State.User u = c.requireUser();
        int cur = c.qInt("curId", 0), type = c.qInt("type", 0);
        YearMonth month;
        try { month = blank(c.q("time")) ? YearMonth.from(s.now()) : YearMonth.parse(c.q("time").trim().replace('-', '/'), java.time.format.DateTimeFormatter.ofPattern("yyyy/M")); }
        catch (DateTimeParseException e) { throw fail("月份格式错误"); }
        List<State.WalletEntry> list = Shapes.filter(s.wallet, w -> w.user() == u.id && (cur == 0 || w.currency() == cur)
                && YearMonth.from(w.time()).equals(month) && (type == 0 || (type == 1) == (w.change() > 0)));
        java.util.Collections.reverse(list);   // latest first, and among equal times the later entry first
        list.sort(Comparator.comparing(State.WalletEntry::time).reversed());
        List<Map<String, Object>> out = new ArrayList<>();
        for (State.WalletEntry w : list) out.add(map("CurrencyName", w.currency() == State.COINS ? "金豆" : "现金红包", "IsIn", w.change() > 0,
                "ChangeNumber", w.change(), "Balance", w.balance(), "Description", w.description(), "CreateTime", time(w.time()), "Time", time(w.time())));
        return ok("获取成功", page(out, c.pageIndex(), c.pageSize(), false));
    }

    // ---- guessing game ----
    /** Games still taking bets first (soonest first), then the rest, latest first. */
    private List<State.Game> openGames() {
        List<State.Game> open = Shapes.filter(s.games.list, g -> s.open(s.match(g.match))), rest = Shapes.filter(s.games.list, g -> !s.open(s.match(g.match)));
        open.sort(Comparator.comparing(g -> s.match(g.match).start));
        rest.sort(Comparator.comparing((State.Game g) -> s.match(g.match).start).reversed());
        open.addAll(rest);
        return open;
    }

    /** GamesRulesType names the list; the app shows it as the list's tab title. */
    private List<Map<String, Object>> rules(List<State.RuleText> list, String type) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (State.RuleText r : list) out.add(map("ID", out.size() + 1, "APPID", 4, "RulesTitle", r.title, "RulesContent", r.content,
                "RulesViews", 0, "orderby", out.size(), "IsShow", true, "CreateTime", null, "GamesRulesType", type));
        return out;
    }

    /** Page 1 carries rules, rewards, the ad, the caller (guests: empty, balance 0) and expert picks; every page a page of games. */
    private Object games(Call c) {
        State.User u = c.user();
        int index = c.pageIndex();
        List<Map<String, Object>> rows = new ArrayList<>(), experts = new ArrayList<>(), amounts = new ArrayList<>();
        for (State.Game g : openGames()) rows.add(Shapes.gameRow(s, g, u));
        if (index == 1) for (State.User e : s.users) {
            if (!e.expert) continue;
            State.Plan pick = Shapes.onSale(s, p -> p.expert == e.id && s.open(s.match(p.match))).stream().findFirst().orElse(null);
            if (pick != null) experts.add(map("SEID", pick.match, "UID", e.id, "RealName", e.name, "HeadFace", s.url(e.avatar)));
        }
        for (int a : s.games.amounts) amounts.add(map("ID", amounts.size() + 1, "Value", String.valueOf(a)));
        return ok("获取成功", map("GuessGameRulesListViewModel", index == 1 ? rules(s.games.rules, "竞猜规则") : null,
                "GuessGamesRewardListViewModel", index == 1 ? rules(s.games.rewards, "奖励规则") : null,
                "AdvertisementListViewModel", Shapes.ads(s, "game"),
                "GuessGameUserItemViewModel", map("UID", u == null ? null : u.id, "UserName", u == null ? null : u.name, "CurID", State.COINS,
                        "Balance", u == null ? 0 : u.coins, "CreateTime", u == null ? null : time(u.registeredAt)),
                "ExpertsListViewModel", page(experts, 1, Math.max(1, experts.size()), false),
                "GuessGamesListViewModel", page(rows, index, c.pageSize(), false), "DefaultBetAmountsListViewModel", amounts));
    }

    /** Body {guessID, betAmount, typesOfBets 1 home / 2 draw / 3 away}: one bet per game, before kick-off, within the balance. */
    private Object bet(Call c) {
        State.User u = c.requireUser();
        JsonObject b = c.json();
        State.Game g = s.game(Content.intOf(b, "guessID"));
        if (g == null) throw fail("竞猜不存在");
        State.Match m = s.match(g.match);
        int amount = Content.intOf(b, "betAmount"), option = Content.intOf(b, "typesOfBets");
        if (!s.open(m)) throw fail("比赛已开始，竞猜已截止");
        if (option < 1 || option > 3) throw fail("请选择竞猜结果");
        if (option == 2 && s.sport(m) == 2) throw fail("篮球比赛没有平局选项");
        if (amount <= 0) throw fail("请选择投注金豆数量");
        for (State.Bet x : s.games.bets) if (x.user == u.id && x.game == g.id) throw fail("您已参与过该竞猜");
        if (u.coins < amount) throw fail("你没有那么多金豆");
        State.Bet x = new State.Bet();
        x.user = u.id;
        x.game = g.id;
        x.option = option;
        x.amount = amount;
        x.time = s.now();
        s.games.bets.add(x);
        s.credit(u, State.COINS, -amount, "竞猜投注：" + g.title);
        return ok("投注成功，已投" + Shapes.FORECAST[option] + " " + amount + "金豆", true);
    }

    /** type 0 all, 1 awaiting the result, 2 settled. */
    private Object bets(Call c) {
        State.User u = c.requireUser();
        int type = c.qInt("type", 0);
        List<State.Bet> list = Shapes.filter(s.games.bets, x -> x.user == u.id && (type == 0 || (type == 2) == x.settled));
        list.sort(Comparator.comparing((State.Bet x) -> x.time).reversed());
        List<Map<String, Object>> out = new ArrayList<>();
        for (State.Bet x : list) out.add(map("title", s.game(x.game).title, "time", time(x.time), "PaymentAmount", x.amount,
                "IsWin", x.settled ? x.win > 0 : null, "TypesOfBets", x.option, "TypesOfBetsTxt", Shapes.FORECAST[x.option],
                "SettlementWinAmount", x.win, "IsSettlement", x.settled));
        return ok("获取成功", page(out, c.pageIndex(), c.pageSize(), false));
    }

    /** Win rate (%), rank among players by winnings, winnings, net result of settled bets, wins, balance. */
    private Object record(Call c) {
        State.User u = c.requireUser();
        Map<Integer, Double> won = new LinkedHashMap<>();
        int settled = 0, wins = 0;
        double mine = 0, staked = 0;
        for (State.Bet x : s.games.bets) {
            won.merge(x.user, x.win, Double::sum);
            if (x.user != u.id || !x.settled) continue;
            settled++;
            staked += x.amount;
            mine += x.win;
            if (x.win > 0) wins++;
        }
        int rank = 0;
        if (won.containsKey(u.id)) {
            rank = 1;
            for (double w : won.values()) if (w > won.get(u.id)) rank++;
        }
        return ok("获取成功", map("Rate", settled == 0 ? 0 : Math.round(wins * 100f / settled), "Ranking", rank,
                "SettlementWinAmount", (int) mine, "TotalRevenue", (int) (mine - staked), "WinCount", wins, "Balance", (int) u.coins));
    }

    // ---- invites ----
    private Object inviteCode(Call c) {
        State.User u = c.requireUser();
        return ok("获取成功", map("InviteCode", u.inviteCode, "InviteWebsite", s.url(s.app.inviteSite + u.inviteCode)));
    }

    /** Users who registered with the caller's code, newest first, mobile masked. */
    private Object invites(Call c) {
        State.User u = c.requireUser();
        List<State.User> list = Shapes.filter(s.users, x -> x.invitedBy == u.id);
        list.sort(Comparator.comparing((State.User x) -> x.registeredAt).reversed());
        List<Map<String, Object>> out = new ArrayList<>();
        for (State.User x : list) out.add(map("HeadFace", s.url(x.avatar), "UserName", x.name, "Mobile", Shapes.maskMobile(x.mobile),
                "CreateTime", time(x.registeredAt)));
        return ok("获取成功", page(out, c.pageIndex(), c.pageSize(), false));
    }
}
