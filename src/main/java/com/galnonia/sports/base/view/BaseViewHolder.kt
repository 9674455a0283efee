package com.galnonia.sports.base.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Its bindView finds a child of itemView and casts it to the view type the caller asks for.
 */
abstract class BaseViewHolder(itemView:View):RecyclerView.ViewHolder(itemView) {

    @Suppress("UNCHECKED_CAST")
    fun <T : View> bindView(viewId: Int): T {
        return itemView.findViewById<View>(viewId) as T
    }

}
