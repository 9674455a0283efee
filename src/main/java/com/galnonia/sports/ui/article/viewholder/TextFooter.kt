/*
 * Shows a single line of text as a list row. onCreateViewHolder inflates the footer layout, and
 * the inner ViewHolder finds its title view through bindView. onBindViewHolder then copies
 * TextFooterData.title into it on every bind, so recycled rows show the current item's text.
 */
package com.galnonia.sports.ui.article.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseItemDelegate
import com.galnonia.sports.base.view.BaseViewHolder
import com.galnonia.sports.ext.createView

class TextFooter : BaseItemDelegate<TextFooterData, TextFooter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: TextFooterData) {
        holder.title.text = item.title
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        return ViewHolder(context.createView(parent, R.layout.text_footer))
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val title: TextView = bindView(R.id.text_footer_title)
    }
}
