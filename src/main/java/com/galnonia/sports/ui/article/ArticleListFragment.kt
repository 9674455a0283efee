/*
 * Shows a paged, pull-to-refresh list of mixed article items for one ArticleClass and channel.
 * newInstance stores the class ordinal and the channel id in the arguments. initView reads them
 * back, attaches itself to ArticleViewModel, starts the list and registers one delegate per item
 * class. A LogoutEvent triggers a refresh, which is skipped while the model keeps its first home
 * page data.
 */
package com.galnonia.sports.ui.article

import android.os.Bundle
import androidx.fragment.app.viewModels
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galnonia.sports.R
import com.galnonia.sports.base.view.listview.BaseListFragment
import com.galnonia.sports.eventbus.LogoutEvent
import com.galnonia.sports.ext.dp
import com.galnonia.sports.repo.remote.resp.article.ArticleBannerListItem
import com.galnonia.sports.repo.remote.resp.article.ArticleData
import com.galnonia.sports.repo.remote.resp.article.ArticleTopicItem
import com.galnonia.sports.repo.remote.resp.article.BlogData
import com.galnonia.sports.repo.remote.resp.article.HomeSportScoreDataList
import com.galnonia.sports.repo.remote.resp.common.AdData
import com.galnonia.sports.repo.remote.resp.expert.QuizItemData
import com.galnonia.sports.ui.article.viewholder.AdItemDelegate
import com.galnonia.sports.ui.article.viewholder.BannerItemDelegate
import com.galnonia.sports.ui.article.viewholder.BlogItemDelegate
import com.galnonia.sports.ui.article.viewholder.NewsItemDelegate
import com.galnonia.sports.ui.article.viewholder.SportEventItemDelegate
import com.galnonia.sports.ui.article.viewholder.TopicItemDelegate
import com.galnonia.sports.ui.expert.viewholder.QuizItemDelegate
import com.galnonia.sports.widgets.LoadRefreshLayout
import com.galnonia.sports.widgets.SpaceItemDecoration
import kotlinx.android.synthetic.main.article_list_fragment.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ArticleListFragment : BaseListFragment<IArticleView, ArticleViewModel>(R.layout.article_list_fragment), IArticleView {

    companion object {
        fun newInstance(articleClass: ArticleClass, channelId: Int): ArticleListFragment {
            val bundle = Bundle().apply {
                // The enum is stored by ordinal, so reordering ArticleClass constants changes
                // which class a restored fragment gets.
                putInt("classId", articleClass.ordinal)
                putInt("channelId", channelId)
            }
            return ArticleListFragment().apply { arguments = bundle }
        }
    }

    override val model: ArticleViewModel by viewModels()
    /**
     * Reads through requireView, so it throws if used before the view exists or after it is gone.
     */
    override val refreshLayout: LoadRefreshLayout
        get() = requireView().article_list_load_refreshLayout

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Missing arguments fall back to ordinal 0, the first ArticleClass constant; an ordinal
        // outside values() throws.
        val articleClass = ArticleClass.values()[arguments?.getInt("classId") ?: 0]
        val channelId = arguments?.getInt("channelId") ?: 0
        model.attach(this)
        model.initList(articleClass, channelId)
        with(refreshLayout) {
            // Each data class gets its own delegate, so one list can mix ads, banners, scores,
            // news, topics, blogs and quizzes.
            loadAdapter.register(AdData::class.java, AdItemDelegate())
            loadAdapter.register(ArticleBannerListItem::class.java, BannerItemDelegate())
            loadAdapter.register(HomeSportScoreDataList::class.java, SportEventItemDelegate())
            loadAdapter.register(ArticleData::class.java, NewsItemDelegate())
            loadAdapter.register(ArticleTopicItem::class.java, TopicItemDelegate())
            loadAdapter.register(
                BlogData::class.java,
                BlogItemDelegate(
                    showCateText = articleClass == ArticleClass.BLOG && channelId == 0
                )
            )
            loadAdapter.register(QuizItemData::class.java, QuizItemDelegate())
            addItemDecoration(SpaceItemDecoration(10.dp))
        }
        // Registered here and unregistered in onDestroy, so events arrive while the fragment
        // object lives.
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun switchChannel(logoutEvent: LogoutEvent){
        // Goes through onRefresh, so a logout refresh is also skipped when the model keeps its
        // first home page.
        onRefresh(this.refreshLayout.refreshLoadLayout)
    }

    /**
     * 模型保留首页数据时不刷新
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // If the model keeps its first home page data, this returns without calling the base
        // refresh.
        if (model.keepFirstHomePageData()) {
            return
        }
        super.onRefresh(refreshLayout)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Required by IArticleView; the list screen does nothing with these results.
     */
    override fun publishSucceed() {
    }

    override fun collectionActionSucceed() {
    }

    override fun getDetailSucceed(dataList: List<Any>, commentCount: Int) {
    }

    override fun submitCommentSucceed() {
    }

    override fun likeActionSucceed() {
    }

    override fun loadMoreCommentFailed() {
    }
}
