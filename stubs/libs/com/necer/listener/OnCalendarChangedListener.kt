// Stand-in for NCalendar's OnCalendarChangedListener (com.necer), written for this app; not the library's code.
package com.necer.listener

import com.necer.calendar.BaseCalendar
import com.necer.enumeration.DateChangeBehavior
import org.joda.time.LocalDate

interface OnCalendarChangedListener {
    /** [localDate] is the selected date, or null when the shown page has no selected date. */
    fun onCalendarChange(baseCalendar: BaseCalendar?, year: Int, month: Int, localDate: LocalDate?, dateChangeBehavior: DateChangeBehavior?)
}
