/*
 * Builds each page of the follow list. It fetches followed entries for the current page and marks
 * them followed. On page one it also adds a header and a recommendation section. It then reports
 * an empty state or pushes the list to the view, and advances the page only when followed entries
 * arrived.
 */
package com.galnonia.sports.ui.user.follow

import com.galnonia.sports.base.view.listview.BaseListViewModel
import com.galnonia.sports.ext.userService
import com.galnonia.sports.repo.remote.resp.user.UserFollowListResp
import com.galnonia.sports.ui.user.follow.itemtype.UserFollowHeaderType
import com.galnonia.sports.ui.user.follow.itemtype.UserMaybeInterestType

class UserFollowViewModel: BaseListViewModel<IUserFollowView>() {
    private var followType = 0
    /**
     * Must run before loadList, since followType goes to both requests and to
     * UserMaybeInterestType; otherwise 0 is used.
     */
    fun init(type: Int){
        followType = type
    }

    override fun loadList() {
        startWork {
            work {
                val list = mutableListOf<Any>()
                val getUserFollowListResp = userService.getUserFollowList(followType, currentIndex)
                val getUserFollowListdata: List<UserFollowListResp.Data>? = getUserFollowListResp.response?.data
                //第一页加入头部
                if (currentIndex == 1) {
                    if (getUserFollowListdata.isNullOrEmpty().not()){
                        list.add(UserFollowHeaderType())
                    }
                }
                getUserFollowListdata?.forEach { it.isFollowed = true }

                getUserFollowListdata?.let { list.addAll(it) }

                if (currentIndex == 1) {
                    // Recommendations are fetched only on page one, so later pages hold just
                    // followed entries.
                    val recommendFollowListResp = userService.getRecommendFollowList(followType, currentIndex)
                    val recommendFollowListdata: List<UserFollowListResp.Data>? = recommendFollowListResp.response?.data
                    if (recommendFollowListdata.isNullOrEmpty().not()) {
                        list.add(UserMaybeInterestType(followType))
                        list.addAll(recommendFollowListdata!!.toMutableList())
                    }
                }

                when {
                    list.isEmpty() && currentIndex == 1 -> {
                        view?.showTip("还没有任何关注")
                        return@work
                    }
                    list.isEmpty() -> {
                        view?.finishLoadWithWrong("没有更多数据了")
                        return@work
                    }
                }

                // A page-one result with only recommendations leaves currentIndex at 1, so the
                // next load requests page 1 again.
                if (getUserFollowListdata.isNullOrEmpty().not()) {
                    currentIndex++
                }

                // Example: 3 follows and 2 recommendations on page one give header, 3 entries,
                // section title and 2 entries, which is 7 items.
                view?.updateList(list, false)
            }
        }
    }
}
