/*
 * Walks the league-data screens from a cold start: the 数据 tab's standings and rankings, the league
 * catalogue, team pages, transfers and player pages. Expected values come from the stub server's
 * state. Every step goes through the DataScreens helpers. press taps a view and runs frames so
 * pagers settle, sees waits until all the texts are on screen, and inOrder checks their order in
 * the "id: text" screen dump. Each test begins with newPhone, so no signed-in user or cached
 * league list is left over from an earlier test.
 */
package com.galnonia.sports.data

import com.galnonia.sports.TestServer
import com.galnonia.sports.config.AppConfig
import com.galnonia.sports.ui.main.data.league.LeagueActivity
import com.galnonia.sports.ui.main.data.league.LeagueSeasonActivity
import com.galnonia.sports.ui.player.PlayerActivity
import com.galnonia.sports.ui.team.TeamActivity
import com.galnonia.sports.ui.team.transfer.TeamTransferActivity
import com.galnonia.sports.ui.user.follow.UserFollowActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The league-data jobs, each from the app's start through its own screens. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1200dp")
class DataJobsTest {

    /**
     * Touches TestServer.server when each test instance is built, so the server object exists
     * before the app makes its first call.
     */
    init {
        TestServer.server
    }

    /**
     * newPhone clears the preferences AppConfig holds across Robolectric resets.
     */
    @Before
    fun freshPhone() = newPhone()

    @Test
    fun dataTabShowsAFootballLeaguesStandingsRanksRoundsAndOtherSeasons() {
        val phone = startApp().press("数据").sees("英超", "中超", "2024-2025", "曼城")
        // the hot leagues were kept for offline use as the server sent them
        assertTrue(AppConfig.footballLeagueList.contains("英超"))
        val city = state.standings.first { it.season == 101 && it.team == 1 }
        // Points are worked out as three per win and one per draw. With 15 wins and 3 draws that
        // is 48. Goals are shown as "gf/ga".
        assertTrue(phone.inOrder("曼城", "${city.w}", "${city.gf}/${city.ga}", "${city.w * 3 + city.d}", "阿森纳"))

        phone.press("球员榜").sees("进球", "哈兰德")
        // inOrder searches each text from the end of the previous match, so "21" must appear after
        // 哈兰德 and before 萨拉赫.
        assertTrue(phone.inOrder("哈兰德", "21", "萨拉赫", "19"))
        phone.press("助攻").sees("赖斯")
        assertTrue(phone.inOrder("萨拉赫", "12", "萨卡", "10"))

        phone.press("球队榜").sees("利物浦")
        assertTrue(phone.inOrder("曼城", "48", "利物浦", "45", "阿森纳", "42"))

        phone.press("比赛").sees("第1轮")
        assertTrue(phone.inOrder("曼城", "切尔西", "利物浦", "阿森纳"))
        phone.press("data_match_next_round").sees("第2轮")
        // The next round lists the same four clubs in a different order.
        assertTrue(phone.inOrder("阿森纳", "利物浦", "切尔西", "曼城"))

        // wheel sets the picker to the index of "2023-2024" and presses 确定. It fails its check if
        // that season is not on the wheel.
        phone.press("积分").press("data_list_season_text").wheel("2023-2024").sees("2023-2024", "96/34")
        assertTrue(phone.inOrder("曼城", "91", "阿森纳", "89"))
    }

    @Test
    fun catalogueOpensALeagueFromItsClassTree() {
        val phone = startApp().press("数据").sees("英超").press("data_tab_modify")
        assertEquals(LeagueActivity::class.java, phone.top.javaClass)
        phone.sees("英超", "中超", "欧洲", "亚洲", "英格兰", "西班牙")

        phone.press("亚洲").sees("中国", "日本")
        assertFalse("英格兰" in phone.screen())
        // Screen lines read "id: text", so this matches the third-level item holding 中超 and not
        // just any 中超 text.
        phone.press("中国").sees("league_third_class_item_title: 中超")
        phone.press("league_third_class_item_title").sees("上海海港")
        assertEquals(LeagueSeasonActivity::class.java, phone.top.javaClass)
        assertTrue(phone.inOrder("toolbar_title: 中超", "2025", "上海海港", "3"))
    }

    @Test
    fun teamPageShowsInfoStandingsOfASeasonScheduleAndSquad() {
        val phone = startApp().press("数据").sees("英超").press("球队榜").sees("阿森纳").press("阿森纳")
        assertEquals(TeamActivity::class.java, phone.top.javaClass)
        val arsenal = state.team(2)
        phone.sees("Arsenal", arsenal.field, arsenal.website, "足总杯冠军", "14次")

        phone.press("积分").sees("2024-2025", "切尔西")
        assertTrue(phone.inOrder("曼城", "49", "阿森纳", "47"))
        // choose walks up from the matched text to its AbsListView row and clicks that item.
        phone.press("team_point_season").choose("2023-2024").sees("89")
        assertTrue(phone.inOrder("team_point_season: 2023-2024", "曼城", "91", "阿森纳", "89"))

        phone.press("赛程").sees("team_schedule_item_day")
        val games = state.matches.count { it.season == 101 && (it.home == 2 || it.away == 2) }
        // Each schedule row shows one team_schedule_item_day line. So the number of those lines
        // must equal the number of season-101 matches in which Arsenal (team 2) plays home or
        // away.
        assertEquals(games, phone.screen().lines().count { it.startsWith("team_schedule_item_day") })

        phone.press("阵容").sees("萨卡")
        assertTrue(phone.inOrder("前锋", "萨卡", "7号", "进球:12次", "中场", "厄德高", "助攻:8次"))
    }

    @Test
    fun followedTeamShowsInMyFollowsAndCanBeUnfollowed() {
        // newUser signs up by SMS and marks the red packet as received, so its dialog does not
        // cover these screens.
        val me = newUser("13900090041")
        val phone = startApp().press("数据").sees("英超").press("球队榜").sees("阿森纳").press("阿森纳").sees("Arsenal")
        // toastOf waits for the toast count to rise past the count before the tap. icon finds the
        // view by its content description.
        assertEquals("关注成功", phone.toastOf { icon("关注") })
        assertTrue(state.following(me.id, 1, 2))

        phone.back().press("我的").press("mine_item_follow")
        assertEquals(UserFollowActivity::class.java, phone.top.javaClass)
        phone.press("球队").sees("你可能感兴趣的球队")
        // The followed team is listed above the recommendations.
        assertTrue(phone.inOrder("阿森纳", "你可能感兴趣的球队"))

        phone.press("阿森纳").sees("Arsenal")
        assertEquals(TeamActivity::class.java, phone.top.javaClass)
        assertEquals("已取消关注", phone.toastOf { icon("关注") })
        assertFalse(state.following(me.id, 1, 2))
    }

    @Test
    fun teamTransfersListPlayersInAndOut() {
        val phone = startApp().press("数据").sees("英超").press("球队榜").sees("曼城").press("曼城")
            .sees("近一年转入1人").press("team_transfer_more")
        assertEquals(TeamTransferActivity::class.java, phone.top.javaClass)
        // single() fails unless player 33 has exactly one transfer, and this page must show that
        // transfer's date, origin and fee.
        val marmoush = state.player(33).transfers.single()
        phone.sees("马尔穆什", "哈兰德", "罗德里")
        assertTrue(phone.inOrder("马尔穆什", marmoush.date, marmoush.from, "转入", marmoush.fee, "哈兰德"))

        phone.press("球员转出").sees("帕尔默", "斯特林")
        assertTrue(phone.inOrder("帕尔默", "2023-09-01", "切尔西", "转出", "4700万欧"))
    }

    @Test
    fun playerPageShowsProfileTransfersHonoursAndNews() {
        val phone = startApp().press("数据").sees("英超").press("球员榜").sees("哈兰德").press("哈兰德")
        assertEquals(PlayerActivity::class.java, phone.top.javaClass)
        phone.sees("Erling Haaland", "195cm/88kg", "挪威", "18000万欧", "转会记录", "荣誉记录")
        assertTrue(phone.inOrder("转会记录", "2022-07-01", "多特蒙德", "曼城", "荣誉记录", "英超金靴2次"))

        // The 动态 tab must show every news article whose players list includes 1.
        val news = state.newsArticles.filter { 1 in it.players }.map { it.title }
        phone.press("动态").sees(*news.toTypedArray())
    }
}
