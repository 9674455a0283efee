/*
 * Loads every route from the generated ARouter root table and opens each path through go with the
 * extras from extras. For each route it waits until the top activity is the route's destination,
 * then goes back. Failures are collected rather than thrown, and MatchListActivity, started by a
 * plain Intent, is checked the same way. The final assert compares the joined failures with an
 * empty string, so every broken route appears in one message.
 */
package com.galnonia.sports

import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.routes.`ARouter$$Root$$app`
import com.galnonia.sports.config.AppConfig
import com.galnonia.sports.ext.go
import com.galnonia.sports.repo.remote.resp.sport.SportClassResp
import com.galnonia.sports.ui.expert.publish.MatchListActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Every route key of the route tables opens its activity, with the extras its injector reads.
 */
@RunWith(RobolectricTestRunner::class)
class RoutesTest {

    private val server = TestServer.server

    /**
     * Paths not listed here get an empty Bundle; each listed path gets the keys its destination
     * reads, with small ids such as 1 or 2.
     */
    private fun extras(path: String): Bundle = Bundle().apply {
        when (path) {
            "/web/" -> putString("url", server.baseUrl() + "/img/banner_1.png")
            "/user/profile/edit/mobile" -> putString("oldMobile", "13800000001")
            "/user/profile/edit" -> { putString("title", "昵称"); putString("editValue", "球迷小王"); putInt("profileTypeValue", 0) }
            "/user/home/", "/expert/home/" -> putInt("uid", 2)
            "/team/" -> { putBoolean("isFootball", true); putInt("teamId", 1) }
            "/team/transfer" -> putInt("teamId", 1)
            "/search/" -> putInt("searchType", 1)
            "/article/detail/" -> { putInt("articleClass", 0); putInt("articleId", 1) }
            "/sport/match/" -> { putBoolean("isFootball", true); putInt("id", 1) }
            "/shop/goods/" -> putInt("goodsId", 1)
            "/channel/" -> putInt("channelType", 0)
            "/user/msg/list/" -> putInt("type", 1)
            "/player/" -> { putBoolean("isFootball", true); putInt("playerId", 1) }
            "/expert/plan/detail", "/expert/publish/" -> putInt("planId", 1)
            "/expert/rank/" -> putInt("filterIndex", 0)
            "/game/profit/" -> putString("adData", "")
            "/sport/league/index" -> putParcelable("data", SportClassResp.HotTopClass(1, "英超", null,
                listOf(SportClassResp.HotTopClass.Season(101, "2024-2025", null, null))))
        }
    }

    @Test
    fun everyRouteOpensItsActivity() {
        // The root table maps each group to its group class, and loading every group fills routes
        // with path to RouteMeta.
        val groups = HashMap<String, Class<out IRouteGroup>>().also { `ARouter$$Root$$app`().loadInto(it) }
        val routes = HashMap<String, RouteMeta>().also { map -> groups.values.forEach { it.newInstance().loadInto(map) } }
        // the pages of one's own data need a signed-in user, whose summary the Mine tab caches
        TestServer.login()
        // until waits up to its default 8000 ms and throws on timeout; outside the loop's try,
        // that fails the whole test.
        val phone = Phone().launch().until { AppConfig.userInfo.isNotEmpty() }
        val failures = mutableListOf<String>()
        // Sorted so the routes open in a fixed order, each from whatever screen the previous
        // back() left.
        routes.toSortedMap().forEach { (path, meta) ->
            try {
                go(path, extras(path))
                phone.until(what = path) { phone.top.javaClass == meta.destination }
                // Returns to the previous screen before the next route; any throw in this block is
                // caught, so one broken route does not stop the rest.
                phone.back()
            } catch (e: Throwable) {
                failures += "$path: $e"
            }
        }
        // the one activity started directly, not through a route
        try {
            phone.start(Intent(phone.top, MatchListActivity::class.java)).pump(500)
            assertEquals(MatchListActivity::class.java, phone.top.javaClass)
        } catch (e: Throwable) {
            failures += "MatchListActivity: $e"
        }
        assertEquals("", failures.joinToString("\n"))
    }
}
