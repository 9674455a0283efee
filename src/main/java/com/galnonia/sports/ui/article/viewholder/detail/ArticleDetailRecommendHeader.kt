/*
 * Supplies a MultiType item delegate that shows a fixed header layout above the recommended list.
 * Its data class has no fields, so binding leaves the inflated view as it is.
 */
package com.galnonia.sports.ui.article.viewholder.detail

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewDelegate
import com.galnonia.sports.R
import com.galnonia.sports.ext.createView

class ArticleDetailRecommendHeader :
    ItemViewDelegate<ArticleDetailRecommendHeaderData, ArticleDetailRecommendHeader.ArticleDetailRecommendHeaderVH>() {

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup
    ): ArticleDetailRecommendHeaderVH {
        // Inflates the header layout through the createView extension, passing the parent.
        return ArticleDetailRecommendHeaderVH(context.createView(parent, R.layout.article_detail_recommend_header))
    }

    /**
     * The item carries no data, so every header shows the layout exactly as inflated.
     */
    override fun onBindViewHolder(
        holder: ArticleDetailRecommendHeaderVH,
        item: ArticleDetailRecommendHeaderData
    ) {

    }

    inner class ArticleDetailRecommendHeaderVH(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

    }
}
