// Stand-in for NCalendar's WeekCalendar (com.necer), written for this app; not the library's code.
package com.necer.calendar

import android.content.Context
import android.util.AttributeSet
import org.joda.time.LocalDate

/** One week per page, Monday to Sunday. */
class WeekCalendar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : BaseCalendar(context, attrs) {

    override fun pageDays(date: LocalDate): List<LocalDate> {
        val monday = date.minusDays(date.dayOfWeek - 1)
        return (0..6).map { monday.plusDays(it) }
    }

    override fun movePage(date: LocalDate, delta: Int): LocalDate = date.plusWeeks(delta)
}
