/*
 * Shows one season of a basketball team's honor record in a list row. onCreateViewHolder inflates
 * the row layout, and ViewHolder looks up its four TextViews. onBindViewHolder then fills those
 * views from a BasketballTeamHonorData. Rank and record become small HTML strings with a coloured
 * font tag, which HtmlCompat parses. The recent-games string is split into tokens, and each token
 * is coloured with a span.
 */
package com.galnonia.sports.ui.team.viewholder

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.text.HtmlCompat

import com.blankj.utilcode.util.ColorUtils
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseItemDelegate
import com.galnonia.sports.base.view.BaseViewHolder
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.getColour

class BasketballHonorItemDelegate : BaseItemDelegate<BasketballTeamHonorData, BasketballHonorItemDelegate.ViewHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        return ViewHolder(context.createView(parent, R.layout.team_basketball_honor_record_item))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: BasketballTeamHonorData) {
        holder.season.text = item.seasonName
        // The font colour is the resolved colour resource turned into an ARGB string, and a null
        // rank shows placeholder text inside the same coloured tag.
        holder.rank.text = HtmlCompat.fromHtml(
            "排名: <font color='${ColorUtils.int2ArgbString(getColour(R.color.colorPrimary))}'>${item.rank ?: "暂无"}</font>",
            HtmlCompat.FROM_HTML_MODE_COMPACT
        )

        holder.record.text = HtmlCompat.fromHtml(
            "联赛成绩:  <font color='${ColorUtils.int2ArgbString(getColour(R.color.gray_f6f6f6))}'>${item.record ?: "暂无"}</font>",
            HtmlCompat.FROM_HTML_MODE_COMPACT
        )
        // The split is on single spaces, so "胜 负  胜" gives four tokens with one empty; the empty
        // one is skipped below and three spans are appended.
        val splitList = item.nearSixGame?.split(" ")
        val builder = SpannableStringBuilder("近6场  ")
        splitList?.forEach {
            if (it.isNotEmpty()) {
                val span = SpannableString(it)
                // Tokens equal to "胜" get colorPrimary and any other token gets orange_f08a2d; the
                // span covers only the first character, range 0 to 1.
                span.setSpan(
                    ForegroundColorSpan(
                        getColour(if (it == "胜") R.color.colorPrimary else R.color.orange_f08a2d)
                    ), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                builder.append(span)
                builder.append(" ")
            }
        }

        // If nearSixGame is null, the view shows only the prefix, and the text always ends with a
        // space.
        holder.nearSixGame.text = builder
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val season = bindView<TextView>(R.id.basketball_team_honor_seasonName)
        val rank = bindView<TextView>(R.id.basketball_team_honor_rank)
        val record = bindView<TextView>(R.id.basketball_team_honor_record)
        val nearSixGame = bindView<TextView>(R.id.basketball_team_honor_near_six_game)
    }
}
