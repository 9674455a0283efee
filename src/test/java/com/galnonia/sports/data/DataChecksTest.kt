package com.galnonia.sports.data

import com.galnonia.sports.TestServer
import com.galnonia.sports.config.AppConfig
import com.galnonia.sports.ui.player.PlayerActivity
import com.galnonia.sports.ui.team.TeamActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The branches the league-data jobs rest on: classes without leagues, empty pages, basketball, offline. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1200dp")
class DataChecksTest {

    init {
        TestServer.server
    }

    @Before
    fun freshPhone() = newPhone()

    @Test
    fun catalogueClassWithoutLeaguesOrUnknownToTheServerHasNoEvents() {
        val phone = startApp().press("数据").sees("英超").press("data_tab_modify").sees("英格兰", "西班牙")
        assertEquals("该分类无赛事", phone.toastOf { press("西班牙") })
        assertFalse("league_third_class_item_title" in phone.screen())

        // the catalogue changes on the server while the screen is open: 亚洲 is gone
        val asia = synchronized(state) { state.catalogue.first { it.id == 2 }.also { state.catalogue.remove(it) } }
        try {
            assertEquals("该分类无赛事", phone.toastOf { press("亚洲") })
            phone.sees("英格兰", "西班牙")
        } finally {
            synchronized(state) { state.catalogue.add(1, asia) }
        }
    }

    @Test
    fun emptyPagesShowNoData() {
        // an earlier season has no player statistics
        val phone = startApp().press("数据").sees("英超").press("data_list_season_text").wheel("2023-2024")
            .press("球员榜").sees("进球", "暂无数据")
        // a team without transfers
        assertTrue(state.players.none { p -> p.transfers.any { it.from == "上海海港" || it.to == "上海海港" } })
        phone.press("中超").sees("上海海港").press("球队榜").sees("上海海港").press("上海海港")
            .sees("近一年转入0人", "近一年转出0人").press("team_transfer_more").sees("暂无数据")
        phone.press("球员转出").sees("暂无数据")
    }

    @Test
    fun basketballGoesThroughTheBasketballEndpoints() {
        val me = newUser("13900090042")
        val phone = startApp().press("数据").press("data_radio_basketball").sees("NBA", "CBA", "凯尔特人", "31/11")
        assertTrue(AppConfig.basketballLeagueList.contains("NBA"))

        // a basketball player: no transfers or honours section, news under the basketball sport
        phone.press("球员榜").sees("得分", "约基奇").press("约基奇").sees("Nikola Jokic", "211cm/129kg")
        assertEquals(PlayerActivity::class.java, phone.top.javaClass)
        assertFalse("转会记录" in phone.screen() || "荣誉记录" in phone.screen())
        phone.press("动态").sees("约基奇三双带队击败湖人")

        // a basketball team: rank and record in its info, standings without a season picker
        phone.back().press("球队榜").sees("湖人").press("湖人").sees("排名: 西部第2", "联赛成绩: 26胜16负")
        assertEquals(TeamActivity::class.java, phone.top.javaClass)
        phone.press("积分").sees("掘金")
        assertFalse("team_point_season" in phone.screen())
        assertTrue(phone.inOrder("湖人", "26/16"))
        phone.press("阵容").sees("詹姆斯", "得分:25次")

        assertEquals("关注成功", phone.toastOf { icon("关注") })
        assertTrue(state.following(me.id, 2, 11))
    }

    @Test
    fun leagueTabsComeFromTheCacheWhenTheServerDoesNotAnswer() {
        startApp().press("数据").sees("英超", "中超")
        // the next start: the server holds every call until the app gives up on it
        val phone = synchronized(state) { startApp().press("数据").pump(12_000) }
        phone.sees("英超", "中超")
    }
}
