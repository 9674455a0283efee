/*
 * Checks forgot-password input in two steps that fill one shared ResetPasswordReq: goResetPage
 * checks the phone number and SMS code, stores them and tells the view to advance, while submit
 * checks the two passwords and sends the whole request in the background. Any failed check just
 * shows a toast and stops.
 */
package com.galnonia.sports.ui.login.forgot

import com.blankj.utilcode.util.RegexUtils
import com.galnonia.sports.base.view.BaseViewModel
import com.galnonia.sports.ext.toast
import com.galnonia.sports.ext.userService
import com.galnonia.sports.repo.remote.req.user.ResetPasswordReq

class ForgotPasswordViewModel : BaseViewModel<IForgotView>() {
    /**
     * Kept across both steps, so goResetPage must succeed before submit for the phone number and
     * code to be sent.
     */
    private val req = ResetPasswordReq()

    fun goResetPage(mobile: String?, captureCode: String?) {
        if (!RegexUtils.isMobileExact(mobile)) {
            toast("请输入正确手机号")
            return
        }
        if (captureCode.isNullOrEmpty()) {
            toast("请输入验证码")
            return
        }
        req.phoneNumber = mobile
        req.smsCode = captureCode
        view?.go2Next()
    }

    fun submit(password: String?, confirmedPassword: String?) {
        if (password.isNullOrEmpty()) {
            toast("请输入新密码")
            return
        }
        if (confirmedPassword.isNullOrEmpty()) {
            toast("请确认新密码")
            return
        }
        if (password != confirmedPassword) {
            toast("请两次输入不一致")
            return
        }
        req.newPassword = password
        req.confirmPassword = confirmedPassword
        startWork {
            work {
                val resp = userService.resetPassword(req)
                toast(resp.msg)
                if (resp.success) {
                    view?.resetSucceed()
                }
            }
        }
    }
}
