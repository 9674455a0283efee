/*
 * View contract extending IBaseView with callbacks for login success and failure.
 */
package com.galnonia.sports.ui.login

import com.galnonia.sports.base.view.IBaseView

interface ILoginView : IBaseView {
    fun loginSuccess()
    fun loginFailed()
}
