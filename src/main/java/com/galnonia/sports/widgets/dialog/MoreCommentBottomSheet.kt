/*
 * Shows the replies to one parent comment in a bottom sheet and pages them in from the blog or
 * article comment service, depending on the article class. show() sets up the toolbar and the
 * list, then calls loadList(), which requests page currentIndex. On a successful first page, the
 * parent comment is put above its replies. Load-more calls loadList() again with the same shared
 * index. The nested delegate draws reply rows, inserts a newly posted reply right below the row it
 * answers, and flips likes in place once the server confirms.
 */
package com.galnonia.sports.widgets.dialog

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewDelegate
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.galnonia.sports.R
import com.galnonia.sports.config.AppConfig
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.friendTime
import com.galnonia.sports.ext.articleService
import com.galnonia.sports.ext.blogService
import com.galnonia.sports.ext.getColour
import com.galnonia.sports.ext.msg
import com.galnonia.sports.ext.globalWork
import com.galnonia.sports.ext.go
import com.galnonia.sports.ext.needLogin
import com.galnonia.sports.ext.singleClick
import com.galnonia.sports.ext.toast
import com.galnonia.sports.ext.bind
import com.galnonia.sports.repo.remote.req.article.LikeReq
import com.galnonia.sports.repo.remote.resp.article.CommentData
import com.galnonia.sports.ui.article.ArticleClass
import com.galnonia.sports.ui.article.viewholder.CommentItemDelegate
import com.galnonia.sports.widgets.CircleImageView
import com.galnonia.sports.widgets.LoadRefreshLayout

/**
 * Needs the article class to pick the service and the like object type, and the parent comment
 * whose articleID and iD select the replies.
 */
class MoreCommentBottomSheet(
    context: Context,
    private val articleClass: ArticleClass,
    private val parentComment: CommentData
) : BottomSheetDialog(context), OnRefreshLoadMoreListener {

    /**
     * Page number sent to the service, starting at 1; it only goes up after a non-empty page
     * arrives, so a failed or empty page is asked for again with the same number on the next
     * load-more.
     */
    private var currentIndex = 1

    init {
        // The layout is set here because show() and loadList() look up its views with !!, which
        // would throw if those ids were not in it.
        setContentView(R.layout.more_comment_dialog)
    }

    override fun show() {
        super.show()

        findViewById<Toolbar>(R.id.myToolbar)!!.setNavigationOnClickListener {
            dismiss()  // 关闭弹窗
        }
        // 更新标题文字
        findViewById<TextView>(R.id.toolbar_title)!!.text = "回复列表"

        findViewById<LoadRefreshLayout>(R.id.more_comment_dialog_list)!!.apply {
            // Refresh is turned off, so paging is driven by load-more.
            setEnableRefresh(false)
            setRefreshLoadMoreListener(this@MoreCommentBottomSheet)
            // Each CommentData goes through the linker: one with null or empty subComments uses
            // the reply row below, and one with replies uses CommentItemDelegate built with false.
            // For example, the parent comment that opened this sheet has replies, so it gets the
            // CommentItemDelegate row.
            loadAdapter.register(CommentData::class.java)
                .to(CommentItemDelegate(articleClass, false), MoreCommentItemDelegate(articleClass))
                // 没有子评论的条目使用回复样式
                .withKotlinClassLinker { _, item ->
                    if (item.subComments.isNullOrEmpty()) MoreCommentItemDelegate::class else CommentItemDelegate::class
                }
        }

        loadList()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resets to the first page, so the next successful load adds the parent comment again.
        currentIndex = 1
        findViewById<LoadRefreshLayout>(R.id.more_comment_dialog_list)!!.autoRefresh()
        loadList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadList()
    }

    private fun loadList() {
        globalWork({
            val listResp =
                if (articleClass != ArticleClass.NEWS) {
                    // Both services get the same arguments: the article id, the parent comment id,
                    // 0 and the page number.
                    blogService.getCommentList(parentComment.articleID, parentComment.iD, 0, currentIndex)
                } else {
                    articleService.getCommentList(parentComment.articleID, parentComment.iD, 0, currentIndex)
                }

            // A page after the first that succeeds without a response is treated as the end of
            // the list, while a failed request on any page shows the error tip.
            if (listResp.success && (listResp.response != null || currentIndex != 1)) {
                // Null or empty data falls through to the empty call below with true; for example,
                // a successful first page with an empty list adds no parent comment at all.
                listResp.response?.data?.takeIf { it.isNotEmpty() }?.let {
                    // The parent comment heads the list once, above the first page of replies.
                    if (currentIndex == 1) findViewById<LoadRefreshLayout>(R.id.more_comment_dialog_list)!!.loadDataSuccess(mutableListOf(parentComment), false)
                    currentIndex++
                    findViewById<LoadRefreshLayout>(R.id.more_comment_dialog_list)!!.loadDataSuccess(it.toMutableList(), false)
                    // Returns early so the empty end-of-list call below is not also made for a
                    // page that had data.
                    return@globalWork
                }
                findViewById<LoadRefreshLayout>(R.id.more_comment_dialog_list)!!.loadDataSuccess(ArrayList(), true)
            } else {
                findViewById<LoadRefreshLayout>(R.id.more_comment_dialog_list)!!.showTip(listResp.msg, R.mipmap.load_error)
            }
        }, {
            // A failure on the first page replaces the list with an error tip, while on later
            // pages it only shows a toast, so the replies already loaded stay on screen.
            if (currentIndex == 1) {
                findViewById<LoadRefreshLayout>(R.id.more_comment_dialog_list)!!.showTip(it.msg, R.mipmap.load_error)
            } else toast(it.msg)
        })
    }

    inner class MoreCommentItemDelegate(val articleClass: ArticleClass) :
        ItemViewDelegate<CommentData, MoreCommentItemDelegate.CommentViewHolder>() {

        override fun onCreateViewHolder(context: Context, parent: ViewGroup): CommentViewHolder {
            return CommentViewHolder(context.createView(parent, R.layout.more_comment_dialog_sub_item))
        }

        override fun onBindViewHolder(holder: CommentViewHolder, item: CommentData) {
            holder.avatar.bind(item.headFace, R.mipmap.default_avatar)
            holder.avatar.singleClick {
                // A missing uID is passed as -1.
                go("/user/home/", Bundle().apply { putInt("uid", item.uID ?: -1) })
            }

            holder.name.text = item.userName
            holder.time.text = item.createTime.friendTime()

            // The colour span covers the whole "@name " prefix, including its trailing space, and
            // the comment text after it keeps the default colour.
            val spannableString = SpannableString("@${item.commentsToUserName} ").apply {
                setSpan(ForegroundColorSpan(getColour(R.color.colorPrimary)), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            holder.content.text = SpannableStringBuilder().append(spannableString).append(item.commentContent ?: "")

            // Shows the count when it is above zero, and the placeholder text when it is zero or
            // below.
            holder.likeCount.text = String.format("%s", if (item.likeNum > 0) item.likeNum else "点赞")
            updateLikeViewState(holder, item.isLike)

            holder.likeLayout.singleClick { like(holder, item) }
            holder.itemView.singleClick { comment(holder, item) }
        }

        fun comment(holder: CommentViewHolder, item: CommentData) {
            // The new reply goes right after the tapped row: if the row is at position 3, the
            // reply is added at 4 and only that insertion is announced to the adapter.
            CommentDialog(holder.itemView.context, articleClass, target = item, hint = "回复 ${item.userName ?: ""}")
                .setSubmitCallback { _, bean ->
                    val position = getPosition(holder) + 1
                    (adapterItems as MutableList<Any>).add(position, bean)
                    adapter.notifyItemInserted(position)
                }
                .show()
        }

        fun like(holder: CommentViewHolder, item: CommentData) {
            if (needLogin()) {
                go("/login/")
                return
            }
            // A comment with no uID is treated the same as the user's own comment and cannot be
            // liked.
            if (item.uID == null || item.uID == AppConfig.uid) {
                toast("不能给自己点赞哦")
                return
            }
            globalWork({
                // Both object types go to articleService; only this number changes with the
                // article class.
                val objectType = if (articleClass == ArticleClass.NEWS) 2 else 3
                val likeResp =
                    if (!item.isLike) articleService.like(LikeReq(item.iD, objectType))
                    else articleService.cancelLike(LikeReq(item.iD, objectType))

                toast(likeResp.msg)
                // The local state is left as it was unless the server reports success.
                if (!likeResp.success) return@globalWork

                // The count never goes below zero, and notifyItemChanged rebinds the row so
                // updateLikeViewState recolours it.
                item.isLike = !item.isLike
                if (item.isLike) item.likeNum++
                else if (item.likeNum > 0) item.likeNum--
                adapter.notifyItemChanged(getPosition(holder))
            }, {
                toast(it.msg)
            })
        }

        /**
         * The text and the icon always get the same colour, red when liked and grey when not.
         */
        private fun updateLikeViewState(holder: CommentViewHolder, isLike: Boolean) {
            if (isLike) {
                holder.likeCount.setTextColor(getColour(R.color.red_f97953))
                holder.likeIcon.setColorFilter(getColour(R.color.red_f97953))
            } else {
                holder.likeCount.setTextColor(getColour(R.color.black_565656))
                holder.likeIcon.setColorFilter(getColour(R.color.black_565656))
            }
        }

        /**
         * Looks up each child view once per holder, so binding does not search the row again.
         */
        inner class CommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val avatar = itemView.findViewById<CircleImageView>(R.id.more_comment_item_avatar)
            val name = itemView.findViewById<TextView>(R.id.more_comment_item_username)
            val time = itemView.findViewById<TextView>(R.id.more_comment_item_time)
            val likeLayout = itemView.findViewById<View>(R.id.more_comment_item_like_layout)
            val likeCount = itemView.findViewById<TextView>(R.id.more_comment_item_like_tv)
            val likeIcon = itemView.findViewById<ImageView>(R.id.more_comment_item_like_icon)
            val content = itemView.findViewById<TextView>(R.id.more_comment_item_content)
        }
    }
}
