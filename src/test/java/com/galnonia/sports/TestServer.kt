package com.galnonia.sports

import com.galnonia.sports.stubserver.StubServer

/**
 * The server replacement for the tests: started once per Robolectric sandbox on a free loopback
 * port, before the app first reads its setting.
 */
object TestServer {
    val server: StubServer by lazy {
        StubServer.start(0).also { System.setProperty("sports.api.url", it.apiUrl()) }
    }
}
