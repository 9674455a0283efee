/*
 * Shows the search history block: a clear button, a tag list of past queries and a tip shown when
 * there are no entries. searchType picks which '#'-separated history string in AppConfig to read:
 * 1 for news, 2 for blog and any other value for score. The entries are then shown in reverse
 * order. Tapping a tag passes its text to model.search. Tapping clear calls model.clearHistory and
 * switches the list for the tip at once, without a rebind.
 */
package com.galnonia.sports.ui.search.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import androidx.recyclerview.widget.RecyclerView
import co.lujun.androidtagview.TagContainerLayout
import co.lujun.androidtagview.TagView
import com.drakeet.multitype.ItemViewDelegate
import com.galnonia.sports.R
import com.galnonia.sports.config.AppConfig
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.gone
import com.galnonia.sports.ext.lastClickTime
import com.galnonia.sports.ext.visible
import com.galnonia.sports.ui.search.SearchViewModel

class SearchHistoryItemDelegate(private val searchType: Int, val model: SearchViewModel) : ItemViewDelegate<SearchHistoryType, SearchHistoryItemDelegate.SearchHistoryViewHolder>() {
    inner class SearchHistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val clear = itemView.findViewById<View>(R.id.search_clear_history)
        val noDataTip = itemView.findViewById<View>(R.id.search_history_noData)
        val history = itemView.findViewById<TagContainerLayout>(R.id.search_history_list)
    }

    override fun onBindViewHolder(holder: SearchHistoryViewHolder, item: SearchHistoryType) {
        holder.clear.setOnClickListener(object : View.OnClickListener {
            val clear = holder.clear
            override fun onClick(view: View) {
                // Ignore repeated clicks within 800 ms
                val now = System.currentTimeMillis()
                // This is the same 800 ms repeat-click guard as the hot-match row, with the time
                // kept on the clear button view.
                if (now - clear.lastClickTime > 800 || clear is Checkable) {
                    clear.lastClickTime = now
                    model.clearHistory()
                    // Only visibility is changed here; the tags stay in the container until the
                    // next bind rebuilds them.
                    holder.history.gone()
                    holder.noDataTip.visible()
                }
            }
        })
        holder.history.setOnTagClickListener(object : TagView.OnTagClickListener {
            override fun onTagClick(position: Int, text: String?) {
                // A null tag text is searched as an empty string.
                model.search(text ?: "")
            }

            override fun onTagLongClick(position: Int, text: String?) {
            }

            override fun onSelectedTagDrag(position: Int, text: String?) {
            }

            override fun onTagCrossClick(position: Int) {

            }
        })
        // Reversing shows the last segment of the stored string first. For example, "a#b#c" is
        // displayed as c, b, a.
        val list = when (searchType) {
            1 -> {
                AppConfig.newsSearchHistory.split("#").reversed()
            }
            2 -> {
                AppConfig.blogSearchHistory.split("#").reversed()
            }
            else -> {
                AppConfig.scoreSearchHistory.split("#").reversed()
            }
        }
        // The holder can be reused, so old tags are removed first to keep entries from piling up
        // across binds.
        holder.history.removeAllTags()
        for (s in list) {
            // split returns empty segments for an empty string or for leading, trailing or doubled
            // '#'. For example, "" gives [""], and such segments are skipped.
            if (s.isNotEmpty()) {
                holder.history.addTag(s)
            }
        }
        // Visibility depends on the number of tags after filtering, so a stored string made only
        // of separators still shows the tip.
        holder.history.visibility = if (holder.history.size() > 0) View.VISIBLE else View.GONE
        holder.noDataTip.visibility = if (holder.history.size() > 0) View.GONE else View.VISIBLE
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): SearchHistoryViewHolder {
        return SearchHistoryViewHolder(context.createView(parent, R.layout.search_history_item))
    }
}
