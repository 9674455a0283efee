/*
 * Renders a plain text header row: onCreateViewHolder inflates info_header, the ViewHolder finds
 * info_header_text once, and onBindViewHolder copies InfoTextHeaderType.title into it each time a
 * row is bound, replacing whatever a recycled row showed before.
 */
package com.galnonia.sports.ui.team.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseItemDelegate
import com.galnonia.sports.base.view.BaseViewHolder
import com.galnonia.sports.ext.createView

class InfoTextHeader : BaseItemDelegate<InfoTextHeaderType, InfoTextHeader.ViewHolder>() {
    override fun onCreateViewHolder(context: Context, parent: ViewGroup) =
        ViewHolder(context.createView(parent, R.layout.info_header))

    override fun onBindViewHolder(holder: ViewHolder, item: InfoTextHeaderType) {
        holder.title.text = item.title
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val title: TextView = bindView(R.id.info_header_text)
    }
}
