/*
 * Renders the add-image tile in the article publish list and forwards taps to the supplied
 * callback. It drops repeat taps that arrive within 800 ms of the last accepted tap, using a
 * timestamp kept through the view's lastClickTime extension property.
 */
package com.galnonia.sports.ui.article.viewholder.publish

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable

import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewDelegate
import com.galnonia.sports.R
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.lastClickTime

class AddImgItemDelegate(
    private val clickCallback: () -> Unit
) : ItemViewDelegate<AddImgItemType, AddImgItemDelegate.AddImgViewHolder>() {

    /**
     * The listener is reattached on every bind, replacing any earlier listener on a recycled view.
     */
    override fun onBindViewHolder(holder: AddImgViewHolder, item: AddImgItemType) {
        val itemView = holder.itemView
        itemView.setOnClickListener(object :View.OnClickListener {
            override fun onClick(v: View?) {
                //防止多次快速点击
                val lastClickTime = System.currentTimeMillis()

                // Example: if the last tap was accepted at 1000 ms, a tap at 1500 is ignored and
                // one at 1801 passes. Checkable views skip this throttle.
                if (lastClickTime - itemView.lastClickTime > 800L || itemView is Checkable) {
                    // The time is recorded only for accepted taps, so ignored taps do not extend
                    // the window.
                    itemView.lastClickTime = lastClickTime
                    clickCallback.invoke()
                }
            }
        })
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): AddImgViewHolder {
        return AddImgViewHolder(context.createView(parent, R.layout.add_img_item))
    }

    inner class AddImgViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
