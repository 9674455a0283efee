/*
 * Shows quiz news titles as a rotating text banner in one list row. Rotation starts when the row
 * is attached to the window and stops when it is detached.
 */
package com.galnonia.sports.ui.expert.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.superluo.textbannerlibrary.TextBannerView
import com.galnonia.sports.R
import com.galnonia.sports.repo.remote.resp.expert.QuizItemData

/**
 * 竞猜资讯轮播
 */
class QuizItemDelegate : ItemViewDelegate<QuizItemData, QuizItemDelegate.GameNewsViewHolder>() {

    /**
     * One buffer belongs to the delegate rather than to a holder. It is cleared and refilled on
     * each bind before being handed to the banner.
     */
    private val bannerData = mutableListOf<String>()

    override fun onBindViewHolder(holder: GameNewsViewHolder, item: QuizItemData) {
        bannerData.clear()
        // QuizItemData is iterated directly. Each null title becomes an empty string, so the
        // banner keeps one entry per element.
        item.forEach {
            bannerData.add(it.title ?: "")
        }
        holder.textBanner.setDatas(bannerData)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): GameNewsViewHolder {
        return GameNewsViewHolder(
            LayoutInflater.from(context).inflate(R.layout.article_type_game_news, parent, false)
        )
    }

    override fun onViewAttachedToWindow(holder: GameNewsViewHolder) {
        super.onViewAttachedToWindow(holder)
        holder.textBanner.startViewAnimator()

    }

    override fun onViewDetachedFromWindow(holder: GameNewsViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.textBanner.stopViewAnimator()
    }
    inner class GameNewsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textBanner = itemView.findViewById<TextBannerView>(R.id.game_news_item_textBanner)
    }
}
