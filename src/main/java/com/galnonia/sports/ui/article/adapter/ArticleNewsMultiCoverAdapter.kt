/*
 * Renders a list of image strings as cover cells inflated from article_multi_img_item, one per
 * entry, each loaded into the holder's ImageView with the default placeholder.
 */
package com.galnonia.sports.ui.article.adapter

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.galnonia.sports.R
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.singleClick

class ArticleNewsMultiCoverAdapter(private val dataList: List<String>) :
    RecyclerView.Adapter<ArticleNewsMultiCoverAdapter.ArticleMultiCoverViewHolder>() {
    /**
     * Every cell uses the same layout and viewType is ignored, because this adapter has only one
     * kind of item.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleMultiCoverViewHolder {
        return ArticleMultiCoverViewHolder(
            parent.context.createView(parent, R.layout.article_multi_img_item)
        )
    }

    override fun onBindViewHolder(holder: ArticleMultiCoverViewHolder, position: Int) {
        holder.cover.bind(dataList[position], R.mipmap.default_placeholder, 20)

        holder.itemView.singleClick {
            val imageList = arrayListOf<Uri>()
            dataList.forEach {
                imageList.add(Uri.parse(it))
            }
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    inner class ArticleMultiCoverViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once when the holder is created, so each later bind of a recycled holder
         * reuses this reference instead of searching the view tree again.
         */
        val cover = itemView.findViewById<ImageView>(R.id.article_item_news_multi_cover)
    }
}
