// Stand-in for the PowerfulStickyDecoration library (com.gavin.com.library), written for this app; not the library's code.
package com.gavin.com.library

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.gavin.com.library.listener.PowerGroupListener

/**
 * Leaves room above the first item of each group for its header view and draws it there; the
 * header of the topmost visible group sticks to the top and is pushed up by the next one. Items
 * inside a group are separated by dividers. Header views are cached per group start position
 * until [clearCache].
 */
class PowerfulStickyDecoration private constructor(
    private val listener: PowerGroupListener,
    private val groupHeight: Int,
    divideColor: Int,
    private val divideHeight: Int
) : RecyclerView.ItemDecoration() {

    private val headers = HashMap<Int, View>()
    private val dividerPaint = Paint().apply { color = divideColor }

    fun clearCache() = headers.clear()

    private var count = 0

    private fun name(position: Int): String? = if (position in 0 until count) listener.getGroupName(position) else null

    private fun isGroupStart(position: Int): Boolean {
        val name = name(position) ?: return false
        return position == 0 || name != name(position - 1)
    }

    private fun groupStart(position: Int): Int {
        val name = name(position)
        var p = position
        while (p > 0 && name(p - 1) == name) p--
        return p
    }

    private fun header(start: Int, parent: RecyclerView): View? {
        headers[start]?.let { return it }
        val view = listener.getGroupView(start) ?: return null
        val width = parent.width - parent.paddingLeft - parent.paddingRight
        val heightSpec = if (groupHeight > 0) View.MeasureSpec.makeMeasureSpec(groupHeight, View.MeasureSpec.EXACTLY)
        else View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(View.MeasureSpec.makeMeasureSpec(width.coerceAtLeast(0), View.MeasureSpec.EXACTLY), heightSpec)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        headers[start] = view
        return view
    }

    private fun headerHeight(start: Int, parent: RecyclerView): Int =
        if (groupHeight > 0) groupHeight else header(start, parent)?.measuredHeight ?: 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        count = parent.adapter?.itemCount ?: 0
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        outRect.top = when {
            isGroupStart(position) -> headerHeight(position, parent)
            name(position) != null -> divideHeight
            else -> 0
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        count = parent.adapter?.itemCount ?: 0
        if (divideHeight <= 0) return
        val left = parent.paddingLeft.toFloat()
        val right = (parent.width - parent.paddingRight).toFloat()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || isGroupStart(position) || name(position) == null) continue
            c.drawRect(left, (child.top - divideHeight).toFloat(), right, child.top.toFloat(), dividerPaint)
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        count = parent.adapter?.itemCount ?: 0
        val left = parent.paddingLeft.toFloat()
        var drewSticky = false
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || name(position) == null) continue
            val start = isGroupStart(position)
            if (!start && drewSticky) continue
            val first = if (start) position else groupStart(position)
            val view = header(first, parent) ?: continue
            val height = view.measuredHeight
            var top = (child.top - height).toFloat()
            if (!drewSticky) {
                // The topmost group's header stays at the top until the last item of its group
                // scrolls past it.
                top = maxOf(top, parent.paddingTop.toFloat())
                if (name(position + 1) != name(position)) top = minOf(top, (child.bottom - height).toFloat())
                drewSticky = true
            }
            c.save()
            c.translate(left, top)
            view.draw(c)
            c.restore()
        }
    }

    class Builder private constructor(private val listener: PowerGroupListener) {
        private var groupHeight = 0
        private var divideColor = 0xFFEEEEEE.toInt()
        private var divideHeight = 0

        /** Header height in px; without it each header is as tall as its view wants. */
        fun setGroupHeight(height: Int) = apply { groupHeight = height }
        fun setDivideColor(color: Int) = apply { divideColor = color }
        fun setDivideHeight(height: Int) = apply { divideHeight = height }
        fun build() = PowerfulStickyDecoration(listener, groupHeight, divideColor, divideHeight)

        companion object {
            @JvmStatic
            fun init(listener: PowerGroupListener) = Builder(listener)
        }
    }
}
