package com.galnonia.sports

import com.galnonia.sports.ext.userService
import com.galnonia.sports.repo.remote.req.user.LoginReq
import com.galnonia.sports.stubserver.StubServer
import com.galnonia.sports.utils.LoginHelper
import kotlinx.coroutines.runBlocking

/**
 * The server replacement for the tests: started once per Robolectric sandbox on a free loopback
 * port, before the app first reads its setting.
 */
object TestServer {
    val server: StubServer by lazy {
        StubServer.start(0).also { System.setProperty("sports.api.url", it.apiUrl()) }
    }

    /** Signs in through the app's own service, as its login screen does. */
    fun login(mobile: String = "13800000001", password: String = "123456") = runBlocking {
        server
        LoginHelper.refreshLoginInfo(userService.login(LoginReq(mobile, password)).response!!)
    }
}
