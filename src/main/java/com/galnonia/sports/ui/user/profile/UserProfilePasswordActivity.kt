/*
 * Password-change screen that reads old, new and confirmation text on submit, hands it to
 * UserProfileViewModel tagged as ProfileType.PASSWORD, and closes once the model reports success
 * through IUserProfileView.
 */
package com.galnonia.sports.ui.user.profile

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import com.allen.library.SuperTextView
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseActivity
import com.galnonia.sports.ext.singleClick
import com.galnonia.sports.ext.txt
import com.galnonia.sports.repo.remote.resp.user.MyBaseInfoResp

class UserProfilePasswordActivity : BaseActivity(R.layout.user_profile_password_activity), IUserProfileView {

    private val model: UserProfileViewModel by viewModels()

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.toolbar_title).text = "修改密码"
        // Attached before the click handler is wired, so the model already holds this view when
        // submit runs.
        model.attach(this)
        findViewById<SuperTextView>(R.id.user_profile_password_submit).singleClick(800) {
            // Fields are read inside the handler, so each press sends their current contents.
            val oldPwd = findViewById<EditText>(R.id.user_profile_password_old).txt
            val newPwd = findViewById<EditText>(R.id.user_profile_password_new).txt
            val confirmPwd = findViewById<EditText>(R.id.user_profile_password_confirm).txt
            // No checks here; the raw strings go in old, new, confirm order.
            model.submit(ProfileType.PASSWORD, oldPwd, newPwd, confirmPwd)
        }
    }

    override fun update(result: MyBaseInfoResp) {
    }

    override fun submitSucceed(profileType: ProfileType, value: String) {
        // Any success closes the screen; profileType and value are not read.
        finish()
    }

    override fun modifyMobileStepOneSucceed() {
    }

    override fun showTip(tip: String, imgRes: Int) {
    }
}
