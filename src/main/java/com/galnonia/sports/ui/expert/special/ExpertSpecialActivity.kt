/*
 * Shows paged special topics: initView registers delegates for three item classes, sets this
 * activity as refresh and load-more listener and loads page 1. loadData fetches currentPage in
 * lifecycleScope, puts any advertisements first, appends the topics and advances the page; refresh
 * resets the page to 1 first.
 */
package com.galnonia.sports.ui.expert.special

import android.os.Bundle
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseActivity
import com.galnonia.sports.ext.dp
import com.galnonia.sports.ext.expertService
import com.galnonia.sports.ext.msg
import com.galnonia.sports.ext.toast
import com.galnonia.sports.repo.remote.resp.article.ArticleBannerListItem
import com.galnonia.sports.repo.remote.resp.article.ArticleData
import com.galnonia.sports.repo.remote.resp.expert.QuizItemData
import com.galnonia.sports.ui.article.viewholder.BannerItemDelegate
import com.galnonia.sports.ui.article.viewholder.NewsItemDelegate
import com.galnonia.sports.ui.expert.viewholder.QuizItemDelegate
import com.galnonia.sports.widgets.LoadRefreshLayout
import com.galnonia.sports.widgets.SpaceItemDecoration

import kotlinx.coroutines.launch

class ExpertSpecialActivity : BaseActivity(R.layout.expert_speical_activity),
    OnRefreshLoadMoreListener {
    /**
     * Page to request next; starts at 1.
     */
    private var currentPage = 1
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.toolbar_title).text = "专题详情"
        findViewById<LoadRefreshLayout>(R.id.expert_special_list).run {
            loadAdapter.register(ArticleBannerListItem::class.java, BannerItemDelegate())
            loadAdapter.register(QuizItemData::class.java, QuizItemDelegate())
            loadAdapter.register(ArticleData::class.java, NewsItemDelegate())
            // Inside run, this is the list widget, so the activity is named explicitly.
            setRefreshLoadMoreListener(this@ExpertSpecialActivity)
            addItemDecoration(SpaceItemDecoration(10.dp))
        }
        loadData()
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        findViewById<LoadRefreshLayout>(R.id.expert_special_list).autoRefresh()
        // Reset before loading so the first page is fetched again.
        currentPage = 1
        loadData()

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadData()
    }

    private fun loadData() {
        lifecycleScope.launch {
            val loadView = findViewById<LoadRefreshLayout>(R.id.expert_special_list)
            try {
                val specialDetail =
                    expertService.getSpecialList(currentPage).response

                // Only page 1 stops here; on later pages a null list reaches the !! below and its
                // exception goes to the catch branch.
                if (specialDetail == null || specialDetail.specialList?.data.isNullOrEmpty()) {
                    if (currentPage == 1) {
                        loadView.showTip("暂无数据")
                        return@launch
                    }
                }

                val topicList = mutableListOf<Any>()

                // The whole advertisement list becomes one item ahead of the topics, and only when
                // it has entries.
                specialDetail?.advertisementList?.let {
                    if (it.isNotEmpty()) {
                        topicList.add(it)
                    }
                }

                topicList.addAll(specialDetail?.specialList?.data!!.toMutableList())
                // Advanced on success, e.g. a loaded page 1 leaves 2 for the next load-more.
                currentPage++
                loadView.loadDataSuccess(topicList, false)
            } catch (ex: Exception) {
                ex.printStackTrace()
                // Page 1 failures show the tip; later ones end the load-more indicator and show
                // the exception message.
                if (currentPage == 1) {
                    loadView.showTip("暂无数据")
                } else {
                    loadView.finishLoad()
                    toast(ex.msg)

                }
            }

        }

    }
}
