package com.galnonia.sports.stubserver;

import static com.galnonia.sports.stubserver.Call.fail;
import static com.galnonia.sports.stubserver.Call.map;
import static com.galnonia.sports.stubserver.Call.ok;
import static com.galnonia.sports.stubserver.Call.page;
import static com.galnonia.sports.stubserver.Call.time;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * News and the social side: news channels (and each user's choice of them), the news feed,
 * article detail and search, specials/activities, favourites, follows (users, teams, matches),
 * public profiles and comments, system notices and the "replies to me" / "likes of me" messages.
 */
final class Content {
    private final State s;

    Content(State s) { this.s = s; }

    void register(Call.Routes r) {
        r.get("Home/GetDefaultHomeTopClass", c -> ok("获取成功", Shapes.channels(s, s.newsChannels, false)));
        r.get("Home/GetDiyHomeTopClass", this::myChannels);
        r.post("Home/UpdateArticleClassUserDiy", this::saveChannels);
        r.get("Home/GetHomeData", this::home);
        r.get("Home/QueryArticle", this::search);
        r.get("Home/GetArticleById", this::detail);
        r.get("Experts/GetSpecial", this::special);
        r.post("Home/Collection", c -> collect(c, true));
        r.post("Home/CancelCollection", c -> collect(c, false));
        r.get("HomePage/GetMyCollection", this::myCollection);
        r.post("HomePage/CancelCollection", this::cancelCollections);
        r.post("Home/Attention", c -> follow(c, true));
        r.post("Home/CancelAttention", c -> follow(c, false));
        r.get("HomePage/GetMyUserFollow", c -> follows(c, false));
        r.get("HomePage/GetRecommendUser", c -> follows(c, true));
        r.get("User/GetUserInfo", this::userInfo);
        r.get("User/GetUserComments", this::userComments);
        r.get("Experts/GetExpertComments", this::userComments);
        r.get("HomePage/GetSysNotice", this::notices);
        r.get("HomePage/GetCommentsMe", this::commentsMe);
        r.get("HomePage/GetLikeMe", this::likesMe);
    }

    // ---- channels and feed ----
    private Object myChannels(Call c) {
        State.User u = c.user();
        List<Integer> ids = u == null ? null : s.newsChannelChoice.get(u.id);
        if (ids == null) return ok("获取成功", Shapes.channels(s, s.newsChannels, false));
        List<State.Channel> chosen = new ArrayList<>();
        for (int id : ids) if (s.newsChannel(id) != null) chosen.add(s.newsChannel(id));
        return ok("获取成功", Shapes.channels(s, chosen, false));
    }

    private Object saveChannels(Call c) {
        State.User u = c.requireUser();
        s.newsChannelChoice.put(u.id, Shapes.classOrder(c, id -> s.newsChannel(id) != null));
        return ok("保存成功", true);
    }

    /**
     * News of a channel (0 = every news channel); page 1 also carries the banners, the match
     * strip (hot matches not yet finished), the hot posts and the flow ads.
     */
    private Object home(Call c) {
        int channel = c.qInt("ChannelsID", 0), index = Math.max(1, c.qInt("artcilePageIndex", 1));
        int size = Math.max(1, Math.min(100, c.qInt("artcilePageSize", 10)));
        if (channel != 0 && s.newsChannel(channel) == null) throw fail("频道不存在");
        List<State.Article> list = Shapes.newsOf(s, a -> channel == 0 ? s.newsChannel(a.channel) != null : a.channel == channel);
        Map<String, Object> r = map("HomeTopScrollImagesAd", null, "HomeNewsFlowAd", null, "HomeEventsViewList", null,
                "HomeArticlesList", page(Shapes.articles(s, list), index, size, false), "HotBlogArticleList", null,
                "BlogArticleLists", null, "TopScrollImagesAd", null, "BlogArticleFlowAdList", null);
        if (index == 1) {
            r.put("HomeTopScrollImagesAd", Shapes.ads(s, "home_banner"));
            r.put("HomeNewsFlowAd", Shapes.ads(s, "news_flow"));
            List<State.Match> hot = Shapes.filter(s.matches, m -> m.hot && !s.finished(m));
            hot.sort(Comparator.comparing(m -> m.start));
            List<Map<String, Object>> strip = new ArrayList<>();
            for (State.Match m : hot) strip.add(matchStrip(m));
            r.put("HomeEventsViewList", strip);
            List<State.Post> posts = new ArrayList<>(s.posts);
            posts.sort(Comparator.comparingInt((State.Post p) -> Shapes.commentCount(s, 1, p.id) + Shapes.likeNum(s, p)).reversed());
            List<Map<String, Object>> hotPosts = new ArrayList<>();
            for (State.Post p : posts.subList(0, Math.min(3, posts.size())))
                hotPosts.add(map("bID", p.id, "btitle", p.title, "CommentsNumber", Shapes.commentCount(s, 1, p.id)));
            r.put("HotBlogArticleList", hotPosts);
        }
        return ok("获取成功", r);
    }

    /** HomeSportScoreData (the main keys; the rest are absent). */
    private Map<String, Object> matchStrip(State.Match m) {
        boolean started = m.state != 0, done = s.finished(m);
        State.League l = s.league(m.league);
        State.Season season = l == null ? null : State.season(l, m.season);
        return map("ID", m.id, "APPID", 4, "LeaguesID", m.league, "LeagueName", Shapes.leagueName(s, m.league),
                "SeasonsID", m.season, "SeasonsName", season == null ? null : season.name, "SportsTypeID", s.sport(m),
                "SportsTypeName", s.sport(m) == 2 ? "篮球" : "足球", "SportsEventsTitle", Shapes.matchTitle(s, m),
                "StartPlayingTime", time(m.start), "HomeTeam_TeamsID", m.home, "HomeTeam_TeamsName", Shapes.teamName(s, m.home),
                "HomeTeamLogo", Shapes.teamLogo(s, m.home), "HomeTeam_FinalScore", started ? m.hs : null, "HomeTeam_HalfCourtScore", m.hhs,
                "HomeTeam_IsWin", done && m.hs > m.as, "PassengerTeam_TeamsID", m.away, "PassengerTeam_TeamsName", Shapes.teamName(s, m.away),
                "PassengerTeamLogo", Shapes.teamLogo(s, m.away), "PassengerTeam_FinalScore", started ? m.as : null,
                "PassengerTeam_HalfCourtScore", m.ahs, "PassengerTeam_IsWin", done && m.as > m.hs,
                "FinalScoreText", started ? m.hs + "-" + m.as : "VS", "IsShow", true, "IsDeleted", false, "State", m.state,
                "IsHot", m.hot, "IsDraw", done && m.hs == m.as, "DataType", s.sport(m), "OtherMatchID", m.id);
    }

    private Object search(Call c) {
        String key = c.q("key") == null ? "" : c.q("key").trim().toLowerCase(Locale.ROOT);
        if (key.isEmpty()) throw fail("关键词不能为空");
        List<State.Article> list = Shapes.newsOf(s, a -> has(a.title, key) || has(a.sub, key) || has(a.content, key));
        list.sort(Comparator.comparing((State.Article a) -> a.time).reversed());
        return ok("获取成功", page(Shapes.articles(s, list), c.pageIndex(), c.pageSize(), false));
    }

    private static boolean has(String text, String key) { return text != null && text.toLowerCase(Locale.ROOT).contains(key); }

    /** An article with the viewer's flags, related news and its first page of comments; counts a read. */
    private Object detail(Call c) {
        State.Article a = s.article(c.qInt("ID", 0));
        if (a == null) throw fail("文章不存在或已被删除");
        State.User v = c.user(), author = s.userById(a.author);
        a.reads++;
        List<State.Article> related = Shapes.newsOf(s, o -> o.channel == a.channel && o.id != a.id);
        Map<String, Object> r = map("ImagesList", Shapes.urls(s, a.images),
                "CommentsList", Shapes.commentPage(s, 0, a.id, null, c.qInt("commentsOrderType", 0), 1, 10, v),
                "ArticleRelevant", Shapes.articles(s, related.subList(0, Math.min(3, related.size()))),
                "HeadFace", s.url(author.avatar), "IsFollow", v != null && s.following(v.id, 0, author.id),
                "IsCollection", v != null && s.favored(v.id, 0, a.id), "IsLike", v != null && s.liked(v.id, 0, a.id),
                "id", a.id, "APPID", 4, "UID", author.id, "UserName", author.name, "Title", a.title, "SubTitle", a.sub,
                "ClassID", a.channel, "Tabs", null, "AContent", a.content, "MainImgUrl", s.url(a.img), "Author", author.name,
                "Source", a.source, "ReadCount", a.reads, "CreateTime", time(a.time), "IsShowHome", true, "IsTop", a.top,
                "ClassPath", "/news/" + a.channel, "Attachment", null, "LikeNum", Shapes.likeNum(s, a),
                "CommentsNumber", Shapes.commentCount(s, 0, a.id), "SharesNumber", a.shares, "orderBy", null, "IsDeleted", false,
                "SeoDescription", a.sub, "SeoKeywords", null, "LeaguesIDs", a.leagues, "LeaguesTeamsID", null);
        return ok("获取成功", r);
    }

    /** classId 21 specials, 22 activities: banner ads plus a page of that class's articles. */
    private Object special(Call c) {
        int cls = c.qInt("classId", 21);
        List<State.Article> list = Shapes.newsOf(s, a -> a.channel == cls);
        int index = Math.max(1, c.qInt("PageIndex", 1)), size = Math.max(1, Math.min(100, c.qInt("PageSize", 10)));
        return ok("获取成功", map("AdvertisementList", Shapes.ads(s, "special_banner"),
                "SpecialList", page(Shapes.articles(s, list), index, size, false)));
    }

    // ---- favourites (type 0 news, 1 posts) ----
    private boolean exists(int type, int id) { return type == 0 ? s.article(id) != null : type == 1 && s.post(id) != null; }

    /** Body {collectionObjID, collectionType}; adding answers the object's favourite count. */
    private Object collect(Call c, boolean on) {
        State.User u = c.requireUser();
        JsonObject b = c.json();
        int id = intOf(b, "collectionObjID"), type = intOf(b, "collectionType");
        if (type != 0 && type != 1) throw fail("收藏类型不正确");
        if (!exists(type, id)) throw fail("收藏的内容不存在或已被删除");
        if (!on) {
            if (!s.favorites.removeIf(f -> f.user == u.id && f.type == type && f.obj == id)) throw fail("还没有收藏");
            return ok("已取消收藏", true);
        }
        if (s.favored(u.id, type, id)) throw fail("已经收藏过了");
        State.Favorite f = new State.Favorite();
        f.user = u.id;
        f.type = type;
        f.obj = id;
        f.time = s.now();
        s.favorites.add(f);
        int n = 0;
        for (State.Favorite x : s.favorites) if (x.type == type && x.obj == id) n++;
        return ok("收藏成功", n);
    }

    private Object myCollection(Call c) {
        State.User u = c.requireUser();
        int type = c.qInt("type", 0);
        List<State.Favorite> list = Shapes.filter(s.favorites, f -> f.user == u.id && f.type == type && exists(f.type, f.obj));
        list.sort(Comparator.comparing((State.Favorite f) -> f.time).reversed());
        List<Map<String, Object>> out = new ArrayList<>();
        for (State.Favorite f : list) {
            String title, img;
            if (type == 0) {
                State.Article a = s.article(f.obj);
                title = a.title;
                img = s.url(a.img);
            } else {
                State.Post p = s.post(f.obj);
                title = p.title;
                img = p.images.isEmpty() ? s.url(s.userById(p.user).avatar) : s.url(p.images.get(0));
            }
            out.add(map("CollectionObjID", f.obj, "Title", title, "ImgUrl", img, "CollectionTime", time(f.time)));
        }
        return ok("获取成功", page(out, c.pageIndex(), c.pageSize(), false));
    }

    /** Body {objId:[ids], collectionType}: removes the caller's favourites of those objects. */
    private Object cancelCollections(Call c) {
        State.User u = c.requireUser();
        JsonObject b = c.json();
        int type = intOf(b, "collectionType");
        List<Integer> ids = new ArrayList<>();
        JsonElement e = b.get("objId");
        try {
            if (e != null && !e.isJsonNull()) for (JsonElement x : e.getAsJsonArray()) ids.add(x.getAsInt());
        } catch (RuntimeException ex) {
            throw new Call.Failure(400, "参数格式错误：objId");
        }
        if (ids.isEmpty()) throw fail("请选择要取消的收藏");
        int before = s.favorites.size();
        s.favorites.removeIf(f -> f.user == u.id && f.type == type && ids.contains(f.obj));
        int n = before - s.favorites.size();
        if (n == 0) throw fail("没有可取消的收藏");
        return ok("已取消" + n + "条收藏", true);
    }

    // ---- follows (followType 0 user, 1 football team, 2 basketball team, 3 football match, 4 basketball match) ----
    private Object follow(Call c, boolean on) {
        State.User u = c.requireUser();
        JsonObject b = c.json();
        int type = intOf(b, "followType"), id = intOf(b, "followObjID");
        State.Team t = type == 1 || type == 2 ? s.team(id) : null;
        State.Match m = type == 3 || type == 4 ? s.match(id) : null;
        boolean exists = switch (type) {
            case 0 -> s.userById(id) != null;
            case 1 -> t != null && s.sport(t) == 3;
            case 2 -> t != null && s.sport(t) == 2;
            case 3 -> m != null && s.sport(m) == 3;
            case 4 -> m != null && s.sport(m) == 2;
            default -> throw fail("关注类型不正确");
        };
        if (!exists) throw fail(type == 0 ? "用户不存在" : type <= 2 ? "球队不存在" : "比赛不存在");
        if (!on) {
            if (!s.follows.removeIf(f -> f.user == u.id && f.type == type && f.obj == id)) throw fail("还没有关注");
            return ok("已取消关注", true);
        }
        if (type == 0 && id == u.id) throw fail("不能关注自己");
        if (s.following(u.id, type, id)) throw fail("已经关注过了");
        State.Follow f = new State.Follow();
        f.user = u.id;
        f.type = type;
        f.obj = id;
        s.follows.add(f);
        s.taskEvent(u, "follow");
        return ok("关注成功", true);
    }

    /** followTitle 0 users, 1 teams: the caller's follows, or (recommend) those not yet followed. */
    private Object follows(Call c, boolean recommend) {
        State.User u = c.requireUser();
        boolean teams = c.qInt("followTitle", 0) == 1;
        List<Map<String, Object>> out = new ArrayList<>();
        if (!teams) {
            List<State.User> list = Shapes.filter(s.users, x -> x.id != u.id && s.following(u.id, 0, x.id) != recommend);
            list.sort(Comparator.comparing((State.User x) -> !x.expert).thenComparingInt(x -> -Shapes.fansCount(s, x.id)));
            for (State.User x : list) out.add(map("UID", x.id, "HeadFace", s.url(x.avatar), "UserName", x.name,
                    "Signature", x.signature, "UserFollowType", 0, "SportTypeID", null, "IsExpert", x.expert, "isFollowed", !recommend));
        } else {
            for (State.Team t : s.teams) {
                int type = s.sport(t) == 2 ? 2 : 1;
                if (s.following(u.id, type, t.id) == recommend) continue;
                out.add(map("UID", t.id, "HeadFace", s.url(t.logo), "UserName", t.name, "Signature", Shapes.leagueName(s, t.league),
                        "UserFollowType", type, "SportTypeID", s.sport(t), "IsExpert", false, "isFollowed", !recommend));
            }
        }
        return ok("获取成功", page(out, c.pageIndex(), c.pageSize(), false));
    }

    // ---- users ----
    private Object userInfo(Call c) {
        State.User u = s.userById(c.qInt("uId", 0));
        if (u == null) throw fail("用户不存在");
        return ok("获取成功", Shapes.userInfo(s, u, c.user()));
    }

    /** A user's comments, newest first, with the title and picture of what they commented on. */
    private Object userComments(Call c) {
        State.User u = s.userById(c.qInt("uId", 0));
        if (u == null) throw fail("用户不存在");
        State.User v = c.user();
        List<State.Comment> list = Shapes.filter(s.comments, cm -> cm.user == u.id);
        list.sort(Comparator.comparing((State.Comment cm) -> cm.time).reversed());
        List<Map<String, Object>> out = new ArrayList<>();
        for (State.Comment cm : list) out.add(map("UID", u.id, "UserName", u.name, "HeadFace", s.url(u.avatar),
                "CommentId", cm.id, "CommentContent", cm.text, "CommentsObjImg", targetImage(cm.kind, cm.target),
                "CommentsObjContent", targetTitle(cm.kind, cm.target), "LikeNum", Shapes.commentLikes(s, cm),
                "CommentsNumber", Shapes.replies(s, cm).size(), "IsLike", v != null && s.liked(v.id, cm.kind == 0 ? 2 : 3, cm.id),
                "CreateTime", time(cm.time)));
        return ok("获取成功", page(out, c.pageIndex(), c.pageSize(), false));
    }

    private String targetTitle(int kind, int id) {
        if (kind == 0) { State.Article a = s.article(id); return a == null ? null : a.title; }
        State.Post p = s.post(id);
        return p == null ? null : p.title;
    }

    private String targetImage(int kind, int id) {
        if (kind == 0) { State.Article a = s.article(id); return a == null ? null : s.url(a.img); }
        State.Post p = s.post(id);
        return p == null || p.images.isEmpty() ? null : s.url(p.images.get(0));
    }

    private int targetAuthor(int kind, int id) {
        if (kind == 0) { State.Article a = s.article(id); return a == null ? 0 : a.author; }
        State.Post p = s.post(id);
        return p == null ? 0 : p.user;
    }

    // ---- messages ----
    /** Notices to everyone and to the caller (guests: only the public ones), pinned first. */
    private Object notices(Call c) {
        State.User u = c.user();
        List<State.Notice> list = Shapes.filter(s.notices, n -> n.user == 0 || (u != null && n.user == u.id));
        list.sort(Comparator.comparing((State.Notice n) -> !n.top).thenComparing(n -> n.time, Comparator.reverseOrder()));
        List<Map<String, Object>> out = new ArrayList<>();
        for (State.Notice n : list) out.add(map("ID", n.id, "UID", 0, "UserName", "系统通知", "HeadFace", s.url("img/logo.png"),
                "ToUID", n.user == 0 ? "" : String.valueOf(n.user), "Title", n.title, "NoticeContent", n.content, "IsTop", n.top,
                "UploadFile", null, "UploadFileName", null, "CreateTime", time(n.time)));
        return ok("获取成功", page(out, c.pageIndex(), c.pageSize(), false));
    }

    /** Others' comments on the caller's articles/posts and replies to the caller's comments. */
    private Object commentsMe(Call c) {
        State.User u = c.requireUser();
        List<State.Comment> list = Shapes.filter(s.comments, cm -> {
            if (cm.user == u.id) return false;
            State.Comment to = cm.replyTo == 0 ? null : s.comment(cm.replyTo);
            return to != null ? to.user == u.id : targetAuthor(cm.kind, cm.target) == u.id;
        });
        list.sort(Comparator.comparing((State.Comment cm) -> cm.time).reversed());
        List<Map<String, Object>> out = new ArrayList<>();
        for (State.Comment cm : list) out.add(message(s.userById(cm.user), cm.time, targetTitle(cm.kind, cm.target),
                cm.text, targetImage(cm.kind, cm.target), cm.kind));
        return ok("获取成功", page(out, c.pageIndex(), c.pageSize(), false));
    }

    /** Others' likes of the caller's articles, posts and comments; type = the like's lType. */
    private Object likesMe(Call c) {
        State.User u = c.requireUser();
        List<Map<String, Object>> out = new ArrayList<>();
        List<State.Like> list = new ArrayList<>();
        for (State.Like l : s.likes) {
            if (l.user == u.id) continue;
            State.Comment cm = l.type >= 2 ? s.comment(l.obj) : null;
            int owner = l.type < 2 ? targetAuthor(l.type, l.obj) : cm == null ? 0 : cm.user;
            if (owner == u.id) list.add(l);
        }
        list.sort(Comparator.comparing((State.Like l) -> l.time == null ? LocalDateTime.MIN : l.time).reversed());
        for (State.Like l : list) {
            State.Comment cm = l.type >= 2 ? s.comment(l.obj) : null;
            int kind = cm == null ? l.type : cm.kind, target = cm == null ? l.obj : cm.target;
            out.add(message(s.userById(l.user), l.time, targetTitle(kind, target), cm == null ? null : cm.text,
                    targetImage(kind, target), l.type));
        }
        return ok("获取成功", page(out, c.pageIndex(), c.pageSize(), false));
    }

    private Map<String, Object> message(State.User from, LocalDateTime t, String title, String text, String img, int type) {
        return map("UID", from.id, "UserName", from.name, "HeadFace", s.url(from.avatar), "CreateTime", time(t),
                "ArticleTitle", title, "CommentsContent", text, "MainImgUrl", img, "type", type);
    }

    /** A whole-number body field; absent or not a number is a 400. */
    static int intOf(JsonObject b, String key) {
        String v = Call.str(b, key);
        if (v == null || !v.trim().matches("-?\\d+(\\.0+)?")) throw new Call.Failure(400, "参数错误：" + key);
        return (int) Double.parseDouble(v.trim());
    }
}
