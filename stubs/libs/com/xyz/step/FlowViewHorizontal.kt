// Stand-in for the FlowViewHorizontal library (com.xyz.step), written for this app; not the library's code.
package com.xyz.step

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

/**
 * A horizontal step bar: one dot per step joined by lines, the title above each dot and the time
 * below. Steps up to the current progress (1-based) are drawn in the theme's primary colour.
 */
class FlowViewHorizontal @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val dp = resources.displayMetrics.density
    private var progress = 0
    private var maxStep = 0
    private var titles: Array<String> = emptyArray()
    private var times: Array<String> = emptyArray()
    private val doneColor: Int = TypedValue().let {
        if (context.theme.resolveAttribute(android.R.attr.colorPrimary, it, true) && it.type >= TypedValue.TYPE_FIRST_COLOR_INT &&
            it.type <= TypedValue.TYPE_LAST_COLOR_INT) it.data else 0xFF2196F3.toInt()
    }
    private val todoColor = 0xFFCCCCCC.toInt()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 2 * dp }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 12 * resources.displayMetrics.scaledDensity; textAlign = Paint.Align.CENTER }
    private val radius = 6 * dp
    private val gap = 6 * dp

    fun setProgress(progress: Int, maxStep: Int, titles: Array<String>, times: Array<String>) {
        this.progress = progress
        this.maxStep = maxStep
        this.titles = titles
        this.times = times
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val line = textPaint.fontSpacing
        val h = (paddingTop + paddingBottom + 2 * line + 2 * radius + 2 * gap).toInt()
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize(h, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        if (maxStep <= 0) return
        val line = textPaint.fontSpacing
        val cellWidth = (width - paddingLeft - paddingRight).toFloat() / maxStep
        val cy = paddingTop + line + gap + radius
        for (i in 0 until maxStep) {
            val cx = paddingLeft + cellWidth * (i + 0.5f)
            val done = i < progress
            if (i > 0) {
                paint.color = if (done) doneColor else todoColor
                canvas.drawLine(cx - cellWidth + radius, cy, cx - radius, cy, paint)
            }
            paint.color = if (done) doneColor else todoColor
            canvas.drawCircle(cx, cy, radius, paint)
            textPaint.color = if (done) doneColor else 0xFF999999.toInt()
            titles.getOrNull(i)?.let { canvas.drawText(it, cx, paddingTop + line - textPaint.descent(), textPaint) }
            times.getOrNull(i)?.let { canvas.drawText(it, cx, cy + radius + gap - textPaint.ascent(), textPaint) }
        }
    }
}
