/*
 * Loads one expert's profile and paged record list for the expert home screen, and lets the user
 * follow or unfollow that expert, reporting each outcome to the attached IExpertHomeView. Call
 * init before any request, or requests go out with uid -1 and sport type 0. getExpertInfo sets
 * isFollowed from the server, and follow flips it after each successful call, so both depend on
 * that shared flag. loadList pages through records using the base class's currentIndex.
 */
package com.galnonia.sports.ui.expert.home

import com.galnonia.sports.base.view.listview.BaseListViewModel
import com.galnonia.sports.ext.expertService
import com.galnonia.sports.ext.toast
import com.galnonia.sports.ext.userService
import com.galnonia.sports.repo.remote.enum_.FollowType
import com.galnonia.sports.repo.remote.req.user.FollowReq
import com.galnonia.sports.ui.expert.home.viewholder.PlanChartItemWrapper
import com.galnonia.sports.ui.expert.viewholder.RecommendHeaderType
import com.galnonia.sports.ui.expert.viewholder.RecordOverViewWrapper

class ExpertHomeViewModel : BaseListViewModel<IExpertHomeView>() {
    /**
     * Stays -1 until init runs; every request sends this value as the expert id.
     */
    private var uid = -1

    private var sportType = 0

    /***    当前页面内是否已关注该专家的标志     */
    private var isFollowed = false


    fun provideIsFollow(): Boolean {
        return isFollowed
    }

    fun init(uid: Int) {
        this.uid = uid
    }

    fun init(uid: Int, sportType: Int) {
        this.uid = uid
        this.sportType = sportType
    }

    /***    获取专家基本信息    */
    fun getExpertInfo() {
        startWork {
            work {
                expertService.getExpertBaseInfo(uid).apply {
                    // A response counts as valid only when it has a uID of 0 or more; a null
                    // response or a negative uID takes the toast-and-fail path.
                    if (this.response?.uID != null && this.response.uID >= 0) {
                        isFollowed = this.response.isFollow
                        view?.getUserInfoSucceed(this.response)
                    } else {
                        toast("获取专家信息错误")
                        view?.getUserInfoFailed()
                    }
                }
            }

            // Thrown request errors also call getUserInfoFailed, so the view is told of failure
            // both for bad data and for errors.
            onError {
                view?.getUserInfoFailed()
                return@onError false
            }

        }
    }

    override fun loadList() {
        startWork {
            work {
                val finalRes = ArrayList<Any>()
                // currentIndex starts at 1; page 1 gets the summary rows above its history items,
                // and later pages add only history items.
                expertService.getExpertRecordList(uid, sportType, currentIndex).apply {
                    this.response?.history?.data.let {

                        // An empty first page shows a tip and leaves the list as it is; an empty
                        // later page still sends an empty update and moves currentIndex on.
                        if (it.isNullOrEmpty() && currentIndex == 1) {
                            view?.showTip("暂无数据")
                            return@work
                        }

                        // The record (chart, per-league overview, header) heads the first page only.
                        if (currentIndex == 1) finalRes.add(
                            PlanChartItemWrapper(
                                this?.response?.winNear7Days,
                                this?.response?.near7DaysTotalCount,
                                this?.response?.near7HitRate,
                                this?.response?.totalRecommand,
                                this?.response?.near10Games,
                                this?.response?.nearRecord,
                                this?.response?.nearStreak,
                                this?.response?.topStreak
                            )
                        )
                        // The overview row is added when either achievement list has entries, and
                        // both lists are passed even if one is null.
                        if ((!this.response?.recordAchievementsWithHitRate.isNullOrEmpty() || !this.response?.recordAchievementsWithSessions.isNullOrEmpty()) && currentIndex == 1) {
                            finalRes.add(RecordOverViewWrapper((this.response?.recordAchievementsWithHitRate), this.response?.recordAchievementsWithSessions))
                        }

                        if (currentIndex == 1) {
                            finalRes.add(RecommendHeaderType((this.response?.history?.dataCount ?: 0)))
                        }

                        finalRes.addAll(it.orEmpty())
                        // Example: after page 1, the list holds the chart, an optional overview,
                        // the header and then the items, and the next call asks for page 2.
                        currentIndex++
                        view?.updateList(finalRes, false)
                        return@work
                    }
                }
            }
        }
    }


    /***    关注或取消关注该专家    */
    fun follow(callback: ((orgFollow: Boolean, isSucc: Boolean) -> Unit)? = null) {
        startWork {
            work {
                // The ordinal is sent, so the wire value depends on where USER is declared in
                // FollowType.
                val req = FollowReq(FollowType.USER.ordinal, uid)
                (if (!isFollowed) userService.follow(req) else userService.cancelFollow(req)).apply {
                    /**统一将接口返回的msg在此处toast*/
                    toast(this.msg)
                    // The callback gets the state from before the toggle, so (false, true) means a
                    // follow just succeeded.
                    callback?.invoke(isFollowed, this.success)
                    if (this.success) {
                        /** 请求成功 更改关注的状态*/
                        isFollowed = !isFollowed
                    }
                }
            }
        }
    }
}
