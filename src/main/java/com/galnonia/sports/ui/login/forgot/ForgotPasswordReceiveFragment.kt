/*
 * Collects the mobile number and SMS code on the first forgot-password page. The capture button
 * sends the SMS itself through CaptureButton.sendSms. The next-step button passes the number and
 * code to goResetPage on the view model it shares with ForgotPasswordActivity. Each button keeps
 * its own lastClickTime, so throttling one never blocks the other.
 */
package com.galnonia.sports.ui.login.forgot

import android.os.Bundle
import android.view.View
import android.widget.Checkable
import androidx.fragment.app.activityViewModels
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseFragment
import com.galnonia.sports.ext.txt
import com.galnonia.sports.ext.lastClickTime
import com.galnonia.sports.widgets.CaptureButton
import kotlinx.android.synthetic.main.forgot_password_receive_fragment.*

class ForgotPasswordReceiveFragment : BaseFragment(R.layout.forgot_password_receive_fragment) {

    private val modelDelegate: ForgotPasswordViewModel by activityViewModels()

    override fun initView(savedInstanceState: Bundle?) {
        // Clicks within 800 ms of the last accepted one are ignored, except on checkable views
        val captureView: View = forgot_get_capture
        captureView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // lastClickTime is stored on the view itself. A tap 500 ms after the last accepted one
            // gives 500, which is not above 800, so it is dropped. At 801 ms the tap goes through
            // and resets the mark.
            if (currentTimeMillis - captureView.lastClickTime > 800 ||
                captureView is Checkable
            ) {
                captureView.lastClickTime = currentTimeMillis
                (captureView as CaptureButton).sendSms(forgot_mobile_edit.txt)
            }
        }
        // Same guard as the capture button, tracked on this view's own lastClickTime.
        val nextView: View = forgot_next_step
        nextView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - nextView.lastClickTime > 800 ||
                nextView is Checkable
            ) {
                nextView.lastClickTime = currentTimeMillis
                getModel()
                    .goResetPage(forgot_mobile_edit.txt, forgot_capture_edit.txt)
            }
        }
    }

    internal fun getModel(): ForgotPasswordViewModel {
        return modelDelegate
    }

}
