/*
 * Turns a dialog into a bottom sheet: full screen width, pinned to the bottom edge, closed by
 * outside touches, and animated with a bottom-sheet style.
 */
package com.galnonia.sports.widgets.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import com.galnonia.sports.R
import com.galnonia.sports.utils.ScreenUtil

abstract class BaseBottomDialog(context: Context) :
        BaseDialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layoutParams = getRootView().layoutParams
        // Only the width is changed; the height keeps whatever the root view's layout gives it.
        layoutParams.width = ScreenUtil.getScreenWidth()
        getRootView().layoutParams = layoutParams
        window?.setGravity(Gravity.BOTTOM)
        setCanceledOnTouchOutside(true)
        window?.setWindowAnimations(R.style.BottomDialog_Animation)
    }
}
