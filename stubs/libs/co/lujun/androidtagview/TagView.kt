// Stand-in for AndroidTagView's TagView (co.lujun.androidtagview), written for this app; not the library's code.
package co.lujun.androidtagview

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.TextView

/** One rounded, outlined tag. */
class TagView(context: Context, text: String) : TextView(context) {

    interface OnTagClickListener {
        fun onTagClick(position: Int, text: String?)
        fun onTagLongClick(position: Int, text: String?)
        fun onSelectedTagDrag(position: Int, text: String?)
        fun onTagCrossClick(position: Int)
    }

    /**
     * Style is fixed in this stub; the library's tags take colours, size and padding from their
     * TagContainerLayout.
     */
    init {
        val dp = resources.displayMetrics.density
        this.text = text
        textSize = 13f
        gravity = Gravity.CENTER
        setSingleLine()
        setTextColor(0xFF666666.toInt())
        setPadding((10 * dp).toInt(), (4 * dp).toInt(), (10 * dp).toInt(), (4 * dp).toInt())
        background = GradientDrawable().apply {
            setColor(0xFFF6F6F6.toInt())
            setStroke(dp.toInt().coerceAtLeast(1), 0xFFE0E0E0.toInt())
            cornerRadius = 14 * dp
        }
    }
}
