/*
 * Displays a user's profile fields and sends each edit either to another screen or, for the
 * avatar, straight to the view model. The activity registers itself with UserProfileViewModel as
 * its IUserProfileView. Each onResume asks the model for base info, and the model's update call
 * fills the rows and rebinds their click handlers to that response. Text fields open a shared edit
 * route through goEdit, and avatar changes come back through submitSucceed.
 */
package com.galnonia.sports.ui.user.profile

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import com.allen.library.SuperTextView
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseActivity
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.go
import com.galnonia.sports.ext.limitLength
import com.galnonia.sports.ext.mobileText
import com.galnonia.sports.ext.selectPic
import com.galnonia.sports.ext.singleClick
import com.galnonia.sports.repo.remote.resp.user.MyBaseInfoResp
import com.galnonia.sports.widgets.CircleImageView

class UserProfileActivity : BaseActivity(R.layout.user_profile_activity), IUserProfileView {

    val model by viewModels<UserProfileViewModel>()

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.toolbar_title).text = "编辑资料"
        // Gives the model this activity as the target for update, submitSucceed and showTip.
        model.attach(this)
        findViewById<LinearLayout>(R.id.user_profile_avatar_layout).singleClick(800) {
            selectPic(1) {
                // A cancelled or empty pick is ignored; otherwise only the first image's
                // compressed path is submitted.
                if (it.isNullOrEmpty()) return@selectPic
                val path = it[0].compressPath
                model.submit(ProfileType.AVATAR, null, path)
            }
        }
        findViewById<SuperTextView>(R.id.user_profile_modifyPassword).singleClick(800) { go("/user/profile/edit/password") }
    }

    override fun update(result: MyBaseInfoResp) {
        findViewById<CircleImageView>(R.id.user_profile_avatar).bind(result.headFace, R.mipmap.default_avatar)
        // When limitLength yields null, the row shows a placeholder text instead.
        findViewById<SuperTextView>(R.id.user_profile_nickname).setRightString(result.userName.limitLength(10) ?: "未填写昵称")
        findViewById<SuperTextView>(R.id.user_profile_bio).setRightString(result.signature.limitLength(10) ?: "暂无签名")
        findViewById<SuperTextView>(R.id.user_profile_specialty).setRightString(result.specialty.limitLength(10) ?: "暂未填写")
        if (result.mobile.isNullOrEmpty()) {
            findViewById<SuperTextView>(R.id.user_profile_mobile).setRightString("暂未绑定")
        } else {
            findViewById<SuperTextView>(R.id.user_profile_mobile).setRightString(result.mobile.mobileText())
        }
        findViewById<SuperTextView>(R.id.user_profile_email).setRightString(result.email ?: "暂未绑定")
        // Handlers are re-registered on every update and capture this response, so edit screens
        // always open with the latest loaded values.
        findViewById<SuperTextView>(R.id.user_profile_nickname).singleClick(800) {
            goEdit(
                "修改昵称", ProfileType.NICKNAME,
                "起一个属于自己的响亮名号吧", result.userName ?: ""
            )
        }
        findViewById<SuperTextView>(R.id.user_profile_bio).singleClick(800) {
            goEdit("个性签名", ProfileType.BIO, "编辑一个属于自己的个性签名吧!", result.signature ?: "")
        }

        // The row shows only when isExpert is exactly true; null hides it like false.
        findViewById<SuperTextView>(R.id.user_profile_specialty).visibility =
            if (result.isExpert == true) View.VISIBLE else View.GONE
        findViewById<SuperTextView>(R.id.user_profile_specialty).singleClick(800) {
            goEdit("特长", ProfileType.SPECIALTY, "请输入特长", result.specialty ?: "")
        }

        findViewById<SuperTextView>(R.id.user_profile_mobile).singleClick(800) {
            val bundle = Bundle()
            // oldMobile may be null or empty when no number is bound.
            bundle.putString("oldMobile", result.mobile)
            go("/user/profile/edit/mobile", bundle)
        }

        findViewById<SuperTextView>(R.id.user_profile_email).singleClick(800) {
            goEdit("绑定邮箱", ProfileType.EMAIL, "请输入电子邮箱地址", result.email ?: "")
        }
    }

    fun goEdit(
        title: String,
        profileType: ProfileType,
        tip: String,
        value: String
    ) {
        val bundle = Bundle()
        bundle.putString("title", title)
        // The enum ordinal is sent rather than the name, so reordering ProfileType changes what
        // the edit screen receives.
        bundle.putInt("profileTypeValue", profileType.ordinal)
        bundle.putString("tip", tip)
        bundle.putString("editValue", value)
        go("/user/profile/edit", bundle)
    }

    /**
     * Only the avatar is refreshed here; other fields are redrawn when onResume fetches base info
     * again.
     */
    override fun submitSucceed(profileType: ProfileType, value: String) {
        if (profileType == ProfileType.AVATAR) {
            findViewById<CircleImageView>(R.id.user_profile_avatar).bind(value)
        }
    }

    override fun modifyMobileStepOneSucceed() {
    }

    override fun showTip(tip: String, imgRes: Int) {
    }

    override fun onResume() {
        super.onResume()
        // Runs again on return from every edit screen, which is how edited values reach the rows.
        model.getBaseInfo()
    }
}
