/*
 * NestedScrollView that reports its vertical scroll offset to one optional listener. After the
 * base handling runs, each scroll change passes the new top value t to the listener. Setting a
 * listener replaces the previous one, and setting null stops the reports.
 */
package com.galnonia.sports.widgets

import android.content.Context
import android.util.AttributeSet

import androidx.core.widget.NestedScrollView

class MyScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    :NestedScrollView(context, attrs, defStyleAttr) {

    private var onScrollListener: OnScrollListener? = null

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        if (onScrollListener != null) {
            onScrollListener?.onScroll(t)
        }
    }

    fun setOnScrollListener(l: OnScrollListener?) {
        onScrollListener = l
    }

    interface OnScrollListener {
        fun onScroll(offset: Int)
    }

}
