/*
 * Binds one transfer summary row for a football team: an incoming group and an outgoing group,
 * each with a title and up to three circular avatars, plus a "more" link. onCreateViewHolder
 * inflates team_football_transfer_item, and the ViewHolder looks up every view once.
 * onBindViewHolder then refills those views from a FootballTeamTransferData on each bind. Both
 * groups follow the same order: reset all three avatars to default_avatar, then bind the tag
 * entries at indexes 0 to 2 into the matching slots.
 */
package com.galnonia.sports.ui.team.viewholder

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseItemDelegate
import com.galnonia.sports.base.view.BaseViewHolder
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.go
import com.galnonia.sports.ext.singleClick
import com.galnonia.sports.widgets.CircleImageView

class FootballTransferItem : BaseItemDelegate<FootballTeamTransferData, FootballTransferItem.ViewHolder>() {
    override fun onCreateViewHolder(context: Context, parent: ViewGroup) =
        ViewHolder(context.createView(parent, R.layout.team_football_transfer_item))

    override fun onBindViewHolder(holder: ViewHolder, item: FootballTeamTransferData) {
        // The listener is registered again on every bind, so the lambda captures the item being
        // bound now; the bundle carries that item's teamId under the key "teamId" along with the
        // "/team/transfer" path.
        holder.more.singleClick(800L) {
            val bundle = Bundle()
            bundle.putInt("teamId",item.teamId)
            go("/team/transfer", bundle)
        }
        holder.transferInTitle.text = item.transferInData?.name
        // Only the first three players get an avatar slot
        listOf(holder.transferInAvatar1, holder.transferInAvatar2, holder.transferInAvatar3).forEach { it.setImageResource(R.mipmap.default_avatar) }
        // The reset above must run first because holders are recycled: with two tag entries only
        // slots 1 and 2 are bound, and slot 3 keeps the default rather than an avatar from an
        // earlier item. Entries past index 2 are ignored, and a null group or null tag list leaves
        // all three defaults in place.
        item.transferInData?.let { it.tag?.forEachIndexed { index, data ->
            when(index){
                0-> holder.transferInAvatar1.bind(data.tag, R.mipmap.default_avatar)
                1-> holder.transferInAvatar2.bind(data.tag, R.mipmap.default_avatar)
                2-> holder.transferInAvatar3.bind(data.tag, R.mipmap.default_avatar)
                else -> {}
            }
        } }
        holder.transferOutTitle.text = item.transferOutData?.name
        listOf(holder.transferOutAvatar1, holder.transferOutAvatar2, holder.transferOutAvatar3).forEach { it.setImageResource(R.mipmap.default_avatar) }
        item.transferOutData?.let { it.tag?.forEachIndexed { index, data ->
            when(index){
                0-> holder.transferOutAvatar1.bind(data.tag, R.mipmap.default_avatar)
                1-> holder.transferOutAvatar2.bind(data.tag, R.mipmap.default_avatar)
                2-> holder.transferOutAvatar3.bind(data.tag, R.mipmap.default_avatar)
                else -> {}
            }
        } }
    }
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val more: TextView = bindView(R.id.team_transfer_more)
        val transferInTitle: TextView = bindView(R.id.team_transfer_in_title)
        val transferInAvatar1: CircleImageView = bindView(R.id.team_transfer_in_avatar1)
        val transferInAvatar2: CircleImageView = bindView(R.id.team_transfer_in_avatar2)
        val transferInAvatar3: CircleImageView = bindView(R.id.team_transfer_in_avatar3)

        val transferOutTitle: TextView = bindView(R.id.team_transfer_out_title)
        val transferOutAvatar1: CircleImageView = bindView(R.id.team_transfer_out_avatar1)
        val transferOutAvatar2: CircleImageView = bindView(R.id.team_transfer_out_avatar2)
        val transferOutAvatar3: CircleImageView = bindView(R.id.team_transfer_out_avatar3)
    }
}
