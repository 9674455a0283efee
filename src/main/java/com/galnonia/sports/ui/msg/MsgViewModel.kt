/*
 * Loads one page of messages per call and picks the source by message type: system notices from
 * the common service, replies or likes from the user service. Each result goes to the attached
 * view, either as a tip on an empty first page or as a page of items through updateList.
 * setMsgType must be called before loadList, or system notices are loaded.
 */
package com.galnonia.sports.ui.msg

import com.galnonia.sports.base.view.listview.BaseListViewModel
import com.galnonia.sports.ext.commonService
import com.galnonia.sports.ext.userService

class MsgViewModel : BaseListViewModel<IMsgView>() {

    private var msgType: MsgType = MsgType.SYSTEM

    fun setMsgType(type: MsgType) {
        msgType = type
    }

    override fun loadList() {
        startWork {
            work {
                val data = ArrayList<Any>()
                if (msgType == MsgType.SYSTEM) {
                    val response = commonService.getSysNotice(currentIndex).response
                    // A null or empty response shows a tip only on page 1. On later pages the same
                    // case falls through as an empty update.
                    if ((response?.data.isNullOrEmpty()) && currentIndex == 1) {
                        view?.showTip("暂无通知")
                        return@work
                    }

                    response?.data?.apply {
                        if (isNotEmpty()) {
                            data.addAll(toMutableList())
                        }
                    }
                } else {
                    val response = if (msgType == MsgType.REPLY) {
                        userService.getReplyMsgForMe(currentIndex).response
                    } else {
                        userService.getLikeMsgForMe(currentIndex).response
                    }

                    if ((response?.data.isNullOrEmpty()) && currentIndex == 1) {
                        view?.showTip("暂无消息")
                        return@work
                    }
                    response?.data?.let {
                        if (it.isNotEmpty()) {
                            data.addAll(it.toMutableList())
                        }
                    }
                }

                // The page index advances only after a non-empty page. An empty later page marks
                // the end of the data.
                if (data.isNotEmpty()) {
                    currentIndex++
                }
                // The flag is true only when this page added nothing. If pages 1 and 2 each return
                // items, currentIndex goes from 1 to 3, and an empty page 3 then sends an empty
                // list with true.
                view?.updateList(data, data.isEmpty())
            }
        }
    }
}
