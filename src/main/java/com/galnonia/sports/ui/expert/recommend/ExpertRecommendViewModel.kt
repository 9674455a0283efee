/*
 * Loads one page of popular experts: fetches the hot list for currentIndex, builds a ranking
 * wrapper, header and scheme entries, and passes them to the view.
 */
package com.galnonia.sports.ui.expert.recommend

import com.galnonia.sports.base.view.listview.BaseListViewModel
import com.galnonia.sports.ext.debug
import com.galnonia.sports.ext.expertService
import com.galnonia.sports.ui.expert.blog.item.RankItemWrapper
import com.galnonia.sports.ui.expert.viewholder.TextHeaderType

class ExpertRecommendViewModel : BaseListViewModel<IExpertRecommendView>() {
    override fun loadList() {
        startWork {
            work {
                val expertResp =
                    expertService.getHotList(index = currentIndex).response

                // let runs without a safe call, so hotExperts is null whenever the response is
                // null.
                expertResp?.popularityList.let { hotExperts ->
                    if (hotExperts.isNullOrEmpty() && currentIndex == 1) {
                        //自定义展示空面
                        view?.showTip("暂无数据")
                        // An empty first page stops here even if scheme data arrived.
                        return@work
                    }
                    val listData = mutableListOf<Any>()
                    if (!hotExperts.isNullOrEmpty() && currentIndex == 1) {
                        //如果有才放入
                        listData.add(RankItemWrapper().apply {
                            orderByHitRate = hotExperts
                        })
                    }

                    // The header is added on every page with schemes, e.g. 5 schemes give 6 items.
                    if (!expertResp?.popularitySchemesList?.data.isNullOrEmpty()) {
                        listData.add(TextHeaderType("其他人气专家"))
                        listData.addAll(expertResp?.popularitySchemesList?.data!!)
                    }
                    debug(listData)
                    // The index advances only when items were added, so an empty page is requested
                    // again on the next load.
                    if (listData.isNotEmpty()) {
                        currentIndex++
                    }
                    view?.updateList(listData, listData.isEmpty())
                }
            }
        }
    }
}
