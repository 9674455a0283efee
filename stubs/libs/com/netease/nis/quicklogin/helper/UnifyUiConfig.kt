// Stand-in for Yidun QuickLogin's UI config (com.netease.nis.quicklogin), written for this app; not the library's code.
package com.netease.nis.quicklogin.helper

import android.app.Activity

/** What the one-pass login page looks like and which activity hosts it. */
class UnifyUiConfig(
    val activity: Activity,
    val title: String = "本机号码一键登录",
    val hint: String = "请输入本机手机号",
    val loginButtonText: String = "一键登录",
    val cancelButtonText: String = "其他方式登录"
)
