/*
 * Drives the app's screens to hit each input check of login, password reset, profile edits,
 * feedback, web pages, the update check and ads once, reading the toast each check shows. Each
 * test starts from emptied preferences through newPhoneState and reaches its screen by taps from
 * the Mine tab. Server state is read or changed under a lock on that state.
 */
package com.galnonia.sports.account

import android.os.Bundle
import com.galnonia.sports.Phone
import com.galnonia.sports.config.Constants
import com.galnonia.sports.ext.go
import com.galnonia.sports.ext.open
import com.galnonia.sports.repo.remote.resp.common.AdData
import com.galnonia.sports.ui.etc.WebActivity
import com.galnonia.sports.ui.feedback.FeedbackActivity
import com.galnonia.sports.ui.login.LoginActivity
import com.galnonia.sports.ui.login.forgot.ForgotPasswordActivity
import com.galnonia.sports.ui.main.MainActivity
import com.galnonia.sports.ui.setting.SettingActivity
import com.galnonia.sports.ui.user.profile.UserProfileActivity
import com.galnonia.sports.ui.user.profile.UserProfileEditActivity
import com.galnonia.sports.ui.user.profile.UserProfileMobileActivity
import com.galnonia.sports.ui.user.profile.UserProfilePasswordActivity
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The input checks and branches the account and help jobs rest on, each once. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class AccountChecksTest {

    /**
     * Reading server starts the stub server on first use and sets its address property before any
     * test launches the app.
     */
    init {
        server
    }

    // a new phone for each test, and none left behind for the next class (AppConfig outlives tests)
    @Before
    @After
    fun newPhone() = newPhoneState()

    /**
     * Logged out, the nickname on the Mine tab leads to a page whose '其他方式登录' opens the full login
     * screen.
     */
    private fun openLogin(): Phone =
        startApp().press("我的").press("mine_nickname").press("其他方式登录").waitTop(LoginActivity::class.java)

    private fun openProfile(): Phone = startApp().press("我的").press("mine_avatar").waitTop(UserProfileActivity::class.java)

    @Test
    fun loginChecks_wrongPassword_badMobileForACode() {
        val phone = openLogin()
        // A seven-digit number is refused before any request: the toast shows and the stub server
        // holds no code for it.
        phone.fill("login_name", "1380000")
        assertEquals("请输入正确手机号", phone.toastOf { press("login_get_capture_btn") })
        assertNull(server.lastSmsCode("1380000"))
        // The policy box is ticked, so the toast after 登录 comes from the wrong password and not
        // from the policy prompt.
        phone.press("密码登录").fill("login_name", "13800000003").fill("login_password", "654321").press("login_policy_checkbox")
        assertEquals("账号或密码错误", phone.toastOf { press("登录") })
        // A failed login leaves the login screen on top.
        assertEquals(LoginActivity::class.java, phone.top.javaClass)
    }

    @Test
    fun resetPasswordChecks() {
        val phone = openLogin().press("密码登录").press("忘记密码").waitTop(ForgotPasswordActivity::class.java)
        // The checks run in screen order: number, then code; once a code is filled, 下一步 leads to
        // the password step, where the new password, its confirmation and their match are checked.
        phone.fill("forgot_mobile_edit", "123")
        assertEquals("请输入正确手机号", phone.toastOf { press("下一步") })
        phone.fill("forgot_mobile_edit", "13706009601")
        assertEquals("请输入验证码", phone.toastOf { press("下一步") })
        phone.fill("forgot_capture_edit", "123456").press("下一步")
        assertEquals("请输入新密码", phone.toastOf { press("forgot_submit") })
        phone.fill("forgot_password_edit", "abc123")
        assertEquals("请确认新密码", phone.toastOf { press("forgot_submit") })
        phone.fill("forgot_confirmed_edit", "abc124")
        assertEquals("请两次输入不一致", phone.toastOf { press("forgot_submit") })
    }

    @Test
    fun profileChecks_emptyValue_badEmail_unchangedNickname_samePassword_confirmDiffers_mobileSteps() {
        val u = signUp("13706009701")
        val phone = openProfile()
        // An emptied email field hits the empty check before the format check.
        phone.press("user_profile_email").waitTop(UserProfileEditActivity::class.java).fill("user_profile_edit_edit", "")
        assertEquals("输入内容为空", phone.toastOf { press("保存") })
        phone.fill("user_profile_edit_edit", "six.example.com")
        assertEquals("请输入正确的邮箱格式", phone.toastOf { press("保存") })
        // Neither failed save reached the server: the user's email is still unset.
        assertNull(u.email)
        phone.back().waitTop(UserProfileActivity::class.java)
        phone.press("user_profile_nickname").waitTop(UserProfileEditActivity::class.java)
        // Saving the nickname unchanged is refused as well.
        assertEquals("无需修改", phone.toastOf { press("保存") })
        phone.back().waitTop(UserProfileActivity::class.java)

        phone.press("修改密码").waitTop(UserProfilePasswordActivity::class.java)
        // A new password equal to the old one is refused before the confirmation is compared.
        phone.fill("user_profile_password_old", "same97").fill("user_profile_password_new", "same97").fill("user_profile_password_confirm", "same97")
        assertEquals("无需修改", phone.toastOf { press("user_profile_password_submit") })
        phone.fill("user_profile_password_new", "new97a").fill("user_profile_password_confirm", "new97b")
        assertEquals("请确认两次输入是否一致", phone.toastOf { press("user_profile_password_submit") })
        phone.back().waitTop(UserProfileActivity::class.java)

        // The mobile row is found by its masked text: the first three and last four digits with
        // four stars between.
        phone.press("137****9701").waitTop(UserProfileMobileActivity::class.java)
        assertEquals("验证码不能为空", phone.toastOf { press("user_profile_mobile_submit") })
        // The code step fails without a code; after asking for one, the test waits until the stub
        // server has sent it.
        phone.press("user_profile_mobile_get_capture").until { server.lastSmsCode(u.mobile) != null }
        // The right code leads to the second step, where the new number is checked for empty and
        // then for format.
        phone.fill("user_profile_mobile_capture", server.lastSmsCode(u.mobile)).press("user_profile_mobile_submit").waitText("新手机号")
        assertEquals("手机号不能为空", phone.toastOf { press("user_profile_mobile_submit") })
        // Ten digits are one short of a mobile number.
        phone.fill("user_profile_mobile_new_mobile", "1370600970")
        assertEquals("请输入正确手机号", phone.toastOf { press("user_profile_mobile_submit") })
        // The bound number is still the old one.
        assertEquals("13706009701", u.mobile)
    }

    @Test
    fun feedbackChecks_type_content_contact_atMostThreePictures() {
        signUp("13706009801")
        val phone = startApp().press("我的").press("mine_item_setting").waitTop(SettingActivity::class.java)
            .press("意见反馈").waitTop(FeedbackActivity::class.java).waitText("其他")
        assertEquals("请选择反馈类型", phone.toastOf { press("feedback_submit") })
        phone.press("其他")
        assertEquals("请输入反馈内容", phone.toastOf { press("feedback_submit") })
        phone.fill("feedback_content", "闪退")
        assertEquals("请输入联系方式", phone.toastOf { press("feedback_submit") })
        // Three pictures fill the feedback picker; a further tap on '+' is refused.
        phone.pick("+", picture("c1.png", 0x101010), picture("c2.png", 0x202020), picture("c3.png", 0x303030))
        assertEquals("已达到最大数量", phone.toastOf { press("+") })
        // No check passed, so no feedback with this content reached the server.
        assertEquals(0, synchronized(state) { state.feedbacks.count { it.content == "闪退" } })
    }

    @Test
    fun webUpdateAndAdBranches() {
        val phone = startApp()
        // a web page needs an http(s) address
        val ftp = Constants.WEB_URL.replace("http", "ftp") + "/a"
        assertEquals("无效的网址 $ftp", phone.toastOf { go("/web/", Bundle().apply { putString("url", ftp) }) })
        phone.waitTop(MainActivity::class.java)

        // a manual check on the newest version says so
        val code = state.app.versionCode
        // The server's version is set to 1 for the update check and put back in finally, since the
        // stub server and its state outlive each test.
        synchronized(state) { state.app.versionCode = 1 }
        try {
            phone.press("我的").press("mine_item_setting").waitTop(SettingActivity::class.java)
            assertEquals("已是最新版本", phone.toastOf { press("检查更新") })
        } finally {
            synchronized(state) { state.app.versionCode = code }
        }
        phone.back().waitTop(MainActivity::class.java)

        // ads: JumpType 0 opens its page, or says the address is missing; a market package opens
        // the market; no JumpType does nothing
        fun ad(json: String) = Gson().fromJson(json, AdData::class.java)
        // Ads are built from JSON with the field names AdData reads, as the server would send
        // them.
        ad("""{"JumpType":"0","Url":"https://example.com/special"}""").open()
        phone.waitTop(WebActivity::class.java)
        assertEquals("https://example.com/special", (phone.top as WebActivity).url)
        phone.back().waitTop(MainActivity::class.java)
        // JumpType 0 without a Url gives a toast instead of a page.
        assertEquals("无效的地址", phone.toastOf { ad("""{"JumpType":"0"}""").open() })
        ad("""{"JumpType":"1","AndroidMarketPackageName":"com.example.partner"}""").open()
        // The market intent has no component, so outsideIntent takes it from the started-activity
        // queue.
        assertEquals("market://details?id=com.example.partner", phone.outsideIntent().dataString)
        ad("""{"APPChannels":"AppTaskCenter"}""").open()
        // An ad with no JumpType is given half a second, after which the main screen must still be
        // on top.
        phone.pump(500)
        assertEquals(MainActivity::class.java, phone.top.javaClass)
    }
}
