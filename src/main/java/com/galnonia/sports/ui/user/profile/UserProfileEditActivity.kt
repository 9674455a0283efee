/*
 * Lets the user edit one profile value. The route extras supply a title, a tip, the current value
 * and a ProfileType ordinal, and these fill the toolbar, the tip and the input. The submit button
 * or an editor action on the input passes the old and the typed value to UserProfileViewModel. The
 * screen closes when the model calls submitSucceed.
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
import com.blankj.utilcode.util.KeyboardUtils
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseActivity
import com.galnonia.sports.ext.lastClickTime
import com.galnonia.sports.repo.remote.resp.user.MyBaseInfoResp

class UserProfileEditActivity :
    BaseActivity(R.layout.user_profile_edit_activity),
    IUserProfileView {
    private val model: UserProfileViewModel by viewModels()

    @JvmField
    var title: String = ""

    @JvmField
    var tip: String = ""

    @JvmField
    var editValue: String = ""

    /**
     * Ordinal into ProfileType.values(). It must stay within that range, or looking up the
     * ProfileType on submit throws. The default 0 selects the first constant.
     */
    @JvmField
    var profileTypeValue: Int = 0

    override fun initView(savedInstanceState: Bundle?) {
        model.attach(this)
        // Injection must come before the lines below, which read the injected fields. Otherwise
        // the views would show the empty defaults.
        ARouter.getInstance().inject(this)
        findViewById<TextView>(R.id.toolbar_title).text = title
        findViewById<TextView>(R.id.user_profile_edit_tip).text = tip
        findViewById<EditText>(R.id.user_profile_edit_edit).setText(editValue)
        // The type label is shown only when the ordinal is EMAIL's.
        findViewById<TextView>(R.id.user_profile_edit_type).visibility = if (profileTypeValue == ProfileType.EMAIL.ordinal) View.VISIBLE else View.GONE
        findViewById<SuperTextView>(R.id.user_profile_edit_submit).setOnClickListener { view ->
            // Ignore repeated taps within 800 ms
            val currentClickTime = System.currentTimeMillis()
            // Example: taps at 1000 ms and 1500 ms differ by 500, so the second tap is dropped and
            // lastClickTime stays at 1000. A tap at 1900 ms then differs by 900 and submits. A
            // Checkable view is never throttled.
            if (currentClickTime - view.lastClickTime > 800L || view is Checkable) {
                view.lastClickTime = currentClickTime
                submit(ProfileType.values()[profileTypeValue],
                    findViewById<EditText>(R.id.user_profile_edit_edit).text.toString())
            }
        }
        findViewById<EditText>(R.id.user_profile_edit_edit).setOnEditorActionListener { v, actionId, event ->
            submit(ProfileType.values()[profileTypeValue],
                findViewById<EditText>(R.id.user_profile_edit_edit).text.toString())
            // Returning false reports the action as unhandled, so the editor's default handling
            // still runs after submit.
            false
        }
        KeyboardUtils.showSoftInput(findViewById<EditText>(R.id.user_profile_edit_edit))
    }

    private fun submit(profileType: ProfileType, value: String) {
        // editValue still holds the value passed in by the route, so the model receives the
        // original value next to the typed one.
        model.submit(profileType, editValue, value)
    }

    override fun submitSucceed(profileType: ProfileType, value: String) {
        finish()
    }

    override fun modifyMobileStepOneSucceed() {
    }

    override fun showTip(tip: String, imgRes: Int) {
    }

    override fun update(result: MyBaseInfoResp) {
    }

}
