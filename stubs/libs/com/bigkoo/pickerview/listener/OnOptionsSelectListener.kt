// Stand-in for Android-PickerView's OnOptionsSelectListener (com.bigkoo.pickerview), written for this app; not the library's code.
package com.bigkoo.pickerview.listener

import android.view.View

fun interface OnOptionsSelectListener {
    fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?)
}
