package com.galnonia.sports.stubserver;

import static com.galnonia.sports.stubserver.Accounts.blank;
import static com.galnonia.sports.stubserver.Call.fail;
import static com.galnonia.sports.stubserver.Call.map;
import static com.galnonia.sports.stubserver.Call.ok;
import static com.galnonia.sports.stubserver.Call.page;
import static com.galnonia.sports.stubserver.Call.str;
import static com.galnonia.sports.stubserver.Call.time;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Community: blog classes (and each user's choice of them), the post feed, post detail, search,
 * the feed of followed authors, publishing, reporting and deleting posts; comments and likes for
 * both news articles and posts (comment kind 0 news / 1 post; like type 0 news, 1 post, 2 news
 * comment, 3 post comment).
 */
final class Community {
    private final State s;

    Community(State s) { this.s = s; }

    void register(Call.Routes r) {
        r.get("BlogArticle/GetDefaultBlogArticleTopClass", c -> ok("获取成功", Shapes.channels(s, s.blogChannels, true)));
        r.get("BlogArticle/GetDiyBlogArticleTopClass", this::myClasses);
        r.post("BlogArticle/UpdateBlogArticleClassUserDiy", this::saveClasses);
        r.get("BlogArticle/GetBlogArticleData", this::feed);
        r.get("BlogArticle/GetBlogArticleById", this::detail);
        r.get("BlogArticle/QueryBlogArticle", this::search);
        r.get("BlogArticle/GetUserFollowData", this::followFeed);
        r.get("User/GetUserBlogArticle", this::userPosts);
        r.get("Experts/GetExpertBlogArticle", this::userPosts);
        r.post("BlogArticle/PublishBlogArticle", this::publish);
        r.post("BlogArticle/Report", this::report);
        r.get("Home/GetReportOptions", c -> ok("获取成功", s.reportOptions));
        r.delete("HomePage/DeleteBlogArticle", this::delete);
        r.get("BlogArticle/GetMoreComments", c -> comments(c, 1, c.qInt("blogArticleId", 0)));
        r.get("Home/GetMoreComments", c -> comments(c, 0, c.qInt("articleId", 0)));
        r.post("BlogArticle/PublishComment", c -> comment(c, 1));
        r.post("Home/PublishComment", c -> comment(c, 0));
        for (String p : new String[] {"Home/Like", "BlogArticle/Like"}) r.post(p, c -> like(c, true));
        for (String p : new String[] {"Home/CancelLike", "BlogArticle/CancelLike"}) r.post(p, c -> like(c, false));
    }

    // ---- classes ----
    /** The caller's blog classes in saved order; guests and users who never chose get them all. */
    private Object myClasses(Call c) {
        State.User u = c.user();
        List<Integer> ids = u == null ? null : s.blogChannelChoice.get(u.id);
        if (ids == null) return ok("获取成功", Shapes.channels(s, s.blogChannels, true));
        List<State.Channel> chosen = new ArrayList<>();
        for (int id : ids) if (s.blogChannel(id) != null) chosen.add(s.blogChannel(id));
        return ok("获取成功", Shapes.channels(s, chosen, true));
    }

    /** Body: [{classID, sort}], the whole new list, ordered by sort. */
    private Object saveClasses(Call c) {
        State.User u = c.requireUser();
        List<Integer> ids = Shapes.classOrder(c, id -> s.blogChannel(id) != null);
        s.blogChannelChoice.put(u.id, ids);
        return ok("保存成功", true);
    }

    // ---- posts ----
    /** Page 1 also carries the banners, the hot posts and the flow ads; later pages only posts. */
    private Object feed(Call c) {
        int channel = c.qInt("ChannelsID", 0), index = c.pageIndex();
        List<State.Post> list = posts(p -> channel == 0 || p.channel == channel);
        list.sort(Comparator.comparing((State.Post p) -> !p.top).thenComparing(p -> p.time, Comparator.reverseOrder()));
        Map<String, Object> r = map("HomeTopScrollImagesAd", null, "HomeNewsFlowAd", null, "HomeEventsViewList", null,
                "HomeArticlesList", null, "HotBlogArticleList", null,
                "BlogArticleLists", page(blogData(list, c.user()), index, c.pageSize(), false),
                "TopScrollImagesAd", null, "BlogArticleFlowAdList", null);
        if (index == 1) {
            List<State.Post> hot = posts(p -> channel == 0 || p.channel == channel);
            hot.sort(Comparator.comparingInt((State.Post p) -> commentCount(1, p.id) + likeNum(p)).reversed());
            List<Map<String, Object>> hotList = new ArrayList<>();
            for (State.Post p : hot.subList(0, Math.min(3, hot.size())))
                hotList.add(map("bID", p.id, "btitle", p.title, "CommentsNumber", commentCount(1, p.id)));
            r.put("HotBlogArticleList", hotList);
            r.put("TopScrollImagesAd", Shapes.ads(s, "blog_banner"));
            r.put("BlogArticleFlowAdList", Shapes.ads(s, "blog_flow"));
        }
        return ok("获取成功", r);
    }

    /** A post with the viewer's flags and its first page of comments; counts a read. */
    private Object detail(Call c) {
        State.Post p = s.post(c.qInt("ID", 0));
        if (p == null) throw fail("帖子不存在或已被删除");
        State.User v = c.user();
        p.reads++;
        State.User a = s.userById(p.user);
        State.Channel ch = s.blogChannel(p.channel);
        List<State.Post> related = posts(o -> o.channel == p.channel && o.id != p.id);
        related.sort(Comparator.comparing((State.Post o) -> o.time).reversed());
        Map<String, Object> r = map("ImagesList", Shapes.urls(s, p.images),
                "CommentsList", commentPage(1, p.id, null, c.qInt("commentsOrderType", 0), 1, 10, v),
                "ArticleRelevant", blogData(related.subList(0, Math.min(3, related.size())), v),
                "HeadFace", s.url(a.avatar), "IsFollow", v != null && s.following(v.id, 0, a.id),
                "IsCollection", v != null && s.favored(v.id, 1, p.id), "IsLike", v != null && s.liked(v.id, 1, p.id),
                "bID", p.id, "APPID", 4, "UID", a.id, "UserName", a.name, "btitle", p.title, "bsubmitter", null,
                "BlogArticleClassID", p.channel, "BlogArticleClassName", ch == null ? null : ch.name,
                "BlogArticleClassPath", "/community/" + p.channel, "bcategory", null, "bcontent", p.content,
                "btraffic", p.reads, "bUpdateTime", time(p.time), "bCreateTime", time(p.time), "bRemark", null,
                "IsDeleted", false, "IsFeatured", p.featured, "IsTop", p.top, "IsRecommend", p.recommend,
                "LikeNum", likeNum(p), "CommentsNumber", commentCount(1, p.id), "SharesNumber", p.shares,
                "Tabs", null, "MainImgUrl", p.images.isEmpty() ? null : s.url(p.images.get(0)), "ReadCount", p.reads,
                "SeoDescription", null, "SeoKeywords", null, "LeaguesIDs", p.leagues, "LeaguesTeamsID", null);
        return ok("获取成功", r);
    }

    private Object search(Call c) {
        String key = c.q("key") == null ? "" : c.q("key").trim().toLowerCase(Locale.ROOT);
        if (key.isEmpty()) throw fail("关键词不能为空");
        List<State.Post> list = posts(p -> p.title.toLowerCase(Locale.ROOT).contains(key) || p.content.toLowerCase(Locale.ROOT).contains(key));
        list.sort(Comparator.comparing((State.Post p) -> p.time).reversed());
        return ok("获取成功", page(blogData(list, c.user()), c.pageIndex(), c.pageSize(), false));
    }

    /** Posts of the authors the caller follows, newest first. */
    private Object followFeed(Call c) {
        State.User u = c.requireUser();
        List<State.Post> list = posts(p -> s.following(u.id, 0, p.user));
        list.sort(Comparator.comparing((State.Post p) -> p.time).reversed());
        return ok("获取成功", page(blogData(list, u), c.pageIndex(), c.pageSize(), false));
    }

    private Object userPosts(Call c) {
        int uid = c.qInt("uId", 0);
        if (s.userById(uid) == null) throw fail("用户不存在");
        List<State.Post> list = posts(p -> p.user == uid);
        list.sort(Comparator.comparing((State.Post p) -> p.time).reversed());
        return ok("获取成功", page(blogData(list, c.user()), c.pageIndex(), c.pageSize(), false));
    }

    /** imagesList is a string holding a JSON array of (uploaded) image URLs, at most 3. */
    private Object publish(Call c) {
        State.User u = c.requireUser();
        JsonObject b = c.json();
        String cls = str(b, "blogArticleClassID"), title = Accounts.trim(str(b, "btitle")), content = Accounts.trim(str(b, "bcontent"));
        State.Channel ch = cls == null || !cls.matches("\\d+") ? null : s.blogChannel(Integer.parseInt(cls));
        if (ch == null) throw fail("请选择话题");
        if (blank(title)) throw fail("请填写标题");
        if (title.length() > 50) throw fail("标题不能超过50个字");
        if (blank(content)) throw fail("请填写内容");
        if (content.length() > 2000) throw fail("内容不能超过2000个字");
        List<String> images = new ArrayList<>();
        String raw = str(b, "imagesList");
        if (!blank(raw)) {
            try {
                for (JsonElement e : JsonParser.parseString(raw).getAsJsonArray()) images.add(e.getAsString());
            } catch (RuntimeException e) {
                throw fail("图片列表格式错误");
            }
        }
        if (images.size() > 3) throw fail("最多上传3张图片");
        for (String img : images) if (!img.matches("https?://\\S+")) throw fail("图片地址无效");
        State.Post p = new State.Post();
        p.id = State.nextId(s.posts, x -> x.id);
        p.channel = ch.id;
        p.user = u.id;
        p.title = title;
        p.content = content;
        p.images = images;
        p.time = s.now();
        s.posts.add(p);
        return ok("发布成功", true);
    }

    private Object report(Call c) {
        State.User u = c.requireUser();
        JsonObject b = c.json();
        String id = str(b, "blogArticleId"), reasons = Accounts.trim(str(b, "content"));
        State.Post p = id == null || !id.matches("\\d+") ? null : s.post(Integer.parseInt(id));
        if (p == null) throw fail("帖子不存在或已被删除");
        if (blank(reasons)) throw fail("请选择举报内容");
        for (State.Report r : s.reports) if (r.user() == u.id && r.post() == p.id) throw fail("您已举报过该帖子，请等待处理");
        String type = str(b, "dataType");
        s.reports.add(new State.Report(u.id, p.id, reasons, str(b, "imgUrl"), type != null && type.matches("\\d+") ? Integer.parseInt(type) : 0, s.now()));
        return ok("举报成功，我们会尽快处理", true);
    }

    /** Deletes the caller's own post with its comments, likes and favourites. */
    private Object delete(Call c) {
        State.User u = c.requireUser();
        State.Post p = s.post(c.qInt("id", 0));
        if (p == null) throw fail("帖子不存在或已被删除");
        if (p.user != u.id) throw fail("只能删除自己的帖子");
        s.posts.remove(p);
        List<Integer> gone = new ArrayList<>();
        for (State.Comment cm : s.comments) if (cm.kind == 1 && cm.target == p.id) gone.add(cm.id);
        s.comments.removeIf(cm -> cm.kind == 1 && cm.target == p.id);
        s.likes.removeIf(l -> (l.type == 1 && l.obj == p.id) || (l.type == 3 && gone.contains(l.obj)));
        s.favorites.removeIf(f -> f.type == 1 && f.obj == p.id);
        return ok("删除成功", true);
    }

    private List<State.Post> posts(Predicate<State.Post> keep) { return Shapes.filter(s.posts, keep); }

    private List<Map<String, Object>> blogData(List<State.Post> list, State.User v) { return Shapes.blogData(s, list, v); }

    // ---- comments ----
    private Object comments(Call c, int kind, int target) {
        if (!targetExists(kind, target)) throw fail(kind == 0 ? "文章不存在或已被删除" : "帖子不存在或已被删除");
        String parent = c.q("commentId");
        Integer parentId = blank(parent) ? null : c.qInt("commentId", 0);
        if (parentId != null) {
            State.Comment pc = s.comment(parentId);
            if (pc == null || pc.kind != kind || pc.target != target) throw fail("评论不存在或已被删除");
        }
        return ok("获取成功", commentPage(kind, target, parentId, c.qInt("commentsOrderType", 0), c.pageIndex(), c.pageSize(), c.user()));
    }

    private Map<String, Object> commentPage(int kind, int target, Integer parentId, int order, int index, int size, State.User v) {
        return Shapes.commentPage(s, kind, target, parentId, order, index, size, v);
    }

    private int commentCount(int kind, int target) { return Shapes.commentCount(s, kind, target); }

    private int likeNum(State.Post p) { return Shapes.likeNum(s, p); }

    private boolean targetExists(int kind, int target) { return kind == 0 ? s.article(target) != null : s.post(target) != null; }

    /** Body {articleId, commentId?, content}: a comment, or a reply filed under its top-level comment. */
    private Object comment(Call c, int kind) {
        State.User u = c.requireUser();
        JsonObject b = c.json();
        String target = str(b, "articleId"), parent = str(b, "commentId"), text = Accounts.trim(str(b, "content"));
        if (target == null || !target.matches("\\d+") || !targetExists(kind, Integer.parseInt(target)))
            throw fail(kind == 0 ? "文章不存在或已被删除" : "帖子不存在或已被删除");
        if (blank(text)) throw fail("评论内容不能为空");
        if (text.length() > 500) throw fail("评论不能超过500个字");
        State.Comment cm = new State.Comment();
        cm.kind = kind;
        cm.target = Integer.parseInt(target);
        if (!blank(parent) && !parent.equals("0")) {
            State.Comment to = parent.matches("\\d+") ? s.comment(Integer.parseInt(parent)) : null;
            if (to == null || to.kind != kind || to.target != cm.target) throw fail("回复的评论不存在");
            cm.replyTo = to.id;
            cm.parent = to.parent == 0 ? to.id : to.parent;
        }
        cm.id = State.nextId(s.comments, x -> x.id);
        cm.user = u.id;
        cm.text = text;
        cm.time = s.now();
        s.comments.add(cm);
        return ok(cm.parent == 0 ? "评论成功" : "回复成功", Shapes.commentData(s, cm, u, true));
    }

    // ---- likes ----
    /** Body {objID, lType}: 0 news, 1 post, 2 news comment, 3 post comment; once per user. */
    private Object like(Call c, boolean on) {
        State.User u = c.requireUser();
        JsonObject b = c.json();
        String obj = str(b, "objID"), type = str(b, "lType");
        if (obj == null || type == null || !obj.matches("\\d+") || !type.matches("[0-3]")) throw fail("点赞对象不正确");
        int id = Integer.parseInt(obj), t = Integer.parseInt(type);
        State.Comment cm = t >= 2 ? s.comment(id) : null;
        boolean exists = switch (t) {
            case 0 -> s.article(id) != null;
            case 1 -> s.post(id) != null;
            default -> cm != null && cm.kind == t - 2;
        };
        if (!exists) throw fail("点赞的内容不存在或已被删除");
        if (on) {
            if (cm != null && cm.user == u.id) throw fail("不能给自己点赞哦");
            if (s.liked(u.id, t, id)) throw fail("已经点过赞了");
            State.Like l = new State.Like();
            l.user = u.id;
            l.type = t;
            l.obj = id;
            l.time = s.now();
            s.likes.add(l);
            return ok("点赞成功", true);
        }
        if (!s.likes.removeIf(l -> l.user == u.id && l.type == t && l.obj == id)) throw fail("还没有点赞");
        return ok("已取消点赞", true);
    }
}
