// Stand-in for the AlphaTabs library (com.yinglan.alphatabs), written for this app; not the library's code.
package com.yinglan.alphatabs

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager

/**
 * A row whose children are the tabs of a ViewPager: tapping child i shows page i, and the child of
 * the current page is fully opaque and selected while the others fade, blending during a swipe.
 */
class AlphaTabsIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val dimAlpha = 0.5f

    /** A null pager (e.g. a missed findViewById) binds nothing. */
    fun setViewPager(viewPager: ViewPager?) {
        if (viewPager == null) return
        for (i in 0 until childCount) getChildAt(i).setOnClickListener { viewPager.setCurrentItem(i, false) }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                if (positionOffset <= 0f) return
                getChildAt(position)?.alpha = 1f - (1f - dimAlpha) * positionOffset
                getChildAt(position + 1)?.alpha = dimAlpha + (1f - dimAlpha) * positionOffset
            }

            override fun onPageSelected(position: Int) = highlight(position)
        })
        highlight(viewPager.currentItem)
    }

    private fun highlight(position: Int) {
        for (i in 0 until childCount) getChildAt(i).apply {
            alpha = if (i == position) 1f else dimAlpha
            isSelected = i == position
        }
    }
}
