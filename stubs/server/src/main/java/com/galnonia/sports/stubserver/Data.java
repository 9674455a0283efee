package com.galnonia.sports.stubserver;

import static com.galnonia.sports.stubserver.Call.fail;
import static com.galnonia.sports.stubserver.Call.map;
import static com.galnonia.sports.stubserver.Call.ok;
import static com.galnonia.sports.stubserver.Call.page;
import static com.galnonia.sports.stubserver.Call.plain;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * League data (DataRecord/*): the league classes (hot leagues with seasons, rank types and
 * rounds; the catalogue's first, second and third levels), standings, player and team ranks,
 * round schedules; teams (profile, schedule, squad, transfers) and players (profile, transfers,
 * honours, news). Sport 3 football, 2 basketball.
 */
final class Data {
    private static final List<String> FOOTBALL_POS = List.of("前锋", "中场", "后卫", "门将"), BASKETBALL_POS = List.of("前锋", "中锋", "后卫");
    private final State s;

    Data(State s) { this.s = s; }

    void register(Call.Routes r) {
        r.get("DataRecord/GetFootBallHotTopClass", c -> classes(3));
        r.get("DataRecord/GetBasketBallHotTopClass", c -> classes(2));
        r.get("DataRecord/GetMoreFootBallLeaguesClass", this::secondClasses);
        r.get("DataRecord/GetFootballLeaguesByClassId", this::leaguesOfClass);
        r.get("DataRecord/GetFootBallIntegralRank", c -> standings(c, 3));
        r.get("DataRecord/GetBasketBallIntegralRank", c -> standings(c, 2));
        r.get("DataRecord/GetFootBallPlayerRank", c -> playerRank(c, 3));
        r.get("DataRecord/GetBasketBallPlayerRank", c -> playerRank(c, 2));
        r.get("DataRecord/GetFootBallTeamRank", c -> teamRank(c, 3));
        r.get("DataRecord/GeBasketBallTeamRank", c -> teamRank(c, 2));
        r.get("DataRecord/GetFootBallLeagueSeasonGames", c -> round(c, 3));
        r.get("DataRecord/GetBasketBallLeagueSeasonGames", c -> round(c, 2));
        r.get("DataRecord/GetFootBallTeamInfo", this::footballTeam);
        r.get("DataRecord/GetBasketballTeamInfo", this::basketballTeam);
        r.get("DataRecord/GetFootBallTeamSchedule", c -> schedule(c, 3));
        r.get("DataRecord/GetBasketBallTeamSchedule", c -> schedule(c, 2));
        r.get("DataRecord/GetFootBallLineup", c -> squad(c, 3));
        r.get("DataRecord/GetBasketBallLineup", c -> squad(c, 2));
        r.get("DataRecord/GetFootballTeamMoreTransferLog", this::transfers);
        r.get("DataRecord/GetFootballPlayerInfo", c -> player(c, 3));
        r.get("DataRecord/GetBasketballPlayerInfo", c -> player(c, 2));
        r.get("DataRecord/GetPlayerDynamic", this::playerNews);
    }

    // ---- classes ----
    /** SportClassResp.HotTopClass: a league with its seasons, their player-rank labels and rounds. */
    private Map<String, Object> hotTopClass(State.League l) {
        List<Map<String, Object>> seasons = new ArrayList<>();
        for (State.Season x : l.seasons) {
            List<Map<String, Object>> rounds = new ArrayList<>();
            for (State.Named n : x.rounds) rounds.add(map("Id", n.id, "Name", n.name));
            seasons.add(map("Id", x.id, "Name", x.name, "PlayerRankType", x.rankTypes, "Round", rounds));
        }
        return map("Id", l.id, "Name", l.name, "Logo", s.url(l.logo), "Seasons", seasons);
    }

    /** Hot leagues of a sport; football also the catalogue's first level (ClassOne). */
    private Object classes(int sport) {
        List<Map<String, Object>> hot = new ArrayList<>(), one = new ArrayList<>();
        for (State.League l : s.leagues) if (l.sport == sport && l.hot && !l.seasons.isEmpty()) hot.add(hotTopClass(l));
        if (sport == 3) for (State.Catalogue c : s.catalogue) one.add(map("Id", c.id, "Name", c.name, "Tag", s.url(c.icon)));
        return ok("获取成功", map("HotTopClass", hot, "ClassOne", one));
    }

    /** The second level under a first-level class (HasChild = it holds leagues). */
    private Object secondClasses(Call c) {
        int id = c.qInt("classOneId", 0);
        for (State.Catalogue cat : s.catalogue) if (cat.id == id) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (State.CatalogueChild ch : cat.children) {
                boolean has = s.leagues.stream().anyMatch(l -> l.sport == 3 && l.classId == ch.id);
                out.add(map("Children", List.of(), "Seasons", List.of(), "Id", ch.id, "PId", cat.id, "Name", ch.name,
                        "Logo", s.url(ch.logo), "HasChild", has, "childData", List.of()));
            }
            return ok("获取成功", out);
        }
        throw fail("该分类无赛事");
    }

    /** The football leagues of a second-level class; a class without any (or unknown) has no list. */
    private Object leaguesOfClass(Call c) {
        int id = c.qInt("classId", 0);
        List<Map<String, Object>> out = new ArrayList<>();
        for (State.League l : s.leagues) if (l.sport == 3 && l.classId == id && !l.seasons.isEmpty()) out.add(hotTopClass(l));
        if (out.isEmpty()) throw fail("该分类无赛事");
        return ok("获取成功", out);
    }

    // ---- league tables and ranks ----
    private State.League league(Call c, int sport) {
        State.League l = s.league(c.qInt("leagueId", 0));
        if (l == null || l.sport != sport) throw fail("联赛不存在");
        return l;
    }

    private State.Season season(Call c, State.League l, String key) {
        State.Season x = State.season(l, c.qInt(key, 0));
        if (x == null) throw fail("赛季不存在");
        return x;
    }

    private Map<Integer, State.Team> teamsById() {
        Map<Integer, State.Team> m = new LinkedHashMap<>();
        for (State.Team t : s.teams) m.put(t.id, t);
        return m;
    }

    /** Standings by group (football: one table; basketball: conferences). */
    private Object standings(Call c, int sport) {
        State.League l = league(c, sport);
        State.Season season = season(c, l, "seasonId");
        List<String> groups = new ArrayList<>();
        for (State.Standing x : Shapes.table(s, season.id, null)) if (!groups.contains(x.group)) groups.add(x.group);
        List<Map<String, Object>> out = new ArrayList<>();
        Map<Integer, State.Team> teams = teamsById();
        for (String g : groups) {
            List<State.Standing> table = Shapes.table(s, season.id, null);
            table.removeIf(x -> !java.util.Objects.equals(x.group, g));
            String name = g == null ? l.name : g;
            int gid = out.size() + 1;
            List<Map<String, Object>> rows = new ArrayList<>();
            State.Standing lead = table.isEmpty() ? null : table.get(0);
            for (State.Standing x : table) {
                State.Team t = teams.get(x.team);
                int games = x.w + x.d + x.l, rank = rows.size() + 1;
                if (sport == 3) rows.add(map("GroupID", gid, "GroupName", name, "Rank", rank, "TeamLogo", s.url(t.logo),
                        "TeamName", t.name, "GameCount", games, "WinCount", x.w, "DrawCount", x.d, "LostCount", x.l,
                        "GoalsCount", x.gf, "LostGoalsCount", x.ga, "Integral", x.w * 3 + x.d));
                else {
                    int streak = streak(t.id, season.id);
                    rows.add(map("GroupID", gid, "GroupName", name, "Rank", rank, "TeamLogo", s.url(t.logo), "TeamName", t.name,
                            "WinCount", x.w, "LostCount", x.l, "VictoryDisparity", ((lead.w - x.w) + (x.l - lead.l)) / 2.0,
                            "AverageScore", games == 0 ? 0 : State.round2(x.gf / (double) games),
                            "AverageLoss", games == 0 ? 0 : State.round2(x.ga / (double) games), "WinStreak", streak,
                            "WinStreakText", streak > 0 ? streak + "连胜" : streak < 0 ? -streak + "连败" : "-"));
                }
            }
            out.add(map("RankList", rows, "GroupId", gid, "GroupName", name));
        }
        return ok("获取成功", out);
    }

    /** The team's current run in a season's finished matches: +n wins in a row, -n losses. */
    private int streak(int team, int season) {
        List<State.Match> list = Shapes.filter(s.matches, m -> m.season == season && s.finished(m) && (m.home == team || m.away == team));
        list.sort(Comparator.comparing((State.Match m) -> m.start).reversed());
        int n = 0;
        for (State.Match m : list) {
            boolean won = m.home == team ? m.hs > m.as : m.as > m.hs;
            if (n == 0) n = won ? 1 : -1;
            else if (won == n > 0) n += won ? 1 : -1;
            else break;
        }
        return n;
    }

    /**
     * Players of the league ranked by one statistic (a label of the season's PlayerRankType).
     * Player statistics are those of the league's current season; earlier seasons have none.
     */
    private Object playerRank(Call c, int sport) {
        State.League l = league(c, sport);
        State.Season season = season(c, l, "seasonId");
        String type = c.q("rankType") == null ? "" : c.q("rankType").trim();
        Map<Integer, State.Team> teams = teamsById();
        List<State.Player> list = Shapes.filter(s.players, p -> season == l.seasons.get(0) && teams.containsKey(p.team)
                && teams.get(p.team).league == l.id && p.stats.containsKey(type));
        list.sort(Comparator.comparingDouble((State.Player p) -> -p.stats.get(type)).thenComparingInt(p -> p.id));
        List<Map<String, Object>> out = new ArrayList<>();
        for (State.Player p : list) out.add(map("RankType", type, "PlayerId", p.id, "PlayerName", p.name,
                "PlayerEnglishName", p.en, "PlayerHeadFace", s.url("img/player_" + p.id + ".png"), "PlayerTeamId", p.team,
                "PlayerTeamName", teams.get(p.team).name, "Score", p.stats.get(type)));
        return ok("获取成功", page(out, c.pageIndex(), c.pageSize(), false));
    }

    /** Teams of the season's table ranked by a label: 进球/失球 and 得分 (per game) from the table, else the squad's sum. */
    private Object teamRank(Call c, int sport) {
        State.League l = league(c, sport);
        State.Season season = season(c, l, "seasonId");
        String type = c.q("rankType") == null ? "" : c.q("rankType").trim();
        Map<Integer, State.Team> teams = teamsById();
        List<Map<String, Object>> out = new ArrayList<>();
        for (State.Standing x : Shapes.table(s, season.id, null)) {
            State.Team t = teams.get(x.team);
            int games = Math.max(1, x.w + x.d + x.l);
            Double score = switch (type) {
                case "进球" -> (double) x.gf;
                case "失球" -> (double) x.ga;
                case "得分" -> State.round2(x.gf / (double) games);
                default -> {
                    if (season != l.seasons.get(0)) yield null;
                    double sum = 0;
                    boolean any = false;
                    for (State.Player p : s.players) if (p.team == t.id && p.stats.containsKey(type)) { sum += p.stats.get(type); any = true; }
                    yield any ? State.round2(sum) : null;
                }
            };
            if (score != null) out.add(map("RankType", type, "TeamId", t.id, "TeamName", t.name, "TeamEnglishName", t.en,
                    "TeamLogo", s.url(t.logo), "Score", score));
        }
        out.sort(Comparator.comparingDouble(m -> -(Double) m.get("Score")));
        return ok("获取成功", page(out, c.pageIndex(), c.pageSize(), false));
    }

    /** A round's matches grouped by day. */
    private Object round(Call c, int sport) {
        State.League l = league(c, sport);
        State.Season season = season(c, l, "seasonId");
        int round = c.qInt("typeOneId", 0);
        if (season.rounds.stream().noneMatch(n -> n.id == round)) throw fail("轮次不存在");
        List<State.Match> list = Shapes.filter(s.matches, m -> m.season == season.id && m.round == round);
        list.sort(Comparator.comparing(m -> m.start));
        Map<LocalDate, List<Map<String, Object>>> byDay = new LinkedHashMap<>();
        for (State.Match m : list) byDay.computeIfAbsent(m.start.toLocalDate(), d -> new ArrayList<>()).add(Shapes.game(s, m));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<LocalDate, List<Map<String, Object>>> e : byDay.entrySet())
            out.add(map("Games", e.getValue(), "GroupId", out.size() + 1, "GroupName", e.getKey().toString()));
        return ok("获取成功", out);
    }

    // ---- teams ----
    private State.Team team(Call c, int sport) {
        State.Team t = s.team(c.qInt("teamId", 0));
        if (t == null || s.sport(t) != sport) throw fail("球队不存在");
        return t;
    }

    private List<Map<String, Object>> honors(List<State.Honor> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (State.Honor h : list) out.add(map("HonorId", out.size() + 1, "IconUrl", s.url("img/trophy.png"), "HonorName", h.name,
                "Count", h.count, "Years", h.years));
        return out;
    }

    private record Move(State.Player player, State.Transfer transfer) {}

    /** Transfers into (to = team) or out of (from = team) a team, latest first. */
    private List<Move> moves(State.Team t, boolean in) {
        List<Move> out = new ArrayList<>();
        for (State.Player p : s.players) for (State.Transfer x : p.transfers) if (t.name.equals(in ? x.to : x.from)) out.add(new Move(p, x));
        out.sort(Comparator.comparing((Move m) -> m.transfer.date).reversed());
        return out;
    }

    private Map<String, Object> lastYear(State.Team t, boolean in) {
        String since = s.now().toLocalDate().minusYears(1).toString();
        List<Map<String, Object>> tags = new ArrayList<>();
        for (Move m : moves(t, in)) if (m.transfer.date.compareTo(since) >= 0) tags.add(map("tag", s.url("img/player_" + m.player.id + ".png")));
        return map("name", (in ? "近一年转入" : "近一年转出") + tags.size() + "人", "tag", tags);
    }

    private Object footballTeam(Call c) {
        State.Team t = team(c, 3);
        State.League l = s.league(t.league);
        State.User v = c.user();
        List<Map<String, Object>> seasons = new ArrayList<>();
        for (State.Season x : l.seasons) seasons.add(map("Id", x.id, "Name", x.name));
        return ok("获取成功", map("TeamId", t.id, "TeamName", t.name, "TeamEnglishName", t.en, "TeamLogo", s.url(t.logo),
                "LeagueId", l.id, "CurrentSeasonId", l.seasons.get(0).id, "Seasons", seasons, "Region", t.region,
                "Established", t.founded, "PlayingField", t.field, "PlayingFieldCapacity", t.capacity, "Address", t.address,
                "OfficialWebsite", t.website, "NearOneYearTransferIn", lastYear(t, true), "NearOneYearTransferOut", lastYear(t, false),
                "HonorList", honors(t.honors), "IsFollow", v != null && s.following(v.id, 1, t.id)));
    }

    private Object basketballTeam(Call c) {
        State.Team t = team(c, 2);
        State.League l = s.league(t.league);
        State.Season cur = l.seasons.get(0);
        State.User v = c.user();
        State.Standing mine = null;
        for (State.Standing x : s.standings) if (x.season == cur.id && x.team == t.id) mine = x;
        int rank = 0;
        if (mine != null) {
            List<State.Standing> group = Shapes.table(s, cur.id, mine.group);
            rank = group.indexOf(mine) + 1;
        }
        List<State.Match> last = Shapes.filter(s.matches, m -> s.finished(m) && (m.home == t.id || m.away == t.id));
        last.sort(Comparator.comparing((State.Match m) -> m.start).reversed());
        StringBuilder six = new StringBuilder();
        for (State.Match m : last.subList(0, Math.min(6, last.size()))) six.append((m.home == t.id ? m.hs > m.as : m.as > m.hs) ? "胜" : "负");
        return ok("获取成功", map("TeamID", t.id, "TeamName", t.name, "TeamEnglishName", t.en, "LeagueId", l.id,
                "LeagueName", l.name, "CurrentSeasonId", cur.id, "CurrentSeasonName", cur.name, "Logo", s.url(t.logo),
                "Region", t.region, "PlayingField", t.field, "OfficialWebsite", t.website, "Rank", rank,
                "RankText", mine == null ? null : (mine.group == null ? l.name : mine.group) + "第" + rank,
                "Record", mine == null ? null : mine.w + "胜" + mine.l + "负", "NearSixGames", six.toString(),
                "IsFollow", v != null && s.following(v.id, 2, t.id), "tag", null));
    }

    /** A team's matches in a season, in date order. */
    private Object schedule(Call c, int sport) {
        State.Team t = s.team(c.qInt("TeamId", 0));
        if (t == null || s.sport(t) != sport) throw fail("球队不存在");
        State.League l = s.league(t.league);
        State.Season season = State.season(l, c.qInt("seasonsId", l.seasons.get(0).id));
        if (season == null) throw fail("赛季不存在");
        List<State.Match> list = Shapes.filter(s.matches, m -> m.season == season.id && (m.home == t.id || m.away == t.id));
        list.sort(Comparator.comparing(m -> m.start));
        List<Map<String, Object>> out = new ArrayList<>();
        for (State.Match m : list) {
            Map<String, Object> g = Shapes.game(s, m);
            g.put("tag", null);
            out.add(g);
        }
        return ok("获取成功", page(out, c.pageIndex(), c.pageSize(), false));
    }

    /** The squad by position; each group names the statistic its players show (e.g. 进球:21次). */
    private Object squad(Call c, int sport) {
        State.Team t = team(c, sport);
        List<Map<String, Object>> out = new ArrayList<>();
        for (String pos : sport == 3 ? FOOTBALL_POS : BASKETBALL_POS) {
            String label = sport == 3 ? (pos.equals("中场") ? "助攻" : "进球") : switch (pos) { case "后卫" -> "助攻"; case "中锋" -> "篮板"; default -> "得分"; };
            List<State.Player> list = Shapes.filter(s.players, p -> p.team == t.id && pos.equals(p.pos));
            if (list.isEmpty()) continue;
            list.sort(Comparator.comparingInt(p -> p.no));
            List<Map<String, Object>> players = new ArrayList<>();
            for (State.Player p : list) players.add(map("ID", p.id, "Name", p.name, "EnglishName", p.en,
                    "HeadFace", s.url("img/player_" + p.id + ".png"), "Birth", p.birth, "Professional", p.pos, "ShirtNumber", p.no,
                    "ShowupCount", p.apps, "Value", (int) Math.round(p.stats.getOrDefault(label, 0.0)), "dataText", label));
            out.add(map("Players", players, "Name", pos, "RepresentativeValueText", label));
        }
        return ok("获取成功", out);
    }

    /** transferType 0 in, 1 out. */
    private Object transfers(Call c) {
        State.Team t = s.team(c.qInt("teamId", 0));
        if (t == null) throw fail("球队不存在");
        int type = c.qInt("transferType", 0);
        if (type != 0 && type != 1) throw fail("转会类型不正确");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Move m : moves(t, type == 0)) out.add(map("PlayerId", m.player.id, "Name", m.player.name,
                "HeadFace", s.url("img/player_" + m.player.id + ".png"), "Professional", m.player.pos, "TransferTime", m.transfer.date + " 00:00:00",
                "TransferMoneyText", m.transfer.fee, "TeamName", type == 0 ? m.transfer.from : m.transfer.to,
                "TransferType", type == 0 ? "转入" : "转出"));
        return ok("获取成功", page(out, c.pageIndex(), c.pageSize(), false));
    }

    // ---- players ----
    private Object player(Call c, int sport) {
        State.Player p = s.player(c.qInt("playerId", 0));
        State.Team t = p == null ? null : s.team(p.team);
        if (t == null || s.sport(t) != sport) throw fail("球员不存在");
        State.League l = s.league(t.league);
        List<Map<String, Object>> log = new ArrayList<>();
        List<State.Transfer> moves = new ArrayList<>(p.transfers);
        moves.sort(Comparator.comparing((State.Transfer x) -> x.date).reversed());
        for (State.Transfer x : moves) log.add(map("Year", x.date, "FromTeamName", x.from, "InTeamName", x.to));
        Integer age = p.birth == null ? null : Period.between(LocalDate.parse(p.birth), s.now().toLocalDate()).getYears();
        return ok("获取成功", map("TransferLog", log, "HonorList", honors(p.honors), "StateText", "在役", "PUID", p.id, "Age", age,
                "UserType", 1, "ChineseName", p.name, "EnglishName", p.en, "HeadPortrait", s.url("img/player_" + p.id + ".png"),
                "Birthday", p.birth, "Country", p.country, "Address", p.country, "Professional", p.pos, "StatureHeight", p.height,
                "Speciality", null, "LeaguesID", l.id, "LeagueName", l.name, "LeaguesTeamsID", t.id, "LeaguesTeamName", t.name,
                "SportsTypeID", sport, "SportsTypeName", sport == 2 ? "篮球" : "足球", "IsShow", true, "IsDeleted", false,
                "CreateTime", null, "State", 1, "JerseyNumber", String.valueOf(p.no), "UserInfo", stats(p),
                "UserWorth", p.value > 0 ? plain(p.value) + "万欧" : null, "OtherID", p.id, "UserWeight", p.weight,
                "ContractDeadline", null, "DraftRanking", null, "EntryTime", null, "Salary", p.salary, "GraduateSchool", null));
    }

    private static String stats(State.Player p) {
        List<String> parts = new ArrayList<>();
        parts.add("出场" + p.apps + "次");
        for (Map.Entry<String, Double> e : p.stats.entrySet()) parts.add(e.getKey() + plain(e.getValue()));
        return String.join("，", parts);
    }

    /** News naming the player, newest first. */
    private Object playerNews(Call c) {
        State.Player p = s.player(c.qInt("playerId", 0));
        if (p == null) throw fail("球员不存在");
        List<State.Article> list = Shapes.filter(s.newsArticles, a -> a.players.contains(p.id));
        list.sort(Comparator.comparing((State.Article a) -> a.time).reversed());
        return ok("获取成功", page(Shapes.articles(s, list), c.pageIndex(), c.pageSize(), false));
    }
}
