/*
 * Callbacks the forgot-password view model uses to advance screens and report success.
 */
package com.galnonia.sports.ui.login.forgot

import com.galnonia.sports.base.view.IBaseView

interface IForgotView : IBaseView {
    fun go2Next()
    fun resetSucceed()
}
