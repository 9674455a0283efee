/*
 * Sends an SMS code to a mobile number, then locks itself for a 60-second countdown that shows the
 * remaining seconds as its label. sendSms checks the number, calls the SMS service, toasts the
 * reply or error, and starts the countdown only when the response is true. canSend gates both new
 * sends and restoring the label. text holds the label saved before counting began, and updateState
 * puts it back after the countdown finishes or reset is called.
 */
package com.galnonia.sports.widgets

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet

import com.allen.library.SuperTextView
import com.blankj.utilcode.util.RegexUtils
import com.galnonia.sports.ext.msg
import com.galnonia.sports.ext.globalWork
import com.galnonia.sports.ext.sendSms
import com.galnonia.sports.ext.toast

class CaptureButton : SuperTextView {
    private var text = ""
    private var canSend = true
    private val timer = object : CountDownTimer(60000L, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            // Shows whole seconds left, so 59000 ms remaining shows 59s.
            setCenterString(String.format("%ds", millisUntilFinished / 1000))
        }

        override fun onFinish() {
            canSend = true
            updateState()
        }
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private fun startCountDown() {
        // Saves the current label so it can be restored when the countdown ends; during a
        // countdown the label shows tick text, so it is kept from before.
        if (canSend) {
            text = centerString
        }
        // Sending stays unusable for the countdown.
        canSend = false
        updateState()
        timer.start()
    }

    fun reset() {
        timer.cancel()
        canSend = true
        updateState()
    }

    fun sendSms(mobile: String?) {
        // Taps during a countdown do nothing.
        if (!canSend) {
            return
        }
        globalWork({
            if (!RegexUtils.isMobileExact(mobile)) {
                toast("请输入正确手机号")
                return@globalWork
            }
            val resp = com.galnonia.sports.ext.sendSms(mobile!!)
            toast(resp.msg)
            if (resp.response == true) {
                startCountDown()
            }
        }) {
            toast(it.msg)
        }
    }

    override fun onDetachedFromWindow() {
        timer.cancel()
        super.onDetachedFromWindow()
    }

    private fun updateState() {
        // While counting, the tick text must stay; an empty saved label leaves the current one as
        // it is.
        if (!canSend) {
            return
        }
        if (text.isNotEmpty()) {
            setCenterString(text)
        }
    }
}
