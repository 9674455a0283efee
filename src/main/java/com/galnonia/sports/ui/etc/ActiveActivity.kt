/*
 * Shows a paged list of activity entries. loadData fetches page currentPage through commonService
 * inside startTask and hands the items to the LoadRefreshLayout, whose adapter draws each
 * ArticleData with ActiveCardItemDelegate. currentPage is the only state that loading, refresh and
 * load-more share: refresh resets it to 1 before fetching, while load-more fetches whichever page
 * it points to. Tapping a card's cover routes to the article detail screen.
 */
package com.galnonia.sports.ui.etc

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseActivity
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.commonService
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.dp
import com.galnonia.sports.ext.go
import com.galnonia.sports.ext.msg
import com.galnonia.sports.ext.singleClick
import com.galnonia.sports.repo.remote.resp.article.ArticleData
import com.galnonia.sports.ui.article.ArticleClass
import com.galnonia.sports.widgets.LoadRefreshLayout
import com.galnonia.sports.widgets.SpaceItemDecoration

class ActiveActivity : BaseActivity(R.layout.active_activity) {

    /**
     * Page number for the next request. It starts at 1, goes up after each non-empty page and is
     * set back to 1 by onRefresh.
     */
    private var currentPage = 1

    override fun initView(savedInstanceState: Bundle?) {

        findViewById<TextView>(R.id.toolbar_title).text = "活动中心"

        findViewById<LoadRefreshLayout>(R.id.active_loadLayout).apply {
            // Registers the delegate so that ArticleData items passed to loadDataSuccess are drawn
            // as cover cards.
            loadAdapter.register(ArticleData::class.java, ActiveCardItemDelegate())
            addItemDecoration(SpaceItemDecoration(10.dp, true))
        }

        loadData()
    }

    private fun loadData() {
        startTask(
            {
                // The safe calls turn a null response, a null specialList or null data into null,
                // and the check below treats that like an empty page.
                val data = commonService.getActiveList(currentPage).response?.specialList?.data
                // Advance to the next page only when the current one returned items
                if (!data.isNullOrEmpty()) {
                    currentPage++
                    findViewById<LoadRefreshLayout>(R.id.active_loadLayout).loadDataSuccess(data.toMutableList(), false)
                } else {
                    // An empty page shows a tip instead of adding items and leaves currentPage
                    // unchanged, so a later load-more requests the same page again.
                    findViewById<LoadRefreshLayout>(R.id.active_loadLayout).showTip(
                        "暂无活动",
                    )
                }
            },
            {
                findViewById<LoadRefreshLayout>(R.id.active_loadLayout).showTip(
                    it.msg,
                    R.mipmap.load_error
                )
            }
        )
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        findViewById<LoadRefreshLayout>(R.id.active_loadLayout).autoRefresh()
        currentPage = 1
        loadData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadData()
    }

    inner class ActiveCardItemDelegate :
        ItemViewDelegate<ArticleData, ActiveCardItemDelegate.ActiveCardViewHolder>() {

        override fun onBindViewHolder(holder: ActiveCardViewHolder, item: ArticleData) {
            holder.cover.bind(item.mainImgUrl)
            holder.cover.singleClick(800) {
                val bundle = Bundle()
                // The detail screen receives the NEWS ordinal as articleClass along with the item
                // id, which ties it to the declaration order of the ArticleClass constants.
                bundle.putInt("articleClass", ArticleClass.NEWS.ordinal)
                bundle.putInt("articleId", item.id)
                go("/article/detail/", bundle)
            }
        }

        override fun onCreateViewHolder(context: Context, parent: ViewGroup): ActiveCardViewHolder {
            return ActiveCardViewHolder(context.createView(parent, R.layout.active_card_item))
        }

        inner class ActiveCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val cover: ImageView = itemView.findViewById(R.id.active_item_cover)
        }
    }
}
