/*
 * Runs the SMS login flow through the app's own service calls against the shared test server. It
 * then checks that a call made without a token reaches the caller as a StatusErrorException
 * carrying the login tip.
 */
package com.galnonia.sports

import com.galnonia.sports.config.AppConfig
import com.galnonia.sports.ext.StatusErrorException
import com.galnonia.sports.ext.sendSms
import com.galnonia.sports.ext.userService
import com.galnonia.sports.repo.remote.req.user.SmsLoginReq
import com.galnonia.sports.utils.LoginHelper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The app's own services, as ApiClient builds them, against the server replacement.
 */
@RunWith(RobolectricTestRunner::class)
class ApiClientTest {

    private val server = TestServer.server

    @Test
    fun smsLoginGivesATokenThatLaterCallsCarry() = runBlocking {
        val mobile = "13911112222"
        assertTrue(sendSms(mobile).response == true)
        val code = server.lastSmsCode(mobile)

        // Picks a code that surely differs from the sent one, so the wrong-code path runs even
        // when the server sent 000000.
        val wrong = userService.smsLogin(SmsLoginReq(mobile, if (code == "000000") "111111" else "000000"))
        assertFalse(wrong.success)
        assertEquals("验证码错误", wrong.msg)

        val resp = userService.smsLogin(SmsLoginReq(mobile, code))
        assertTrue(resp.success)
        // Stores the login response in AppConfig so later calls carry the token. The mobile that
        // getMyBaseInfo returns ties that token to this user.
        LoginHelper.refreshLoginInfo(resp.response!!)
        assertTrue(AppConfig.token.isNotEmpty())
        assertEquals(mobile, userService.getMyBaseInfo().response?.mobile)
    }

    @Test
    fun callWithoutTokenReachesTheCallerAsPleaseLogin() = runBlocking {
        // AppConfig keeps the preferences of the sandbox's first app: sign out what a test before left
        LoginHelper.clearLoginInfo()
        try {
            userService.getMyBaseInfo()
            // Reached only if getMyBaseInfo returned normally instead of throwing.
            fail("no 401")
        } catch (e: StatusErrorException) {
            assertEquals("请登录", e.tip)
        }
    }
}
