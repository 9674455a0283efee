// Stand-in for AndroidTagView's TagContainerLayout (co.lujun.androidtagview), written for this app; not the library's code.
package co.lujun.androidtagview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

/** Lays its tags out left to right, wrapping to a new line when a tag does not fit. */
class TagContainerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    /**
     * This stub uses a fixed 8dp gap between tags and between lines and ignores the AttributeSet.
     * AndroidTagView instead reads its spacing and tag styling from XML attributes such as
     * horizontal_interval and vertical_interval.
     */
    private val spacing = (8 * resources.displayMetrics.density).toInt()
    private var listener: TagView.OnTagClickListener? = null

    fun addTag(text: String) {
        val tag = TagView(context, text)
        tag.setOnClickListener { listener?.onTagClick(indexOfChild(tag), text) }
        tag.setOnLongClickListener { listener?.onTagLongClick(indexOfChild(tag), text); listener != null }
        addView(tag)
    }

    fun removeAllTags() = removeAllViews()

    fun size(): Int = childCount

    fun setOnTagClickListener(listener: TagView.OnTagClickListener?) {
        this.listener = listener
    }

    override fun generateDefaultLayoutParams() = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val mode = MeasureSpec.getMode(widthMeasureSpec)
        val maxWidth = if (mode == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE
        else MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        var x = 0
        var y = 0
        var lineHeight = 0
        var widest = 0
        forEachVisible { child ->
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            if (x > 0 && x + child.measuredWidth > maxWidth) {
                x = 0
                y += lineHeight + spacing
                lineHeight = 0
            }
            x += child.measuredWidth + spacing
            widest = maxOf(widest, x - spacing)
            lineHeight = maxOf(lineHeight, child.measuredHeight)
        }
        val width = resolveSize(widest + paddingLeft + paddingRight, widthMeasureSpec)
        setMeasuredDimension(width, resolveSize(y + lineHeight + paddingTop + paddingBottom, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val maxWidth = r - l - paddingLeft - paddingRight
        var x = 0
        var y = 0
        var lineHeight = 0
        forEachVisible { child ->
            if (x > 0 && x + child.measuredWidth > maxWidth) {
                x = 0
                y += lineHeight + spacing
                lineHeight = 0
            }
            child.layout(paddingLeft + x, paddingTop + y, paddingLeft + x + child.measuredWidth, paddingTop + y + child.measuredHeight)
            x += child.measuredWidth + spacing
            lineHeight = maxOf(lineHeight, child.measuredHeight)
        }
    }

    private inline fun forEachVisible(block: (View) -> Unit) {
        for (i in 0 until childCount) getChildAt(i).takeIf { it.visibility != View.GONE }?.let(block)
    }
}
