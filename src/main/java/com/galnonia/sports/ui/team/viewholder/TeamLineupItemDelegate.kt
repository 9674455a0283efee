/*
 * Binds one player cell in a lineup grid: avatar and name, then either the birth date or the shirt
 * number, appearance count and a labelled stat, depending on the professional field.
 */
package com.galnonia.sports.ui.team.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseItemDelegate
import com.galnonia.sports.base.view.BaseViewHolder
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.createView
import com.galnonia.sports.repo.remote.resp.sport.SportTeamLineupResp
import com.galnonia.sports.widgets.CircleImageView

class TeamLineupItemDelegate : BaseItemDelegate<SportTeamLineupResp.SportTeamLineupRespItem.Player, TeamLineupItemDelegate.ViewHolder>() {
    override fun onCreateViewHolder(context: Context, parent: ViewGroup) =
        ViewHolder(context.createView(parent, R.layout.team_lineup_item))
    override fun onBindViewHolder(holder: ViewHolder, item: SportTeamLineupResp.SportTeamLineupRespItem.Player) {
        holder.avatar.bind(item.headFace, R.mipmap.default_avatar)
        holder.name.text = item.name
        // Coaches and entries without a role show the birth date instead of match stats
        if (item.professional.isNullOrEmpty() || item.professional=="教练") {
            holder.showCount.text = item.birth ?: ""
            holder.score.text = ""
            holder.no.text = ""
        } else {
            // A null shirt number or appearance count prints as 0; for example, shirtNumber 10
            // gives "10号" and null gives "0号".
            holder.no.text = String.format("%d号", item.shirtNumber?:0)
            holder.showCount.text = String.format("出场:%d次", item.showUpCount?:0)
            // dataText fills %s and value fills %d, so dataText "A" with value 3 shows "A:3次".
            holder.score.text = String.format("%s:%d次",item.dataText,item.value)
        }
    }
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val avatar: CircleImageView = bindView(R.id.team_lineup_item_avatar)
        val name: TextView = bindView(R.id.team_lineup_item_name)
        val no: TextView = bindView(R.id.team_lineup_item_no)
        val showCount: TextView = bindView(R.id.team_lineup_item_showCount)
        val score: TextView = bindView(R.id.team_lineup_item_score)
    }
}
