// Stand-in for RichText's OnUrlClickListener (com.zzhoujay.richtext), written for this app; not the library's code.
package com.zzhoujay.richtext.callback

fun interface OnUrlClickListener {
    /** Returns true when the click was handled; false lets the link open as usual. */
    fun urlClicked(url: String): Boolean
}
