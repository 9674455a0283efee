/*
 * Shows a bottom sheet with a date-time wheel picker and reports the chosen moment as text in
 * dateFormat. onCreate configures the picker from the constructor values and keeps time in step
 * with the wheel. Submit passes the latest time to the callback from setOnChooseCallback, then
 * closes the dialog.
 */
package com.galnonia.sports.widgets.dialog

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.loper7.date_time_picker.DateTimePicker
import com.galnonia.sports.R
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.singleClick

/**
 * The default upper bound is fixed at construction: 2 * 365 * 24 * 60 * 60 * 1000L =
 * 63,072,000,000 ms, about 730 days after now.
 */
class TimePickerDialog(context: Context,private val defaultMillisecond:Long = System.currentTimeMillis(),
                       private val showLabel:Boolean = false,private val displayType:IntArray =intArrayOf(0,1),
                       private val dateFormat:String ="yyyy/MM",private val maxMillisecond:Long =System.currentTimeMillis() + 2 * 365 * 24 * 60 * 60 * 1000L,
): BaseBottomDialog(context) {

    private val rootView = context.createView(null, R.layout.time_picker_dialog) as ViewGroup
    override fun getRootView(): ViewGroup = rootView
    private var time:String ="";
    private var callback: ((String) -> Unit)? =null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Seeded here so that submitting without moving any wheel still returns the formatted
        // default time.
        time = TimeUtils.millis2String(defaultMillisecond, dateFormat);
        val dateTime = findViewById<DateTimePicker>(R.id.time_dialog_dateTimePicker)
        dateTime.displayType = displayType
        dateTime.showLabel(showLabel)
        dateTime.setDefaultMillisecond(defaultMillisecond)
        dateTime.minMillisecond = 946656000000L // 2000年
        dateTime.maxMillisecond = maxMillisecond
        dateTime.setWrapSelectorWheel(false)
        dateTime.setOnDateTimeChangedListener {timestamp -> run {
            time = TimeUtils.millis2String(timestamp, dateFormat);
            }
        }
        findViewById<TextView>(R.id.time_dialog_cancel)
            .singleClick { cancel() }
        findViewById<TextView>(R.id.time_dialog_submit)
            .singleClick {
                // The callback is read at tap time, so setOnChooseCallback may come before or
                // after show(); with no callback, submit only closes the dialog.
                callback?.invoke(time)
                cancel()
            }
    }
    /**
     * Returns the dialog itself so the call can be chained.
     */
    fun setOnChooseCallback(callback:((String) -> Unit)?) :TimePickerDialog {
        this.callback = callback
        return this
    }


}
