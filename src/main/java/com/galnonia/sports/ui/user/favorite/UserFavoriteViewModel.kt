/*
 * Loads the user's collection list one page at a time for a list view, and cancels collected
 * items. loadList fetches the page at currentIndex for the type stored by init, so init should run
 * before the first load. cancelCollection sends the ids with the type, shows the server message
 * and runs the callback only when the response reports success.
 */
package com.galnonia.sports.ui.user.favorite

import com.galnonia.sports.base.view.listview.BaseListViewModel
import com.galnonia.sports.ext.userService
import com.galnonia.sports.ext.toast
import com.galnonia.sports.repo.remote.req.user.CancelCollectionReq

class UserFavoriteViewModel : BaseListViewModel<IUserFavoriteView>() {

    /**
     * Stays -1 until init is called; loadList sends whatever value is held.
     */
    var type = -1

    fun init(type: Int) {
        this.type = type
    }

    override fun loadList() {

        startWork {

            work {

                val resp = userService.getUserCollectionList(type, currentIndex)
                val data = mutableListOf<Any>()
                data.addAll(resp.response!!.data!!)

                // An empty first page shows the tip and leaves currentIndex at 1. An empty later
                // page marks the end of the data and does not advance the index.
                if (data.isEmpty() && currentIndex == 1) {
                    view?.showTip("暂无数据")
                    return@work
                }

                // For example, a full page 1 moves the index to 2, so the next load asks for page
                // 2.
                if (data.isNotEmpty()) currentIndex++

                view?.updateList(data, data.isEmpty())
            }
        }
    }

    fun cancelCollection(type: Int, ids: List<Int>, callback: (() -> Unit)? = null) {
        startWork {
            work {
                val resp = userService.cancelCollection(CancelCollectionReq(ids, type))
                toast(resp.msg)
                if (resp.success) {
                    callback?.invoke()
                }
            }
        }
    }
}
