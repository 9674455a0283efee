/*
 * Shows first-level sport classes as icon-and-title rows and marks one as selected. A tap passes
 * that row's item to onclick, stores its position in the shared companion field and redraws every
 * row, so onBindViewHolder turns the selected title dark and the rest grey.
 */
package com.galnonia.sports.ui.main.data.league.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseViewHolder
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.getColour
import com.galnonia.sports.ext.lastClickTime
import com.galnonia.sports.repo.remote.resp.sport.SportClassResp

class LeagueFirstClassAdapter(
    private val dataList: List<SportClassResp.ClassOne>,
    val onclick: ((SportClassResp.ClassOne) -> Unit)? = null
) : RecyclerView.Adapter<LeagueFirstClassAdapter.VH>() {
    companion object {
        /**
         * This lives in the companion, so every instance of this adapter shares one selection. It
         * starts at 0, so the first row shows as selected before any tap.
         */
        var currentPosition = 0
    }

    inner class VH(itemView: View) : BaseViewHolder(itemView) {
        val icon = bindView<ImageView>(R.id.league_first_class_item_icon)
        val title = bindView<TextView>(R.id.league_first_class_item_title)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return VH(parent.context.createView(parent, R.layout.data_league_first_class_item))
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val bean = dataList[position]
        holder.icon.bind(bean.tag ?: "", R.mipmap.default_team_logo)
        holder.title.text = (bean.name ?: "")
        holder.itemView.apply {
            setOnClickListener {
                val currentTime = System.currentTimeMillis()
                // Taps within 800 ms of the last accepted one are dropped unless the row view is
                // Checkable. For example, a tap 500 ms after the previous one is ignored.
                if (currentTime - lastClickTime > 800L || this is Checkable) {
                    lastClickTime = currentTime
                    onclick?.invoke(bean)
                    currentPosition = position
                    notifyDataSetChanged()
                }
            }
        }
        holder.title.setTextColor(getColour(if (currentPosition == position)
            R.color.black_1f1f1f
        else
            R.color.grey_919191))
    }
}
