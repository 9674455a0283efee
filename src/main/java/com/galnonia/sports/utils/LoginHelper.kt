package com.galnonia.sports.utils

import com.galnonia.sports.config.AppConfig
import com.galnonia.sports.repo.remote.resp.user.LoginResp

object LoginHelper {

    /**
     * Stores the signed-in user; later requests carry the token, and chat rooms see the user's
     * IM account.
     */
    fun refreshLoginInfo(info: LoginResp) {
        AppConfig.uid = info.uid ?: 0
        AppConfig.token = info.token?.token ?: ""
        AppConfig.mobile = info.mobile ?: ""
        AppConfig.isExpert = info.isExpert ?: false
        AppConfig.imUserName = info.imUserName ?: ""
        JIMUtils.loginRelease()
    }

    /**
     * Forgets the signed-in user and what was cached for them; chat rooms then see a guest.
     */
    fun clearLoginInfo() {
        AppConfig.uid = 0
        AppConfig.token = ""
        AppConfig.mobile = ""
        AppConfig.isExpert = false
        AppConfig.imUserName = ""
        AppConfig.userInfo = ""
        AppConfig.imInfo = ""
        JIMUtils.logout()
    }
}
