/*
 * Loads and reorders a user's channel lists for the news or the blog section, using the article
 * service or the blog service according to the type set by init. loadChannelData fetches the
 * custom and default channels, drops defaults whose class id already appears among the custom
 * ones, maps both to ChannelItemData and passes them to the view as two lists. updateSort sends
 * the new order of the custom channels to the server. On success it refetches the custom list and
 * posts it in an UpdateChannelEvent. Call init before either method, or type stays NEWS.
 */
package com.galnonia.sports.ui.main.channel

import com.galnonia.sports.base.view.BaseViewModel
import com.galnonia.sports.eventbus.UpdateChannelEvent
import com.galnonia.sports.ext.articleService
import com.galnonia.sports.ext.blogService
import com.galnonia.sports.ext.toast
import com.galnonia.sports.repo.remote.req.article.UpdateClassSortReq
import com.galnonia.sports.repo.remote.resp.home.HomeClassListRespItem
import org.greenrobot.eventbus.EventBus

class ChannelViewModel : BaseViewModel<IChannelView>() {
    /**
     * Only init changes this, and both loadChannelData and updateSort branch on it.
     */
    private var type = ChannelType.NEWS

    fun init(channelType: ChannelType) {
        type = channelType
    }

    fun loadChannelData() {
        startWork {
            work {
                val customChannelList = arrayListOf<ChannelItemData>()
                val defaultChannelList = arrayListOf<ChannelItemData>()
                if (type == ChannelType.NEWS) {
                    val customList = articleService.getUserCustomClass().response
                    val defaultList = articleService.getHomeDefaultClass().response
                    // With no default channels the work ends here, so the view gets neither list,
                    // not even the custom one.
                    if (defaultList.isNullOrEmpty()) return@work
                    // Drop default channels the user has already added
                    if (!customList.isNullOrEmpty()) {
                        for (item in customList) {
                            val id = item.articleClassId
                            // Removing through the iterator changes the fetched default list in
                            // place. For example, custom ids [3, 5] and defaults [1, 3, 5, 7]
                            // leave [1, 7]. A new scan per custom item makes the cost grow with
                            // custom count times default count.
                            val iterator = defaultList.iterator()
                            while (iterator.hasNext()) {
                                val default = iterator.next()
                                if (default.articleClassId == id) {
                                    iterator.remove()
                                }
                            }
                        }
                    }
                    customList?.forEach {
                        customChannelList += ChannelItemData(
                            ChannelType.NEWS,
                            it.name,
                            icon = it.icon ?: "",
                            isCustom = true,
                            classId = it.articleClassId
                        )
                    }
                    defaultList.forEach {
                        defaultChannelList += ChannelItemData(
                            ChannelType.NEWS,
                            it.name,
                            icon = it.icon ?: "",
                            isCustom = false,
                            classId = it.articleClassId
                        )
                    }
                } else {
                    val customList = blogService.getCommunityCustomClass().response
                    val defaultList = blogService.getCommunityDefaultClass().response
                    if (defaultList.isNullOrEmpty()) return@work
                    // Drop default channels the user has already added
                    if (!customList.isNullOrEmpty()) {
                        for (item in customList) {
                            val id = item.blogArticleClassId
                            // Same in-place removal as the news branch, matched on blog class ids
                            // instead.
                            val iterator = defaultList.iterator()
                            while (iterator.hasNext()) {
                                val default = iterator.next()
                                if (default.blogArticleClassId == id) {
                                    iterator.remove()
                                }
                            }
                        }
                    }
                    customList?.forEach {
                        customChannelList += ChannelItemData(
                            ChannelType.BLOG,
                            it.name,
                            icon = it.iconPath ?: "",
                            isCustom = true,
                            classId = it.blogArticleClassId
                        )
                    }
                    defaultList.forEach {
                        defaultChannelList += ChannelItemData(
                            ChannelType.BLOG,
                            it.name,
                            icon = it.iconPath ?: "",
                            isCustom = false,
                            classId = it.blogArticleClassId
                        )
                    }
                }
                // Both lists come from the same pass, so no default shown here repeats a custom
                // channel.
                view?.updateCustomList(customChannelList)
                view?.updateDefaultList(defaultChannelList)
            }
        }
    }

    fun updateSort(customChannelList: List<Any>) {
        startWork {
            work {
                val request = arrayListOf<UpdateClassSortReq>()
                // Each item's position in the passed list becomes its sort value. Entries that are
                // not ChannelItemData are skipped but still use up an index, so [A, header, B]
                // gives A 0 and B 2.
                customChannelList.forEachIndexed { index, any ->
                    if (any is ChannelItemData) {
                        request += UpdateClassSortReq(any.classId, index)
                    }
                }
                val result =
                    if (type == ChannelType.NEWS) articleService.updateCustomClass(request)
                    else blogService.updateCustomClass(request)
                // The server message is shown whether or not the update succeeded; on failure
                // nothing is refetched or posted.
                toast(result.msg)
                if (!result.success) return@work
                // The cast expects both services to return an ArrayList of HomeClassListRespItem;
                // a null response or another list type throws here.
                val customList = (if (type == ChannelType.NEWS) articleService.getUserCustomClass().response
                else blogService.getCommunityCustomClass().response) as ArrayList<HomeClassListRespItem>
                customList.forEach {
                    // Every item gets the current type, the same type that goes into the event.
                    it.channelType = type
                }
                EventBus.getDefault().post(UpdateChannelEvent(type, customList))
            }
        }
    }
}
