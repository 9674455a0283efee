// Stand-in for NCalendar's DateChangeBehavior (com.necer), written for this app; not the library's code.
package com.necer.enumeration

/** What caused a calendar change: a tap on a day, turning the page, or a call such as jumpDate. */
enum class DateChangeBehavior { CLICK, PAGE, API }
