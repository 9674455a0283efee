/*
 * Reads display metrics from the top activity and converts dp values to pixels.
 */
package com.galnonia.sports.utils

import android.util.DisplayMetrics

import com.blankj.utilcode.util.ActivityUtils

object ScreenUtil {
    fun getScreenWidth() = getDisplayMetrics().widthPixels

    fun getScreenHeight() = getDisplayMetrics().heightPixels

    fun getDisplayMetrics(): DisplayMetrics {
        return ActivityUtils.getTopActivity().resources.displayMetrics
    }

    fun dip2px( dpValue: Float): Int {
        val scale = getDisplayMetrics().density
        // Rounds to the nearest pixel: 10dp at density 2.75 is 27.5 + 0.5, giving 28.
        return (dpValue * scale + 0.5f).toInt()
    }

}
