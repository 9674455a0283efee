/*
 * Shows a ranked list of hot blog topics: each row's title is an HTML string whose leading rank
 * number is coloured by position, followed by the topic title, with an optional discussion count
 * below. Tapping a row opens the article detail route as a blog article identified by the entry's
 * bID.
 */
package com.galnonia.sports.ui.article.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.galnonia.sports.R
import com.galnonia.sports.ext.go
import com.galnonia.sports.ext.singleClick
import com.galnonia.sports.repo.remote.resp.article.ArticleTopicItem
import com.galnonia.sports.repo.remote.resp.article.HotBlogArticle
import com.galnonia.sports.ui.article.ArticleClass

class ArticleTopicAdapter(private val dataList: ArticleTopicItem) : RecyclerView.Adapter<ArticleTopicAdapter.ArticleTopicViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleTopicViewHolder {
        return ArticleTopicViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.article_topic_item, parent, false))
    }

    override fun onBindViewHolder(holder: ArticleTopicViewHolder, position: Int) {
        val data = dataList[position]
        // Positions 0 to 2, shown as ranks 1 to 3, each get their own highlight colour; every
        // later row shares grey, so the fourth row shows its number in #919191.
        val color = when(position) {
            0 -> "#ff0000"
            1 -> "#e14a4a"
            2 -> "#fbb14a"
            else -> "#919191"
        }
        // The rank is position plus one, so the first row reads 1, and only the number is wrapped
        // in the font tag while the title keeps the default colour.
        holder.title.text = HtmlCompat.fromHtml("<font color='$color'>${position + 1}</font> ${data.btitle}", HtmlCompat.FROM_HTML_MODE_COMPACT)

        // A count of 0 or less hides the line; 12, for example, shows it as "12人在讨论".
        holder.commentNum.visibility =  if (data.commentsNumber > 0) View.VISIBLE else View.GONE
        holder.commentNum.text = String.format("%d人在讨论", data.commentsNumber)
        holder.itemView.singleClick {
            Bundle().apply {
                // The detail page receives the article kind as an ArticleClass ordinal, so the
                // receiving side must read it using the same enum order.
                putInt("articleClass", ArticleClass.BLOG.ordinal)
                putInt("articleId", data.bID)
            }.let {
                go("/article/detail/", it)
            }
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    inner class ArticleTopicViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val title = itemView.findViewById<TextView>(R.id.article_item_topic_title)
        val commentNum = itemView.findViewById<TextView>(R.id.article_item_topic_number_count)
    }
}
