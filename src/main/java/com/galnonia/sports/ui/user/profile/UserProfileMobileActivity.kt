/*
 * Runs a two-step phone number change. The screen first shows the old number from the route,
 * formatted by mobileText, and both the code button and the submit button use it. When the model
 * reports the first step done through modifyMobileStepOneSucceed, the screen switches to an input
 * for the new number. Both buttons choose between the typed number and oldMobile by the same
 * model.provideIsNewMobile() check. The screen closes on submitSucceed.
 */
package com.galnonia.sports.ui.user.profile

import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import com.alibaba.android.arouter.launcher.ARouter
import com.allen.library.SuperTextView
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseActivity
import com.galnonia.sports.ext.lastClickTime
import com.galnonia.sports.ext.txt
import com.galnonia.sports.ext.gone
import com.galnonia.sports.ext.mobileText
import com.galnonia.sports.ext.visible
import com.galnonia.sports.repo.remote.resp.user.MyBaseInfoResp
import com.galnonia.sports.widgets.CaptureButton

class UserProfileMobileActivity :
    BaseActivity(R.layout.user_profile_mobile_activity),
    IUserProfileView {
    private val model: UserProfileViewModel by viewModels()

    /**
     * Filled from the route extra and cleared once the first step succeeds.
     */
    @JvmField
    var oldMobile: String = ""

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.toolbar_title).text = "修改手机号"
        // Injection runs before the next line, so the shown number is the injected one and not the
        // empty default.
        ARouter.getInstance().inject(this)
        findViewById<TextView>(R.id.user_profile_mobile_old_mobile).text = oldMobile.mobileText()
        model.attach(this)
        findViewById<SuperTextView>(R.id.user_profile_mobile_submit).setOnClickListener { view ->
            // Ignore repeated taps within 800 ms
            val currentClickTime = System.currentTimeMillis()
            if (currentClickTime - view.lastClickTime > 800L || view is Checkable) {
                view.lastClickTime = currentClickTime
                // Chooses the number with the same check as the code button below and sends it
                // together with the typed verification code.
                model.submitMobile(if (model.provideIsNewMobile()) findViewById<EditText>(R.id.user_profile_mobile_new_mobile).txt else oldMobile, findViewById<EditText>(R.id.user_profile_mobile_capture).txt)
            }
        }
        findViewById<CaptureButton>(R.id.user_profile_mobile_get_capture).setOnClickListener { view ->
            val currentClickTime = System.currentTimeMillis()
            // Uses the same 800 ms throttle as submit, so quick repeated taps do not request
            // several messages.
            if (currentClickTime - view.lastClickTime > 800L || view is Checkable) {
                view.lastClickTime = currentClickTime
                (view as CaptureButton).sendSms(if (model.provideIsNewMobile()) findViewById<EditText>(R.id.user_profile_mobile_new_mobile).txt else oldMobile)
            }
        }
    }

    override fun modifyMobileStepOneSucceed() {
        // Prepares the second step. The old number is cleared and hidden, the new-number field is
        // shown, the entered code is emptied, and the button labels change.
        findViewById<CaptureButton>(R.id.user_profile_mobile_get_capture).reset()
        oldMobile = ""
        findViewById<TextView>(R.id.user_profile_mobile_mobile_title).text = "新手机号"
        findViewById<TextView>(R.id.user_profile_mobile_old_mobile).gone()
        (findViewById<EditText>(R.id.user_profile_mobile_new_mobile)).visible()
        findViewById<EditText>(R.id.user_profile_mobile_capture).text.clear()
        findViewById<CaptureButton>(R.id.user_profile_mobile_get_capture).setCenterString("发送")
        findViewById<SuperTextView>(R.id.user_profile_mobile_submit).setCenterString("完成修改")
    }

    override fun submitSucceed(profileType: ProfileType, value: String) {
        finish()
    }

    override fun showTip(tip: String, imgRes: Int) {
    }

    override fun update(result: MyBaseInfoResp) {
    }

}
