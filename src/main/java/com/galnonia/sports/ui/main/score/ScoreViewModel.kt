/*
 * Loads paged football or basketball score lists from sportService and pushes them to an
 * IScoreView. When scoreType is 1, it also subscribes to JIM events and joins chat room 25130392.
 * Text messages from that room are parsed by PushModelUtil, and only updates for the current sport
 * are forwarded to the view. Call init before any list load, since the sport flag and type pick
 * the endpoint.
 */
package com.galnonia.sports.ui.main.score

import cn.jpush.im.android.api.content.TextContent
import cn.jpush.im.android.api.event.ChatRoomMessageEvent
import cn.jpush.im.android.api.model.ChatRoomInfo
import com.galnonia.sports.base.view.listview.BaseListViewModel
import com.galnonia.sports.ext.debug
import com.galnonia.sports.ext.msg
import com.galnonia.sports.ext.sportService
import com.galnonia.sports.utils.JIMUtils
import com.galnonia.sports.utils.PushModelUtil
import com.galnonia.sports.repo.remote.enum_.SportType

class ScoreViewModel : BaseListViewModel<IScoreView>() {

    private var isFootball = true

    private var scoreType = 0

    private var scoreDate: String? = null

    /**
     * Only scoreType 1 subscribes and joins the room. onCleared unregisters in every case.
     */
    fun init(isFootball: Boolean, scoreType: Int) {
        this.isFootball = isFootball
        this.scoreType = scoreType
        if (scoreType == 1) {
            JIMUtils.registerEvent(this)
            JIMUtils.joinChatRoom(25130392) { _, _, _ ->
                debug("加入成功")
            }
        }
    }

    override fun loadList() {
        startWork {
            work {
                val response = if (!isFootball) sportService.getBasketBallScoreList(scoreType, scoreDate, currentIndex).response
                else sportService.getSportScoreList(scoreType, scoreDate, currentIndex).response
                // An empty first page shows a tip and returns without advancing currentIndex. An
                // empty later page still advances and appends nothing.
                if (response?.data.isNullOrEmpty() && currentIndex == 1) {
                    view?.showTip("暂无内容")
                    return@work
                }
                // Advancing here makes the next loadList call request the following page.
                currentIndex++
                view?.updateList(response?.data.orEmpty().toMutableList(),false)
            }
        }
    }

    /**
     * Pass refresh false to store a date without reloading, for example before the first load.
     */
    fun setScoreDate(date: String?, refresh: Boolean = true) {
        scoreDate = date
        if (refresh) {
            refreshList()
        }
    }


    fun onEventMainThread(event: ChatRoomMessageEvent?) {
        event?.messages?.forEach {
            val targetInfo = it.targetInfo as ChatRoomInfo
            // Messages from any other room are ignored.
            if (targetInfo.roomID == 25130392L) {
                val content = it.content as TextContent
                val text = content.text
                // sport type 3 is football, 2 is basketball
                PushModelUtil.parse(text, null, {data->
                    if (data.sportTypeID == SportType.FOOTBALL.ordinal && isFootball) {
                        view?.onNewMatchComing(data)
                    } else if(data.sportTypeID == SportType.BASKETBALL.ordinal && !isFootball) {
                        view?.onNewMatchComing(data)
                    }
                },footballState={ index, data ->
                    if (isFootball)  {
                        debug(text)
                        view?.onNewFootballStateComing(index, data)
                    }
                },basketballState={ index, data ->
                    if(!isFootball) {
                        debug(text)
                        view?.onNewBasketballStateComing(index, data)
                    }
                },errorBlock={
                    debug(it.msg)
                })
            }
        }
    }


    override fun onCleared() {
        super.onCleared()
        JIMUtils.unRegister(this)
    }
}
