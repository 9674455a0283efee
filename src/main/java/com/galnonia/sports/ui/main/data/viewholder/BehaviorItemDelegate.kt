/*
 * Draws one behavior tab with a white background when checked and a gray one otherwise, and passes
 * taps to the optional onClick callback as the item's position. The delegate only reports taps.
 * The caller changes isChecked and asks for the rows to be redrawn.
 */
package com.galnonia.sports.ui.main.data.viewholder

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.TextView
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseItemDelegate
import com.galnonia.sports.base.view.BaseViewHolder
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.getColour
import com.galnonia.sports.ext.lastClickTime

class BehaviorItemDelegate(private val onClick: ((Int) -> Unit)? = null):BaseItemDelegate<BehaviorItemData, BehaviorItemDelegate.BehaviorViewHolder>()  {

    override fun onBindViewHolder(holder: BehaviorViewHolder, item: BehaviorItemData) {
        holder.itemView.run {
            // The position is read from the holder when the tap happens, not when the row is
            // bound, so it follows the row if it moves.
            setOnClickListener {
                // Ignore repeated clicks within 800 ms
                val currentTimeMillis = System.currentTimeMillis()
                // A Checkable view skips the 800 ms wait, so every tap on it goes through.
                if (currentTimeMillis - lastClickTime > 800L || this is Checkable) {
                    lastClickTime = currentTimeMillis
                    onClick?.invoke(getPosition(holder))
                }
            }
        }
        holder.root.setBackgroundColor( if (item.isChecked) Color.WHITE else getColour(R.color.gray_f6f6f6))
        holder.title.text = item.title
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): BehaviorViewHolder {
        return BehaviorViewHolder(context.createView(parent, R.layout.data_behavior_item))
    }

    inner class BehaviorViewHolder(itemView: View):BaseViewHolder(itemView){
        val root = bindView<View>(R.id.data_behavior_bg)
        val title = bindView<TextView>(R.id.data_behavior_item_title)
    }

}
