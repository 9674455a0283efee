/*
 * Shows the comment-list header row in a MultiType list. onCreateViewHolder builds the row from
 * its layout through createView, and onBindViewHolder writes the item's comment count into the
 * holder's TextView.
 */
package com.galnonia.sports.ui.article.viewholder.detail

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewDelegate
import com.galnonia.sports.R
import com.galnonia.sports.ext.createView

class ArticleDetailCommentHeader : ItemViewDelegate<ArticleDetailCommentHeaderData, ArticleDetailCommentHeader.ArticleDetailCommentHeaderVH>() {
    override fun onBindViewHolder(
        holder: ArticleDetailCommentHeaderVH,
        item: ArticleDetailCommentHeaderData
    ) {
        // %d puts the integer into the fixed label, so a commentCount of 12 ends the label with
        // (12), and a count of 0 still shows (0).
        holder.commentCount.text = String.format("全部评论(%d)",item.commentCount)
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup
    ): ArticleDetailCommentHeaderVH {
        return ArticleDetailCommentHeaderVH(
            context.createView(parent, R.layout.article_detail_comment_list_header)
        )

    }

    inner class ArticleDetailCommentHeaderVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Found once when the holder is created, so each bind only sets text.
         */
        val commentCount: TextView = itemView.findViewById(R.id.article_detail_comment_header_tv)
    }
}
