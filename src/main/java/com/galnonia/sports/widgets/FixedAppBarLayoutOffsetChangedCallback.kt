/*
 * Forwards AppBarLayout offset changes to the callback and drops repeats of the last offset. -1
 * marks that no offset has been seen yet, so an actual offset of -1 is always forwarded.
 */
package com.galnonia.sports.widgets

import com.google.android.material.appbar.AppBarLayout

class FixedAppBarLayoutOffsetChangedCallback(private val callback: (appbarLayout: AppBarLayout, verticalOffset: Int) -> Unit):
    AppBarLayout.OnOffsetChangedListener {

    private var appbarOffset = -1
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        if (appbarOffset != -1 && appbarOffset == verticalOffset) return
        appbarOffset = verticalOffset
        callback(appBarLayout, verticalOffset);
    }
}
