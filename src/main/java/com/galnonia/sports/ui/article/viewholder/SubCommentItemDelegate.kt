/*
 * Binds one reply row in a multi-type RecyclerView list: avatar, name, relative time, content
 * prefixed by a coloured @-mention of the replied-to user, and a like control. onBindViewHolder
 * fills the views from CommentData and wires the clicks. Tapping the like area calls like, which
 * checks login and authorship and sends a like or cancel request through articleService. On
 * success it flips the item's like state and count in place and asks the adapter to rebind the
 * row, so the redraw reads the new values.
 */
package com.galnonia.sports.ui.article.viewholder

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

import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewDelegate
import com.galnonia.sports.R
import com.galnonia.sports.config.AppConfig
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.friendTime
import com.galnonia.sports.ext.getColour
import com.galnonia.sports.ext.go
import com.galnonia.sports.ext.articleService
import com.galnonia.sports.ext.globalWork
import com.galnonia.sports.ext.msg
import com.galnonia.sports.ext.needLogin
import com.galnonia.sports.ext.singleClick
import com.galnonia.sports.ext.toast
import com.galnonia.sports.repo.remote.req.article.LikeReq
import com.galnonia.sports.repo.remote.resp.article.CommentData
import com.galnonia.sports.ui.article.ArticleClass
import com.galnonia.sports.widgets.CircleImageView

/**
 * articleClass chooses the like type sent with each request, and clickCallback, when given,
 * receives the item on a tap anywhere on the row.
 */
class SubCommentItemDelegate(private val articleClass: ArticleClass, internal val clickCallback: ((CommentData) -> Unit)? = null) :
    ItemViewDelegate<CommentData, SubCommentItemDelegate.SubCommentViewHolder>() {

    override fun onBindViewHolder(holder: SubCommentViewHolder, item: CommentData) {
        holder.avatar.bind(item.headFace, R.mipmap.default_avatar)
        holder.avatar.singleClick {
            Bundle().apply {
                // A missing uID is passed to the user home route as -1.
                putInt("uid", item.uID ?: -1)
                go("/user/home/", this)
            }
        }
        holder.name.text = item.userName
        holder.time.text = item.createTime.friendTime()

        val builder = SpannableStringBuilder()
        // The span covers 0 to length, including the trailing space; being exclusive-exclusive, it
        // does not spread onto the content appended after it.
        val atUserName = SpannableString("@${item.commentsToUserName} ").apply {
            setSpan(ForegroundColorSpan(getColour(R.color.colorPrimary)), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        builder.append(atUserName)
        // A null comment body leaves only the mention.
        builder.append(item.commentContent ?: "")
        holder.content.text = builder
        // A positive likeNum shows the number, so 12 becomes "12"; zero or less shows the fixed
        // label instead.
        holder.likeCount.text = String.format("%s", if (item.likeNum > 0) item.likeNum else "点赞")
        updateLikeViewState(holder, item.isLike)
        holder.likeLayout.singleClick {
            like(holder, item)
        }

        // Row taps do nothing when no callback was supplied.
        holder.itemView.singleClick { clickCallback?.invoke(item) }
    }

    /**
     * Users who are not logged in are sent to the login route, and no request is made.
     */
    internal fun like(holder: SubCommentViewHolder, item: CommentData) {
        if (needLogin()) {
            go("/login/")
            return
        }
        when {
            // A null uID falls to the else branch and gets the same refusal as the user's own
            // comment.
            item.uID != null && item.uID != AppConfig.uid -> {
                globalWork({
                    // NEWS maps to type 2, and any other ArticleClass maps to 3.
                    val type = if (articleClass == ArticleClass.NEWS) 2 else 3
                    articleService.run {
                        // The current isLike decides the call: not liked sends like, liked sends
                        // cancelLike.
                        val resp = if (!item.isLike) {
                            like(LikeReq(item.iD, type))
                        } else {
                            cancelLike(LikeReq(item.iD, type))
                        }
                        // The server message is shown either way; on failure the local item is
                        // left unchanged.
                        toast(resp.msg)
                        if (!resp.success) {
                            return@globalWork
                        }
                    }
                    // The toggle runs only after success: isLike false with likeNum 3 becomes true
                    // with 4, and the decrement stops at 0.
                    item.apply {
                        isLike = !isLike
                        if (isLike) {
                            likeNum++
                        } else {
                            if (likeNum > 0) {
                                likeNum--
                            }
                        }
                    }
                    // Rebinding reruns onBindViewHolder, which redraws the count and colour from
                    // the mutated item.
                    adapter.notifyItemChanged(getPosition(holder))
                }, {
                    // Failures that globalWork passes to this second lambda only show their
                    // message.
                    toast(it.msg)
                })

            }
            else -> {
                toast("不能给自己点赞哦")
            }
        }
    }

    /**
     * Both branches set the text and icon colour, so a recycled holder never keeps the previous
     * row's like colour.
     */
    private fun updateLikeViewState(holder: SubCommentViewHolder, isLike: Boolean) {
        if (isLike) {
            holder.likeCount.setTextColor(getColour(R.color.red_f97953))
            holder.likeIcon.setColorFilter(getColour(R.color.red_f97953))
        } else {
            holder.likeCount.setTextColor(getColour(R.color.black_565656))
            holder.likeIcon.setColorFilter(getColour(R.color.black_565656))
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): SubCommentViewHolder {
        return SubCommentViewHolder(context.createView(parent, R.layout.article_detail_sub_comment_item))
    }

    /**
     * Each child view is looked up once at creation, and every later bind reuses these references.
     */
    inner class SubCommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: CircleImageView = itemView.findViewById(R.id.sub_comment_item_avatar)
        val name: TextView = itemView.findViewById(R.id.sub_comment_item_username)
        val time: TextView = itemView.findViewById(R.id.sub_comment_item_time)
        val likeLayout: View = itemView.findViewById(R.id.sub_comment_item_like_layout)
        val likeCount: TextView = itemView.findViewById(R.id.sub_comment_item_like_tv)
        val likeIcon: ImageView = itemView.findViewById(R.id.sub_comment_item_like_icon)
        val content: TextView = itemView.findViewById(R.id.sub_comment_item_content)
    }
}
