/*
 * Backs the match detail screen for either a football or a basketball match. After init picks the
 * sport and match id, each loader runs a remote call inside startWork/work and pushes results to
 * the view through updateList or showTip. The recommendation list and the live-text list both page
 * through the inherited currentIndex: each reads it as the page number and increments it after
 * accepting a page, so the two share one counter. The chat room part joins a room, registers this
 * object for message events and leaves the room in onCleared. matchIsFollowed is set by
 * getBaseInfo and flipped by follow on success, so follow picks the right request only after base
 * info has loaded.
 */
package com.galnonia.sports.ui.sport.match

import cn.jpush.im.android.api.event.ChatRoomMessageEvent
import cn.jpush.im.android.api.model.ChatRoomInfo
import cn.jpush.im.android.api.model.Conversation
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseViewModel
import com.galnonia.sports.config.AppConfig
import com.galnonia.sports.ext.commonService
import com.galnonia.sports.ext.msg
import com.galnonia.sports.ext.sportService
import com.galnonia.sports.ext.toast
import com.galnonia.sports.ext.userService
import com.galnonia.sports.repo.remote.req.user.FollowReq
import com.galnonia.sports.repo.remote.resp.common.JMessageBackupReq
import com.galnonia.sports.repo.remote.resp.sport.SportLineupResp
import com.galnonia.sports.ui.sport.match.chatroom.ChatRoomMemberCountData
import com.galnonia.sports.ui.sport.match.recommend.RecommendViewData
import com.galnonia.sports.ui.sport.match.viewholder.MatchLineupItemData
import com.galnonia.sports.utils.JIMUtils
import com.galnonia.sports.repo.remote.enum_.FollowType
import java.util.Collections

class SportMatchViewModel : BaseViewModel<ISportMatchView>() {


    // 是否是足球
    private var isFootball = true
    // 足球比赛ID或篮球比赛ID
    private var matchId = 0
    /**
     * Passed as the type argument of the match-info calls by loadRecommendList, while getBaseInfo
     * passes 0 instead; after setRecommendType, call refreshRecommend so the list restarts at page
     * 1.
     */
    private var recommendType = 0
    // 篮球的section
    private var basketOutsSection = 0

    /**
     * Stays false until getBaseInfo reads the header; follow chooses between follow and cancel
     * from it.
     */
    private var matchIsFollowed = false

    fun provideIsFollowed(): Boolean = matchIsFollowed

    /**
     * Must run before any loader, because the fields default to a football match with id 0.
     */
    fun init(isFootball: Boolean, id: Int) {
        this.isFootball = isFootball
        this.matchId = id
    }

    /**
     * Read only by getOutsData for basketball, where it is sent in place of a page number.
     */
    fun setBasketballSection(section: Int) {
        basketOutsSection = section
    }

    /**
     * 获取基本信息
     */
    fun getBaseInfo() {

        startWork {

            work {

                // The same match-info endpoint serves recommendations; here type 0 is requested
                // and only the header and ad list are used.
                val resp = if (!isFootball) sportService.getBasketballMatchInfo(
                    matchId,
                    0,
                    currentIndex
                ).response
                else sportService.getSportMatchInfo(matchId, 0, currentIndex).response

                // A missing response or header counts as not followed.
                matchIsFollowed = resp?.sportsEventDetailHead?.isFollowed == true

                // Copies the top-level ad list into the header so the view receives both in one
                // object.
                resp?.sportsEventDetailHead?.adList = resp?.adList

                view?.getBaseInfoSucceed(resp?.sportsEventDetailHead)

            }

        }

    }

    fun setRecommendType(type: Int) {
        recommendType = type
    }

    fun refreshRecommend() {
        // Resets paging so the first-page empty and error rules apply again.
        currentIndex = 1
        loadRecommendList()
    }

    /**
     * 加载推荐列表
     */
    fun loadRecommendList() {

        startWork {

            work {

                val res = if (!isFootball) sportService.getBasketballMatchInfo(
                    matchId,
                    recommendType,
                    currentIndex
                )
                else sportService.getSportMatchInfo(matchId, recommendType, currentIndex)

                val data = res.response?.expertSchemesRecommand

                val list = arrayListOf<Any>()

                // A null recommendation block shows the server message as an empty state, on later
                // pages as well as the first.
                if (data == null) {
                    view?.showTip(res.msg, R.mipmap.load_empty_data)
                    return@work
                }

                // Posted before the empty-page check, so the count updates even when the page has
                // no items; a null count posts 0.
                getObserver(RecommendViewData::class.java).postValue(
                    RecommendViewData(
                        ad = null,
                        totalCount = data.dataCount ?: 0
                    )
                )

                // On a later page an empty result falls through: currentIndex still advances and
                // an empty list is sent.
                if ((data.data.isNullOrEmpty()
                            && currentIndex == 1)
                ) {
                    view?.showTip("暂无推荐", R.mipmap.load_empty_data)
                    return@work
                }

                // Advanced only after a page is accepted, so the next call requests the following
                // page.
                currentIndex++

                list.addAll(data.data.orEmpty().toMutableList())

                view?.updateList(list, false)

            }

            // A failure on page 1 replaces the content with an error tip; failures on later pages
            // return false and show nothing here.
            onError {
                if (currentIndex == 1) {
                    view?.showTip(it.msg, R.mipmap.load_error)
                    return@onError true
                }
                return@onError false
            }

        }

    }

    /**
     * Room id read by message filtering, sending, backup and leaveChatRoom.
     */
    private var chatRoomId = 0L

    fun joinSportMatchChatRoom(chatRoomId: Long) {

        // Stored before validation, so an id below 1 is kept and later passed to leaveChatRoom.
        this.chatRoomId = chatRoomId

        if (chatRoomId < 1) {
            view?.showTip("聊天室异常，请稍后重试")
            return
        }

        // Event registration and the member count run inside the join callback without checking
        // its status code or message.
        JIMUtils.joinChatRoom(chatRoomId) { i: Int, s: String?, conversation: Conversation ->

            JIMUtils.registerEvent(this)

            // The count goes out as a single ChatRoomMemberCountData row through the same
            // updateList used for messages; null room info sends nothing.
            JIMUtils.getChatRoomInfo(chatRoomId) {

                if (it != null) {

                    val total = it.totalMemberCount

                    val list = arrayListOf<Any>()

                    list.add(
                        ChatRoomMemberCountData(total)
                    )

                    view?.updateList(
                        list,
                        false
                    )

                }

            }

        }

    }

    /**
     * Unregisters before leaving so no further room events reach this object; called only from
     * onCleared.
     */
    private fun leaveChatRoom() {
        JIMUtils.unRegister(this)
        JIMUtils.leaveChatRoom(chatRoomId)
    }

    fun sendMessage(content: String?, callback: ((Boolean) -> Unit)? = null) {

        // An empty token is taken as not logged in.
        if (AppConfig.token.isEmpty()) {
            toast("请先登录")
            return
        }

        if (content.isNullOrEmpty()) {
            toast("请输入发送内容")
            return
        }

        // callback receives the send result before the local list update or backup.
        JIMUtils.sendTextMsg(chatRoomId, content) { msg, ok ->

            callback?.invoke(ok)

            if (ok) {

                // On success the sent message is appended to the view as a one-item list.
                view?.updateList(
                    Collections.singletonList(msg),
                    false
                )

                // 消息备份
                startWork {

                    // The text is backed up in a separate request after the message is already
                    // sent; its result is not checked.
                    work {

                        val myInfo = JIMUtils.getCurrentUser()

                        val req = JMessageBackupReq(
                            "chatroom",
                            chatRoomId.toString(),
                            myInfo?.userID.toString(),
                            content
                        )

                        commonService.backupImTxtMessage(req)
                    }

                }


            } else toast("发送失败，请稍后重试")

        }

    }

    /**
     * Receives the events registered in joinSportMatchChatRoom; each message's target is cast to
     * ChatRoomInfo and only messages for the stored room id are shown, one updateList call per
     * message.
     */
    fun onEventMainThread(event: ChatRoomMessageEvent?) {

        event?.messages?.forEach {

            if ((it.targetInfo as ChatRoomInfo).roomID == chatRoomId)
                view?.updateList(mutableListOf(it), false)

        }

    }

    /**
     * 赛况数据
     */
    fun getOutsData() {

        startWork {

            work {

                // Basketball live text is fetched by section and football live text by page, yet
                // both branches advance currentIndex after a non-empty result.
                if (!isFootball) {

                    val res = sportService.getBasketballMatchOuts(
                        matchId,
                        basketOutsSection
                    )

                    if (res.response == null) {
                        view?.showTip(res.msg, R.mipmap.load_empty_data)
                        return@work
                    }

                    val list = res.response.basketballTextLive

                    if ((list.isNullOrEmpty()
                                && currentIndex == 1)
                    ) {
                        view?.showTip("暂无数据", R.mipmap.load_empty_data)
                        return@work
                    }

                    currentIndex++

                    view?.updateList(
                        list.orEmpty().toMutableList(),
                        false
                    )

                } else {

                    val res = sportService.getSportMatchOuts(
                        matchId,
                        currentIndex
                    )

                    if (res.response == null) {
                        view?.showTip(res.msg, R.mipmap.load_empty_data)
                        return@work
                    }

                    val list = res.response.sportsEventsTextLive

                    if ((list.isNullOrEmpty()
                                && currentIndex == 1)
                    ) {
                        view?.showTip("暂无数据", R.mipmap.load_empty_data)
                        return@work
                    }

                    currentIndex++

                    view?.updateList(
                        list!!.toMutableList(),
                        false
                    )

                }

            }

            // Same rule as the recommendation list: only a page-1 failure shows the error tip.
            onError {
                if (currentIndex == 1) {
                    view?.showTip(it.msg, R.mipmap.load_error)
                    return@onError true
                }
                return@onError false
            }

        }

    }

    /**
     * 阵容数据
     */
    fun getLineupData() {

        startWork {

            work {

                val res = if (!isFootball) sportService.getBasketballMatchLineup(matchId)
                else sportService.getSportMatchLineup(matchId)

                if (res.response == null) {
                    view?.showTip(res.msg, R.mipmap.load_empty_data)
                    return@work
                }

                val list = res.response.sportsEventsLineups

                // An empty lineup shows an empty state and posts no field text.
                if (list.isNullOrEmpty()) {
                    view?.showTip("暂无数据", R.mipmap.load_empty_data)
                    return@work
                }

                // 场地
                getObserver(String::class.java).postValue(
                    res.response.field ?: "场地：暂无信息"
                )

                // Players are split into two columns by team id: entries sharing the first entry's
                // team form the home column, and every other team id falls into the guest column.
                val id = list[0].sportsLeaguesTeamsID

                var at = arrayListOf<SportLineupResp.SportsEventsLineup>()
                val bt = arrayListOf<SportLineupResp.SportsEventsLineup>()

                list.forEach {
                    if (it.sportsLeaguesTeamsID == id) at.add(it)
                    else bt.add(it)
                }

                val data = arrayListOf<Any>()

                // Equal sizes pair the two columns row by row by index.
                if (at.size == bt.size) {
                    at.forEachIndexed { index, sportsEventsLineup ->
                        data.add(
                            MatchLineupItemData(
                                homeTeamPlayer = sportsEventsLineup.playerUsersName,
                                homeTeamPlayerAvatar = sportsEventsLineup.headPortrait,
                                guestTeamPlayer = bt[index].playerUsersName,
                                guestTeamPlayerAvatar = bt[index].headPortrait
                            )
                        )
                    }
                } else {

                    // When the teams differ in size, each team keeps its column; the shorter one
                    // leaves its column empty below its last player.
                    val maxCount = if (at.size > bt.size) at else bt

                    // Iterating the longer list gives one row per player of the bigger team; for
                    // 11 home players against 9 guests this yields 11 rows, and rows 10 and 11
                    // have null guest name and avatar.
                    maxCount.forEachIndexed { index, _ ->
                        data.add(
                            MatchLineupItemData(
                                homeTeamPlayer = at.getOrNull(index)?.playerUsersName,
                                homeTeamPlayerAvatar = at.getOrNull(index)?.headPortrait,
                                guestTeamPlayer = bt.getOrNull(index)?.playerUsersName,
                                guestTeamPlayerAvatar = bt.getOrNull(index)?.headPortrait
                            )
                        )
                    }

                }

                view?.updateList(data, false)

            }

        }

    }

    /**
     * 关注
     */
    fun follow() {

        startWork {

            work {

                // The enum's ordinal is sent as the follow type, so the order of FollowType's
                // constants fixes the values sent.
                val req = FollowReq(
                    followType = if (isFootball) FollowType.FOOTBALL_MATCH.ordinal else FollowType.BASKETBALL_MATCH.ordinal,
                    followObjID = matchId
                )

                // The cached state picks the request; before getBaseInfo has loaded, a followed
                // match is treated as unfollowed.
                val res = if (!matchIsFollowed) userService.follow(req)
                else userService.cancelFollow(req)

                // The server message is shown whether or not the call succeeded.
                toast(res.msg)

                if (res.success) {
                    // Flipped only on success so the cached state keeps matching the server.
                    matchIsFollowed = !matchIsFollowed
                    view?.followActionSucceed()
                }

            }

        }

    }

    /**
     * Leaving the room here ties the chat session to this view model's lifetime.
     */
    override fun onCleared() {
        super.onCleared()
        leaveChatRoom()
    }

}
