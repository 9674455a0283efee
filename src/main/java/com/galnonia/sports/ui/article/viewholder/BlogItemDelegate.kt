/*
 * Binds one blog row of a multitype list, with constructor flags that stay fixed for every row
 * this delegate binds: card margins, long-press delete, expert avatars and category text
 * visibility. Binding wires taps to navigation, the report dialog and a like toggle. Delete and
 * like run through globalWork: they call the remote service first and change local data only when
 * the response reports success. Both then switch to the main thread before touching the adapter's
 * list or views, because holders can be recycled while a request is in flight.
 */
package com.galnonia.sports.ui.article.viewholder

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewDelegate
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseViewHolder
import com.galnonia.sports.ext.articleService
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.friendTime
import com.galnonia.sports.ext.getColour
import com.galnonia.sports.ext.dp
import com.galnonia.sports.ext.globalWork
import com.galnonia.sports.ext.go
import com.galnonia.sports.ext.msg
import com.galnonia.sports.ext.singleClick
import com.galnonia.sports.ext.toast
import com.galnonia.sports.ext.userService
import com.galnonia.sports.repo.remote.req.article.LikeReq
import com.galnonia.sports.repo.remote.resp.article.BlogData
import com.galnonia.sports.ui.article.ArticleClass
import com.galnonia.sports.widgets.CircleImageView
import com.galnonia.sports.widgets.ImgGridView
import com.galnonia.sports.widgets.dialog.ReportDialog

import kotlin.math.ceil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Renders BlogData rows in TrendsViewHolder; onImageClick is stored but is not passed to the image
 * grid in onBindViewHolder.
 */
class BlogItemDelegate(
    private val disableCardMargin: Boolean = false,
    private val canDelete: Boolean = false,
    private val isExpert: Boolean = false,
    private val showCateText: Boolean = false,
    private val onImageClick: ((List<Uri>, Int) -> Unit)? = null
) : ItemViewDelegate<BlogData, BlogItemDelegate.TrendsViewHolder>() {

    inner class TrendsViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val card: CardView = itemView.findViewById(R.id.article_item_trends_card)
        val goodIcon: View = bindView(R.id.article_item_trends_good)
        val avatar: CircleImageView = itemView.findViewById(R.id.article_item_trends_avatar)
        val nickname: TextView = itemView.findViewById(R.id.article_item_trends_nickname)
        val time: TextView = itemView.findViewById(R.id.article_item_trends_time)
        val title: TextView = itemView.findViewById(R.id.article_item_trends_title)
        val report: ImageView = itemView.findViewById(R.id.article_item_trends_report)
        val content: TextView = itemView.findViewById(R.id.article_item_trends_content)
        val imgList: ImgGridView =
            bindView(R.id.article_item_trends_imgList)
        val type: TextView = itemView.findViewById(R.id.article_item_trends_type)
        val likeLayout: View = itemView.findViewById(R.id.article_item_trends_like_layout)
        val likeIcon: ImageView = itemView.findViewById(R.id.article_item_trends_like_icon)
        val likeCount: TextView = itemView.findViewById(R.id.article_item_trends_like_count)
        val commentCount: TextView =
            itemView.findViewById(R.id.article_item_trends_comment_count)
    }

    /**
     * Listeners are reassigned on every bind, so a recycled holder always acts on the item it
     * currently shows rather than on an earlier one.
     */
    override fun onBindViewHolder(holder: TrendsViewHolder, item: BlogData) {

        // Margins are cleared but never restored; the flag is fixed per delegate, so every holder
        // it binds gets the same treatment.
        if (disableCardMargin) {
            holder.card.radius = 0f
            // The cast holds only while the card is the row's root view, whose layout params
            // RecyclerView supplies.
            holder.card.layoutParams = (holder.card.layoutParams as RecyclerView.LayoutParams).apply {
                marginStart = 0
                marginEnd = 0
            }
        }

        holder.card.singleClick {
            goDetail(item.bID)
        }

        // The long-press listener is only attached when deletion is enabled for this delegate.
        if (canDelete) {
            holder.card.setOnLongClickListener {
                AlertDialog.Builder(holder.itemView.context)
                    .setMessage("确定要删除该动态吗？")
                    .setPositiveButton("确定") { dialog, which ->
                        dialog.dismiss()
                        // The row is found by id once the server confirms, because items may
                        // have shifted while the dialog was open.
                        delete(item.bID)
                    }
                    .setNegativeButton("取消") { dialog, which ->
                        dialog.dismiss()
                    }
                    .create()
                    .show()

                // Returning true consumes the long press, so it is not also handled as a click.
                true
            }
        }

        holder.avatar.bind(
            item.avatar,
            when (isExpert) {
                true -> R.mipmap.default_expert_avatar
                false -> R.mipmap.default_avatar
            }
        )

        holder.avatar.singleClick {
            if (isExpert) {
                go("/expert/home/", Bundle().apply { putInt("uid", item.uID ?: 0) })
            } else {
                go("/user/home/", Bundle().apply { putInt("uid", item.uID ?: 0) })
            }
        }

        if (item.isTop == true) {
            // Size the "top" badge to the nickname's text height
            val fm = holder.nickname.paint.fontMetrics
            // With ascent -38 and descent 10, ceil gives 48, so the badge is 48 minus 5.dp
            // tall and never taller than the line.
            val textHeight = ceil((fm.descent - fm.ascent).toDouble()).toFloat() - 5.dp
            val drawable = ContextCompat.getDrawable(holder.itemView.context, R.mipmap.ic_top)!!
            drawable.setBounds(0, 0, drawable.intrinsicWidth, textHeight.toInt())
            val styledStr = SpannableStringBuilder(item.userName).append(" ")
                .append(SpannableString("置顶").apply {
                    // The span covers both characters of the badge text, so the icon replaces that
                    // text entirely.
                    setSpan(
                        ImageSpan(drawable, ImageSpan.ALIGN_BASELINE),
                        0,
                        2,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                })
            holder.nickname.text = styledStr
        } else {
            holder.nickname.text = item.userName
        }

        holder.goodIcon.isVisible = item.isFeatured == true

        holder.time.text = item.bCreateTime.friendTime()
        holder.report.singleClick {
            ReportDialog(
                holder.itemView.context,
                0,
                item.bID
            ).show()
        }
        holder.title.text = item.btitle
        holder.content.text = item.bcontent
        // A null list becomes an empty one, so a recycled grid drops the previous row's images
        // instead of keeping them.
        holder.imgList.setImgList(item.imagesList ?: arrayListOf())
        holder.imgList.setScaleType(ImageView.ScaleType.CENTER_CROP)
        // A tap on an empty grid cell opens the detail page, the same as a tap on the card.
        holder.imgList.onGridEmptyRectClickCallBack = {
            goDetail(item.bID)
        }
        // isInvisible keeps the view's space, so rows line up whether or not the category is
        // shown.
        holder.type.isInvisible = !showCateText
        holder.type.text = item.cateName
        holder.likeLayout.singleClick {
            like(holder, item)
        }
        // Sets the like colours and count from the item's current state, so a recycled holder does
        // not keep the previous row's look.
        updateLikeState(holder, item)
        holder.likeCount.text = String.format("%d", item.likeNum)
        holder.commentCount.text = item.commentsNumber.toString()
    }

    /**
     * Passes the enum ordinal, so the receiving screen must map the number back through
     * ArticleClass.
     */
    private fun goDetail(id: Int) {
        go("/article/detail/",
            Bundle().apply {
                putInt("articleClass", ArticleClass.BLOG.ordinal)
                putInt("articleId", id)
            }
        )
    }

    private fun delete(id: Int) {
        globalWork(work = {
            val resp = userService.deleteTweet(id)
            if (resp.success) {
                // The item is looked up, removed and notified on the main thread, so the
                // adapter's item count already matches when it redraws.
                withContext(Dispatchers.Main) {
                    // Only a BlogData with the same id matches; if the row has already gone, index
                    // is -1 and nothing changes.
                    val index = adapterItems.indexOfFirst { it is BlogData && it.bID == id }
                    if (index >= 0) {
                        (adapterItems as MutableList<Any>).removeAt(index)
                        adapter.notifyItemRemoved(index)
                    }
                }
            }
        }, errorCallback = {
            toast(it.msg)
        })
    }

    /**
     * The request kind follows the like flag read when the call starts. The flag and count flip
     * only after success, and the count never drops below zero. For example, liked with 3 becomes
     * unliked with 2, and unliked with 3 becomes liked with 4.
     */
    private fun like(holder: TrendsViewHolder, item: BlogData) {
        globalWork(work = {
            val liked = item.isLike
            val likeReq =
                LikeReq(objID = item.bID, lType = 1)
            val resp = if (!liked) articleService.like(likeReq) else articleService.cancelLike(
                likeReq
            )
            toast(resp.msg)
            if (!resp.success) return@globalWork
            item.isLike = !item.isLike
            if (item.isLike) {
                item.likeNum += 1
            } else {
                if (item.likeNum > 0) item.likeNum -= 1
            }

            withContext(Dispatchers.Main) {
                // The holder may have been rebound to another item during the request; the
                // identity check redraws it only if it still shows this item.
                if (adapterItems.getOrNull(getPosition(holder)) === item) {
                    updateLikeState(holder, item)
                }
            }
        }, errorCallback = {
            toast(it.msg)
        })
    }

    /**
     * Liked rows use the red colour for icon and count, other rows grey. The count text is
     * rewritten here too, so both bind and a finished like show the current number.
     */
    private fun updateLikeState(holder: TrendsViewHolder, item: BlogData) {
        if (item.isLike) {
            holder.likeCount.setTextColor(getColour(R.color.red_f97953))
            holder.likeIcon.setColorFilter(getColour(R.color.red_f97953))
        } else {
            holder.likeCount.setTextColor(getColour(R.color.grey_999999))
            holder.likeIcon.setColorFilter(getColour(R.color.grey_999999))
        }
        holder.likeCount.text = String.format("%d", item.likeNum)
    }

    /**
     * Inflates the trends layout for each new holder; binding happens later in onBindViewHolder.
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup) =
        TrendsViewHolder(context.createView(parent, R.layout.article_type_trends))
}
