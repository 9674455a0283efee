/*
 * Renders an ad row in a multi-type list, with a title, a cover image, a close control and an
 * optional top margin. Tapping the row opens the ad. Tapping close removes the ad from the
 * adapter's item list and notifies the adapter of that position. Both taps share the same per-view
 * click throttle.
 */
package com.galnonia.sports.ui.article.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseViewHolder
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.lastClickTime
import com.galnonia.sports.ext.open
import com.galnonia.sports.repo.remote.resp.common.AdData

class AdItemDelegate(private val marginTop: Int = 0):
    ItemViewDelegate<AdData, AdItemDelegate.AdViewHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): AdViewHolder {
        return AdViewHolder(context.createView(parent, R.layout.article_type_ad))
    }

    override fun onBindViewHolder(holder: AdViewHolder, item: AdData) {
        // Margins are written only when marginTop is positive, so with the default 0 the layout's
        // own margins stay as they are.
        if (marginTop > 0) {
            (holder.itemView.layoutParams as RecyclerView.LayoutParams).apply {
                setMargins(0, marginTop, 0, 0)
                holder.itemView.layoutParams = this
            }
        }
        holder.title.text = item.title
        holder.cover.bind(item.imgUrl, R.mipmap.default_banner_placeholder, 20)
        // Clicks within 800 ms of the previous one are ignored
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val now = System.currentTimeMillis()
                // The throttle uses the lastClickTime stored on each view. If the last click was
                // at 1000 ms, a click at 1500 gives 500 and is ignored, while a click at 1900
                // gives 900 and goes through. Checkable views skip the check.
                if (now - v.lastClickTime > 800 || v is Checkable) {
                    v.lastClickTime = now
                    item.open()
                }
            }
        })
        holder.close.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val now = System.currentTimeMillis()
                if (now - v.lastClickTime > 800 || v is Checkable) {
                    v.lastClickTime = now
                    // The item is removed at the holder's current position, so the adapter's item
                    // list must be mutable or removeAt fails.
                    val idx = getPosition(holder)
                    (adapterItems as MutableList<Any>).removeAt(idx)
                    // Notifying only the removed position lets the list animate that single row
                    // out instead of rebinding everything.
                    adapter.notifyItemRemoved(idx)
                }
            }
        })
    }

    /**
     * Holds the three views the bind step writes to, each found through bindView by its id.
     */
    inner class AdViewHolder(itemView: View): BaseViewHolder(itemView) {
        val title     = bindView<TextView>(R.id.article_item_ad_title)
        val close     = bindView<View>(R.id.article_item_ad_close)
        val cover     = bindView<ImageView>(R.id.article_item_ad_cover)
    }
}
