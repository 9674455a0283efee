/*
 * Binds an ExpertRecommendData row to a nested horizontal list. Each bind wraps the whole football
 * group in a single ExpertRecommendCardData, gives it to an inner MultiTypeAdapter built lazily,
 * and attaches that adapter to the holder's RecyclerView.
 */
package com.galnonia.sports.ui.game.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewDelegate
import com.drakeet.multitype.MultiTypeAdapter
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseViewHolder
import com.galnonia.sports.ext.createView

class ExportRecommendItemDelegate : ItemViewDelegate<ExpertRecommendData, ExportRecommendItemDelegate.ExportRecommendViewHolder>(){

    /**
     * Built on the first bind and then kept for this delegate's lifetime, so every holder it binds
     * points at the same inner adapter.
     */
    private var recommendAdapter: MultiTypeAdapter? = null

    override fun onBindViewHolder(holder: ExportRecommendViewHolder, item: ExpertRecommendData) {
        // 处理内部Adapter
        if (recommendAdapter == null){
            recommendAdapter = MultiTypeAdapter().also {
                adapter ->
                adapter.register(ExpertRecommendCardData::class.java, ExpertRecommendCardItem())
            }
        }
        recommendAdapter?.let { adapter ->
            adapter.items = mutableListOf(ExpertRecommendCardData(item.footballGroup.toMutableList()))
            // The item list is replaced as a whole, so a full refresh is needed rather than a
            // ranged one.
            adapter.notifyDataSetChanged()
        }

        holder.list.also {
            // The identity check skips a new layout manager when the holder already shows this
            // adapter, so rebinding keeps the scroll position.
            if (it.adapter !== recommendAdapter) {
                it.layoutManager = LinearLayoutManager(holder.itemView.context, RecyclerView.HORIZONTAL, false)
                it.adapter = recommendAdapter
            }
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup) =
            ExportRecommendViewHolder(context.createView(parent, R.layout.game_recommend_item))

    inner class ExportRecommendViewHolder(itemView: View) : BaseViewHolder(itemView){
        val list = bindView<RecyclerView>(R.id.game_recommend_item_list)
    }
}
