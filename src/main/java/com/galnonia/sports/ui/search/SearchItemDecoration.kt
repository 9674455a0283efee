package com.galnonia.sports.ui.search

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galnonia.sports.ext.dp
import com.galnonia.sports.ui.search.viewholder.HotMatchHeaderType
import com.galnonia.sports.ui.search.viewholder.SearchHistoryType

/**
 * Separates the rows of the search list: a gap under the history and the hot-match header, a
 * divider line's height between result rows.
 */
class SearchItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val items = (parent.adapter as? com.drakeet.multitype.MultiTypeAdapter)?.items ?: return
        val item = items.getOrNull(position) ?: return
        outRect.bottom = if (item is SearchHistoryType || item is HotMatchHeaderType) 10.dp else 1.dp
    }
}
