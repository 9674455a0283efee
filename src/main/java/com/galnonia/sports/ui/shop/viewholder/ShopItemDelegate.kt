/*
 * Shows mall goods as clickable cards in a multitype RecyclerView list. onCreateViewHolder
 * inflates the shop_item layout into a ShopViewHolder, which looks up the card, cover, title and
 * price views once. onBindViewHolder fills those views from the item and sets a click listener
 * that opens the goods page for the item's id.
 */
package com.galnonia.sports.ui.shop.viewholder

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewDelegate
import com.galnonia.sports.R
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.go
import com.galnonia.sports.ext.lastClickTime
import com.galnonia.sports.ext.toast
import com.galnonia.sports.repo.remote.resp.shop.ShopHomeResp.ShopHomeRespItem.MallGoodsListInfo

/**
 * @description 商城商品列表项
 */
class ShopItemDelegate : ItemViewDelegate<MallGoodsListInfo, ShopItemDelegate.ShopViewHolder>() {

    override fun onBindViewHolder(holder: ShopViewHolder, item: MallGoodsListInfo) {
        val card = holder.card
        // The listener is replaced on every bind, so a recycled card opens the item it last
        // showed. A click counts only if more than 800 ms have passed since the last counted
        // click, or if the card is Checkable, and only a counted click updates the stored time.
        // For example, after a click at 1000, a click at 1500 is dropped and a click at 1900
        // counts.
        card.setOnClickListener {
            // 800ms 内的重复点击忽略
            if (System.currentTimeMillis().let { now ->
                    ((now - card.lastClickTime > 800) || card is Checkable)
                        .apply { if (this) card.lastClickTime = now }
                }) {
                // A null or negative id shows a toast instead of navigating; an id of 0 still
                // navigates.
                if (item.goodsID != null && item.goodsID >= 0) {
                    go("/shop/goods/", Bundle().apply {
                        putInt("goodsId", item.goodsID)
                    })
                } else {
                    toast("商品信息不正确")
                }
            }
        }
        holder.cover.bind(item.mainImgUrl)
        holder.title.text = item.goodsTitle
        holder.price.text = "%d".format(item.preferentialPrice ?: 0)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ShopViewHolder {
        return ShopViewHolder(context.createView(parent, R.layout.shop_item))
    }

    inner class ShopViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val card: CardView = itemView.findViewById(R.id.shop_item_card)
        val cover: ImageView = itemView.findViewById(R.id.shope_item_cover)
        val title: TextView = itemView.findViewById(R.id.shop_item_title)
        val price: TextView = itemView.findViewById(R.id.shop_item_price)
    }


}
