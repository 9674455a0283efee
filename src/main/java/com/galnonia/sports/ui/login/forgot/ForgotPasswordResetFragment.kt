/*
 * Shows the new-password form; a tap on submit, ignored if it comes too soon after the last one,
 * passes both fields' text to the activity-wide ForgotPasswordViewModel for checking and sending.
 */
package com.galnonia.sports.ui.login.forgot

import android.os.Bundle
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.activityViewModels
import com.allen.library.SuperTextView
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseFragment
import com.galnonia.sports.ext.lastClickTime
import com.galnonia.sports.ext.txt

class ForgotPasswordResetFragment : BaseFragment(R.layout.forgot_password_reset_fragment) {
    /**
     * Shared with the host activity, so this screen uses the same request object that an earlier
     * goResetPage call filled.
     */
    private val model: ForgotPasswordViewModel by activityViewModels()

    override fun initView(savedInstanceState: Bundle?) {

        requireView().findViewById<SuperTextView>(R.id.forgot_submit).setOnClickListener {
            // Ignore repeated clicks within 800 ms
            val currentTimeMillis = System.currentTimeMillis()
            // Checkable views bypass the gap; for any other view, a second tap 500 ms after the
            // first is dropped.
            if (currentTimeMillis - it.lastClickTime > 800L || it is Checkable) {
                it.lastClickTime = currentTimeMillis
                model.submit(
                    requireView().findViewById<AppCompatEditText>(R.id.forgot_password_edit).txt,
                    requireView().findViewById<AppCompatEditText>(R.id.forgot_confirmed_edit).txt
                )
            }
        }
    }
}
