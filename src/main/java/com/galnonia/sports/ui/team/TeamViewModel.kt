/*
 * Loads and presents a football or basketball team's data for a team screen: base info and follow
 * state, an info tab built from that cached info, and league standings, fixtures, squad or
 * transfer lists chosen by the tab type. init must run first to fix the sport, tab type and ids,
 * because every request reads those fields. getBaseInfo fetches and caches the team info and must
 * finish before loadTeamInfo, which returns without output while the cache is empty. List requests
 * go through startWork from the base class and push rows to the view with updateList or an
 * empty-data tip. Fixtures and transfers page with currentIndex, which advances only after a
 * non-empty page.
 */
package com.galnonia.sports.ui.team

import com.galnonia.sports.repo.remote.enum_.FollowType
import com.galnonia.sports.R
import com.galnonia.sports.base.view.listview.BaseListViewModel
import com.galnonia.sports.ext.msg
import com.galnonia.sports.ext.sportService
import com.galnonia.sports.ext.toast
import com.galnonia.sports.ext.userService
import com.galnonia.sports.repo.remote.req.user.FollowReq
import com.galnonia.sports.repo.remote.resp.sport.SportBasketballTeamInfoResp
import com.galnonia.sports.repo.remote.resp.sport.SportFootballTeamInfoResp
import com.galnonia.sports.ui.team.viewholder.BasketballTeamHonorData
import com.galnonia.sports.ui.team.viewholder.BasketballTeamInfo
import com.galnonia.sports.ui.team.viewholder.FootballTeamInfo
import com.galnonia.sports.ui.team.viewholder.FootballTeamTransferData
import com.galnonia.sports.ui.team.viewholder.InfoTextHeaderType
import com.galnonia.sports.ui.team.viewholder.TeamLineupGroupData

/**
 * Holds one team screen's query parameters and cached responses, and gives the ITeamView mixed row
 * objects typed as Any.
 */
class TeamViewModel : BaseListViewModel<ITeamView>() {

    /**
     * The team whose info, fixtures, squad, transfers and follow state are requested; it stays 0
     * until init runs, and init's default writes -1.
     */
    private var teamId: Int = 0

    //赛程、积分排名所需
    private var leagueId: Int = -1//可选参数
    private var seasonId: Int = -1//可选参数

    /**
     * Selects which list loadList fetches; POINT is the default until init overrides it.
     */
    private var teamDataType: TeamDataType = TeamDataType.POINT

    /**
     * Chooses between the basketball and football endpoints in each loader; football is assumed
     * when init has not run.
     */
    private var isFootball = true

    /**
     * Must be called before any load; defaults of -1 are stored unchanged, so a caller that omits
     * teamId gets requests for team -1.
     */
    fun init(
        isFootball: Boolean, teamDataType: TeamDataType, teamId: Int = -1, leagueId: Int = -1, seasonId: Int = -1
    ) {
        this.isFootball = isFootball
        this.teamDataType = teamDataType
        this.teamId = teamId
        this.leagueId = leagueId
        this.seasonId = seasonId
    }

    /**
     * Changes only the season used by later standings and fixture requests; nothing reloads here,
     * so the caller must trigger loadList itself.
     */
    fun setSeasonId(seasonId: Int) {
        this.seasonId = seasonId
    }

    /**
     * Filled by getBaseInfo; only the one matching isFootball gets a value, and loadTeamInfo reads
     * it.
     */
    private var basketballTeamInfo: SportBasketballTeamInfoResp? = null
    private var footballTeamInfo: SportFootballTeamInfoResp? = null

    /**
     * Returns the follow state last set by getBaseInfo or by a successful follow toggle; false
     * before either.
     */
    fun provideIsFollowed(): Boolean {
        return teamIsFollowed
    }

    private var teamIsFollowed = false

    /**
     * Fetches the sport's team info, caches it and records the follow flag, where a null isFollow
     * counts as not followed. It then posts the flag and the whole response to observers keyed by
     * their class. A failed or empty response only shows a toast and keeps any earlier cache; the
     * onError handler toasts the error message and returns true.
     */
    fun getBaseInfo() {
        startWork {
            this.work {
                if (!isFootball) {
                    val resp = sportService.getBasketballTeamInfo(teamId)
                    if (resp.success && resp.response != null) {
                        basketballTeamInfo = resp.response
                        teamIsFollowed = basketballTeamInfo?.isFollow ?: false
                        getObserver(Boolean::class.java).postValue(basketballTeamInfo?.isFollow)
                        getObserver(SportBasketballTeamInfoResp::class.java).postValue(resp.response)
                    } else {
                        toast("数据缺失")
                    }
                } else {
                    val resp = sportService.getFootballTeamInfo(teamId)
                    if (resp.success && resp.response != null) {
                        footballTeamInfo = resp.response
                        teamIsFollowed = footballTeamInfo?.isFollow ?: false
                        getObserver(Boolean::class.java).postValue(footballTeamInfo?.isFollow)
                        getObserver(SportFootballTeamInfoResp::class.java).postValue(resp.response)
                    } else {
                        toast("数据缺失")
                    }
                }
            }
            this.onError { err ->
                toast(err.msg)
                true
            }
        }
    }

    /**
     * Builds the info tab from cached data only, with no request.
     */
    fun loadTeamInfo() {
        if (isFootball) {
            loadFootballInfo()
        } else {
            loadBasketballInfo()
        }
    }

    private fun loadFootballInfo() {
        // Without the response cached by getBaseInfo there is nothing to show, so the view is left
        // untouched.
        if (footballTeamInfo == null) {
            return
        }
        val list = arrayListOf<Any>()
        list.add(
            FootballTeamInfo(
                region = footballTeamInfo?.region,
                createTime = footballTeamInfo?.established,
                playField = footballTeamInfo?.playingField,
                capacity = footballTeamInfo?.playingFieldCapacity,
                address = footballTeamInfo?.address,
                officialSite = footballTeamInfo?.officialWebsite,
            )
        )
        val nearOneYearTransferIn = footballTeamInfo?.nearOneYearTransferIn
        val nearOneYearTransferOut = footballTeamInfo?.nearOneYearTransferOut
        // A transfer section needs incoming data to exist at all, but outgoing data counts only
        // when its tag is non-empty; for example, with no incoming data and an outgoing entry
        // whose tag is empty, no section is added.
        val hasNearOneYearTransferOut =
            nearOneYearTransferOut?.tag != null && nearOneYearTransferOut.tag!!.isNotEmpty()
        if (nearOneYearTransferIn != null || hasNearOneYearTransferOut) {
            list.add(
                FootballTeamTransferData(
                    teamId = footballTeamInfo?.teamId ?: 0,
                    transferInData = footballTeamInfo?.nearOneYearTransferIn,
                    transferOutData = footballTeamInfo?.nearOneYearTransferOut
                )
            )
        }
        val honorList = footballTeamInfo?.honorList
        // The honours header goes in only when at least one honour follows it, and the honour
        // items are appended after it as they are.
        if (!honorList.isNullOrEmpty()) {
            list.add(InfoTextHeaderType("球队荣誉"))
            list.addAll(honorList.toMutableList())
        }
        view?.updateList(list, false)
    }

    private fun loadBasketballInfo() {
        if (basketballTeamInfo == null) {
            return
        }
        val list = arrayListOf<Any>()
        list.add(
            BasketballTeamInfo(
                region = basketballTeamInfo?.region,
                playField = basketballTeamInfo?.playingField,
                prize = "",
                officialSite = basketballTeamInfo?.officialWebsite,
            )
        )
        // Unlike football, the basketball honours header and row are always added, even when every
        // field of the season summary is null.
        list.add(InfoTextHeaderType("球队荣誉"))
        list.add(
            BasketballTeamHonorData(
                basketballTeamInfo?.currentSeasonName,
                basketballTeamInfo?.rankText,
                basketballTeamInfo?.record,
                basketballTeamInfo?.nearSixGames
            )
        )
        view?.updateList(list, false)
    }

    /**
     * Dispatches on the tab type set by init; any other type loads nothing.
     */
    override fun loadList() {
        when (teamDataType) {
            TeamDataType.POINT -> {
                loadPointList()
            }
            TeamDataType.SCHEDULE -> {
                loadScheduleList()
            }
            TeamDataType.LINEUP -> {
                loadLineupList()
            }
            TeamDataType.TRANSFER -> {
                loadTransferList()
            }
            else -> {

            }
        }
    }

    /**
     * Filter code sent with transfer requests; it is 0 until setTransferType sets it.
     */
    private var transferType: Int = 0

    /**
     * Fetches standings for leagueId and seasonId, which stay -1 unless init or setSeasonId
     * supplied them, and flattens every group's rankList into one list in response order.
     * Standings are not paged, so currentIndex is not used.
     */
    private fun loadPointList() {
        startWork {
            this.work {
                val list = arrayListOf<Any>()
                if (!isFootball) {
                    val resp = sportService.getBasketballLeagueRank(leagueId, seasonId)
                    if (resp.success && !resp.response.isNullOrEmpty()) {
                        resp.response.forEach {
                            list.addAll(it.rankList!!)
                        }
                        view?.updateList(list, false)
                    } else {
                        view?.showTip("暂无数据", R.mipmap.load_empty_data)
                    }
                } else {
                    val resp = sportService.getFootballLeagueRank(leagueId, seasonId)
                    if (resp.success && !resp.response.isNullOrEmpty()) {
                        resp.response.forEach {
                            list.addAll(it.rankList!!)
                        }
                        view?.updateList(list, false)
                    } else {
                        view?.showTip("暂无数据", R.mipmap.load_empty_data)
                    }
                }
            }
        }


    }

    /**
     * Loads one page of the team's fixtures at currentIndex from the endpoint for the current
     * sport.
     */
    private fun loadScheduleList() {
        startWork {
            this.work {
                var resp =
                    if (!isFootball) sportService.getBasketballTeamScheduleList(
                        leagueId, seasonId, teamId, currentIndex
                    ) else sportService.getFootballTeamScheduleList(
                        leagueId, seasonId, teamId, currentIndex
                    )

                // An empty first page means the team has no fixtures, so the empty tip is shown;
                // an empty later page falls to the else branch, which toasts the response message
                // and leaves currentIndex where it is.
                if (currentIndex == 1 && resp.response?.data.isNullOrEmpty()) {
                    view?.showTip("暂无数据", R.mipmap.load_empty_data)
                    return@work
                }
                if (!resp.response?.data.isNullOrEmpty()) {
                    val list = arrayListOf<Any>()
                    list.addAll(resp.response?.data!!)
                    // Advancing only after a non-empty page makes the next call request the
                    // following page; for example, after page 1 yields rows, currentIndex becomes
                    // 2.
                    currentIndex++
                    if (list.isNullOrEmpty()) {
                        view?.showTip("暂无数据", R.mipmap.load_empty_data)
                    } else {
                        view?.updateList(list, false)
                    }
                } else {
                    toast(resp.msg)
                }
            }
        }
    }

    /**
     * Squad groups come unpaged; a group is dropped when its name is empty, it has no players, or
     * its first player has no name.
     */
    private fun loadLineupList() {
        startWork {
            this.work {
                val resp =
                    if (!isFootball) sportService.getBasketballTeamLineup(teamId) else sportService.getFootballTeamLineup(
                        teamId
                    )
                if (resp.response.isNullOrEmpty()
                ) {
                    view?.showTip("暂无数据", R.mipmap.load_empty_data)
                    return@work
                }
                val list = arrayListOf<Any>()
                resp.response?.forEach { item ->
                    if (item.name.isNullOrEmpty()) {
                        return@forEach
                    }
                    if (item.players.isNullOrEmpty()) {
                        return@forEach
                    }
                    if (item.players[0].name.isNullOrEmpty()) {
                        return@forEach
                    }
                    // Each player is given the group's representative value text, so its row can
                    // show it without the group.
                    item.players.forEach {
                        it.dataText = item.representativeValueText
                    }
                    list.add(
                        TeamLineupGroupData(
                            item.name!!,
                            item.players.toMutableList()
                        )
                    )
                }

                // Every group may be filtered out even though the response was non-empty, so
                // emptiness is checked again here.
                if (list.isNullOrEmpty()) {
                    view?.showTip("暂无数据", R.mipmap.load_empty_data)
                    return@work
                }
                view?.updateList(list, false)
            }
        }
    }

    /**
     * Affects only the next transfer request; it neither resets currentIndex nor reloads.
     */
    fun setTransferType(type: Int) {
        transferType = type
    }

    /**
     * Calls the football transfer endpoint whatever isFootball holds, and pages exactly like the
     * fixtures list.
     */
    private fun loadTransferList() {
        startWork {
            this.work {
                val resp = sportService.getFootballTeamTransferList(
                    teamId, transferType, currentIndex
                )

                if (currentIndex == 1 && resp.response?.data.isNullOrEmpty()) {
                    view?.showTip("暂无数据", R.mipmap.load_empty_data)
                    return@work
                }
                if (!resp.response?.data.isNullOrEmpty()) {
                    val list = arrayListOf<Any>()
                    list.addAll(resp.response?.data!!)
                    currentIndex++
                    if (list.isNullOrEmpty()) {
                        view?.showTip("暂无数据", R.mipmap.load_empty_data)
                    } else {
                        view?.updateList(list, false)
                    }
                } else {
                    toast(resp.msg)
                }
            }
        }
    }

    /**
     * Toggles the follow state: it follows when not followed and cancels otherwise, with one
     * request built from the sport's FollowType ordinal and teamId. The server message is toasted
     * either way. The local flag flips only on success, so after a failed call provideIsFollowed
     * still reports the last confirmed state.
     */
    fun follow() {
        startWork {
            this.work {

                val req = FollowReq(
                    followType = if (isFootball) FollowType.FOOTBALL_TEAM.ordinal else FollowType.BASKETBALL_TEAM.ordinal, followObjID = teamId
                )
                val resp = if (!teamIsFollowed) {
                    userService.follow(req)
                } else {
                    userService.cancelFollow(req)
                }

                toast(resp.msg)
                if (resp.success) {
                    teamIsFollowed = !teamIsFollowed
                    getObserver(Boolean::class.java).postValue(true)
                }
            }
            this.onError { err ->
                toast(err.msg)
                true
            }
        }
    }
}
