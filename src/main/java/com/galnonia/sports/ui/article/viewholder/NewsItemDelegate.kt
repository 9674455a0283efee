/*
 * Binds one ArticleData to a recycled news card and wires a debounced tap that opens the article
 * detail route with its class and id. The image count and main image URL choose one of three cover
 * layouts. Each case rewrites the RelativeLayout rules and sizes it depends on, because a recycled
 * holder still carries the previous item's settings. The title, league, comment count, read count
 * and time are then filled in. The holder caches its views, plus the cover width and start margin
 * from the inflated layout, so the single-image case can restore them.
 */
package com.galnonia.sports.ui.article.viewholder

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewDelegate
import com.galnonia.sports.R
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.friendTime
import com.galnonia.sports.ext.dp
import com.galnonia.sports.ext.go
import com.galnonia.sports.ext.gone
import com.galnonia.sports.ext.invisible
import com.galnonia.sports.ext.lastClickTime
import com.galnonia.sports.ext.visible
import com.galnonia.sports.repo.remote.resp.article.ArticleData
import com.galnonia.sports.ui.article.ArticleClass
import com.galnonia.sports.ui.article.adapter.ArticleNewsMultiCoverAdapter

import kotlin.math.ceil

/**
 * When disableCardMargin is true, every bound card loses its corner radius and its horizontal
 * margins, so it spans the list's full width.
 */
class NewsItemDelegate(private val disableCardMargin: Boolean = false) :
    ItemViewDelegate<ArticleData, NewsItemDelegate.NewsViewHolder>() {
    override fun onBindViewHolder(holder: NewsViewHolder, item: ArticleData) {
        if (disableCardMargin) holder.card.apply {
            radius = 0F
            (layoutParams as RecyclerView.LayoutParams).apply {
                marginStart = 0
                marginEnd = 0
            }.run { layoutParams = this }
        }

        holder.card.apply {
            setOnClickListener {
                val time = System.currentTimeMillis()
                // Taps less than 800 ms after the previous accepted tap are dropped, unless the
                // card is a Checkable view. lastClickTime is shared from the ext package, so this
                // window can also include taps on other views that use it.
                if (time - lastClickTime > 800 || this is Checkable) {
                    lastClickTime = time
                    go(
                        "/article/detail/",
                        Bundle().apply {
                            putInt("articleClass", ArticleClass.NEWS.ordinal)
                            putInt("articleId", item.id)
                        }
                    )
                }
            }
        }

        // The first matching branch wins: three or more images, else a non-empty main image URL,
        // else no image. For example, an item with two images and a main URL takes the
        // single-image path.
        when (true) {
            item.imagesList?.isNotEmpty() == true && item.imagesList!!.size > 2 -> {
                // 多图
                holder.cover.gone()
                holder.infoLayout.apply {
                    layoutParams = (layoutParams as RelativeLayout.LayoutParams).apply {
                        // ALIGN_BOTTOM, which the single-image case sets, is removed so that the
                        // info block can sit under the image grid instead of beside the cover.
                        removeRule(RelativeLayout.ALIGN_BOTTOM)
                        addRule(RelativeLayout.BELOW, holder.multiCoverList.id)
                    }
                }
                holder.multiCoverList.apply {
                    this.visible()
                    // A new three-column grid and a new adapter are created on every bind, so the
                    // recycled list never shows the previous item's images.
                    layoutManager = GridLayoutManager(holder.itemView.context, 3)
                    adapter =
                        ArticleNewsMultiCoverAdapter(item.imagesList ?: ArrayList())
                }
            }

            !item.mainImgUrl.isNullOrEmpty() -> {
                // 单图
                holder.cover.visible()
                holder.multiCoverList.gone()
                holder.infoLayout.apply {
                    layoutParams = (layoutParams as RelativeLayout.LayoutParams).apply {
                        removeRule(RelativeLayout.BELOW)
                        addRule(RelativeLayout.ALIGN_BOTTOM, holder.cover.id)
                    }
                }
                holder.cover.apply {
                    layoutParams = (layoutParams as RelativeLayout.LayoutParams).apply {
                        // Restores the width and margin captured when the holder was created,
                        // because the no-image case shrinks the cover.
                        width = holder.coverWidth
                        marginStart = holder.coverMarginStart
                    }
                    bind(item.mainImgUrl, R.mipmap.default_placeholder, 10)
                }
            }

            else -> {
                // 无图
                holder.cover.invisible()
                holder.multiCoverList.gone()
                holder.cover.apply {
                    layoutParams = (layoutParams as RelativeLayout.LayoutParams).apply {
                        width = 1.dp
                        marginStart = 0
                    }
                }
            }
        }

        holder.apply {
            if (item.isTop == true) {
                // The icon height is the font's line height rounded up, minus 3.dp. For example,
                // if 3.dp is 6 px, a 20.4 px line gives 21 − 6 = 15 px.
                val textHeight = title.paint.fontMetrics.run {
                    (ceil((descent - ascent).toDouble()) - 3.dp).toFloat()
                }
                val d = ContextCompat.getDrawable(
                    itemView.context,
                    R.mipmap.ic_top
                )!!.apply {
                    setBounds(
                        0, 0,
                        intrinsicWidth,
                        textHeight.toInt()
                    )
                }
                // Characters 0 and 1 of the prefix are replaced by the icon drawable, aligned on
                // the text baseline, and the item title follows after the space.
                SpannableString("置顶 ${item.title}").apply {
                    setSpan(
                        ImageSpan(d, ImageSpan.ALIGN_BASELINE),
                        0, 2,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }.run {
                    title.text = this
                }
            } else {
                title.text = item.title
            }

            type.apply {
                item.leagueName.let {
                    // A null or empty league name hides the label. Otherwise only the text before
                    // the first full-width or ASCII comma is shown, so "A,B" displays as "A".
                    visibility = if (it.isNullOrEmpty()) {
                        View.GONE
                    } else View.VISIBLE
                    text = it?.split("[，,]".toRegex())?.get(0)
                }
            }
            commentCount.apply { text = item.commentsNumber.toString() }
            readHitIcon.apply {
                // A read count below 1 hides both the icon and the number. INVISIBLE keeps their
                // space, so the time and comment views do not shift between rows.
                visibility = if (item.readHit < 1) {
                    View.INVISIBLE
                } else View.VISIBLE
            }
            readHit.apply {
                visibility = if (item.readHit >= 1) {
                    View.VISIBLE
                } else View.INVISIBLE
                text = item.readHit.toString()
            }
            time.apply { text = item.createTime.friendTime() }
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): NewsViewHolder {
        return NewsViewHolder(context.createView(parent, R.layout.article_type_news))
    }

    inner class NewsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val card: CardView = itemView.findViewById(R.id.article_item_news_card)
        val multiCoverList: RecyclerView =
            itemView.findViewById(R.id.article_item_news_multi_cover_list)
        val cover: ImageView = itemView.findViewById(R.id.article_item_news_single_cover)
        /**
         * Read once from the inflated layout, before any bind changes it, so the value stays the
         * layout's original width.
         */
        val coverWidth: Int = cover.layoutParams.width
        val coverMarginStart: Int =
            (cover.layoutParams as RelativeLayout.LayoutParams).marginStart
        val title: TextView = itemView.findViewById(R.id.article_item_news_title)
        val infoLayout: View = itemView.findViewById(R.id.article_item_news_infoLayout)
        val type: TextView = itemView.findViewById(R.id.article_item_news_type)
        val commentCount: TextView = itemView.findViewById(R.id.article_item_news_comment_count)
        val readHitIcon: ImageView = itemView.findViewById(R.id.article_item_news_readHit_icon)
        val readHit: TextView = itemView.findViewById(R.id.article_item_news_read_count)
        val time: TextView = itemView.findViewById(R.id.article_item_news_time)
    }
}
