/*
 * Loads a user's profile and paged lists of their posts or replies through the user or expert
 * service, and toggles whether the viewer follows them. init stores the uid and expert flag that
 * every later request reads. The list loaders share the page counter currentIndex: refresh resets
 * it to 1, and each load that returns data moves it forward. isFollowed is seeded from the profile
 * response and decides whether follow sends a follow or a cancel request.
 */
package com.galnonia.sports.ui.user.home

import com.galnonia.sports.base.view.BaseViewModel
import com.galnonia.sports.ext.expertService
import com.galnonia.sports.ext.msg
import com.galnonia.sports.ext.toast
import com.galnonia.sports.ext.userService
import com.galnonia.sports.repo.remote.enum_.FollowType
import com.galnonia.sports.repo.remote.req.user.FollowReq

class UserHomeViewModel : BaseViewModel<IUserHomeView>() {
    private var uid = 0
    private var isExpert: Boolean = false

    /**
     * Returns the cached follow state, which only getBaseInfo and a successful follow call change.
     */
    fun provideIsFollow() = isFollowed

    private var isFollowed = false
    /**
     * Call this before the loaders, because uid and isExpert choose both the target user and which
     * service is queried.
     */
    fun init(uid: Int, isExpert: Boolean = false) {
        this.uid = uid
        this.isExpert = isExpert
    }

    fun getBaseInfo() {
        startWork {
            work {
                val resp = userService.getBaseInfo(uid).response
                // A response counts as valid only if uID is present and not negative; a null uID
                // or -1 goes to the failure branch.
                if (resp?.uID != null && resp.uID!! >= 0) {
                    isFollowed = resp.isFollow
                    view?.getUserInfoSucceed(resp)
                } else {
                    toast("获取用户信息错误")
                    view?.getUserInfoFailed()
                }
            }
            onError {
                view?.getUserInfoFailed()
                false
            }
        }
    }

    fun refreshTweetList() {
        // Resetting to 1 makes the next load fetch the first page and lets an empty result show
        // the no-posts tip.
        currentIndex = 1
        loadTweetList()
    }

    fun loadTweetList() {
        startWork {
            work {
                val list = if (!isExpert) {
                    userService.getUserTweetList(uid, currentIndex).response?.data
                } else {
                    expertService.getExpertTweetList(uid, currentIndex).response?.data
                }
                // The empty-state tip appears only on page 1, and returning here leaves
                // currentIndex unchanged.
                if (list.isNullOrEmpty() && currentIndex == 1) {
                    view?.showTip("还没有发过任何帖子")
                    return@work
                }
                // With currentIndex at 3 and an empty list, the counter becomes 4 and updateList
                // gets an empty list with true.
                currentIndex++
                view?.updateList(list.orEmpty().toMutableList(), list.isNullOrEmpty())
            }
            onError {
                // On page 1 the error message replaces the list as a tip and true is returned;
                // later pages return false.
                if (currentIndex == 1) {
                    view?.showTip(it.msg)
                    true
                } else {
                    false
                }
            }
        }
    }

    fun refreshReplayList() {
        currentIndex = 1
        loadReplyList()
    }

    fun loadReplyList() {
        startWork {
            work {
                var list = if (!isExpert) {
                    userService.getUserReplayList(uid, currentIndex).response?.data
                } else {
                    expertService.getExpertReplayList(uid, currentIndex).response?.data
                }
                // The tweet loader applies the same page-1 empty check to replies.
                if (list.isNullOrEmpty() && currentIndex == 1) {
                    view?.showTip("还没有发过任何评论")
                    return@work
                }
                currentIndex++
                view?.updateList(list.orEmpty().toMutableList(), list.isNullOrEmpty())
            }
            onError {
                if (currentIndex == 1) {
                    view?.showTip(it.msg)
                    true
                } else {
                    false
                }
            }
        }
    }
    fun follow(callback: ((isFollowed:Boolean, isSuc:Boolean) -> Unit)? = null) {
        startWork {
            work {
                val req = FollowReq(FollowType.USER.ordinal, uid)
                // The request goes to follow or cancelFollow depending on the cached state, and
                // both use the same FollowReq.
                val resp = if (!isFollowed) {
                    userService.follow(req)
                } else {
                    userService.cancelFollow(req)
                }
                toast(resp.msg)
                // The callback gets the state from before the request: if isFollowed is false and
                // the follow succeeds, it receives (false, true), and only then does the flag flip
                // to true.
                callback?.invoke(isFollowed, resp.success)
                if(resp.success) {
                    isFollowed = !isFollowed
                }
            }
        }
    }
}
