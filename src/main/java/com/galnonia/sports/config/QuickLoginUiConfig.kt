/*
 * Builds the UnifyUiConfig that the QuickLogin SDK uses for the one-key login page, with its
 * title, hint and button texts.
 */
package com.galnonia.sports.config

import android.app.Activity
import com.netease.nis.quicklogin.helper.UnifyUiConfig

/** Look of the one-key login page. */
object QuickLoginUiConfig {
    fun getActivityUiConfig(activity: Activity): UnifyUiConfig = UnifyUiConfig(
        activity = activity,
        title = "本机号码一键登录",
        hint = "请输入本机手机号",
        loginButtonText = "一键登录",
        cancelButtonText = "其他方式登录"
    )
}
