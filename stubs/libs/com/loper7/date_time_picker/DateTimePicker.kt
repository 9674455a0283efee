// Stand-in for the DateTimePicker library (com.loper7.date_time_picker), written for this app; not the library's code.
package com.loper7.date_time_picker

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import java.util.Calendar

/**
 * One wheel per field listed in [displayType]: 0 year, 1 month, 2 day, 3 hour, 4 minute, 5 second.
 * The wheels only offer values between [minMillisecond] and [maxMillisecond]; every change by the
 * user reports the new time in milliseconds.
 */
class DateTimePicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val fields = intArrayOf(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND)
    private val labels = arrayOf("年", "月", "日", "时", "分", "秒")
    private val cal = Calendar.getInstance()
    private val pickers = arrayOfNulls<NumberPicker>(6)
    private var labelShown = true
    private var wrap = false
    private var listener: ((Long) -> Unit)? = null

    var displayType: IntArray = intArrayOf(0, 1, 2, 3, 4, 5)
        set(value) { field = value; rebuild() }

    var minMillisecond: Long = 0L
        set(value) { field = value; clampAndRefresh() }

    var maxMillisecond: Long = 4102444800000L // 2100-01-01
        set(value) { field = value; clampAndRefresh() }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        rebuild()
    }

    fun showLabel(show: Boolean) {
        labelShown = show
        rebuild()
    }

    fun setDefaultMillisecond(millis: Long) {
        cal.timeInMillis = millis
        clampAndRefresh()
    }

    fun setWrapSelectorWheel(wrap: Boolean) {
        this.wrap = wrap
        pickers.forEach { it?.wrapSelectorWheel = wrap }
    }

    fun setOnDateTimeChangedListener(listener: ((Long) -> Unit)?) {
        this.listener = listener
    }

    private fun rebuild() {
        removeAllViews()
        pickers.fill(null)
        displayType.filter { it in 0..5 }.distinct().sorted().forEach { i ->
            val picker = NumberPicker(context).apply {
                descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
                setOnValueChangedListener { _, _, v -> onPicked(i, v) }
            }
            pickers[i] = picker
            addView(picker, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            if (labelShown) addView(TextView(context).apply { text = labels[i] })
        }
        clampAndRefresh()
    }

    private fun offset(i: Int) = if (fields[i] == Calendar.MONTH) 1 else 0

    private fun onPicked(i: Int, shown: Int) {
        set(cal, i, shown - offset(i))
        clampAndRefresh()
        listener?.invoke(cal.timeInMillis)
    }

    /** Sets field [i], keeping the day of month inside the resulting month. */
    private fun set(c: Calendar, i: Int, value: Int) {
        val day = c.get(Calendar.DAY_OF_MONTH)
        if (i < 2) c.set(Calendar.DAY_OF_MONTH, 1)
        c.set(fields[i], value)
        if (i < 2) c.set(Calendar.DAY_OF_MONTH, minOf(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)))
    }

    private fun clampAndRefresh() {
        if (maxMillisecond >= minMillisecond) cal.timeInMillis = cal.timeInMillis.coerceIn(minMillisecond, maxMillisecond)
        val min = Calendar.getInstance().apply { timeInMillis = minMillisecond }
        val max = Calendar.getInstance().apply { timeInMillis = maxMillisecond }
        var atMin = true
        var atMax = true
        for (i in fields.indices) {
            val f = fields[i]
            var lo = cal.getActualMinimum(f)
            var hi = cal.getActualMaximum(f)
            if (i == 0) { lo = min.get(f); hi = max.get(f) }
            if (atMin) lo = maxOf(lo, min.get(f))
            if (atMax) hi = minOf(hi, max.get(f))
            val value = cal.get(f)
            pickers[i]?.let { p ->
                val o = offset(i)
                p.displayedValues = null
                p.minValue = lo + o
                p.maxValue = maxOf(lo, hi) + o
                p.displayedValues = (p.minValue..p.maxValue).map { if (i == 0) "$it" else "%02d".format(it) }.toTypedArray()
                p.value = value + o
                p.wrapSelectorWheel = wrap
            }
            atMin = atMin && value == min.get(f)
            atMax = atMax && value == max.get(f)
        }
    }
}
