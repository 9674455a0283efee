/*
 * Loads a player's profile and a paged list of trends for either football or basketball, and
 * `isFootball` picks the service calls. `getBaseInfo` fetches the profile, keeps it in
 * `playerInfo` and posts it to the observer for `SportPlayerInfoResp`. `loadBseInfo` turns that
 * kept profile into list rows, so it does nothing until a fetch has succeeded. `loadList` asks for
 * trend pages by `currentIndex` and advances it only after a page that holds data. Call `init`
 * before either fetch, because the fields otherwise stay at 0 and true.
 */
package com.galnonia.sports.ui.player

import com.galnonia.sports.base.view.listview.BaseListViewModel
import com.galnonia.sports.ext.msg
import com.galnonia.sports.ext.sportService
import com.galnonia.sports.ext.toast
import com.galnonia.sports.repo.remote.resp.sport.SportPlayerInfoResp
import com.galnonia.sports.ui.player.viewholder.BasketballPlayerBaseInfoData
import com.galnonia.sports.ui.player.viewholder.FootballPlayerBaseInfoData
import com.galnonia.sports.ui.team.viewholder.InfoTextHeaderType

class PlayerViewModel : BaseListViewModel<IPlayerView>() {
    private var playerId = 0
    private var playerInfo: SportPlayerInfoResp? = null
    private var isFootball = true

    /**
     * The default `playerId` here is -1, while the field starts at 0. Either value goes unchanged
     * to the service calls.
     */
    fun init(isFootball: Boolean, playerId: Int = -1) {
        this.isFootball = isFootball
        this.playerId = playerId
    }


    fun getBaseInfo() {
        startWork {
            work {
                val resp = sportService.let {
                    if (isFootball) {
                        it.getFootballPlayerInfo(playerId)
                    } else {
                        it.getBasketballPlayerInfo(playerId)
                    }
                }
                // A failed or empty response shows a toast and leaves `playerInfo` as it was, so
                // `loadBseInfo` keeps showing the earlier profile, or nothing.
                if (!resp.success || resp.response == null) {
                    toast("数据缺失")
                    return@work
                }
                playerInfo = resp.response
                getObserver(SportPlayerInfoResp::class.java).postValue(playerInfo)
            }
            onError {
                // Request errors reach the user as a toast of the error's `msg` text.
                toast(it.msg)
                return@onError true
            }
        }
    }


    fun loadBseInfo() {
        if (playerInfo == null) return

        val array = arrayListOf<Any>()
        // Football builds one base-info row, then adds the transfer list and the honor list, each
        // under its own header row and only if it is non-empty. Basketball builds the base-info
        // row alone, without the contract deadline.
        if (isFootball) {
            array.add(
                FootballPlayerBaseInfoData(
                    playerInfo?.englishName,
                    playerInfo?.birthday,
                    playerInfo?.statureHeight,
                    playerInfo?.userWeight,
                    playerInfo?.userWorth,
                    playerInfo?.age,
                    playerInfo?.country,
                    playerInfo?.speciality,
                    playerInfo?.contractDeadline,
                    playerInfo?.userInfo
                )
            )
            if (!playerInfo?.transferLog.isNullOrEmpty()) {
                array.add(InfoTextHeaderType("转会记录"))
                array.addAll(playerInfo?.transferLog!!)
            }

            if (!playerInfo?.honorList.isNullOrEmpty()) {
                array.add(InfoTextHeaderType("荣誉记录"))
                array.addAll(playerInfo?.honorList!!)
            }

        } else {
            array.add(
                BasketballPlayerBaseInfoData(
                    playerInfo?.englishName,
                    playerInfo?.birthday,
                    playerInfo?.statureHeight,
                    playerInfo?.userWeight,
                    playerInfo?.userWorth,
                    playerInfo?.age,
                    playerInfo?.country,
                    playerInfo?.speciality,
                    playerInfo?.userInfo
                )
            )
        }
        view?.updateList(array, false)
    }


    override fun loadList() {
        startWork {
            work {
                val resp =
                    sportService.getPlayerTrends(
                        if (isFootball) 3 else 2,
                        playerId,
                        currentIndex
                    )
                val isDataNull = !resp.success || resp.response == null
                val isListEmpty = resp.response?.data.isNullOrEmpty()

                // Only the first page turns problems into a tip: a failed response shows the
                // server's message, and an empty list shows a fixed tip.
                if (currentIndex == 1 && isDataNull) {
                    view?.showTip(resp.msg)
                    return@work
                }

                if (currentIndex == 1 && isListEmpty) {
                    view?.showTip("暂无数据")
                    return@work
                }

                // On later pages, an empty or failed page sends an empty list with true, and
                // `currentIndex` stays where it is.
                if (isListEmpty) {
                    view?.updateList(arrayListOf(), true)
                    return@work
                }


                // The index moves on only after a page with data. For example, a filled page 1
                // makes the next call ask for page 2.
                currentIndex++
                view?.updateList(resp.response!!.data!!.toMutableList(), false)
            }
        }
    }
}
