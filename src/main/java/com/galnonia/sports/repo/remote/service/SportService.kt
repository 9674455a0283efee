/*
 * Declares the remote football and basketball data endpoints as a Retrofit interface of suspend
 * HTTP GET calls. These cover score lists, match details, events, lineups, league classes,
 * rankings, player and team info, transfers, schedules, search and bindable match lists. Retrofit
 * generates the implementation, and each argument becomes a query parameter. Every call returns a
 * BaseResp wrapping a typed payload. Paged calls take a pageIndex and default pageSize to 10.
 * Because the calls are suspend functions, they must be made from a coroutine.
 */
package com.galnonia.sports.repo.remote.service

import com.galnonia.sports.repo.remote.resp.BaseResp
import com.galnonia.sports.repo.remote.resp.article.HomeArticlesList
import com.galnonia.sports.repo.remote.resp.sport.LeagueSecondClassResp
import com.galnonia.sports.repo.remote.resp.sport.LeagueThirdClassResp
import com.galnonia.sports.repo.remote.resp.sport.SportBasketballOutsResp
import com.galnonia.sports.repo.remote.resp.sport.SportBasketballPointResp
import com.galnonia.sports.repo.remote.resp.sport.SportBasketballTeamInfoResp
import com.galnonia.sports.repo.remote.resp.sport.SportClassResp
import com.galnonia.sports.repo.remote.resp.sport.SportFootballPointResp
import com.galnonia.sports.repo.remote.resp.sport.SportFootballTeamInfoResp
import com.galnonia.sports.repo.remote.resp.sport.SportLineupResp
import com.galnonia.sports.repo.remote.resp.sport.SportMatchInfoResp
import com.galnonia.sports.repo.remote.resp.sport.SportMatchRoundResp
import com.galnonia.sports.repo.remote.resp.sport.SportOutsResp
import com.galnonia.sports.repo.remote.resp.sport.SportPlayerInfoResp
import com.galnonia.sports.repo.remote.resp.sport.SportPlayerListResp
import com.galnonia.sports.repo.remote.resp.sport.SportScoreListResp
import com.galnonia.sports.repo.remote.resp.sport.SportSearchResp
import com.galnonia.sports.repo.remote.resp.sport.SportTeamLineupResp
import com.galnonia.sports.repo.remote.resp.sport.SportTeamListResp
import com.galnonia.sports.repo.remote.resp.sport.SportTeamScheduleResp
import com.galnonia.sports.repo.remote.resp.sport.SportsListResp
import com.galnonia.sports.repo.remote.resp.sport.SportsTypeResp
import com.galnonia.sports.repo.remote.resp.sport.TeamTransferResp
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Each path has no leading slash, so Retrofit resolves it against the base URL's path. Query keys
 * are sent exactly as written, so they are case-sensitive. Football team info and both team
 * schedules use "TeamId", while other calls use "teamId". Both schedules also use "seasonsId".
 * Retrofit leaves out a query parameter whose value is null. For example, getSportScoreList(type =
 * 1, index = 1) leaves date null and requests
 * SportsEvent/GetSportsEventsData?type=1&pageIndex=1&pageSize=10. Parameters follow declaration
 * order, and the default pageSize is filled in.
 */
interface SportService {
    /**
     * 获取足球比赛数据
     * @param type 联赛类型
     */
    @GET("SportsEvent/GetSportsEventsData")
    suspend fun getSportScoreList(
        @Query("type") type: Int,
        @Query("date") date: String? =null,
        @Query("pageIndex") index: Int,
        @Query("pageSize") pageSize: Int = 10,
    ): BaseResp<SportScoreListResp>

    /**
     * 比赛详情
     */
    @GET("SportsEvent/GetSportsEventByID")
    suspend fun getSportMatchInfo(
        @Query("sportEventId") id: Int,
        @Query("type") type: Int,
        @Query("pageIndex") index: Int,
        @Query("pageSize") pageSize: Int = 10,
    ): BaseResp<SportMatchInfoResp>

    /**
     * 比赛事件
     */
    @GET("SportsEvent/GetSportsEventOuts")
    suspend fun getSportMatchOuts(
        @Query("sportEventId") id: Int,
        @Query("pageIndex") index: Int,
        @Query("pageSize") pageSize: Int = 10,
    ): BaseResp<SportOutsResp>
    /**
     * 比赛阵容
     */
    @GET("SportsEvent/GetSportsEventsLineups")
    suspend fun getSportMatchLineup(@Query("sportEventId") id: Int): BaseResp<SportLineupResp>

    /**
     * 足球联赛分类查看
     */
    @GET("DataRecord/GetMoreFootBallLeaguesClass")
    suspend fun getFootballLeagueSecondClassList(@Query("classOneId") classOneId: Int): BaseResp<LeagueSecondClassResp>
    /**
     * 足球联赛赛季分类
     */
    @GET("DataRecord/GetFootballLeaguesByClassId")
    suspend fun getFootballLeagueThirdClassList(@Query("classId") classOneId: Int): BaseResp<LeagueThirdClassResp>

    /**
     * 足球热门的球队分类
     */
    @GET("DataRecord/GetFootBallHotTopClass")
    suspend fun getFootballClassList(): BaseResp<SportClassResp>

    /**
     * 足球轮次比赛列表
     */
    @GET("DataRecord/GetFootBallLeagueSeasonGames")
    suspend fun getFootballLeagueMatchList(
        @Query("leagueId") leagueId: Int,
        @Query("seasonId") seasonId: Int,
        @Query("typeOneId") roundId: Int
    ): BaseResp<SportMatchRoundResp>

    /**
     * 足球联赛排名
     */
    @GET("DataRecord/GetFootBallIntegralRank")
    suspend fun getFootballLeagueRank(
        @Query("leagueId") leagueId: Int,
        @Query("seasonId") seasonId: Int
    ): BaseResp<SportFootballPointResp>

    /**
     * 足球队员榜
     */
    @GET("DataRecord/GetFootBallPlayerRank")
    suspend fun getFootballMemberRankList(
        @Query("leagueId") leagueId: Int,
        @Query("seasonId") seasonId: Int,
        @Query("rankType") rankType: String?,
        @Query("pageIndex") index: Int,
        @Query("pageSize") pageSize: Int = 10,
    ): BaseResp<SportPlayerListResp>
    /**
     * 足球联赛队伍榜
     */
    @GET("DataRecord/GetFootBallTeamRank")
    suspend fun getFootballTeamRankList(
        @Query("leagueId") leagueId: Int,
        @Query("seasonId") seasonId: Int,
        @Query("rankType") rankType: String?,
        @Query("pageIndex") index: Int,
        @Query("pageSize") pageSize: Int = 10,
    ): BaseResp<SportTeamListResp>
    /**
     * 足球队员信息
     */
    @GET("DataRecord/GetFootballPlayerInfo")
    suspend fun getFootballPlayerInfo(@Query("playerId") playerId: Int): BaseResp<SportPlayerInfoResp>

    /**
     * 足球球队信息
     */
    @GET("DataRecord/GetFootBallTeamInfo")
    suspend fun getFootballTeamInfo(@Query("TeamId") teamId: Int): BaseResp<SportFootballTeamInfoResp>

    /**
     * 足球转会信息
     * @param transferType 转会类型
     */
    @GET("DataRecord/GetFootballTeamMoreTransferLog")
    suspend fun getFootballTeamTransferList(
        @Query("teamId") teamId: Int,
        @Query("transferType") transferType: Int,
        @Query("pageIndex") index: Int,
        @Query("pageSize") pageSize: Int = 10,
    ): BaseResp<TeamTransferResp>


    /**
     * 足球信息赛程
     */
    @GET("DataRecord/GetFootBallTeamSchedule")
    suspend fun getFootballTeamScheduleList(
        @Query("leagueId") leagueId: Int,
        @Query("seasonsId") seasonId: Int,
        @Query("TeamId") teamId: Int,
        @Query("pageIndex") index: Int,
        @Query("pageSize") pageSize: Int = 10,
    ): BaseResp<SportTeamScheduleResp>

    /**
     * 球员信息动态
     * @param sportType 运动类型
     */
    @GET("DataRecord/GetPlayerDynamic")
    suspend fun getPlayerTrends(
        @Query("sportType") sportType: Int,
        @Query("playerId") playerId: Int,
        @Query("pageIndex") index: Int,
        @Query("pageSize") pageSize: Int = 10,
    ): BaseResp<HomeArticlesList>

    /**
     * 足球球队阵容
     */
    @GET("DataRecord/GetFootBallLineup")
    suspend fun getFootballTeamLineup(@Query("teamId") teamId: Int): BaseResp<SportTeamLineupResp>

    /**
     * 往期赛程查看绑定球队
     */
    @GET("SportsEvent/QuerySportsEvent")
    suspend fun searchSportMatch(
        @Query("key") keyword: String,
        @Query("pageIndex") index: Int,
        @Query("pageSize") pageSize: Int = 10,
    ): BaseResp<SportSearchResp>

    /**
     * 绑定球队分类
     */
    @GET("SportsEvent/GetSportsEventTypes")
    suspend fun getSportsType(): BaseResp<SportsTypeResp>

    /**
     * 绑定球队列表
     */
    @GET("SportsEvent/GetSportsEventForScheme")
    suspend fun getSportsList(
        @Query("typeId") typeId: Int,
        @Query("key") keyword: String,
        @Query("pageIndex") index: Int,
        @Query("pageSize") pageSize: Int = 10,
    ): BaseResp<SportsListResp>







    /**
     * 获取篮球比赛数据
     * @param type 联赛类型
     */
    @GET("SportsEvent/GetBasketballMatch")
    suspend fun getBasketBallScoreList(
        @Query("type") type: Int,
        @Query("date") date: String? =null,
        @Query("pageIndex") index: Int,
        @Query("pageSize") pageSize: Int = 10,
    ): BaseResp<SportScoreListResp>

    /**
     * 比赛详情
     */
    @GET("SportsEvent/GetBasketballMatchByID")
    suspend fun getBasketballMatchInfo(
        @Query("sportEventId") id: Int,
        @Query("type") type: Int,
        @Query("pageIndex") index: Int,
        @Query("pageSize") pageSize: Int = 10,
    ): BaseResp<SportMatchInfoResp>

    /**
     * 比赛事件
     */
    @GET("SportsEvent/GetBasketballOuts")
    suspend fun getBasketballMatchOuts(
        @Query("sportEventId") id: Int,
        @Query("section") section: Int,
    ): BaseResp<SportBasketballOutsResp>

    /**
     * 比赛阵容
     */
    @GET("SportsEvent/GetBasketballLineups")
    suspend fun getBasketballMatchLineup(@Query("sportEventId") id: Int): BaseResp<SportLineupResp>

    /**
     * 篮球热门的球队分类
     */
    @GET("DataRecord/GetBasketBallHotTopClass")
    suspend fun getBasketballClassList(): BaseResp<SportClassResp>

    /**
     * 篮球轮次比赛列表
     */
    @GET("DataRecord/GetBasketBallLeagueSeasonGames")
    suspend fun getBasketballLeagueMatchList(
        @Query("leagueId") leagueId: Int,
        @Query("seasonId") seasonId: Int,
        @Query("typeOneId") roundId: Int
    ): BaseResp<SportMatchRoundResp>

    /**
     * 篮球联赛排名
     */
    @GET("DataRecord/GetBasketBallIntegralRank")
    suspend fun getBasketballLeagueRank(
        @Query("leagueId") leagueId: Int,
        @Query("seasonId") seasonId: Int
    ): BaseResp<SportBasketballPointResp>

    /**
     * 篮球队员榜
     */
    @GET("DataRecord/GetBasketBallPlayerRank")
    suspend fun getBasketballMemberRankList(
        @Query("leagueId") leagueId: Int,
        @Query("seasonId") seasonId: Int,
        @Query("rankType") rankType: String?,
        @Query("pageIndex") index: Int,
        @Query("pageSize") pageSize: Int = 10,
    ): BaseResp<SportPlayerListResp>
    /**
     * 篮球联赛队伍榜
     */
    @GET("DataRecord/GeBasketBallTeamRank")
    suspend fun getBasketballTeamRankList(
        @Query("leagueId") leagueId: Int,
        @Query("seasonId") seasonId: Int,
        @Query("rankType") rankType: String?,
        @Query("pageIndex") index: Int,
        @Query("pageSize") pageSize: Int = 10,
    ): BaseResp<SportTeamListResp>
    /**
     * 篮球队员信息
     */
    @GET("DataRecord/GetBasketballPlayerInfo")
    suspend fun getBasketballPlayerInfo(@Query("playerId") playerId: Int): BaseResp<SportPlayerInfoResp>

    /**
     * 篮球球队信息
     */
    @GET("DataRecord/GetBasketballTeamInfo")
    suspend fun getBasketballTeamInfo(@Query("teamId") teamId: Int): BaseResp<SportBasketballTeamInfoResp>

    /**
     * 篮球信息赛程
     */
    @GET("DataRecord/GetBasketBallTeamSchedule")
    suspend fun getBasketballTeamScheduleList(
        @Query("leagueId") leagueId: Int,
        @Query("seasonsId") seasonId: Int,
        @Query("TeamId") teamId: Int,
        @Query("pageIndex") index: Int,
        @Query("pageSize") pageSize: Int = 10,
    ): BaseResp<SportTeamScheduleResp>

    /**
     * 篮球球队阵容
     */
    @GET("DataRecord/GetBasketBallLineup")
    suspend fun getBasketballTeamLineup(@Query("teamId") teamId: Int): BaseResp<SportTeamLineupResp>

}
