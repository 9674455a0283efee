/*
 * Renders a title row with an optional action label in a multitype list. Each bind sets the dot's
 * start margin from the constructor value (10.dp by default), fills both texts, and routes action
 * clicks to the item's callback.
 */
package com.galnonia.sports.ui.expert.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewDelegate
import com.galnonia.sports.R
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.dp
import com.galnonia.sports.ext.singleClick

class TextHeader(private val margin:Int = 10.dp) : ItemViewDelegate<TextHeaderType, TextHeader.OtherHeaderViewHolder>() {

    class OtherHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val dot: View = itemView.findViewById(R.id.text_header_dot)
        val text: TextView = itemView.findViewById(R.id.text_header_text)
        val action: TextView = itemView.findViewById(R.id.text_header_action)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): OtherHeaderViewHolder {
        return OtherHeaderViewHolder(context.createView(parent, R.layout.text_header))
    }

    override fun onBindViewHolder(holder: OtherHeaderViewHolder, item: TextHeaderType) {
        // The cast requires the dot's parent to be a LinearLayout. Setting layoutParams back
        // afterwards makes the view apply the changed margin.
        val viewGroup = holder.dot.layoutParams as LinearLayout.LayoutParams
        viewGroup.marginStart = margin
        holder.dot.layoutParams = viewGroup
        holder.text.text = item.text
        holder.action.text = item.actionTitle
        // Rebinding replaces the listener, so a recycled row invokes only its current item's
        // callback, if there is one.
        holder.action.singleClick(800) {
            item.actionCallback?.invoke()
        }
    }
}
