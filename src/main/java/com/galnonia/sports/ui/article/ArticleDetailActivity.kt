/*
 * Shows one news or blog article as a single list: a detail header, recommended articles, a daily
 * task row, a comment header and comments, each drawn by the delegate registered for its item
 * class. Route extras are injected first, then the view model is attached, given the article kind
 * and id, and asked for the detail. Its IArticleView callbacks fill the list, recolour the like
 * bar and rebuild the menu. Load-more pages further comments, while a comment posted from the
 * dialog is inserted into the current list rather than reloaded.
 */
package com.galnonia.sports.ui.article

import android.graphics.PixelFormat
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galnonia.sports.R
import com.galnonia.sports.base.view.listview.BaseListActivity
import com.galnonia.sports.ext.getColour
import com.galnonia.sports.ext.dp
import com.galnonia.sports.ext.singleClick
import com.galnonia.sports.repo.remote.resp.article.ArticleData
import com.galnonia.sports.repo.remote.resp.article.BlogData
import com.galnonia.sports.repo.remote.resp.article.CommentData
import com.galnonia.sports.ui.article.viewholder.BlogItemDelegate
import com.galnonia.sports.ui.article.viewholder.CommentItemDelegate
import com.galnonia.sports.ui.article.viewholder.NewsItemDelegate
import com.galnonia.sports.ui.article.viewholder.TextFooterData
import com.galnonia.sports.ui.article.viewholder.detail.ArticleDetailCommentHeader
import com.galnonia.sports.ui.article.viewholder.detail.ArticleDetailCommentHeaderData
import com.galnonia.sports.ui.article.viewholder.detail.ArticleDetailHeader
import com.galnonia.sports.ui.article.viewholder.detail.ArticleDetailHeaderData
import com.galnonia.sports.ui.article.viewholder.detail.ArticleDetailRecommendHeader
import com.galnonia.sports.ui.article.viewholder.detail.ArticleDetailRecommendHeaderData
import com.galnonia.sports.viewholder.DailyTaskData
import com.galnonia.sports.viewholder.TaskViewHolder
import com.galnonia.sports.widgets.LoadRefreshLayout
import com.galnonia.sports.widgets.SpaceItemDecoration
import com.galnonia.sports.widgets.dialog.CommentDialog

class ArticleDetailActivity : BaseListActivity<IArticleView, ArticleViewModel>(R.layout.article_detail_activity), IArticleView {
    /**
     * Ordinal into ArticleClass.values(), filled from the "articleClass" extra; 0 selects NEWS,
     * and any value past the last constant throws when indexed.
     */
    @JvmField
    var articleClass: Int = 0

    /**
     * Filled from the "articleId" extra and passed to the model, the comment dialog and the like
     * call.
     */
    @JvmField
    var articleId: Int = 0

    override val model: ArticleViewModel by viewModels()

    override val refreshLayout: LoadRefreshLayout
        get() = findViewById(R.id.article_detail_loadLayout)

    override fun initView(savedInstanceState: Bundle?) {
        // Must run before anything below reads articleClass or articleId, otherwise both stay at
        // their default of 0.
        ARouter.getInstance().inject(this)

        findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.app_name)
        window?.setFormat(PixelFormat.TRANSLUCENT)

        // The same TaskViewHolder both observes the activity lifecycle and renders DailyTaskData
        // rows.
        TaskViewHolder().also { lifecycle.addObserver(it) }.also {
            findViewById<LoadRefreshLayout>(R.id.article_detail_loadLayout).let { loadRefreshLayout ->
                loadRefreshLayout.setRefreshLoadMoreListener(this)
                // Delegates are matched by item class, so every type the model puts in the list
                // needs an entry here.
                loadRefreshLayout.loadAdapter.register(ArticleDetailHeaderData::class.java, ArticleDetailHeader())
                loadRefreshLayout.loadAdapter.register(ArticleDetailRecommendHeaderData::class.java, ArticleDetailRecommendHeader())
                loadRefreshLayout.loadAdapter.register(ArticleData::class.java, NewsItemDelegate(true))
                loadRefreshLayout.loadAdapter.register(BlogData::class.java, BlogItemDelegate(true))
                loadRefreshLayout.loadAdapter.register(DailyTaskData::class.java, it)
                loadRefreshLayout.loadAdapter.register(ArticleDetailCommentHeaderData::class.java, ArticleDetailCommentHeader())
                // Comment rows are bound to the article kind, which is fixed at creation from the
                // injected ordinal.
                loadRefreshLayout.loadAdapter.register(CommentData::class.java, CommentItemDelegate(ArticleClass.values()[articleClass]))
                loadRefreshLayout.addItemDecoration(SpaceItemDecoration(1.dp))
            }
        }


        // Attaching before the requests lets the model's success callbacks reach this view.
        model.attach(this)
        model.initDetail(ArticleClass.values()[articleClass], articleId)
        model.getDetail()
    }

    override fun publishSucceed() {
    }

    fun publishComment() {
        CommentDialog(this, ArticleClass.values()[articleClass], null, articleId).setSubmitCallback { _, commentData ->
            updateCommentCountText(commentData)
        }.show()
    }

    override fun submitCommentSucceed() {
    }

    /**
     * Pull-to-refresh reloads the whole detail, although getDetailSucceed turns refresh off after
     * the first success.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        model.getDetail()
    }

    /**
     * Only fetches further comments; a failure ends the loading state in loadMoreCommentFailed.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        model.loadCommentList()
    }

    override fun getDetailSucceed(dataList: List<Any>, commentCount: Int) {
        // Once data arrives, refresh is disabled, so later changes come only from load-more and
        // local edits.
        findViewById<LoadRefreshLayout>(R.id.article_detail_loadLayout).setEnableRefresh(false)
        findViewById<LoadRefreshLayout>(R.id.article_detail_loadLayout).loadDataSuccess(dataList.toMutableList(), false)
        findViewById<TextView>(R.id.article_detail_commentCount).text = commentCount.toString()
        // Rebuilds the menu so the collection icon matches the flag that has just been loaded.
        invalidateOptionsMenu()
        updateLikeState(model.provideIsLike())

        // The click handlers are bound only here, so like and comment actions do nothing until the
        // first detail load succeeds, and each later success binds them again.
        findViewById<LinearLayout>(R.id.article_detail_like_layout).singleClick(800) {
            // The current like flag is passed along so the model can toggle it; likeActionSucceed
            // then recolours the bar.
            model.like(articleId, false, model.provideIsLike())
        }
        findViewById<TextView>(R.id.article_detail_edit_comment).singleClick(800) {
            publishComment()
        }
        findViewById<LinearLayout>(R.id.article_detail_comment).singleClick(800) {
            val list = refreshLayout.items
            // Jumps to the first comment. When there is none yet, for example with items [header,
            // recommend, commentHeader], it scrolls to the end instead.
            val position = list.indexOfFirst { it is CommentData }

            if (position < 0)
                refreshLayout.smoothScrollToLast()
            else
                refreshLayout.recyclerView.smoothScrollToPosition(position)
        }
    }

    /**
     * Keeps the list in step after a comment is posted locally, without reloading.
     */
    private fun updateCommentCountText(comment: CommentData) {
        //删除text_footer
        val footerIndex = refreshLayout.items.indexOfFirst { it is TextFooterData }
        if (footerIndex > 0) {
            refreshLayout.items.removeAt(footerIndex)
            refreshLayout.loadAdapter.notifyItemRemoved(footerIndex)
        }
        //在第一条评论的位置插入新评论，没有评论时插入到列表末尾
        var commentIndex = refreshLayout.items.indexOfFirst { it is CommentData }
        // Example: for [header, recommend, commentHeader, footer], the footer at index 3 is
        // removed, no comment exists, and the new comment goes to index 3, the end. When comments
        // already start at 3, the new one goes to 3, ahead of them, so the newest comment is shown
        // first.
        if (commentIndex < 0)
            commentIndex = refreshLayout.items.size
        refreshLayout.items.add(commentIndex, comment)
        refreshLayout.loadAdapter.notifyItemInserted(commentIndex)

        // The comment header's count is incremented in place and only that row is redrawn.
        val largeHeaderIndex = refreshLayout.items.indexOfFirst { it is ArticleDetailCommentHeaderData }
        (refreshLayout.items[largeHeaderIndex] as ArticleDetailCommentHeaderData).commentCount += 1
        refreshLayout.loadAdapter.notifyItemChanged(largeHeaderIndex)
    }

    override fun likeActionSucceed() {
        updateLikeState(model.provideIsLike())
    }

    override fun collectionActionSucceed() {
        invalidateOptionsMenu()
    }

    /**
     * Stops the load-more indicator after a failed comment page.
     */
    override fun loadMoreCommentFailed() {
        findViewById<LoadRefreshLayout>(R.id.article_detail_loadLayout).finishLoad()
    }


    /**
     * Tints both the label and the icon red when the article is liked, and dark grey otherwise.
     */
    private fun updateLikeState(isLike: Boolean) {
        if (isLike) {
            findViewById<TextView>(R.id.article_detail_like_tv).setTextColor(getColour(R.color.red_f97953))
            findViewById<ImageView>(R.id.article_detail_like_icon).setColorFilter(getColour(R.color.red_f97953))
        } else {
            findViewById<TextView>(R.id.article_detail_like_tv).setTextColor(getColour(R.color.black_565656))
            findViewById<ImageView>(R.id.article_detail_like_icon).setColorFilter(getColour(R.color.black_565656))
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // Item id Menu.NONE is 0, the id that onOptionsItemSelected maps to the collection toggle.
        // While the article is collected, the icon shows the uncollect art.
        menu?.add(Menu.FIRST, Menu.NONE, Menu.NONE, "收藏")
            ?.setIcon(if (model.provideIsCollection()) R.mipmap.action_uncollection else R.mipmap.actionc_collection_44)
            ?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

        if (showShareMenu) {
            // The share item gets id Menu.FIRST, which is 1 and is not handled in this class's
            // onOptionsItemSelected.
            menu?.add(Menu.FIRST, Menu.FIRST, Menu.FIRST, "分享")
                ?.setIcon(R.mipmap.action_share_44)
                ?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Toggling collection ends in collectionActionSucceed, which rebuilds this menu.
            0 -> model.collection()
        }
        return super.onOptionsItemSelected(item)
    }
}
