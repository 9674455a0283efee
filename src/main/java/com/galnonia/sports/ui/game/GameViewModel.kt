/*
 * Loads the game home feed, a game history list and profit data through gameService, and hands
 * each result to IGameView. The home and history loaders share the inherited currentIndex page
 * counter, which advances only when a page returns items. refreshHistoryList resets the counter to
 * 1 before loading. The first home page also replaces the cached rule and reward lists that the
 * provide methods return. setHistoryType should come before any history load, or type 0 is sent.
 */
package com.galnonia.sports.ui.game

import com.galnonia.sports.base.view.listview.BaseListViewModel
import com.galnonia.sports.ext.gameService
import com.galnonia.sports.ext.msg
import com.galnonia.sports.repo.remote.resp.game.GameHomeDataResp.GuessGameRulesViewModel
import com.galnonia.sports.ui.game.viewholder.ExpertRecommendData
import com.galnonia.sports.ui.game.viewholder.GameHomeHeaderWrapper

class GameViewModel : BaseListViewModel<IGameView>() {

    /**
     * Replaced as a whole on each first-page load, and set to an empty list when the response has
     * no rules.
     */
    private var ruleList = ArrayList<GuessGameRulesViewModel>()
    private var rewardList = ArrayList<GuessGameRulesViewModel>()

    private var historyType: Int = 0
    fun provideRuleList(): ArrayList<GuessGameRulesViewModel> {
        return ruleList
    }

    fun provideRewardList(): ArrayList<GuessGameRulesViewModel> {
        return rewardList
    }

    override fun loadList() {
        startWork {
            work {
                val gameHomeData = gameService.getGameHomeData(currentIndex)
                val response = gameHomeData.response

                val dataList = ArrayList<Any>()
                // Only page 1 carries the header, rules and rewards, while every page may carry
                // experts and games.
                if (currentIndex == 1) {
                    //header
                    val advert = response?.advertisementListViewModel?.firstOrNull()
                    val userItem = response?.guessGameUserItemViewModel
                    ruleList = response?.guessGameRulesListViewModel ?: ArrayList()
                    rewardList = response?.guessGamesRewardListViewModel ?: ArrayList()
                    // The header needs both the first advert and the user item, so it is skipped
                    // when either is missing.
                    if (advert != null && userItem != null) {
                        dataList.add(GameHomeHeaderWrapper(advert, userItem))
                    }
                }
                //专家推荐
                val expertRecommendList = response?.expertsListViewModel?.data
                if (!expertRecommendList.isNullOrEmpty()) {
                    dataList.add(ExpertRecommendData(expertRecommendList))
                }

                val gameList = response?.guessGamesListViewModel?.data
                if (!gameList.isNullOrEmpty()) {
                    dataList.addAll(gameList)
                    // The page advances only on a non-empty game list, so an empty page is
                    // requested again on the next load.
                    currentIndex++
                }
                // On the first page the header is added when its data is present, so the empty flag
                // is true only when nothing at all arrived.
                view?.updateList(dataList, dataList.isEmpty())
            }
        }
    }

    //设置历史记录类型
    fun setHistoryType(type: Int) {
        historyType = type
    }

    fun refreshHistoryList() {
        currentIndex = 1
        loadHistoryList()
    }

    fun loadHistoryList() {
        startWork {
            work {
                val gameHomeHistory = gameService.getGameHistory(historyType, currentIndex)
                val data = gameHomeHistory.response?.data
                // An empty first page shows a tip and leaves the list untouched, while an empty
                // later page sends an empty list flagged as the end.
                if (data.isNullOrEmpty()) {
                    if (currentIndex == 1) {
                        view?.showTip("暂无数据")
                    } else {
                        view?.updateList(ArrayList(), true)
                    }
                } else {
                    currentIndex++
                    view?.updateList(data.filterNotNull(), false)
                }
            }
            onError {
                // On the first page the error message is shown and true is returned, and on later
                // pages false is returned.
                if (currentIndex == 1) {
                    view?.showTip(it.msg)
                    return@onError true
                }
                false
            }
        }
    }

    //获取盈利信息
    fun getProfitData() {
        startWork {
            work {
                val response = gameService.getGameProfit(1).response
                response?.let {
                    view?.getProfitDataSucceed(it)
                }
            }
        }
    }
}
