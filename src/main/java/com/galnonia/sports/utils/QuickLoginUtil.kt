package com.galnonia.sports.utils

import android.app.Application
import com.netease.nis.quicklogin.QuickLogin
import com.netease.nis.quicklogin.helper.UnifyUiConfig
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener

/**
 * One-key login through the Yidun QuickLogin SDK. init must run first (SportApp does it).
 */
object QuickLoginUtil {
    private const val BUSINESS_ID = "YOUR_QUICK_LOGIN_BUSINESS_ID"
    private var quickLogin: QuickLogin? = null

    fun init(app: Application) {
        quickLogin = QuickLogin.getInstance(app, BUSINESS_ID)
    }

    /** Asks for the (masked) number of this device ahead of a login. */
    fun prefetchMobileNumber(listener: QuickLoginPreMobileListener) {
        val login = quickLogin
        if (login == null) listener.onGetMobileNumberError(null, "QuickLoginUtil.init was not called")
        else login.prefetchMobileNumber(listener)
    }

    /** Opens the one-key login page; throws IllegalStateException before init. */
    fun onePass(uiConfig: UnifyUiConfig, listener: QuickLoginTokenListener) {
        val login = quickLogin ?: throw IllegalStateException("QuickLoginUtil.init was not called")
        login.setUnifyUiConfig(uiConfig)
        login.onePass(listener)
    }

    /** Closes the one-key login page. */
    fun finish() {
        quickLogin?.quitActivity()
    }
}
