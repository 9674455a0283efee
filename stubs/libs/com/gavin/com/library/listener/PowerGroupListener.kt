// Stand-in for PowerfulStickyDecoration's PowerGroupListener (com.gavin.com.library), written for this app; not the library's code.
package com.gavin.com.library.listener

import android.view.View

interface PowerGroupListener {
    /** Name of the group of the item at [position]; null means the item belongs to no group. */
    fun getGroupName(position: Int): String?

    /** Header view drawn above the first item of the group. */
    fun getGroupView(position: Int): View?
}
