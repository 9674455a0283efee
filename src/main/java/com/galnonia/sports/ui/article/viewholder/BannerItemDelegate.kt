/*
 * Shows the ads of an ArticleBannerListItem in a banner with a circle indicator, one image per ad.
 * The first bind of a holder sets up the indicator and an image adapter. Later binds of that
 * holder give the same banner a fresh copy of the ads. Each bound image opens its ad when tapped,
 * behind an 800 ms per-view click throttle.
 */
package com.galnonia.sports.ui.article.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import com.galnonia.sports.R
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.lastClickTime
import com.galnonia.sports.ext.open
import com.galnonia.sports.repo.remote.resp.article.ArticleBannerListItem
import com.galnonia.sports.repo.remote.resp.common.AdData

class BannerItemDelegate: ItemViewDelegate<ArticleBannerListItem, BannerItemDelegate.BannerViewHolder>() {

    override fun onBindViewHolder(holder: BannerViewHolder, item: ArticleBannerListItem) {
        // The banner is configured on the holder's first bind. Later binds replace the ads held
        // by the existing adapter.
        // This copies the ads into a new list owned by the banner adapter, so later changes to
        // item do not reach it.
        val dataList = mutableListOf<AdData>().apply {
            item.forEach { add(it) }
        }
        if (holder.bannerView.adapter == null) {
            holder.bannerView.apply {
                setIndicator(CircleIndicator(holder.itemView.context))
                // The adapter keeps the first bind's dataList, and only the setDatas call below
                // changes what it shows after that.
                setAdapter(object : BannerImageAdapter<AdData>(dataList) {
                    override fun onBindView(
                        holder: BannerImageHolder,
                        data: AdData?,
                        position: Int,
                        size: Int
                    ) {
                        holder.imageView.run {
                            // FIT_XY stretches the picture to the image view's bounds and does not
                            // keep its aspect ratio.
                            scaleType = ImageView.ScaleType.FIT_XY
                            bind(data?.imgUrl, R.mipmap.default_banner_placeholder)
                            // The listener is replaced every time a banner page is bound, so it
                            // always opens the ad currently shown there. A null ad opens nothing.
                            holder.imageView.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    val now = System.currentTimeMillis()
                                    if (now - v.lastClickTime > 800 || v is Checkable) {
                                        v.lastClickTime = now
                                        data?.open()
                                    }
                                }
                            })
                        }
                    }
                })
            }
        } else {
            // The new copy goes to the banner already configured on the first bind, so the
            // indicator and adapter are not built again.
            holder.bannerView.setDatas(dataList)
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): BannerViewHolder {
        return BannerViewHolder(context.createView(parent, R.layout.article_type_banner))
    }

    inner class BannerViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        /**
         * The type matches the adapter set on first bind. This holder finds the banner with
         * findViewById rather than through BaseViewHolder.
         */
        val bannerView: Banner<AdData, BannerImageAdapter<AdData>> =
            itemView.findViewById<Banner<AdData, BannerImageAdapter<AdData>>>(R.id.article_item_banner)
    }
}
