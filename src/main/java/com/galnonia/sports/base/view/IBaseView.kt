/*
 * Declares a view contract for showing a tip with an optional image.
 */
package com.galnonia.sports.base.view

import com.galnonia.sports.R

interface IBaseView {

    fun showTip(tip: String, imgRes: Int = R.mipmap.load_empty_data)
}
