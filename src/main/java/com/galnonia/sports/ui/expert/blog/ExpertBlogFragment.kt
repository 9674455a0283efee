/*
 * Shows the expert blog list and, through the same view model, can show plan details. It registers
 * one delegate per item class with the refresh layout's adapter, so each object the view model
 * puts in a list is drawn by the delegate registered for its class. It then adds item spacing and
 * attaches itself to the view model, which reports back through IExpertBlogView.
 */
package com.galnonia.sports.ui.expert.blog

import android.os.Bundle
import androidx.fragment.app.viewModels
import com.galnonia.sports.R
import com.galnonia.sports.base.view.listview.BaseListFragment
import com.galnonia.sports.ext.dp
import com.galnonia.sports.repo.remote.resp.article.ArticleBannerListItem
import com.galnonia.sports.repo.remote.resp.expert.ExpertBlogItemData
import com.galnonia.sports.repo.remote.resp.expert.QuizItemData
import com.galnonia.sports.ui.article.viewholder.BannerItemDelegate
import com.galnonia.sports.ui.expert.blog.item.RankItemWrapper
import com.galnonia.sports.ui.expert.viewholder.ExpertItemDelegate
import com.galnonia.sports.ui.expert.viewholder.ExpertNaviItemDelegate
import com.galnonia.sports.ui.expert.viewholder.ExpertNaviType
import com.galnonia.sports.ui.expert.viewholder.ExpertRankItemDelegate
import com.galnonia.sports.ui.expert.viewholder.QuizItemDelegate
import com.galnonia.sports.widgets.LoadRefreshLayout
import com.galnonia.sports.widgets.SpaceItemDecoration

class ExpertBlogFragment : BaseListFragment<IExpertBlogView, ExpertBlogViewModel>(R.layout.expert_blog_fragment),
    IExpertBlogView {

    /**
     * This looks up the layout through requireView on every access, so it only works while the
     * fragment's view exists and throws otherwise.
     */
    override val refreshLayout: LoadRefreshLayout
        get() = requireView().findViewById(R.id.expert_blog_loadLayout)
    /**
     * The viewModels delegate creates the model lazily and scopes it to this fragment.
     */
    override val model: ExpertBlogViewModel by viewModels()

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // An item class with no registered delegate here has nothing to draw it, so new item types
        // from the view model need a matching entry.
        refreshLayout.apply {
            //轮播图
            loadAdapter.register(ArticleBannerListItem::class.java, BannerItemDelegate())
            //大咖榜单
            loadAdapter.register(RankItemWrapper::class.java, ExpertRankItemDelegate())
            //大师专页
            loadAdapter.register(ExpertBlogItemData::class.java, ExpertItemDelegate())
            //每日一答
            loadAdapter.register(QuizItemData::class.java, QuizItemDelegate())
            //快速导航栏
            loadAdapter.register(ExpertNaviType::class.java, ExpertNaviItemDelegate())
            addItemDecoration(SpaceItemDecoration(10.dp, false))
        }
        // This runs last, after the adapter has all its delegates and the spacing is set.
        model.attach(this)
    }
}
