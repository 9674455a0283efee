/*
 * Draws a centered text cell that setForecast switches between a highlighted look (white text on
 * the red_fb511e background) and a plain one (black on white). When highlighted, onDraw adds a
 * filled triangle in the top-left corner with the forecast label rotated across it, then a flag
 * bitmap near the right edge. The paints and the bitmap are prepared once, at construction.
 */
package com.galnonia.sports.widgets

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.text.TextPaint
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup

import com.galnonia.sports.R
import com.galnonia.sports.ext.dp
import com.galnonia.sports.ext.sp2px

/**
 *  场次分析 预测 view
 */
class ForecastTextView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : androidx.appcompat.widget.AppCompatTextView(context, attributeSet, defStyleAttr) {
    private val forecastText = "预测"
    private val forecastBgColor = "#fcc521"
    private val forecastTextColor = "#fb511e"
    // 是否是预测主队
    private var forecastMe = false;
    private val forceTipPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val forceTipPath = Path()
    private val flagBitmap = BitmapFactory.decodeResource(resources, R.mipmap.expert_forecast_flag)
    private val forecastTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)

    init {
        gravity = Gravity.CENTER
        // Runs after attach so that layoutParams is set. Inside apply, setPadding resolves to the
        // view's own method, giving 12dp vertical padding, and the params are reassigned
        // unchanged.
        post {
            layoutParams = (layoutParams as ViewGroup.LayoutParams).apply {
                setPadding(0, 12.dp, 0, 12.dp)
            }
        }
        forceTipPaint.style = Paint.Style.FILL
        forceTipPaint.color = Color.parseColor(forecastBgColor)
        forecastTextPaint.textSize = 12f.sp2px
        forecastTextPaint.color = Color.parseColor(forecastTextColor)
    }

    fun setForecast(forecast: Boolean) {
        forecastMe = forecast
        setTextColor(if (forecast) Color.WHITE else Color.BLACK)
        setBackgroundResource(if (forecast) R.color.red_fb511e else R.color.white)
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (forecastMe) {
            // 左上角三角形及旋转的"预测"文字
            val length = height.toFloat() - 10f
            canvas?.translate(0f, 0f)
            forceTipPath.moveTo(0f, 0f)
            forceTipPath.lineTo(0f + length, 0f)
            forceTipPath.lineTo(0f, length)
            forceTipPath.close()
            canvas?.drawPath(forceTipPath, forceTipPaint)
            canvas?.translate(0f, 0f)
            canvas?.save()

            canvas?.rotate(-45f, length, length)
            val fontMetrics: Paint.FontMetrics = forecastTextPaint.fontMetrics
            val baseline =
                length / 2f + (fontMetrics.bottom - fontMetrics.top) / 2f - fontMetrics.bottom
            val measureText = forecastTextPaint.measureText(forecastText)
            // Centres the label on x = length: with length 90 and a 24px-wide label, it starts at
            // 78.
            val rotateX = length - measureText / 2
            canvas?.drawText(forecastText, rotateX, baseline / 3, forecastTextPaint)
            canvas?.restore()
            // The origin moves to width minus two bitmap widths minus 20, and the bitmap is drawn
            // one bitmap width further right. Its left edge therefore lands at width minus bitmap
            // width minus 20, which is 240 for a 300px view and a 40px bitmap.
            canvas?.translate(width.toFloat() - flagBitmap.width * 2F - 20f, 0f)
            canvas?.drawBitmap(
                flagBitmap, flagBitmap.width.toFloat(), flagBitmap.height.toFloat(), paint
            )
        }
    }
}
