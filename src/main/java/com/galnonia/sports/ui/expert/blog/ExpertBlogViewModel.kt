/*
 * Loads paged lists from expertService: loadList builds the blog home page, and loadPlanDetailData
 * builds a plan detail page for the id given to setPlanId. Both build a list of mixed objects
 * whose classes match the delegates the fragment registers. Both use currentIndex as the page
 * number and add header-like rows only on page 1. Both pass the page to the view with updateList.
 * The latest detail response is cached in detailData and returned by provideDetailData.
 */
package com.galnonia.sports.ui.expert.blog

import com.galnonia.sports.config.AppConfig
import com.galnonia.sports.ext.expertService
import com.galnonia.sports.base.view.listview.BaseListViewModel
import com.galnonia.sports.repo.remote.resp.expert.PlanDetailResp
import com.galnonia.sports.ui.expert.blog.item.RankItemWrapper
import com.galnonia.sports.ui.expert.viewholder.ExpertNaviType
import com.galnonia.sports.ui.expert.viewholder.TextHeaderType
import com.galnonia.sports.viewholder.DailyTaskData

class ExpertBlogViewModel : BaseListViewModel<IExpertBlogView>() {

    private var detailData: PlanDetailResp? = null
    /**
     * Stays -1 until setPlanId is called, and loadPlanDetailData sends whatever value this holds.
     */
    private var planId: Int = -1

    fun setPlanId(id: Int) {
        planId = id
    }

    override fun loadList() {
        startWork {
            work {
                val response = expertService.getExpertBlogList(currentIndex).response
                val list = mutableListOf<Any>()
                // The whole banner list goes in as a single element, so it fills one row rather
                // than one row per banner.
                if (!response?.advertisementListViewModels.isNullOrEmpty()) {
                    list.add(response!!.advertisementListViewModels!!)
                }
                if(!response?.quizNewsListViewModel.isNullOrEmpty()){
                    list.add(response!!.quizNewsListViewModel!!)
                }
                if (currentIndex == 1) {
                    list.add(ExpertNaviType())
                }
                //排行榜
                if (response?.orderByHitRate.isNullOrEmpty().not() || response?.orderByStreak.isNullOrEmpty().not() || response?.orderByRecord.isNullOrEmpty().not()) {
                    val rankWrapper = RankItemWrapper()
                    rankWrapper.orderByHitRate = response?.orderByHitRate
                    rankWrapper.orderByStreak = response?.orderByStreak
                    rankWrapper.orderByRecord = response?.orderByRecord
                    list.add(rankWrapper)
                }
                //数据
                if (!response?.expertSchemesListViewModel?.data.isNullOrEmpty()) {
                    // Schemes are flattened, giving one list element per scheme.
                    list.addAll(response?.expertSchemesListViewModel?.data!!.toMutableList())
                }

                // An empty first page shows a tip instead of calling updateList.
                if (list.isEmpty() && currentIndex == 1) {
                    view?.showTip("暂无内容")
                    return@work
                }

                // The page advances only when something arrived: after page 2 returns items,
                // currentIndex is 3, and if page 3 is empty it stays 3, so the next load asks for
                // page 3 again.
                if (list.isNotEmpty()) {
                    currentIndex++
                }
                view?.updateList(list, false)
            }
        }
    }

    fun refreshDetail() {
        // Resetting to page 1 makes the detail header rows appear again.
        currentIndex = 1
        loadPlanDetailData()
    }

    fun provideDetailData(): PlanDetailResp? {
        return detailData
    }

    fun loadPlanDetailData() {
        startWork {
            work {
                val resp = expertService.getPlanDetail(planId, currentIndex)
                // On a null response the server message is shown, and detailData and currentIndex
                // stay unchanged.
                if (resp.response == null) {
                    view?.showTip(resp.msg)
                    return@work
                }
                detailData = resp.response
                val list = mutableListOf<Any>()
                if (currentIndex == 1) {
                    list.add(resp.response!!)
                }
                // The daily task row needs a non-empty token and a paid or free plan, and nothing
                // here limits it to page 1.
                if (AppConfig.token.isNotEmpty() && (resp.response!!.isPay || resp.response!!.isFree)) {
                    list.add(DailyTaskData(1))
                }
                if (resp.response!!.isPay || resp.response!!.isFree) {
                    val otherRelatedSchemes = resp.response!!.otherRelatedSchemes
                    if (!otherRelatedSchemes.isNullOrEmpty()) {
                        // The section title is added once, on page 1, while related schemes are
                        // appended on every page.
                        if (currentIndex == 1) {
                            list.add(TextHeaderType("本场其他相关推荐"))
                        }
                        list.addAll(otherRelatedSchemes.toMutableList())
                    }
                }
                if (list.isNotEmpty()) {
                    currentIndex++
                }
                view?.updateList(list, false)
            }
        }
    }
}
