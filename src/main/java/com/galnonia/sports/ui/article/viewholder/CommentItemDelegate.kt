/*
 * Renders one comment row of an article's comment list as a MultiTypeAdapter item, with avatar,
 * name, relative time, text, a like toggle and an optional inline list of replies. Binding reads a
 * CommentData and wires clicks; replying and liking change that same CommentData in place and then
 * ask the owning adapter to rebind the row, so the views are redrawn from the changed data.
 * Replies are shown through SubCommentItemDelegate, and the full reply thread opens in
 * MoreCommentBottomSheet.
 */
package com.galnonia.sports.ui.article.viewholder

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewDelegate
import com.drakeet.multitype.MultiTypeAdapter
import com.galnonia.sports.R
import com.galnonia.sports.config.AppConfig
import com.galnonia.sports.ext.articleService
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.getColour
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.friendTime
import com.galnonia.sports.ext.globalWork
import com.galnonia.sports.ext.go
import com.galnonia.sports.ext.msg
import com.galnonia.sports.ext.needLogin
import com.galnonia.sports.ext.singleClick
import com.galnonia.sports.ext.toast
import com.galnonia.sports.ext.visible
import com.galnonia.sports.repo.remote.req.article.LikeReq
import com.galnonia.sports.repo.remote.resp.article.CommentData
import com.galnonia.sports.ui.article.ArticleClass
import com.galnonia.sports.widgets.CircleImageView
import com.galnonia.sports.widgets.dialog.CommentDialog
import com.galnonia.sports.widgets.dialog.MoreCommentBottomSheet

/**
 * The articleClass is passed to the reply dialog, to sub-rows and to the like request; when
 * showSubComment is false, binding leaves the reply list and the expand label untouched.
 */
class CommentItemDelegate(
    val articleClass: ArticleClass,
    private val showSubComment: Boolean = true,
) :
    ItemViewDelegate<CommentData, CommentItemDelegate.CommentViewHolder>() {

    /**
     * Inner so it can be used with the delegate's state; every view is looked up once here and
     * reused across binds.
     */
    inner class CommentViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val avatar: CircleImageView =
            itemView.findViewById(R.id.comment_item_avatar)//评论人头像
        val name: TextView = itemView.findViewById(R.id.comment_item_username)//评论人昵称
        val time: TextView = itemView.findViewById(R.id.comment_item_time)//评论时间

        //点赞
        val likeLayout: View = itemView.findViewById(R.id.comment_item_like_layout)
        val likeCount: TextView = itemView.findViewById(R.id.comment_item_like_tv)
        val likeIcon: ImageView = itemView.findViewById(R.id.comment_item_like_icon)

        val content: TextView = itemView.findViewById(R.id.comment_item_content)
        val subList: RecyclerView = itemView.findViewById(R.id.comment_item_sub_list)
        val moreComment: TextView = itemView.findViewById(R.id.comment_item_more)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): CommentViewHolder {
        return CommentViewHolder(
            context.createView(parent, R.layout.article_detail_comment_item)
        )
    }


    override fun onBindViewHolder(holder: CommentViewHolder, item: CommentData) {
        holder.avatar.bind(item.headFace, R.mipmap.default_avatar)
        // A missing uID is sent as -1 to the user home route.
        holder.avatar.singleClick {
            go(
                "/user/home/",
                Bundle().apply { putInt("uid", item.uID ?: -1) }
            )
        }
        holder.name.text = item.userName
        holder.time.text = item.createTime.friendTime()
        holder.content.text = item.commentContent
        // A positive count is shown as a number (likeNum 5 shows "5"); zero or less shows the text
        // label instead.
        holder.likeCount.text = "%s".format(if (item.likeNum > 0) item.likeNum else "点赞")
        updateLikeViewState(holder, item.isLike)
        holder.likeLayout.singleClick {
            like(holder, item)
        }
        if (showSubComment) {
            // Holders are recycled, so the previous row's reply adapter and expand label are
            // cleared before this item is bound.
            holder.subList.adapter = null
            holder.moreComment.visibility = View.GONE
            item.subComments?.let {
                // The reply list is rebuilt on every bind when the comment has replies; otherwise
                // the inline list and the expand label stay cleared.
                if (it.isNotEmpty()) {
                    holder.subList.layoutManager = LinearLayoutManager(holder.itemView.context)
                    val adapter = MultiTypeAdapter().also { adapterItem ->
                        adapterItem.register(
                            CommentData::class.java,
                            SubCommentItemDelegate(articleClass) {
                                // A reply to a sub-comment still passes this row's item as the
                                // parent, so the count and list that change are the top-level
                                // comment's.
                                comment(holder, item, it)
                            }
                        )
                        adapterItem.items = item.subComments
                    }
                    holder.subList.adapter = adapter
                    // The label appears only past two replies; for subCommentsCount 5 it shows the
                    // count 5 and opens the bottom sheet with the full thread.
                    if (item.subCommentsCount > 2) {
                        holder.moreComment.visible()
                        holder.moreComment.text = "-- 展开%d条回复".format(item.subCommentsCount)
                        holder.moreComment.singleClick {
                            MoreCommentBottomSheet(
                                holder.moreComment.context,
                                articleClass,
                                item
                            ).show()
                        }
                    }
                }
            }
        }
        holder.itemView.singleClick {
            comment(holder, item, item)
        }
    }


    /**
     * Opens the reply dialog for item. After a successful submit, the new reply is added to the
     * parent's inline list only while that list holds fewer than two, and the count always goes
     * up; then the row is rebound. For example, with 2 shown and a count of 2, a new reply is not
     * added to the list, the count becomes 3 and the expand label appears.
     */
    fun comment(holder: CommentViewHolder, parent: CommentData, item: CommentData) {
        CommentDialog(
            holder.itemView.context,articleClass,item,
            hint = "回复 ${item.userName ?: ""}"
        ).setSubmitCallback { _, itemData ->
            if((parent.subComments?.size ?: 0) < 2){
                parent.subComments?.add(itemData)
            }
            ++parent.subCommentsCount
            adapter.notifyItemChanged(getPosition(holder))
        }.show()
    }

    /**
     * Sends a like or an unlike, depending on the current isLike, with type 2 for news and 3 for
     * any other class. Only after a successful response is the local state flipped and the row
     * rebound, which recolours it through updateLikeViewState.
     */
    fun like(holder: CommentViewHolder, item: CommentData) {
        if (needLogin()) {
            go(
                "/login/"
            )
            return
        }
        // A comment with no uID is treated like one's own comment and cannot be liked.
        if (item.uID == null || item.uID == AppConfig.uid) {
            toast("不能给自己点赞哦")
            return
        }
        globalWork(
            work = {
                val resp = if (item.isLike) {
                    articleService.cancelLike(
                        LikeReq(
                            item.iD,
                            if (articleClass == ArticleClass.NEWS) 2 else 3
                        )
                    )
                } else {
                    articleService.like(
                        LikeReq(
                            item.iD,
                            if (articleClass == ArticleClass.NEWS) 2 else 3
                        )
                    )
                }
                toast(resp.msg)
                if (resp.success) {
                    item.isLike = !item.isLike
                    if (item.isLike) {
                        ++item.likeNum
                    } else {
                        // Keeps the count from going below zero on unlike.
                        if (item.likeNum > 0) {
                            --item.likeNum
                        }
                    }
                    adapter.notifyItemChanged(getPosition(holder))
                }
            },
            errorCallback = {
                toast(it.msg)
            }
        )
    }

    /**
     * The count text and the icon tint always switch together between the liked and not-liked
     * colours.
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
}
