/*
 * Renders one basketball text-live entry as a row. The adapter calls onCreateViewHolder to inflate
 * match_outs_basketball_item and cache its four views, then calls onBindViewHolder to fill them
 * from a BasketballTextLive item. The two logo URLs passed to the constructor are shared by every
 * row, and each item's teamType picks which one the row shows.
 */
package com.galnonia.sports.ui.sport.match.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseItemDelegate
import com.galnonia.sports.base.view.BaseViewHolder
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.createView
import com.galnonia.sports.repo.remote.resp.sport.SportBasketballOutsResp

class BasketballTextLiveItemDelegate(private val homeTeamLogo: String, private val guestTeamLogo: String) :
    BaseItemDelegate<SportBasketballOutsResp.BasketballTextLive, BasketballTextLiveItemDelegate.TextLiveItemVH>() {
    override fun onCreateViewHolder(context: Context, parent: ViewGroup): TextLiveItemVH {
        return TextLiveItemVH(context.createView(parent, R.layout.match_outs_basketball_item))
    }

    override fun onBindViewHolder(holder: TextLiveItemVH, item: SportBasketballOutsResp.BasketballTextLive) {
        // teamType 1 picks the home logo and 2 the guest logo. A null teamType or any other value
        // passes an empty string, always with default_team_logo as the second argument.
        holder.logo.bind(
            when (item.teamType?.toInt()) {
                1 -> homeTeamLogo
                2 -> guestTeamLogo
                else -> ""
            },
            R.mipmap.default_team_logo,
        )
        // A missing section falls back to 1 and a missing time to an empty string, so an item with
        // null fields still formats.
        holder.time.text = String.format("第%d节 %s'", item.sections ?: 1, item.time ?: "")
        // For example, a home score of 88 and a null guest score give "88-0".
        holder.score.text = String.format("%d-%d", item.homeTeamScore ?: 0, item.passengerTeamScore ?: 0)
        holder.content.text = item.statement ?: ""
    }

    inner class TextLiveItemVH(itemView: View) : BaseViewHolder(itemView) {
        val logo: ImageView =  bindView(R.id.match_outs_basketball_item_logo)
        val time: TextView = bindView(R.id.match_outs_basketball_item_time)
        val score: TextView = bindView(R.id.match_outs_basketball_item_score)
        val content: TextView = bindView(R.id.match_outs_basketball_content)
    }
}
