package com.galnonia.sports.widgets

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves [space] between the items of a linear or grid list. With [vertical] the first row also gets
 * the space above it, as the gap between cards.
 */
class SpaceItemDecoration(private val space: Int, private val vertical: Boolean = false) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        when (val manager = parent.layoutManager) {
            is GridLayoutManager -> {
                val spanCount = manager.spanCount
                val column = manager.spanSizeLookup.getSpanIndex(position, spanCount)
                // Each column gives up the same width, so the cells stay equal.
                outRect.left = column * space / spanCount
                outRect.right = space - (column + manager.spanSizeLookup.getSpanSize(position)) * space / spanCount
                if (vertical || manager.spanSizeLookup.getSpanGroupIndex(position, spanCount) > 0) outRect.top = space
            }
            is LinearLayoutManager -> {
                if (manager.orientation == RecyclerView.HORIZONTAL) {
                    if (position > 0) outRect.left = space
                } else if (vertical || position > 0) {
                    outRect.top = space
                }
            }
        }
    }
}
