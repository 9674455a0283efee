package com.galnonia.sports.ui.article.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewDelegate
import com.galnonia.sports.R
import com.galnonia.sports.ext.createView
import com.galnonia.sports.repo.remote.resp.article.ArticleTopicItem
import com.galnonia.sports.ui.article.adapter.ArticleTopicAdapter

class TopicItemDelegate : ItemViewDelegate<ArticleTopicItem, TopicItemDelegate.TopicViewHolder>() {

    /**
     * The inner adapter is built from each item bound. A recycled holder
     * shows the newly bound item's topics.
     */
    override fun onBindViewHolder(holder: TopicViewHolder, item: ArticleTopicItem) {
        holder.run {
            // This check stops the layout manager from being replaced on every rebind.
            if (matchListView.layoutManager == null) {
                matchListView.layoutManager = LinearLayoutManager(itemView.context)
            }
            matchListView.adapter = ArticleTopicAdapter(item)
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): TopicViewHolder {
        return TopicViewHolder(context.createView(parent, R.layout.article_type_hot_topic))
    }

    inner class TopicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val matchListView: RecyclerView = itemView.findViewById(R.id.article_item_topic_list)
    }

}
