/*
 * Keeps the filters for a sports data screen: football or basketball, data type, league, season,
 * round and rank type. It turns them into sportService requests and pushes the results to the
 * attached view. Call init and the setters before loadList, which picks one of four loaders from
 * dataType; each loader runs inside startWork/work. initCategory fetches the league class list,
 * stores it as JSON in AppConfig, and falls back to that stored copy when the call fails or
 * throws. The member and team loaders send currentIndex and advance it, while the point and match
 * loaders fetch everything in one call.
 */
package com.galnonia.sports.ui.main.data

import com.galnonia.sports.R
import com.galnonia.sports.base.view.listview.BaseListViewModel
import com.galnonia.sports.config.AppConfig
import com.galnonia.sports.ext.asObj
import com.galnonia.sports.ext.sportService
import com.galnonia.sports.ext.toJsonStr
import com.galnonia.sports.repo.remote.resp.BaseResp
import com.galnonia.sports.repo.remote.resp.sport.SportClassResp
import com.galnonia.sports.repo.remote.resp.sport.SportPlayerListResp
import com.galnonia.sports.repo.remote.resp.sport.SportTeamListResp
import com.galnonia.sports.ui.main.data.viewholder.MatchGroupItemData

class DataViewModel : BaseListViewModel<IDataView>() {
    private var isFootball = true                                   //是否是足球
    private var dataType = DataType.POINT                      //当前数据类型
    /**
     * Stays -1 until init supplies a league, so requests sent before init carry -1.
     */
    private var leagueId = -1                                       //当前联赛id
    private var seasonId = -1                                       //当前赛季id
    /**
     * Only loadMatchList reads this, and only setRoundId changes it; init leaves it untouched.
     */
    private var roundId = -1                                        //当前轮次id
    /**
     * This default is sent unchanged to both the member and team rank calls until setRankType
     * replaces it.
     */
    private var rankType = "红牌"                                   //排行榜排序方式

    fun setIsFootball(isFootball: Boolean) {
        // None of the setters reload anything; the new value is only used by the next loader call.
        this.isFootball = isFootball
    }

    fun setSeasonId(seasonId: Int) {
        this.seasonId = seasonId
    }

    fun setRoundId(roundId: Int) {
        this.roundId = roundId
    }

    fun setRankType(rankType: String) {
        this.rankType = rankType
    }

    /**
     *
     * @param isFootball 当前足球
     * @param dataType 当前数据类型:积分、球员、球队、赛程
     * @param leagueId 当前联赛id
     * @param seasonId 当前赛季id
     */
    fun init(isFootball: Boolean, dataType: DataType, leagueId: Int, seasonId: Int) {
        // roundId and rankType are not reset here, so they keep whatever earlier setters stored.
        this.isFootball = isFootball
        this.dataType = dataType
        this.leagueId = leagueId
        this.seasonId = seasonId
    }

    /**
     * 初始化分类
     */
    fun initCategory() {
        startWork {
            work {
                val topClassList = ArrayList<String>()
                val resp = if (!isFootball) {
                    sportService.getBasketballClassList()
                } else {
                    sportService.getFootballClassList()
                }
                if (resp.success && resp.response != null) {
                    if (isFootball) {
                        // The raw response is saved before the view is updated, so later failures
                        // can rebuild the same categories through loadCacheCategory.
                        AppConfig.footballLeagueList = resp.response.toJsonStr()
                    } else {
                        AppConfig.basketballLeagueList = resp.response.toJsonStr()
                    }
                    //获取热门一级赛事
                    resp.response!!.hotTopClass?.forEach {
                        if (!it.name.isNullOrEmpty()) {
                            topClassList.add(it.name!!)
                        }
                    }
                    view?.initCategory(DataCategoryWrapper(topClassList, resp.response!!))
                } else {
                    // An unsuccessful or null response is handled exactly like a thrown error: the
                    // stored copy is used instead.
                    loadCacheCategory()
                }
            }
            onError {
                // Thrown exceptions also land on the cached categories, so the screen can still
                // show categories offline if a copy was stored before.
                loadCacheCategory()
                true
            }
        }

    }

    /**
     * 加载缓存分类
     */
    fun loadCacheCategory() {
        //热门一级赛事
        val topClassList = ArrayList<String>()
        //缓存的赛事分类
        val classResp = if (!isFootball) {
            // Reads the sport selected by isFootball, which must match the sport that was stored
            // by initCategory.
            AppConfig.basketballLeagueList.asObj(SportClassResp::class.java)
        } else {
            AppConfig.footballLeagueList.asObj(SportClassResp::class.java)
        }
        //获取热门一级赛事
        classResp?.hotTopClass?.forEach {
            if (!it.name.isNullOrEmpty()) {
                topClassList.add(it.name!!)
            }
        }
        // With nothing cached (or unparsable JSON), classResp is null and the view receives no
        // category call at all.
        if (classResp != null) {
            view?.initCategory(DataCategoryWrapper(topClassList, classResp))
        }
    }

    /**
     * 加载列表数据
     */
    override fun loadList() {
        // Any DataType not listed here makes loadList do nothing.
        when (dataType) {
            DataType.POINT -> loadPointList()       //积分
            DataType.MEMBER -> loadMemberList()     //球员
            DataType.TEAM -> loadTeamList()         //球队
            DataType.MATCH -> loadMatchList()       //赛程
            else -> {}
        }
    }

    /**
     * 加载积分列表
     */
    private fun loadPointList() {
        startWork {
            work {
                // Flattens every group's rankList into one list, so the view gets all groups' rows
                // back to back.
                val pointList = ArrayList<Any>()
                if (!isFootball) {
                    val resp =
                        sportService.getBasketballLeagueRank(leagueId, seasonId)
                    // The empty tip appears only when currentIndex is 1; on later indexes an empty
                    // or failed response falls through and sends an empty list.
                    if (currentIndex == 1 && (!resp.success || resp.response.isNullOrEmpty())) {
                        view?.showTip("暂无数据", R.mipmap.load_empty_data)
                        return@work
                    }
                    resp.response?.let {
                        for (basketballPoint in it) {
                            pointList.addAll(basketballPoint.rankList!!)
                        }
                    }
                } else {
                    val resp =
                        sportService.getFootballLeagueRank(leagueId, seasonId)
                    if (currentIndex == 1 && (!resp.success || resp.response.isNullOrEmpty())) {
                        view?.showTip("暂无数据", R.mipmap.load_empty_data)
                        return@work
                    }
                    resp.response?.let {
                        for (footballPoint in it) {
                            pointList.addAll(footballPoint.rankList!!)
                        }
                    }
                }
                // currentIndex is never advanced here, so each call requests and shows the whole
                // table again.
                view?.updateList(pointList, false)
            }
        }
    }

    /**
     * 加载球员排行榜
     */
    private fun loadMemberList() {
        startWork {
            work {
                val resp: BaseResp<SportPlayerListResp> = if (!isFootball) {
                    sportService.getBasketballMemberRankList(
                        leagueId,
                        seasonId,
                        rankType,
                        currentIndex
                    )
                } else {
                    sportService.getFootballMemberRankList(leagueId, seasonId, rankType, currentIndex)
                }
                //判断第一页是否有内容
                if (currentIndex == 1 && (!resp.success || resp.response?.data.isNullOrEmpty())) {
                    view?.showTip("暂无数据", R.mipmap.load_empty_data)
                    return@work
                }

                val playerList = resp.response?.data
                if (playerList.isNullOrEmpty()) {
                    view?.updateList(ArrayList(), true)
                    return@work
                }
                // Advanced only after a non-empty batch, e.g. index 1 returning 20 players moves
                // it to 2, and the next loadList asks for index 2.
                currentIndex++
                view?.updateList(playerList.toMutableList(), false)
            }
        }
    }

    /**
     * 获取球队排行榜
     */
    private fun loadTeamList() {
        startWork {
            work {
                val resp: BaseResp<SportTeamListResp> = if (!isFootball) {
                    sportService.getBasketballTeamRankList(
                        leagueId,
                        seasonId,
                        rankType,
                        currentIndex
                    )
                } else {
                    sportService.getFootballTeamRankList(
                        leagueId,
                        seasonId,
                        rankType,
                        currentIndex
                    )
                }

                //判断第一页是否有内容
                if (currentIndex == 1 && (!resp.success || resp.response?.data.isNullOrEmpty())) {
                    view?.showTip("暂无数据", R.mipmap.load_empty_data)
                    return@work
                }
                val teamList = resp.response?.data
                // Same flow as the member list: an empty later batch sends an empty list with true
                // and leaves currentIndex unchanged.
                if (teamList.isNullOrEmpty()) {
                    view?.updateList(ArrayList(), true)
                    return@work
                }
                // Incremented before updateList, so the view is told about batch N while the index
                // already points to N+1.
                currentIndex++
                view?.updateList(teamList.toMutableList(), false)
            }
        }
    }

    /**
     * 获取轮次赛程
     */
    private fun loadMatchList() {
        startWork {
            work {
                val resp = if (!isFootball) {
                    sportService.getBasketballLeagueMatchList(
                        leagueId,
                        seasonId,
                        roundId
                    )
                } else {
                    sportService.getFootballLeagueMatchList(
                        leagueId,
                        seasonId,
                        roundId
                    )
                }
                // Unlike the ranked lists, there is no currentIndex check: an empty or failed
                // response shows the tip on every call.
                if (!resp.success || resp.response.isNullOrEmpty()) {
                    view?.showTip("暂无数据", R.mipmap.load_empty_data)
                    return@work
                }
                val list = ArrayList<Any>()
                //构造数据
                resp.response!!.forEach {
                    if (!it.groupName.isNullOrEmpty()) {
                        list.add(MatchGroupItemData(it.groupName))
                    }
                    list.addAll(it.games!!)
                }
                // The list can still be empty when every group is unnamed and has no games, so the
                // tip is shown here too.
                if (list.isEmpty()) {
                    view?.showTip("暂无数据", R.mipmap.load_empty_data)
                } else {
                    view?.updateList(list, false)
                }
            }
        }
    }
}
