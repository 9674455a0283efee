/*
 * Signs a user in through userService, choosing password or SMS login from the stored loginType,
 * which stays SMS until setLoginType changes it. A good response is handed to
 * LoginHelper.refreshLoginInfo and the attached view is told of success; a rejected one is only
 * toasted.
 */
package com.galnonia.sports.ui.login

import com.galnonia.sports.base.view.BaseViewModel
import com.galnonia.sports.ext.msg
import com.galnonia.sports.ext.userService
import com.galnonia.sports.ext.toast
import com.galnonia.sports.repo.remote.req.user.LoginReq
import com.galnonia.sports.repo.remote.req.user.SmsLoginReq
import com.galnonia.sports.utils.LoginHelper

class LoginViewModel : BaseViewModel<ILoginView>() {

    private var loginType: LoginType = LoginType.SMS

    fun setLoginType(type: LoginType) {
        loginType = type
    }

    fun login(account: String, secret: String) {
        startWork {
            work {
                // account and secret go unchanged into whichever request matches the current
                // loginType.
                val resp = if (loginType == LoginType.PASSWORD) {
                    userService.login(LoginReq(account, secret))
                } else {
                    userService.smsLogin(SmsLoginReq(account, secret))
                }
                // A success flag alone is not enough; a null response body falls to the toast
                // branch, and the view gets no callback.
                if (resp.success && resp.response != null) {
                    LoginHelper.refreshLoginInfo(resp.response!!)
                    view?.loginSuccess()
                } else {
                    toast(resp.msg)
                }
            }
            // Only a thrown error reaches loginFailed, so the view hears of failure here alone.
            onError {
                toast(it.msg)
                view?.loginFailed()
                false
            }
        }

    }

}
