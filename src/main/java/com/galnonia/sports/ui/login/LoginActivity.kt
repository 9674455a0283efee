/*
 * Login screen that takes a name plus either a password or an SMS code and passes them to
 * LoginViewModel.login. In initView the activity attaches itself to the view model as its
 * ILoginView, and it closes when loginSuccess is called. A login only goes straight through when
 * the policy checkbox is ticked; otherwise a dialog asks for agreement, and confirming it ticks
 * the box and submits the same fields. A toggle button switches between password and SMS mode,
 * which sets the view model's LoginType and reconfigures the second input field.
 */
package com.galnonia.sports.ui.login

import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.view.View
import androidx.activity.viewModels
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseActivity
import com.galnonia.sports.config.Constants
import com.galnonia.sports.ext.getStr
import com.galnonia.sports.ext.txt
import com.galnonia.sports.ext.go
import com.galnonia.sports.ext.gone
import com.galnonia.sports.ext.oneKeyLogin
import com.galnonia.sports.ext.openUrl
import com.galnonia.sports.ext.singleClick
import com.galnonia.sports.ext.visible
import com.galnonia.sports.widgets.dialog.TipDialog
import kotlinx.android.synthetic.main.login_activity.*

class LoginActivity : BaseActivity(R.layout.login_activity),
    ILoginView {

    private val model: LoginViewModel by viewModels()

    override fun initView(savedInstanceState: Bundle?) {

        useStatusBarDarkFont(false)
        myToolbar.setBackgroundColor(Color.TRANSPARENT)
        setHomeIconColor(Color.WHITE)
        // Attached before any click handler is wired, so the view model already holds this view
        // when model.login first runs.
        model.attach(this)

        login_login_btn.singleClick(800) {
            if (!login_policy_checkbox.isChecked) {
                showAgreeDialog()
            } else {
                model.login(
                    login_name.text.toString(),
                    login_password?.text.toString()
                )
            }
        }
        login_change_type_btn.singleClick(800) {
            // Toggles the mode from the capture button's visibility: the button is hidden in
            // password mode, so the argument is true and the screen switches to SMS mode, and the
            // reverse.
            changeLoginType(login_get_capture_btn.visibility != View.VISIBLE)
        }
        login_get_capture_btn.singleClick(800) {
            // The name field's current text goes to sendSms on the capture button.
            login_get_capture_btn.sendSms(login_name.txt)
        }
        login_forgot_password.singleClick(800) {
            go("/auth/reset/")
        }
        login_third_mobile_btn.singleClick(800) {
            oneKeyLogin()

        }
        login_appName.text = getStr(R.string.app_name)
        login_agreement.singleClick(800) {
            openUrl("${Constants.WEB_URL}/space/protocol")
        }
        login_policy.singleClick(800) {
            openUrl("${Constants.WEB_URL}/space/policy")
        }

    }

    // A successful login simply closes the screen.
    override fun loginSuccess() {
        finish()
    }

    override fun loginFailed() {
    }

    // Tips are not displayed on this screen
    override fun showTip(tip: String, imgRes: Int) {
    }

    private fun showAgreeDialog() {
        // Both links point to the same protocol and policy URLs as the two text buttons. Cancel
        // only dismisses, so the box stays unticked and no login happens.
        TipDialog(this@LoginActivity)
            .show(
                "提示",
                "如需继续操作，请你务必谨慎阅读，充分理解<a href='${Constants.WEB_URL}/space/protocol'>《服务协议》</a>和<a href='${Constants.WEB_URL}/space/policy'>《隐私政策》</a>各条款",
                true,
                "取消",
                cancelCallback = {
                    it.dismiss()
                },
                confirmText = "同意并继续",
                confirmCallback = {
                    it.dismiss()
                    login_policy_checkbox.isChecked = true
                    model.login(
                            login_name.text.toString(),
                            login_password?.text.toString()
                    )
                }
            )
    }

    // true selects SMS-code mode and false selects password mode. The view model's LoginType is
    // kept in step with what the screen shows.
    private fun changeLoginType(loginWithCode: Boolean) {
        login_forgot_password.visibility = if (loginWithCode) View.INVISIBLE else View.VISIBLE
        login_get_capture_btn.visibility = if (loginWithCode) View.VISIBLE else View.INVISIBLE
        // Cleared on every switch so text typed in one mode is not submitted as the other.
        login_password.text?.clear()
        if (loginWithCode) {
            model.setLoginType(LoginType.SMS)
            login_get_capture_btn.visible()
            login_password.hint = "请输入验证码"
            login_password.maxEms = 6
            login_login_btn.setCenterString("注册/登录")
            // A phone-class input gives a numeric keypad for the code, while the password branch
            // masks the text.
            login_password.inputType = InputType.TYPE_CLASS_PHONE
            login_change_type_btn.setCenterString("密码登录")
        } else {
            model.setLoginType(LoginType.PASSWORD)
            login_get_capture_btn.gone()
            login_password.hint = "请输入密码"
            login_password.maxEms = 16
            login_login_btn.setCenterString("登录")
            login_password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            login_change_type_btn.setCenterString("手机验证码登录")
        }
    }

}
