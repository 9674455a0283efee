/*
 * Shows each string in the given list as one image cell: onCreateViewHolder inflates
 * article_img_item, the holder looks up its ImageView once, and onBindViewHolder loads that
 * position's string into it with the default placeholder.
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

class ArticleImgAdapter(private val dataList: List<String>) :
    RecyclerView.Adapter<ArticleImgAdapter.ArticleImgViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleImgViewHolder {
        return ArticleImgViewHolder(parent.context.createView(parent, R.layout.article_img_item))
    }

    override fun onBindViewHolder(holder: ArticleImgViewHolder, position: Int) {
        // Position maps straight to list index, so list order is on-screen order; every cell gets
        // the same placeholder and the same value 20.
        holder.cover.bind(dataList[position], R.mipmap.default_placeholder, 20)

        holder.itemView.singleClick {
            val imageList = arrayListOf<Uri>()
            dataList.forEach {
                imageList.add(Uri.parse(it))
            }
        }
    }

    override fun getItemCount(): Int {
        // One cell per string; an empty list shows no cells.
        return dataList.size
    }

    inner class ArticleImgViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val cover = itemView.findViewById<ImageView>(R.id.article_img_item)
    }
}
