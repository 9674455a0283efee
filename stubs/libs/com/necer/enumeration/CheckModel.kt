// Stand-in for NCalendar's CheckModel (com.necer), written for this app; not the library's code.
package com.necer.enumeration

enum class CheckModel {
    /** One date at most is selected, and turning to another page does not select anything. */
    SINGLE_DEFAULT_UNCHECKED
}
