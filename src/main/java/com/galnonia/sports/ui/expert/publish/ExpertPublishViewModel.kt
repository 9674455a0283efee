/*
 * Backs a plan publishing screen by paging through a match list filtered by sport id and keyword,
 * while building one AddOrEditPlanReq that is sent on submit. getPlanInfo fills that request from
 * an existing plan. selectMatch, setForceCaseResult and setIsRefund set fields as the user picks
 * them, and submit checks the rest of the input before posting. submitData is mutable state shared
 * by all these calls, so a match and a forecast result must be set before submit can pass. Results
 * reach the screen through the view callbacks.
 */
package com.galnonia.sports.ui.expert.publish

import com.galnonia.sports.base.view.listview.BaseListViewModel
import com.galnonia.sports.ext.expertService
import com.galnonia.sports.ext.sportService
import com.galnonia.sports.ext.toast
import com.galnonia.sports.repo.remote.req.expert.AddOrEditPlanReq
import com.galnonia.sports.repo.remote.resp.sport.SportsListRespItem

class ExpertPublishViewModel : BaseListViewModel<IExpertPublishView>() {
    private var sportId = 0
    private var keyword: String? = null

    /**
     * One request object serves the whole screen, and each setter overwrites only its own field.
     */
    private var submitData = AddOrEditPlanReq()

    fun setSportId(id: Int) {
        sportId = id
    }

    fun setKeyword(keyword: String?) {
        this.keyword = keyword
        refreshList()
    }

    fun getPlanInfo(planId: Int?) {
        startWork {
            work {
                // Null or negative ids load nothing and leave submitData as it is, while an id of
                // 0 is still requested.
                if (planId == null || planId < 0)
                    return@work

                val response = expertService.getPlanInfo(planId).response

                if (response == null) {
                    view?.showTip("获取方案内容失败")
                    return@work
                }

                // sportTypeId is not copied here, so it keeps its current value until selectMatch
                // sets it.
                submitData.apply {
                    esId = response.esId
                    seId = response.seId
                    title = response.title
                    content = response.content
                    forecastResults = response.forecastResults
                    amount = response.amount
                    isRefund = response.isRefund
                }

                view?.getPlanInfoSucceed(response)
            }
        }
    }


    override fun loadList() {
        startWork {
            work {
                val response =
                    sportService.getSportsList(sportId, keyword ?: "", currentIndex).response

                val data = response?.data
                val list = ArrayList<SportsListRespItem>()
                if (data != null)
                    list.addAll(data)
                // An empty first page shows a tip and skips updateList, while an empty later page
                // calls updateList with an empty list and true.
                if (list.isEmpty() && currentIndex == 1) {
                    view?.showTip("暂无赛事信息")
                    return@work
                } else if (list.isEmpty()) {
                    view?.updateList(ArrayList(), true)
                    return@work
                }

                // The page index moves forward only after a page that has items, so page 1 with
                // items leads the next call to ask for page 2.
                if (list.isNotEmpty())
                    currentIndex++

                view?.updateList(list, false)
            }
        }
    }

    fun selectMatch(matchInfo: SportsListRespItem?) {
        val seId = matchInfo?.sEId
        // An seId of 0 passes here, but submit later rejects any seId below 1.
        if (matchInfo == null || seId == null || seId < 0) {
            toast("无效赛事信息")
            return
        }

        submitData.sportTypeId = matchInfo.sportTypeId
        submitData.seId = seId
    }

    fun setForceCaseResult(forceCaseResult: Int) {
        submitData.forecastResults = forceCaseResult
    }

    fun setIsRefund(isRefund: Boolean) {
        submitData.isRefund = isRefund
    }

    fun submit(title: String?, content: String?, price: String?) {
        startWork {
            work {
                // Checks stop at the first failure, but title and content are already stored in
                // submitData when a later check fails.
                if (submitData.seId < 1){
                    toast("请选择预测赛事")
                    return@work
                }

                if (title.isNullOrEmpty()){
                    toast("请填写方案标题")
                    return@work
                }
                submitData.title = title

                // length counts UTF-16 chars, so 299 chars are rejected and 300 pass.
                if (content.isNullOrEmpty() || content.length < 300){
                    toast("方案内容不足300字")
                    return@work
                }
                submitData.content = content

                if (submitData.forecastResults < 1){
                    toast("请选择预测结果")
                    return@work
                }

                if (price.isNullOrEmpty()){
                    toast("请填写方案价格")
                    return@work
                }
                // Price must be whole-number text, because toInt throws on input such as 12.5.
                submitData.amount = price.toInt()

                val resp = expertService.addOrEditPlan(submitData)
                // Both the success flag and a true response are needed; otherwise the server's msg
                // is shown.
                if (resp.success && resp.response == true)
                    view?.submitSucceed()
                else toast(resp.msg )
            }
        }
    }
}
