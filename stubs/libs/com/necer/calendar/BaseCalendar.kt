// Stand-in for NCalendar's BaseCalendar (com.necer), written for this app; not the library's code.
package com.necer.calendar

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.widget.LinearLayout
import android.widget.TextView
import com.necer.enumeration.CheckModel
import com.necer.enumeration.DateChangeBehavior
import com.necer.listener.OnCalendarChangedListener
import org.joda.time.LocalDate
import kotlin.math.abs

/**
 * A row of day cells for one page of dates. Tapping a day inside the allowed interval selects it;
 * a horizontal fling turns to the previous or next page. Every change is reported to the listener.
 */
abstract class BaseCalendar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var checkModel = CheckModel.SINGLE_DEFAULT_UNCHECKED
    private var listener: OnCalendarChangedListener? = null
    private var startDate = LocalDate(1901, 1, 1)
    private var endDate = LocalDate(2099, 12, 31)
    private var selected: LocalDate? = null
    private var pivot = LocalDate.now()
    private val accent: Int = TypedValue().let {
        if (context.theme.resolveAttribute(android.R.attr.colorAccent, it, true) && it.type >= TypedValue.TYPE_FIRST_COLOR_INT &&
            it.type <= TypedValue.TYPE_LAST_COLOR_INT) it.data else 0xFFE53935.toInt()
    }
    private val fling = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent) = true
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, vx: Float, vy: Float): Boolean {
            if (abs(vx) <= abs(vy)) return false
            turnPage(if (vx < 0) 1 else -1)
            return true
        }
    })

    /** The dates of the page that contains [date]. */
    protected abstract fun pageDays(date: LocalDate): List<LocalDate>

    /** A date on the page [delta] pages away from the page of [date]. */
    protected abstract fun movePage(date: LocalDate, delta: Int): LocalDate

    init {
        orientation = HORIZONTAL
        post { if (childCount == 0) render() }
    }

    fun setCheckMode(checkModel: CheckModel) {
        this.checkModel = checkModel
    }

    fun setOnCalendarChangedListener(listener: OnCalendarChangedListener?) {
        this.listener = listener
    }

    /** Limits the selectable dates to [start]..[end], both "yyyy-MM-dd". */
    fun setDateInterval(start: String, end: String) {
        startDate = LocalDate.parse(start)
        endDate = LocalDate.parse(end)
        selected?.let { if (it < startDate || it > endDate) selected = null }
        render()
    }

    fun toToday() = select(LocalDate.now(), DateChangeBehavior.API)

    fun jumpDate(year: Int, month: Int, day: Int) = select(LocalDate(year, month, day), DateChangeBehavior.API)

    private fun select(date: LocalDate, behavior: DateChangeBehavior) {
        val d = if (date < startDate) startDate else if (date > endDate) endDate else date
        selected = d
        pivot = d
        render()
        listener?.onCalendarChange(this, d.year, d.monthOfYear, d, behavior)
    }

    private fun turnPage(delta: Int) {
        val target = movePage(pivot, delta)
        val days = pageDays(target)
        if (days.last() < startDate || days.first() > endDate) return
        pivot = target
        render()
        val shownSelected = selected?.takeIf { it in days }
        listener?.onCalendarChange(this, target.year, target.monthOfYear, shownSelected, DateChangeBehavior.PAGE)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        fling.onTouchEvent(ev)
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean = fling.onTouchEvent(event) || super.onTouchEvent(event)

    private fun render() {
        removeAllViews()
        val today = LocalDate.now()
        val weekNames = arrayOf("一", "二", "三", "四", "五", "六", "日")
        for (day in pageDays(pivot)) {
            val enabled = day >= startDate && day <= endDate
            val isSelected = day == selected
            val cell = TextView(context).apply {
                gravity = Gravity.CENTER
                text = "${weekNames[day.dayOfWeek - 1]}\n${if (day == today) "今" else day.dayOfMonth.toString()}"
                setTextColor(when { isSelected -> Color.WHITE; !enabled -> Color.LTGRAY; day == today -> accent; else -> Color.DKGRAY })
                if (isSelected) background = GradientDrawable().apply { setColor(accent); cornerRadius = 8 * resources.displayMetrics.density }
                val pad = (6 * resources.displayMetrics.density).toInt()
                setPadding(0, pad, 0, pad)
                if (enabled) setOnClickListener { if (day != selected) select(day, DateChangeBehavior.CLICK) }
            }
            addView(cell, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }
}
