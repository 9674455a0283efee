/*
 * Serves the stub server's score and match routes from the shared State: register binds each path
 * to a handler, passing sport 3 for football or 2 for basketball where one handler serves both.
 * The list handlers filter s.matches, sort them by start time and page the shaped rows through
 * Call.page. feed/incident changes a live match's score and counters through State.updateMatch and
 * appends a live text (football) or a play (basketball). The outs handlers later read those lists
 * back, and the same call sends a JSON array of pushes to State.PUSH_ROOM. guest and backup append
 * to the IM guest list and the chat message list.
 */
package com.galnonia.sports.stubserver;

import static com.galnonia.sports.stubserver.Accounts.blank;
import static com.galnonia.sports.stubserver.Call.fail;
import static com.galnonia.sports.stubserver.Call.map;
import static com.galnonia.sports.stubserver.Call.ok;
import static com.galnonia.sports.stubserver.Call.page;
import static com.galnonia.sports.stubserver.Call.str;
import static com.galnonia.sports.stubserver.Call.time;

import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Scores and matches: score lists by sport (football 3 / basketball 2), list kind and day; match
 * header with its chat room and the expert plans on it; live text and events; lineups; match
 * search and the hot matches; the matches an expert may write a plan on; the IM guest account
 * and the chat-room text backup.
 */
final class Sports {
    private final State s;

    Sports(State s) { this.s = s; }

    void register(Call.Routes r) {
        r.get("SportsEvent/GetSportsEventsData", c -> scores(c, 3));
        r.get("SportsEvent/GetBasketballMatch", c -> scores(c, 2));
        r.get("SportsEvent/GetSportsEventByID", c -> detail(c, 3));
        r.get("SportsEvent/GetBasketballMatchByID", c -> detail(c, 2));
        r.get("SportsEvent/GetSportsEventOuts", this::footballOuts);
        r.get("SportsEvent/GetBasketballOuts", this::basketballOuts);
        r.get("SportsEvent/GetSportsEventsLineups", c -> lineups(c, 3));
        r.get("SportsEvent/GetBasketballLineups", c -> lineups(c, 2));
        r.get("SportsEvent/QuerySportsEvent", this::search);
        r.get("SportsEvent/GetSportsEventForScheme", this::forScheme);
        r.get("SportsEvent/GetSportsEventTypes", c -> ok("获取成功", List.of(map("id", 3, "name", "足球"), map("id", 2, "name", "篮球"))));
        r.get("Home/GetHotSportsEvent", this::hot);
        r.post("IM/ImRegisteredGuestUsers", this::guest);
        r.post("IM/SendTextMessage", this::backup);
        r.post("feed/incident", this::incident);
    }

    /**
     * The score feed's input (POST /feed/incident?match=&side=home|away&type=&minute=): records one
     * incident on a live match and publishes, made from the match after it, the pushes the app reads
     * to the push room. Football types goal, corner, yellow, red at a minute; basketball types 1, 2, 3
     * (points, in the current quarter).
     */
    private Object incident(Call c) {
        State.Match m = s.match(c.qInt("match", 0));
        if (m == null) throw fail("比赛不存在");
        if (!s.live(m)) throw fail("比赛不在进行中");
        int side = "home".equals(c.q("side")) ? 1 : "away".equals(c.q("side")) ? 2 : 0;
        if (side == 0) throw fail("side 应为 home 或 away");
        String type = String.valueOf(c.q("type")), team = Shapes.teamName(s, side == 1 ? m.home : m.away);
        long ts = s.now().atZone(java.time.ZoneId.systemDefault()).toEpochSecond();
        List<Object> pushes = new ArrayList<>();
        if (s.sport(m) == 2) {
            int points = List.of("1", "2", "3").indexOf(type) + 1, q = Math.max(1, m.state / 2);
            if (points == 0) throw fail("篮球的 type 应为得分 1、2 或 3");
            if (m.quarters == null) m.quarters = new int[][] {{}, {}};
            if (m.quarters[side - 1].length < q) m.quarters[side - 1] = java.util.Arrays.copyOf(m.quarters[side - 1], q);
            m.quarters[side - 1][q - 1] += points;
            s.updateMatch(m.id, m.state, m.hs + (side == 1 ? points : 0), m.as + (side == 2 ? points : 0));
            State.Play p = new State.Play();
            String st = Shapes.stateText(s, m);
            p.q = q;
            p.side = side;
            p.t = st.substring(st.indexOf(' ') + 1);
            p.score = m.hs + "-" + m.as;
            p.text = team + (points == 3 ? "三分命中" : points == 2 ? "两分命中" : "罚球命中");
            m.plays.add(p);
            String line = side + "^" + p.t + "^" + (m.id * 1000 + m.plays.size()) + "^0^" + p.score + "^" + p.text;
            pushes.add(map("t", 5, "id", m.id, "ts", ts, "d", List.of(map("s", q, "tls", List.of(line)))));
            pushes.add(map("t", 6, "id", m.id, "ts", ts, "d", map("s", m.state, "st", st, "h", List.of(m.hs), "p", List.of(m.as))));
        } else {
            int code = List.of("goal", "corner", "yellow", "red").indexOf(type) + 1, minute = c.qInt("minute", 0);
            if (code == 0) throw fail("足球的 type 应为 goal、corner、yellow 或 red");
            if (minute < 1 || minute > 130) throw fail("minute 应为 1 到 130");
            int i = side - 1;
            if (code == 1 && minute <= 45) { if (side == 1) m.hhs++; else m.ahs++; }
            if (code == 2) m.corners[i]++;
            if (code == 3) m.yellow[i]++;
            if (code == 4) m.red[i]++;
            s.updateMatch(m.id, m.state, m.hs + (code == 1 && side == 1 ? 1 : 0), m.as + (code == 1 && side == 2 ? 1 : 0));
            State.LiveText t = new State.LiveText();
            t.t = minute + "'";
            t.type = code;
            t.main = code == 1 ? 1 : 0;
            t.side = side;
            t.text = switch (code) {
                case 1 -> "进球！" + team + "破门，" + m.hs + "-" + m.as;
                case 2 -> "角球：" + team + "获得角球";
                case 3 -> "黄牌：" + team + "球员吃到黄牌";
                default -> "红牌：" + team + "球员被罚下";
            };
            m.texts.add(t);
            pushes.add(map("t", 2, "id", m.id, "ts", ts, "d", List.of(map("time", t.t, "type", code, "data", t.text, "position", side, "main", t.main))));
            pushes.add(map("t", 3, "id", m.id, "ts", ts, "d", List.of(map("t", code, "p", side, "m", minute, "hs", m.hs, "ps", m.as,
                    "htn", Shapes.teamName(s, m.home), "ptn", Shapes.teamName(s, m.away)))));
            pushes.add(map("t", 4, "id", m.id, "ts", ts, "d", map("s", m.state, "st", Shapes.stateText(s, m), "hts", m.hs, "pts", m.as,
                    "hths", m.hhs, "pths", m.ahs, "htckc", m.corners[0], "ptckc", m.corners[1], "htycc", m.yellow[0], "ptycc", m.yellow[1],
                    "htrcc", m.red[0], "ptrcc", m.red[1])));
        }
        s.pushes.accept(State.PUSH_ROOM, new com.google.gson.Gson().toJson(pushes));
        return ok("已发布", map("SportsEventID", m.id, "HomeTeamScore", m.hs, "PassengerTeamScore", m.as, "StateText", Shapes.stateText(s, m)));
    }

    /** type 0 all, 1 live, 2 scheduled, 3 finished, 4 followed by the caller; date yyyy-MM-dd narrows to that day. */
    private Object scores(Call c, int sport) {
        int type = c.qInt("type", 0);
        if (type < 0 || type > 4) throw fail("列表类型不正确");
        State.User u = type == 4 ? c.requireUser() : c.user();
        LocalDate day = null;
        if (!blank(c.q("date"))) {
            try { day = LocalDate.parse(c.q("date").trim().replace('/', '-')); }
            catch (DateTimeParseException e) { throw fail("日期格式错误"); }
        }
        LocalDate d = day;
        List<State.Match> list = Shapes.filter(s.matches, m -> s.sport(m) == sport
                && (d == null || m.start.toLocalDate().equals(d)) && switch (type) {
                    case 1 -> s.live(m);
                    case 2 -> m.state == 0;
                    case 3 -> s.finished(m);
                    case 4 -> s.following(u.id, sport == 2 ? 4 : 3, m.id);
                    default -> true;
                });
        Comparator<State.Match> byStart = Comparator.comparing(m -> m.start);
        list.sort(type == 3 ? byStart.reversed() : byStart);
        return ok("获取成功", page(rows(list, u), c.pageIndex(), c.pageSize(), false));
    }

    private List<Map<String, Object>> rows(List<State.Match> list, State.User v) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (State.Match m : list) out.add(Shapes.scoreRow(s, m, v));
        return out;
    }

    private State.Match match(Call c, int sport) {
        State.Match m = s.match(c.qInt("sportEventId", 0));
        if (m == null || s.sport(m) != sport) throw fail("比赛不存在");
        return m;
    }

    /** Header (with ChatRoomId and the viewer's follow), match ads, and a page of plans (type 0 all, 1 free, 2 paid: the app's RecommendFragment codes). */
    private Object detail(Call c, int sport) {
        State.Match m = match(c, sport);
        State.User v = c.user();
        int type = c.qInt("type", 0);
        State.League l = s.league(m.league);
        State.Season season = State.season(l, m.season);
        String round = null;
        if (season != null) for (State.Named x : season.rounds) if (x.id == m.round) round = x.name;
        boolean started = m.state != 0;
        Map<String, Object> head = map("SportsEventID", m.id, "StartPlayingTimeTxt", m.start.format(Shapes.MD_HM),
                "Title", l.name + (round == null ? "" : " " + round), "SportTypeID", sport, "StartPlayTime", time(m.start),
                "HomeTeamID", m.home, "HomeTeamName", Shapes.teamName(s, m.home), "HomeTeamLogo", Shapes.teamLogo(s, m.home),
                "HomeTeamScore", started ? m.hs : null, "PassengerTeamID", m.away, "PassengerTeamName", Shapes.teamName(s, m.away),
                "PassengerTeamLogo", Shapes.teamLogo(s, m.away), "PassengerTeamScore", started ? m.as : null,
                "State", m.state, "StateText", Shapes.stateText(s, m), "ChatRoomId", m.chatRoom,
                "IsFollow", v != null && s.following(v.id, sport == 2 ? 4 : 3, m.id));
        List<State.Plan> plans = Shapes.onSale(s, p -> p.match == m.id && (type == 0 || (type == 2) == (p.price > 0)));
        return ok("获取成功", map("SportsEventDetailHead", head, "Advertisements", Shapes.ads(s, "match"),
                "ExpertSchemesRecommand", page(Shapes.planItems(s, plans), c.pageIndex(), c.pageSize(), false)));
    }

    /**
     * Football text live in time order, as the app appends pushed lines after it; page 1 is the
     * latest page. With the key incidents, the statistics and related news.
     */
    private Object footballOuts(Call c) {
        State.Match m = match(c, 3);
        List<Map<String, Object>> texts = new ArrayList<>(), incidents = new ArrayList<>();
        for (int i = m.texts.size() - 1; i >= 0; i--) {
            State.LiveText t = m.texts.get(i);
            int minute = minute(t.t);
            Map<String, Object> row = map("TextLiveID", m.id * 1000 + i + 1, "Main", t.main, "Type", t.type,
                    "Position", String.valueOf(t.side), "Time", t.t, "Data", t.text,
                    "CreateTime", time(m.start.plusMinutes(minute + (minute > 45 ? 15 : 0))), "OtherSportsEventsID", m.id);
            texts.add(row);
            if (t.type >= 1 && t.type <= 4) incidents.add(map("Type", t.type, "Position", t.side, "Time", t.t, "Data", t.text));
        }
        List<Map<String, Object>> stats = List.of(
                map("Type", "score", "Name", "进球", "Home", m.hs, "Away", m.as),
                map("Type", "half", "Name", "半场进球", "Home", m.hhs, "Away", m.ahs),
                map("Type", "corner", "Name", "角球", "Home", m.corners[0], "Away", m.corners[1]),
                map("Type", "yellow", "Name", "黄牌", "Home", m.yellow[0], "Away", m.yellow[1]),
                map("Type", "red", "Name", "红牌", "Home", m.red[0], "Away", m.red[1]));
        List<?> latest = (List<?>) page(texts, c.pageIndex(), c.pageSize(), false).get("data");
        java.util.Collections.reverse(latest);
        java.util.Collections.reverse(incidents);
        return ok("获取成功", map("SportsEventsIncidentsLives", incidents, "SportsEventsTextLive", latest,
                "SportsEventsStats", stats, "ArticleRelevant", related(m)));
    }

    private static int minute(String t) {
        String digits = t == null ? "" : t.replaceAll("[^0-9+]", "");
        int plus = digits.indexOf('+');
        try { return plus < 0 ? Integer.parseInt(digits) : Integer.parseInt(digits.substring(0, plus)) + Integer.parseInt(digits.substring(plus + 1)); }
        catch (NumberFormatException e) { return 0; }
    }

    private List<Map<String, Object>> related(State.Match m) {
        String league = String.valueOf(m.league);
        List<State.Article> list = Shapes.newsOf(s, a -> a.leagues != null && List.of(a.leagues.split(",")).contains(league));
        return Shapes.articles(s, list.subList(0, Math.min(3, list.size())));
    }

    /** Basketball play-by-play of one quarter (section 1-4; 0 = every quarter) in time order, with quarter scores. */
    private Object basketballOuts(Call c) {
        State.Match m = match(c, 2);
        int section = c.qInt("section", 0);
        if (section < 0 || section > 5) throw fail("节次不正确");
        List<Map<String, Object>> plays = new ArrayList<>();
        for (int i = 0; i < m.plays.size(); i++) {
            State.Play p = m.plays.get(i);
            if (section != 0 && p.q != section) continue;
            String[] sc = p.score == null ? new String[0] : p.score.split("-");
            plays.add(map("ID", m.id * 1000 + i + 1, "LiveText", p.text, "Sections", p.q, "Time", p.t, "TeamType", p.side,
                    "HomeTeamScore", sc.length == 2 ? Integer.parseInt(sc[0].trim()) : null,
                    "PassengerTeamScore", sc.length == 2 ? Integer.parseInt(sc[1].trim()) : null, "Statement", p.text));
        }
        List<Map<String, Object>> stats = new ArrayList<>();
        if (m.quarters != null) for (int q = 0; q < m.quarters[0].length; q++)
            stats.add(map("Section", q + 1, "Home", m.quarters[0][q], "Away", m.quarters[1][q]));
        return ok("获取成功", map("Advertisement", Shapes.ads(s, "match"), "BasketballTextLive", plays,
                "BasketballMatchStats", stats, "ArticleRelevant", related(m)));
    }

    /** Both squads, home team first, with the ground and the referee. */
    private Object lineups(Call c, int sport) {
        State.Match m = match(c, sport);
        List<Map<String, Object>> out = new ArrayList<>();
        for (int team : new int[] {m.home, m.away}) {
            List<State.Player> squad = Shapes.filter(s.players, p -> p.team == team);
            squad.sort(Comparator.comparingInt(p -> p.no));
            for (State.Player p : squad) out.add(map("ID", m.id * 1000 + p.id, "SportsEventsID", m.id, "OtherSportsEventsID", m.id,
                    "SportsLeaguesTeamsID", team, "OtherSportsLeaguesTeamsID", team, "PlayerUsersID", p.id,
                    "PlayerUsersName", p.name, "UsersType", p.pos, "PosX", null, "PosY", null, "Arg1", p.no, "Arg2", null,
                    "Remarks", null, "OrderBy", out.size() + 1, "Event", null, "HeadPortrait", s.url("img/player_" + p.id + ".png")));
        }
        State.Team home = s.team(m.home);
        return ok("获取成功", map("SportsEventsLineups", out, "Referee", m.referee == null ? null : "裁判：" + m.referee,
                "Field", home == null || home.field == null ? null : "场地：" + home.field));
    }

    /** Matches whose team or league name holds the key, latest first. */
    private Object search(Call c) {
        String key = c.q("key") == null ? "" : c.q("key").trim().toLowerCase(Locale.ROOT);
        if (key.isEmpty()) throw fail("关键词不能为空");
        List<State.Match> list = Shapes.filter(s.matches, m -> names(m).contains(key));
        list.sort(Comparator.comparing((State.Match m) -> m.start).reversed());
        return ok("获取成功", page(rows(list, c.user()), c.pageIndex(), c.pageSize(), false));
    }

    private String names(State.Match m) {
        State.Team h = s.team(m.home), a = s.team(m.away);
        return (Shapes.leagueName(s, m.league) + " " + h.name + " " + h.en + " " + a.name + " " + a.en).toLowerCase(Locale.ROOT);
    }

    /** Matches of a sport (typeId 3/2) not started yet, soonest first: what a plan may be written on. */
    private Object forScheme(Call c) {
        int sport = c.qInt("typeId", 3);
        if (sport != 2 && sport != 3) throw fail("运动类型不正确");
        String key = c.q("key") == null ? "" : c.q("key").trim().toLowerCase(Locale.ROOT);
        List<State.Match> list = Shapes.filter(s.matches, m -> s.sport(m) == sport && s.open(m) && (key.isEmpty() || names(m).contains(key)));
        list.sort(Comparator.comparing(m -> m.start));
        List<Map<String, Object>> out = new ArrayList<>();
        for (State.Match m : list) out.add(map("SEId", m.id, "SportTypeId", sport, "HomeTeamName", Shapes.teamName(s, m.home),
                "VisitingTeamName", Shapes.teamName(s, m.away), "LeagueName", Shapes.leagueName(s, m.league),
                "StartPlayingTime", time(m.start)));
        return ok("获取成功", page(out, c.pageIndex(), c.pageSize(), false));
    }

    /** Hot matches not yet finished, soonest first (a bare array of the requested page). */
    private Object hot(Call c) {
        List<State.Match> list = Shapes.filter(s.matches, m -> m.hot && !s.finished(m));
        list.sort(Comparator.comparing((State.Match m) -> !s.live(m)).thenComparing(m -> m.start));
        List<Map<String, Object>> out = new ArrayList<>();
        for (State.Match m : list) out.add(map("ID", m.id, "SportTypeID", s.sport(m), "LeaguesID", m.league,
                "LeagueName", Shapes.leagueName(s, m.league), "StartPlayingTime", time(m.start),
                "HomeTeam_TeamsID", m.home, "HomeTeam_TeamsName", Shapes.teamName(s, m.home),
                "PassengerTeam_TeamsID", m.away, "PassengerTeam_TeamsName", Shapes.teamName(s, m.away)));
        return ok("获取成功", page(out, c.pageIndex(), c.pageSize(), false).get("data"));
    }

    /** A fresh IM guest account (name and password the app logs in to the chat with). */
    private Object guest(Call c) {
        int id = s.imGuests.size() + 1;
        String pass = java.util.UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        State.ImGuest g = new State.ImGuest(id, String.format("guest_%06d", id), "游客" + String.format("%04d", id), pass, s.now());
        s.imGuests.add(g);
        return ok("注册成功", map("ID", g.id(), "JUserName", g.name(), "JUserNickName", g.nick(), "JUserPassword", g.password(),
                "CreateTime", time(g.time()), "UpdateTime", null));
    }

    /** Body {targetType:"chatroom", target:roomId, sender, content}: keeps a copy of a match chat message. */
    private Object backup(Call c) {
        State.User u = c.requireUser();
        JsonObject b = c.json();
        String type = str(b, "targetType"), target = Accounts.trim(str(b, "target")), content = str(b, "content");
        if (!"chatroom".equals(type)) throw fail("消息类型不正确");
        long room;
        try { room = Long.parseLong(target); } catch (RuntimeException e) { throw fail("聊天室不存在"); }
        boolean known = false;
        for (State.Match m : s.matches) if (m.chatRoom == room) known = true;
        if (!known) throw fail("聊天室不存在");
        if (blank(content)) throw fail("请输入发送内容");
        if (content.length() > 500) throw fail("消息不能超过500个字");
        s.chatMessages.add(new State.ChatMessage(room, str(b, "sender"), u.id, content, s.now()));
        return ok("发送成功", true);
    }
}
