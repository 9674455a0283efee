/*
 * Walks whole account jobs through the app's screens against the stub server: the policy dialog of
 * a first start, the Mine tab's summary, password, SMS and one-key login, the login gate, password
 * reset, logout, and edits of one's own profile. Each test empties the preferences before and
 * after it, and signs users up through signUp where it needs one. It then checks both what the
 * screen shows and what the server's state holds. Changes to shared server state, such as flags,
 * posts or the clock, are put back in finally blocks, so later tests meet the same server.
 */
package com.galnonia.sports.account

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import cn.jpush.im.android.api.JMessageClient
import com.blankj.utilcode.util.EncryptUtils
import com.galnonia.sports.R
import com.galnonia.sports.config.AppConfig
import com.galnonia.sports.config.Constants
import com.galnonia.sports.ext.go
import com.galnonia.sports.repo.remote.resp.article.BlogData
import com.galnonia.sports.stubserver.State
import com.galnonia.sports.ui.article.ArticleListFragment
import com.galnonia.sports.ui.login.LoginActivity
import com.galnonia.sports.ui.login.forgot.ForgotPasswordActivity
import com.galnonia.sports.ui.main.MainActivity
import com.galnonia.sports.ui.setting.SettingActivity
import com.galnonia.sports.ui.shop.CashOutActivity
import com.galnonia.sports.ui.user.follow.UserFollowActivity
import com.galnonia.sports.ui.user.profile.UserProfileActivity
import com.galnonia.sports.ui.user.profile.UserProfileEditActivity
import com.galnonia.sports.ui.user.profile.UserProfileMobileActivity
import com.galnonia.sports.ui.user.profile.UserProfilePasswordActivity
import com.galnonia.sports.utils.LoginHelper
import com.galnonia.sports.widgets.CaptureButton
import com.galnonia.sports.widgets.LoadRefreshLayout
import java.time.Clock
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** First start, logging in and out, and one's own profile, through the app's screens. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class AccountJobsTest {

    /**
     * Starts the stub server and sets its address property before the app first reads it.
     */
    init {
        server
    }

    // a new phone for each test, and none left behind for the next class (AppConfig outlives tests)
    @Before
    @After
    fun newPhone() = newPhoneState()

    /**
     * Hex MD5 of a password; the checks below compare it with the stored hash ignoring case, so
     * either hex case matches.
     */
    private fun md5(s: String) = EncryptUtils.encryptMD5ToString(s)

    /** The login screen, reached as a logged-out user reaches it: Mine › avatar › "其他方式登录". */
    private fun openLogin(): com.galnonia.sports.Phone =
        startApp().press("我的").press("mine_nickname").press("其他方式登录").waitTop(LoginActivity::class.java)

    /** Mine › avatar: the own profile page. */
    private fun openProfile() = startApp().press("我的").press("mine_avatar").waitTop(UserProfileActivity::class.java)

    @Test
    fun policyOnFirstStart_refuseClosesTheApp_acceptIsStored() {
        // A launch with empty preferences shows the policy dialog; refusing ends the app and
        // stores no agreement.
        val first = com.galnonia.sports.Phone().launch().pump(500)
        assertTrue(first.see().contains("服务协议与隐私政策"))
        first.press("暂不使用")
        assertFalse(first.running)
        assertFalse(AppConfig.agreePolicy)

        // Launches within one test share the preferences, so the agreement stored here is what the
        // later launch reads.
        val second = com.galnonia.sports.Phone().launch().pump(500).press("同意")
        assertTrue(AppConfig.agreePolicy)
        assertFalse(second.see().contains("服务协议与隐私政策"))
        // Finishing the top activity ends this launch before the next one starts.
        second.top.finish()
        second.pump(300)

        // a later start does not ask again
        assertFalse(com.galnonia.sports.Phone().launch().pump(1000).see().contains("服务协议与隐私政策"))
    }

    @Test
    fun mineTabShowsTheAccountSummary_loggedOutThenIn_hideGameFromTheServer() {
        // Logged out, the tab shows the sign-up prompt and the guest texts.
        val phone = startApp().press("我的").waitText("注册/登录")
        assertTrue(phone.see().contains("未登录"))
        assertTrue(phone.see().contains("登录后可享优质服务"))

        val u = signUp("13706000201")
        // Coins and cash are changed on the server after sign-up, so they show only if the tab
        // asks the server again.
        synchronized(state) { u.coins = 66.0; u.cash = 1.5 }
        // the tab refreshes on every resume
        phone.press("mine_item_setting").waitTop(SettingActivity::class.java).back().waitText("金豆：66")
        val screen = phone.see()
        // A user signed up moments ago is expected to read as joined for one day.
        listOf(u.name, "现金红包：1.5", "已加入体育1天").forEach { assertTrue("$it in\n$screen", screen.contains(it)) }
        assertFalse(AppConfig.hideGame)
        assertTrue(phone.front().find("mine_card_game") != null)

        // With the server's menu flag set, the next resume sets AppConfig.hideGame and removes the
        // game card from the tab.
        synchronized(state) { state.app.hideMenuAndroid = true }
        try {
            phone.press("mine_item_setting").waitTop(SettingActivity::class.java).back().until { AppConfig.hideGame }
            assertTrue(phone.front().find("mine_card_game") == null)
        } finally {
            synchronized(state) { state.app.hideMenuAndroid = false }
        }
    }

    @Test
    fun passwordLogin() {
        val phone = openLogin()
        // The stub server's account 13800000003 takes password 123456; the policy box is ticked
        // before logging in.
        phone.press("密码登录").fill("login_name", "13800000003").fill("login_password", "123456")
            .press("login_policy_checkbox").press("登录")
        phone.waitTop(MainActivity::class.java).waitText("篮球阿杰")
        // The stored token belongs to that account on the server.
        assertEquals("13800000003", signedIn(AppConfig.token)?.mobile)
    }

    @Test
    fun smsLoginRegistersANewNumber() {
        val mobile = "13706000401"
        val phone = openLogin()
        phone.fill("login_name", mobile).press("login_get_capture_btn")
        // the code button counts down once the stand-in gateway has sent the code
        val button = phone.top.findViewById<CaptureButton>(R.id.login_get_capture_btn)
        // The button's centre text becomes a count such as '59s' once the code was sent, so the
        // code can then be read from the stub server.
        phone.until(what = "countdown") { button.centerString.matches(Regex("\\d+s")) }
        // In SMS mode, the login_password field takes the code.
        phone.fill("login_password", server.lastSmsCode(mobile))
        // the policy box is not ticked: the app asks, then logs in
        phone.press("注册/登录").press("同意并继续")
        phone.waitTop(MainActivity::class.java)
        // The number was new, so the server created its user, and the stored token belongs to it.
        val u = server.findUserByMobile(mobile)
        assertEquals(u, signedIn(AppConfig.token))
        phone.waitText(u.name)
    }

    @Test
    fun oneKeyLoginFromTheLoginGateOfOwnPages() {
        val mobile = "13706000501"
        val phone = startApp().press("我的")
        // logged out, the own profile does not open: the gate asks for a login
        assertEquals("请先登录", phone.toastOf { press("mine_avatar") })
        // The dialog's number field has no id, so fillOnly types into its only text field.
        phone.waitText("本机号码一键登录").fillOnly(mobile).press("一键登录")
        // Done once a token is stored and the dialog is gone from the screen.
        phone.until(what = "signed in") { AppConfig.token.isNotEmpty() && !phone.see().contains("本机号码一键登录") }
        assertEquals(mobile, signedIn(AppConfig.token)?.mobile)
        // back on the Mine tab, which now shows the new account
        phone.waitTop(MainActivity::class.java).waitText("球迷0501")
        // signed in, it opens
        phone.press("mine_avatar").waitTop(UserProfileActivity::class.java)
    }

    @Test
    fun loginGateInterruptsOwnPagesOnlyWhileLoggedOut() {
        val phone = startApp()
        // Each own page is gated while logged out; leaving the one-key dialog gives the login
        // screen, and back from there returns to the main screen.
        for (path in listOf("/user/follow/", "/shop/cashOut")) {
            go(path)
            phone.waitText("本机号码一键登录")
            // leaving the one-key page falls back to the login screen; back from there
            phone.back().waitTop(LoginActivity::class.java).back().waitTop(MainActivity::class.java)
        }
        // Once signed in, the same routes open their pages directly.
        signUp("13706000502")
        go("/user/follow/")
        phone.waitTop(UserFollowActivity::class.java).back()
        go("/shop/cashOut")
        phone.waitTop(CashOutActivity::class.java)
    }

    @Test
    fun resetAForgottenPasswordInTwoSteps() {
        val mobile = "13706000601"
        signUp(mobile)
        // The account stays on the server, but the app is logged out, as for a user who forgot the
        // password.
        LoginHelper.clearLoginInfo()
        val phone = openLogin().press("密码登录").press("忘记密码").waitTop(ForgotPasswordActivity::class.java)
        phone.fill("forgot_mobile_edit", mobile).press("forgot_get_capture")
        // Waits until the server has both recorded the sent code and holds a code entry for the
        // number.
        phone.until(what = "code") { server.lastSmsCode(mobile) != null && state.smsCodes.containsKey(mobile) }
        phone.fill("forgot_capture_edit", server.lastSmsCode(mobile)).press("下一步")
        phone.fill("forgot_password_edit", "reset0601").fill("forgot_confirmed_edit", "reset0601")
        assertEquals("密码重置成功，请重新登录", phone.toastOf { press("forgot_submit") })
        phone.waitTop(LoginActivity::class.java)
        // The server now stores the new password's hash.
        assertTrue(md5("reset0601").equals(server.findUserByMobile(mobile).passwordHash, ignoreCase = true))
    }

    @Test
    fun logOutReloadsTheOpenLists() {
        val phone = startApp().until(what = "the guest IM account") { AppConfig.imInfo.isNotEmpty() }
        val signedOut = signUp("13706000701")
        // The square's list: the first ArticleListFragment among the top activity's fragments and
        // their children, read through its LoadRefreshLayout's items.
        val square = { (phone.top as FragmentActivity).supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            .filterIsInstance<ArticleListFragment>().first().requireView().findViewById<LoadRefreshLayout>(R.id.article_list_load_refreshLayout).items }
        phone.until(what = "square posts") { square().any { it is BlogData } }
        // A post added to the server after the list loaded, so only a reload can show it.
        val post = State.Post().apply {
            id = 7070; channel = 1; user = 1; title = "退出后刷新可见"; content = "新帖"; leagues = ""; time = state.now()
        }
        synchronized(state) { state.posts.add(post) }
        try {
            phone.press("我的").press("mine_item_setting").waitTop(SettingActivity::class.java)
            assertEquals("已退出登录", phone.toastOf { press("退出登录") })
            phone.waitTop(MainActivity::class.java).waitText("注册/登录")
            // Logging out leaves an empty stored token.
            assertEquals("", AppConfig.token)
            // the chat rooms no longer see the signed-out user's IM account
            assertNotEquals(signedOut.imName(), JMessageClient.getMyInfo()?.userName)
            // The square reloads after logout and shows the post added after its first load.
            phone.until(what = "square reloaded") { square().any { it is BlogData && it.btitle == post.title } }
        } finally {
            synchronized(state) { state.posts.remove(post) }
        }
    }

    /**
     * Native graphics mode makes bitmaps hold real pixels, so the centre colour of the shown
     * avatar can be read.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun changeAvatar() {
        val u = signUp("13706000801")
        val phone = openProfile()
        // A 64×64 PNG of the colour 0xC81E3C, whose centre pixel, split into bytes, must read
        // rgb(0xC8, 0x1E, 0x3C) once shown.
        val file = picture("avatar0801.png", 0xC81E3C)
        assertEquals("修改成功", phone.toastOf { pick("user_profile_avatar_layout", file) })
        // The server stored the upload under an uploads path and serves exactly the picked bytes.
        assertTrue(u.avatar.contains("uploads/"))
        assertTrue(served(state.url(u.avatar)).contentEquals(file.readBytes()))
        // the picked picture is what the row now shows
        val avatar = phone.top.findViewById<ImageView>(R.id.user_profile_avatar)
        phone.until(what = "avatar shown") {
            (avatar.drawable as? BitmapDrawable)?.bitmap?.let { it.getPixel(it.width / 2, it.height / 2) == Color.rgb(0xC8, 0x1E, 0x3C) } == true
        }
    }

    @Test
    fun editNicknameSignatureSpecialtyEmail() {
        val u = signUp("13706000901")
        // The user is marked as an expert on the server before the profile opens; the specialty
        // row is among the edits.
        synchronized(state) { u.expert = true }
        val phone = openProfile()
        val edits = listOf("user_profile_nickname" to "六号看台", "user_profile_bio" to "只看德比",
            "user_profile_specialty" to "西甲", "user_profile_email" to "six@example.com")
        // Each row opens the shared edit screen; after saving, the profile is on top again and
        // shows the new value.
        for ((row, value) in edits) {
            phone.press(row).waitTop(UserProfileEditActivity::class.java).fill("user_profile_edit_edit", value).press("保存")
            phone.waitTop(UserProfileActivity::class.java).waitText(value)
        }
        // The server holds all four values, in the order of the edits.
        assertEquals(edits.map { it.second }, listOf(u.name, u.signature, u.specialty, u.email))
    }

    @Test
    fun changePassword() {
        val u = signUp("13706001001")
        // A known old password is set on the server, so the old-password field can be filled.
        synchronized(state) { u.passwordHash = md5("old1001") }
        val phone = openProfile().press("修改密码").waitTop(UserProfilePasswordActivity::class.java)
        phone.fill("user_profile_password_old", "old1001").fill("user_profile_password_new", "new1001")
            .fill("user_profile_password_confirm", "new1001")
        assertEquals("密码修改成功", phone.toastOf { press("user_profile_password_submit") })
        phone.waitTop(UserProfileActivity::class.java)
        // The server now holds the new password's hash.
        assertTrue(md5("new1001").equals(u.passwordHash, ignoreCase = true))
    }

    @Test
    fun changeTheBoundMobileInTwoSteps() {
        val old = "13706001101"
        val new = "13706001102"
        val u = signUp(old)
        // The row is found by the masked old number.
        val phone = openProfile().press("137****1101").waitTop(UserProfileMobileActivity::class.java)
        // Step one sends a code to the old number, and the right code unlocks the second step.
        phone.press("user_profile_mobile_get_capture").until(what = "code to the old number") { server.lastSmsCode(old) != null }
        phone.fill("user_profile_mobile_capture", server.lastSmsCode(old))
        assertEquals("验证成功，请绑定新手机号", phone.toastOf { press("user_profile_mobile_submit") })
        // Step two sends a code to the new number; finishing binds it, and the row shows the new
        // masked number.
        phone.waitText("新手机号").fill("user_profile_mobile_new_mobile", new).press("user_profile_mobile_get_capture")
        phone.until(what = "code to the new number") { server.lastSmsCode(new) != null }
        phone.fill("user_profile_mobile_capture", server.lastSmsCode(new))
        assertEquals("手机号修改成功", phone.toastOf { press("完成修改") })
        phone.waitTop(UserProfileActivity::class.java).waitText("137****1102")
        assertEquals(new, u.mobile)
    }

    @Test
    fun expiredTokenIsRefreshedAndTheCallRetried_aFailedRefreshAsksToLogIn() {
        val u = signUp("13706001201")
        val old = AppConfig.token
        val phone = startApp().press("我的").waitText(u.name)
        // The test expects that moving the server's clock three hours ahead expires the stored
        // token.
        server.setClock(Clock.offset(Clock.systemDefaultZone(), Duration.ofHours(3)))
        try {
            // the profile's call meets the expired token: refreshed through Login/RefreshToken, retried
            phone.press("mine_avatar").waitTop(UserProfileActivity::class.java).waitText(u.name)
            // A new token replaced the old one, for the same user, and the server dropped the old
            // session.
            assertNotEquals(old, AppConfig.token)
            assertEquals(u, signedIn(AppConfig.token))
            assertFalse(synchronized(state) { state.sessions.containsKey(old) })

            // a token the server no longer knows cannot be refreshed: the 401 reaches the screen
            synchronized(state) { state.sessions.values.removeIf { it.uid() == u.id } }
            // With every session of the user removed, the refresh fails: the next gated tap shows
            // '请登录', and the app keeps running.
            phone.back().waitTop(MainActivity::class.java)
            assertEquals("请登录", phone.toastOf { press("mine_avatar") })
            assertTrue(phone.running)
        } finally {
            // The real clock is restored for later tests.
            server.setClock(Clock.systemDefaultZone())
        }
    }

    @Test
    fun apiUrlFollowsTheServerSwitch() {
        // TestServer set this property when the server started.
        val external = System.getProperty("sports.api.url")
        assertEquals(external, Constants.API_URL)
        // With the external server turned off, the external address is still used while no
        // internal one is set.
        AppConfig.useExternalServer = false
        assertEquals(external, Constants.API_URL)
        // Once the internal address property is set, it is the one used; finally clears it again.
        System.setProperty("sports.api.internal.url", "http://127.0.0.1:18080/api/App/")
        try {
            assertEquals("http://127.0.0.1:18080/api/App/", Constants.API_URL)
        } finally {
            System.clearProperty("sports.api.internal.url")
        }
    }
}
