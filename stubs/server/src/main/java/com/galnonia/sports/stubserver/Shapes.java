/*
 * Builds the JSON maps that several route areas return, reading everything from the shared State
 * on each call. Like, comment, follow and fan counts are recounted by scanning State's lists, and
 * ranks, streaks and popularity are derived the same way. Lists are picked out with filter and
 * sorted in place before they are mapped, and commentPage hands its rows to Call.page for paging.
 */
package com.galnonia.sports.stubserver;

import static com.galnonia.sports.stubserver.Accounts.blank;
import static com.galnonia.sports.stubserver.Call.map;
import static com.galnonia.sports.stubserver.Call.page;
import static com.galnonia.sports.stubserver.Call.time;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.function.IntPredicate;
import java.util.function.Predicate;

/** Response shapes that several areas share (keys exactly as the app's resp classes name them). */
final class Shapes {
    private static final Gson GSON = new Gson();
    static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm"), MD_HM = DateTimeFormatter.ofPattern("MM-dd HH:mm");

    private Shapes() { }

    /** The ad slots, in order; an ad's AdvertisementChannelsID is its slot's position + 1. */
    static final List<String> AD_SLOTS = List.of("home_banner", "news_flow", "blog_banner", "blog_flow", "mine",
            "expert_banner", "special_banner", "game", "match");

    /** AdData items of one slot. */
    static List<Map<String, Object>> ads(State s, String slot) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (State.Ad a : s.ads) if (slot.equals(a.slot)) out.add(map("Id", a.id, "APPID", 4,
                "AdvertisementChannelsID", AD_SLOTS.indexOf(slot) + 1, "Title", a.title, "ImgUrl", s.url(a.img),
                "Url", a.url == null ? "" : a.url, "AdType", null, "JumpType", a.jumpType, "APPChannels", a.channel,
                "APPChannelsDetailID", a.detailId, "AndroidMarketPackageName", a.pkg));
        return out;
    }

    static <T> List<T> filter(List<T> list, Predicate<T> keep) {
        List<T> out = new ArrayList<>();
        for (T t : list) if (keep.test(t)) out.add(t);
        return out;
    }

    static List<String> urls(State s, List<String> paths) {
        List<String> out = new ArrayList<>();
        for (String p : paths) out.add(s.url(p));
        return out;
    }

    static String leagueNames(State s, String ids) {
        if (blank(ids)) return null;
        List<String> names = new ArrayList<>();
        for (String id : ids.split(",")) for (State.League l : s.leagues) if (id.trim().equals(String.valueOf(l.id))) names.add(l.name);
        return String.join(",", names);
    }

    /** Body [{classID, sort}] (a user's channel list): the ids ordered by sort; unknown ids fail. */
    static List<Integer> classOrder(Call c, IntPredicate exists) {
        List<int[]> items = new ArrayList<>();   // {sort, classID}
        try {
            for (JsonElement e : JsonParser.parseString(new String(c.body(), StandardCharsets.UTF_8)).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                items.add(new int[] {o.has("sort") ? o.get("sort").getAsInt() : 0, o.get("classID").getAsInt()});
            }
        } catch (RuntimeException e) {
            throw new Call.Failure(400, "请求数据格式错误");
        }
        items.sort(Comparator.comparingInt(i -> i[0]));
        LinkedHashSet<Integer> ids = new LinkedHashSet<>();
        for (int[] i : items) {
            if (!exists.test(i[1])) throw Call.fail("频道不存在");
            ids.add(i[1]);
        }
        return new ArrayList<>(ids);
    }

    /** HomeClassListRespItem of news channels (articleClassId) or blog classes (blogArticleClassId). */
    static List<Map<String, Object>> channels(State s, List<State.Channel> list, boolean blog) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (State.Channel ch : list) out.add(map("id", ch.id, "name", ch.name, "articleClassId", blog ? 0 : ch.id,
                "sort", out.size(), "MainImgUrl", s.url(ch.icon), "IconPath", s.url(ch.icon),
                "blogArticleClassId", blog ? ch.id : 0, "blogArticleClassPath", blog ? "/community/" + ch.id : ""));
        return out;
    }

    // ---- news ----
    static Map<String, Object> articleData(State s, State.Article a) {
        return map("id", a.id, "Title", a.title, "SubTitle", a.sub, "IsTop", a.top, "MainImgUrl", s.url(a.img),
                "ImagesList", urls(s, a.images), "LeaguesIDs", a.leagues, "LeagueName", leagueNames(s, a.leagues),
                "CommentsNumber", commentCount(s, 0, a.id), "ReadCount", a.reads, "CreateTime", time(a.time));
    }

    static List<Map<String, Object>> articles(State s, List<State.Article> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (State.Article a : list) out.add(articleData(s, a));
        return out;
    }

    /** News of a channel, top ones first, then newest first. */
    static List<State.Article> newsOf(State s, Predicate<State.Article> keep) {
        List<State.Article> list = filter(s.newsArticles, keep);
        list.sort(Comparator.comparing((State.Article a) -> !a.top).thenComparing(a -> a.time, Comparator.reverseOrder()));
        return list;
    }

    // ---- posts ----
    static List<Map<String, Object>> blogData(State s, List<State.Post> list, State.User v) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (State.Post p : list) {
            State.User a = s.userById(p.user);
            State.Channel ch = s.blogChannel(p.channel);
            List<String> imgs = urls(s, p.images);
            out.add(map("bID", p.id, "ClassName", ch == null ? null : ch.name, "APPID", 4, "UID", a.id, "UserName", a.name,
                    "HeadFace", s.url(a.avatar), "btitle", p.title, "bcontent", p.content, "bCreateTime", time(p.time),
                    "IsFeatured", p.featured, "IsTop", p.top, "IsRecommend", p.recommend,
                    "IsLike", v != null && s.liked(v.id, 1, p.id), "LikeNum", likeNum(s, p), "CommentsNumber", commentCount(s, 1, p.id),
                    "SharesNumber", p.shares, "Tabs", null, "MainImgUrl", imgs.isEmpty() ? null : imgs.get(0),
                    "ImagesList", imgs, "ImagesListStr", GSON.toJson(imgs),
                    "LeaguesIDs", p.leagues, "LeaguesName", leagueNames(s, p.leagues)));
        }
        return out;
    }

    static int likeNum(State s, State.Post p) { return p.likes + s.likeCount(1, p.id); }
    static int likeNum(State s, State.Article a) { return a.likes + s.likeCount(0, a.id); }

    // ---- comments (kind 0 on news, 1 on posts) ----
    /**
     * Top-level comments (parentId null; order 0 newest first, 1 most liked first), each with its
     * first two replies, or the replies of one comment, oldest first.
     */
    static Map<String, Object> commentPage(State s, int kind, int target, Integer parentId, int order, int index, int size, State.User v) {
        List<State.Comment> list = filter(s.comments, cm -> cm.kind == kind && cm.target == target
                && (parentId == null ? cm.parent == 0 : cm.parent == parentId));
        if (parentId != null) list.sort(Comparator.comparing(cm -> cm.time));
        else if (order == 1) list.sort(Comparator.comparingInt((State.Comment cm) -> commentLikes(s, cm)).reversed().thenComparing(cm -> cm.time, Comparator.reverseOrder()));
        else list.sort(Comparator.comparing((State.Comment cm) -> cm.time).reversed());
        List<Map<String, Object>> data = new ArrayList<>();
        for (State.Comment cm : list) data.add(commentData(s, cm, v, parentId == null));
        return page(data, index, size, false);
    }

    static Map<String, Object> commentData(State s, State.Comment cm, State.User v, boolean withReplies) {
        List<State.Comment> replies = replies(s, cm);
        List<Map<String, Object>> sub = new ArrayList<>();
        if (withReplies) for (State.Comment r : replies.subList(0, Math.min(2, replies.size()))) sub.add(commentData(s, r, v, false));
        State.User a = s.userById(cm.user);
        State.Comment to = cm.replyTo == 0 ? null : s.comment(cm.replyTo);
        State.User toUser = to == null ? null : s.userById(to.user);
        return map("SubComments", sub, "ID", cm.id, "ArticleID", cm.target, "UID", a.id, "HeadFace", s.url(a.avatar),
                "UserName", a.name, "LikeNum", commentLikes(s, cm), "IsFeatured", false, "IsTop", false, "CommentContent", cm.text,
                "IsLike", v != null && s.liked(v.id, cm.kind == 0 ? 2 : 3, cm.id), "UpdateTime", time(cm.time), "CreateTime", time(cm.time),
                "CommentsType", cm.kind, "CommentsPID", cm.parent, "CommentsToID", cm.replyTo,
                "CommentsToUid", toUser == null ? 0 : toUser.id, "CommentsToUserName", toUser == null ? null : toUser.name,
                "SubCommentsCount", replies.size());
    }

    static List<State.Comment> replies(State s, State.Comment cm) {
        List<State.Comment> replies = filter(s.comments, r -> r.parent == cm.id);
        replies.sort(Comparator.comparing(r -> r.time));
        return replies;
    }

    static int commentLikes(State s, State.Comment cm) { return cm.likes + s.likeCount(cm.kind == 0 ? 2 : 3, cm.id); }

    static int commentCount(State s, int kind, int target) {
        int n = 0;
        for (State.Comment cm : s.comments) if (cm.kind == kind && cm.target == target) n++;
        return n;
    }

    // ---- users ----
    static int followCount(State s, int uid) { int n = 0; for (State.Follow f : s.follows) if (f.user == uid) n++; return n; }
    static int fansCount(State s, int uid) { int n = 0; for (State.Follow f : s.follows) if (f.type == 0 && f.obj == uid) n++; return n; }

    /** UserInfoResp: a public profile with counts and whether the viewer follows it. */
    static Map<String, Object> userInfo(State s, State.User u, State.User v) {
        return map("UID", u.id, "UserName", u.name, "Signature", u.signature == null ? "" : u.signature, "HeadFace", s.url(u.avatar),
                "FollowCount", followCount(s, u.id), "FansCount", fansCount(s, u.id), "IsFollow", v != null && s.following(v.id, 0, u.id));
    }

    // ---- matches ----
    static String teamName(State s, int id) { State.Team t = s.team(id); return t == null ? null : t.name; }
    static String teamLogo(State s, int id) { State.Team t = s.team(id); return t == null ? null : s.url(t.logo); }
    static String leagueName(State s, int id) { State.League l = s.league(id); return l == null ? null : l.name; }

    /** The running clock of a live match: football minute ("48'"), basketball quarter and time left. */
    static String stateText(State s, State.Match m) {
        long min = Math.max(0, Duration.between(m.start, s.now()).toMinutes());
        if (s.sport(m) == 2) {
            if (m.state == 0) return "未";
            if (m.state >= 10) return "完";
            if (m.state == 9) return "加时";
            int q = m.state / 2;
            if (m.state % 2 == 1) return "第" + q + "节 完";
            long left = Math.max(0, Math.min(720, 720 - (min - (q - 1) * 15L) * 60));
            return String.format("第%d节 %02d:%02d", q, left / 60, left % 60);
        }
        return switch (m.state) {
            case 0 -> "未";
            case 2 -> min + 1 > 45 ? "45+'" : (min + 1) + "'";
            case 3 -> "中场";
            case 4 -> min - 14 > 90 ? "90+'" : Math.max(46, min - 14) + "'";
            case 5, 6 -> "加时";
            case 7 -> "点球";
            case 8 -> "完";
            default -> "";
        };
    }

    /** A team's place in a season's table (0 when it has none). */
    static int rank(State s, int season, int team) {
        List<State.Standing> table = table(s, season, null);
        for (int i = 0; i < table.size(); i++) if (table.get(i).team == team) return i + 1;
        return 0;
    }

    /** A season's standings (of one group, or all when group is null), best first. */
    static List<State.Standing> table(State s, int season, String group) {
        List<State.Standing> list = filter(s.standings, x -> x.season == season && (group == null || group.equals(x.group)));
        list.sort(Comparator.comparingInt((State.Standing x) -> -(x.w * 3 + x.d)).thenComparingInt(x -> -(x.gf - x.ga)).thenComparingInt(x -> -x.gf));
        return list;
    }

    /** SportScoreListResp.Data (score lists, followed matches, match search). */
    static Map<String, Object> scoreRow(State s, State.Match m, State.User v) {
        return map("SportsEventID", m.id, "SportTypeID", s.sport(m), "LeagueName", leagueName(s, m.league),
                "StartPlayingTimeTxt", m.start.format(HM), "StartPlayingTime", time(m.start), "State", m.state,
                "StateText", stateText(s, m), "tempTime", s.live(m) ? Duration.between(m.start, s.now()).toSeconds() : 0,
                "HomeTeamName", teamName(s, m.home), "HomeTeamRankInLeague", rank(s, m.season, m.home),
                "HomeTeamHalfCourtScore", m.hhs, "HomeTeamCornerKick", m.corners[0], "HomeTeamRedCardCount", m.red[0],
                "HomeTeamYellowCardCount", m.yellow[0], "HomeTeamScore", m.hs,
                "PassengerTeamName", teamName(s, m.away), "PassengerTeamRankInLeague", rank(s, m.season, m.away),
                "PassengerTeamHalfCourtScore", m.ahs, "PassengerTeamCornerKick", m.corners[1], "PassengerTeamRedCardCount", m.red[1],
                "PassengerTeamYellowCardCount", m.yellow[1], "PassengerTeamScore", m.as,
                "IsFollow", v != null && s.following(v.id, s.sport(m) == 2 ? 4 : 3, m.id));
    }

    /** SportMatchRoundResp.Game / SportTeamScheduleResp.Data. */
    static Map<String, Object> game(State s, State.Match m) {
        State.League l = s.league(m.league);
        State.Season season = l == null ? null : State.season(l, m.season);
        int roundNo = 0;
        String roundName = null;
        if (season != null) for (int i = 0; i < season.rounds.size(); i++)
            if (season.rounds.get(i).id == m.round) { roundNo = i + 1; roundName = season.rounds.get(i).name; }
        boolean started = m.state != 0;
        return map("Id", m.id, "ParentId", null, "StartPlayingTime", time(m.start), "LeagueOrGameName", l == null ? null : l.name,
                "DataType", s.sport(m), "State", m.state, "StateText", stateText(s, m),
                "HomeTeamId", m.home, "HomeTeamName", teamName(s, m.home), "HomeTeamLogo", teamLogo(s, m.home), "HomeTeamScore", started ? m.hs : null,
                "PassengerTeamId", m.away, "PassengerTeamName", teamName(s, m.away), "PassengerTeamLogo", teamLogo(s, m.away),
                "PassengerTeamScore", started ? m.as : null, "Round_stage_id", m.round, "Round_stage_name", roundName,
                "Round_group_num", 1, "Round_round_num", roundNo);
    }

    static String matchTitle(State s, State.Match m) { return teamName(s, m.home) + " vs " + teamName(s, m.away); }

    // ---- experts and plans ----
    static final String[] FORECAST = {"", "主胜", "平局", "客胜"};

    /** Plans anyone may see in lists: not deleted, not taken down. */
    static List<State.Plan> onSale(State s, Predicate<State.Plan> keep) {
        List<State.Plan> list = filter(s.plans, p -> !p.deleted && !p.offSale && keep.test(p));
        list.sort(Comparator.comparing((State.Plan p) -> p.time).reversed());
        return list;
    }

    /** An expert's settled plans (optionally of one sport), newest match first: 1 hit, 0 miss. */
    static List<Integer> results(State s, int expert, int sport, java.time.LocalDateTime since) {
        List<State.Plan> list = filter(s.plans, p -> p.expert == expert && !p.deleted && s.planState(p) != 0
                && (sport == 0 || s.sport(s.match(p.match)) == sport) && (since == null || s.match(p.match).start.isAfter(since)));
        list.sort(Comparator.comparing((State.Plan p) -> s.match(p.match).start).reversed());
        List<Integer> out = new ArrayList<>();
        for (State.Plan p : list) out.add(s.planState(p) == 1 ? 1 : 0);
        return out;
    }

    static int streak(List<Integer> results) { int n = 0; for (int r : results) { if (r != 1) break; n++; } return n; }

    static int topStreak(List<Integer> results) {
        int best = 0, run = 0;
        for (int r : results) { run = r == 1 ? run + 1 : 0; best = Math.max(best, run); }
        return best;
    }

    static int hits(List<Integer> results) { int n = 0; for (int r : results) n += r; return n; }

    /** ExpertBlogItemData: a plan card with its expert's record of the last three months. */
    static Map<String, Object> planItem(State s, State.Plan p) {
        State.User e = s.userById(p.expert);
        State.Match m = s.match(p.match);
        List<Integer> all = results(s, e.id, 0, null), recent = results(s, e.id, 0, s.now().minusMonths(3));
        int sport = s.sport(m);
        return map("ESID", p.id, "SEID", m.id, "UID", e.id, "HeadFace", s.url(e.avatar), "RealName", e.name,
                "IsTop", false, "IsRecommend", false, "State", s.planState(p), "WinningStreakCount", streak(all),
                "RateOfReturn", recent.isEmpty() ? 0.0 : State.round2(hits(recent) * 100.0 / recent.size()),
                "Specialty", e.specialty, "LeaguesId", m.league, "LeagueName", leagueName(s, m.league),
                "StartPlayingTime", m.start.format(MD_HM), "title", p.title, "PaymentAmount", p.price,
                "IsReturnPaymentAmount", p.refund, "HomeTeam_TeamsID", m.home, "HomeTeam_TeamsName", teamName(s, m.home),
                "PassengerTeam_TeamsID", m.away, "PassengerTeam_TeamsName", teamName(s, m.away), "SportsTypeID", sport,
                "SportsTypeName", sport == 2 ? "篮球" : "足球", "CreateTime", time(p.time), "Hits", p.views,
                "lastThreeMonthSchemesExpertsTotalCount", recent.size(), "lastThreeMonthSchemesExpertsWinnerCount", hits(recent),
                "Popularity", popularity(s, e.id));
    }

    static List<Map<String, Object>> planItems(State s, List<State.Plan> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (State.Plan p : list) out.add(planItem(s, p));
        return out;
    }

    /** An expert's popularity: reads of the plans plus ten per fan. */
    static int popularity(State s, int expert) {
        int n = fansCount(s, expert) * 10;
        for (State.Plan p : s.plans) if (p.expert == expert && !p.deleted) n += p.views;
        return n;
    }

    // ---- guessing games ----
    /** GuessGamesListViewModel.Data with the viewer's own bet. */
    static Map<String, Object> gameRow(State s, State.Game g, State.User v) {
        State.Match m = s.match(g.match);
        int count = 0;
        int[] per = new int[4];
        double pool = g.bonus;
        State.Bet mine = null;
        for (State.Bet b : s.games.bets) if (b.game == g.id) {
            count++;
            per[b.option]++;
            pool += b.amount;
            if (v != null && b.user == v.id) mine = b;
        }
        return map("GuessID", g.id, "GuessTitle", g.title, "ShowStartTime", m.start.format(MD_HM),
                "ShowEndTime", time(m.start), "TotalCount", count, "TotalBonus", pool, "MainWinnerCount", per[1],
                "GuestWinnerCount", per[3], "DrawCount", per[2], "IsBet", mine != null,
                "UserTypesOfBetText", mine == null ? null : FORECAST[mine.option],
                "UserTypesOfBets", mine == null ? null : String.valueOf(mine.option), "UserPaymentAmount", mine == null ? 0 : mine.amount);
    }

    // ---- shop ----
    /** ShopHomeResp.MallGoodsListInfo. */
    static Map<String, Object> goodsInfo(State s, State.Goods g) {
        return map("GoodsID", g.id, "GoodsTitle", g.title, "SubGoodsTitle", sub(g, 0), "SubGoodsTitle2", sub(g, 1),
                "SubGoodsTitle3", sub(g, 2), "MainImgUrl", s.url(g.img), "PreferentialPrice", g.price, "MarketPrice", g.market);
    }

    static String sub(State.Goods g, int i) { return i < g.sub.size() ? g.sub.get(i) : null; }

    /** "138****0003". */
    static String maskMobile(String m) { return m == null || m.length() < 11 ? m : m.substring(0, 3) + "****" + m.substring(7); }

    /** An order number from a prefix, the time and an id: ES20250101120000 0001. */
    static String orderNo(String prefix, java.time.LocalDateTime t, int id) {
        return prefix + t.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%04d", id);
    }
}
