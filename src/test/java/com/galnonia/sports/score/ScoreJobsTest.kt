/*
 * Drives the score pages and the match page under Robolectric, against the in-process test server,
 * and derives every expectation from the server state. Before each test a fresh phone is set up,
 * and most tests start the app, open 比分 and a sport's list, then enter a match through its row.
 * The private helpers filter the server's matches by sport and map them to home team names, so
 * list order can be compared with the screen. One test edits a match's chat room under the state's
 * lock and restores it in a finally block, so later tests see the original value.
 */
package com.galnonia.sports.score

import android.os.Bundle
import android.widget.EditText
import android.widget.NumberPicker
import cn.jpush.im.android.api.JMessageClient
import com.galnonia.sports.TestServer
import com.galnonia.sports.config.AppConfig
import com.galnonia.sports.ext.go
import com.galnonia.sports.stubserver.State
import com.galnonia.sports.ui.sport.match.SportMatchActivity
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Scores, following a match, the match page (header, recommendations, live text, lineups, chat). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ScoreJobsTest {

    /**
     * Touches TestServer.server once per test instance, so whatever its first access sets up is
     * done before the test runs.
     */
    init {
        TestServer.server
    }

    /**
     * Calls newPhone before each test.
     */
    @Before
    fun setUp() = newPhone()

    /**
     * Reads state without the lock; it keeps only matches of sport 3 that also pass keep.
     */
    private fun football(keep: (State.Match) -> Boolean) = state.matches.filter { state.sport(it) == 3 && keep(it) }

    private fun homeTeams(list: List<State.Match>) = list.map { teamName(it.home) }

    private fun onDay(m: State.Match, day: LocalDate) = m.start.toLocalDate() == day

    @Test
    fun browsesScoresBySportKindAndDate() {
        val phone = startApp().press("比分")
        phone.until(what = "football rows") { phone.textsOf("score_item_leagueName").isNotEmpty() }
        assertTrue(phone.textsOf("score_item_leagueName").all { it == "英超" || it == "中超" })

        phone.press("即时")
        // The 即时 list must show every live football match, in start order, and nothing else.
        assertEquals(homeTeams(football { state.live(it) }.sortedBy { it.start }), phone.homeTeams())

        // a day of the week strip other than today: yesterday's results, or on a Monday tomorrow's fixtures
        val today = LocalDate.now()
        // In java.time, dayOfWeek 1 is Monday; on a Monday the test picks tomorrow's fixtures
        // instead of yesterday's results.
        val monday = today.dayOfWeek.value == 1
        val day = if (monday) today.plusDays(1) else today.minusDays(1)
        phone.press(if (monday) "赛程" else "赛果")
        // The strip label is a weekday character, a newline and the day of month; for a Tuesday
        // the 14th, index 2 - 1 = 1 gives "二\n14".
        phone.press("一二三四五六日"[day.dayOfWeek.value - 1] + "\n" + day.dayOfMonth)
        // Fixtures are the matches with state 0 on that day; results are the finished ones.
        val expected = football { onDay(it, day) && if (monday) it.state == 0 else state.finished(it) }
        // Compared after sorting, because this checks which matches show, not their order.
        assertEquals(homeTeams(expected).sorted(), phone.homeTeams().sorted())
        // the same day chosen in the date dialog lists each match once
        phone.press("score_list_select_calendar")
        val wheels = phone.views(phone.screen).filterIsInstance<NumberPicker>()
        // NumberPicker's private setValueInternal, called with true, sets the wheel and notifies
        // its listener, as a user's turn would.
        val turn = NumberPicker::class.java.getDeclaredMethod("setValueInternal", Int::class.java, Boolean::class.java).apply { isAccessible = true }
        // The wheels are assumed to be year, month and day, in that order on screen.
        listOf(day.year, day.monthValue, day.dayOfMonth).forEachIndexed { i, v -> turn.invoke(wheels[i], v, true) }
        phone.press("time_dialog_submit")
        // The same sorted list as the strip gave, so a match listed twice would fail here.
        assertEquals(homeTeams(expected).sorted(), phone.homeTeams().sorted())

        // turned (the start's update offer shows again), the page keeps its switches
        phone.rotate().settle().press("以后再说")
        phone.press("篮球")
        phone.until(what = "basketball rows") { phone.textsOf("score_basketball_item_leagueName").isNotEmpty() }
        assertTrue(phone.textsOf("score_basketball_item_leagueName", "score_item_leagueName").all { it == "NBA" || it == "CBA" })
    }

    @Test
    fun followsAMatchFromTheListAndUnfollowsItInTheFollowedList() {
        val user = signUp()
        val live = football { state.live(it) }.maxByOrNull { it.start }!!
        val phone = startApp().press("比分").press("即时")

        // Taps the follow button in the row of the latest-starting live match, then pumps so the
        // toast and the server call can finish.
        phone.press(phone.inRow(phone.matchRow(live), "score_item_like")).pump(500)
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast())
        assertTrue(state.following(user.id, 3, live.id))

        phone.press("关注")
        // The followed list must hold only the match just followed.
        assertEquals(listOf(teamName(live.home)), phone.homeTeams())
        phone.press(phone.inRow(phone.matchRow(live), "score_item_like")).pump(500)
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast())
        // Unfollowing the only followed match leaves the empty tip.
        assertEquals("暂无数据", phone.tip())
        assertFalse(state.following(user.id, 3, live.id))
    }

    @Test
    fun opensAMatchWithItsHeaderAndFiltersItsRecommendations() {
        signUp()
        val m = match(3)
        val plans = state.plans.filter { it.match == m.id && !it.deleted && !it.offSale }
        // The first start must turn hideGame off, which the recommendation tabs below depend on.
        val phone = startApp().until(what = "the Mine tab's settings") { !AppConfig.hideGame }
        phone.press("比分").press("赛果").press(phone.matchRow(m)).until { phone.top is SportMatchActivity }

        phone.sees(teamName(m.home))
        // Each header view must hold exactly one text: the guest team, the score as home:away and
        // the finished mark.
        assertEquals(listOf(teamName(m.away), "${m.hs}:${m.`as`}", "完"), listOf("match_guestTeam", "match_score", "match_state").map { phone.textsOf(it).single() })
        // Counts use only plans on this match that are neither deleted nor off sale; 付费 and 免费
        // split them by price above zero or exactly zero.
        phone.sees("推荐列表(${plans.size})")
        phone.press("付费").sees("推荐列表(${plans.count { it.price > 0 }})")
        phone.press("免费").sees("推荐列表(${plans.count { it.price == 0.0 }})")
    }

    @Test
    fun followsTheLiveTextOfAFootballAndABasketballMatch() {
        // A live football match with at least two text lines, so the order of the last two can be
        // checked.
        val football = football { state.live(it) && it.texts.size >= 2 }.first()
        val phone = startApp().press("比分").press("即时")
        phone.press(phone.matchRow(football)).until { phone.top is SportMatchActivity }
        phone.press("赛况").sees(football.texts.last().text)
        // in time order, the latest line last
        assertTrue(phone.shown().endsWith(football.texts.takeLast(2).joinToString("\n") { it.text }))

        val basketball = state.matches.first { state.sport(it) == 2 && state.live(it) && it.plays.isNotEmpty() }
        // Integer division: a state of 5 gives quarter 2; that quarter's tab opens first.
        val quarter = basketball.state / 2
        val play = basketball.plays.last { it.q == quarter }
        phone.goBack().press("篮球").press("即时")
        phone.press(phone.matchRow(basketball)).until { phone.top is SportMatchActivity }
        // the quarter being played opens
        phone.press("赛况").sees(play.text)
        // Each basketball line is shown as quarter and minute, score, then text, one per line.
        assertTrue(phone.shown().contains("第${quarter}节 ${play.t}'\n${play.score}\n${play.text}"))
        phone.press("第一节").sees(basketball.plays.last { it.q == 1 }.text)
        // The 第一节 tab must end with all first-quarter plays in order.
        assertTrue(phone.shown().endsWith(basketball.plays.filter { it.q == 1 }.joinToString("\n") { "第1节 ${it.t}'\n${it.score}\n${it.text}" }))
    }

    @Test
    fun showsTheLineups() {
        // squads of different sizes: each team keeps its own column
        val m = match(1)
        val squad = { team: Int -> state.players.filter { it.team == team }.sortedBy { it.no }.map { it.name } }
        // Squads of different sizes, so a player shifted into the wrong column would make one list
        // wrong.
        assertNotEquals(squad(m.home).size, squad(m.away).size)
        val phone = startApp().press("比分").press("即时")
        phone.press(phone.matchRow(m)).until { phone.top is SportMatchActivity }
        phone.press("阵容").sees("场地：" + state.team(m.home).field)
        val home = phone.until { phone.textsOf("match_lineup_item_homeTeam_player").isNotEmpty() }.textsOf("match_lineup_item_homeTeam_player")
        val guest = phone.textsOf("match_lineup_item_guestTeam_player")
        // Only as many names as the screen shows are compared, in shirt-number order.
        assertEquals(squad(m.home).take(home.size), home)
        assertEquals(squad(m.away).take(guest.size), guest)
    }

    @Test
    fun chatsInTheMatchRoom() {
        val m = football { state.live(it) }.first()
        // Waits until the app holds the guest IM account, so signing in afterwards has to switch
        // it.
        val phone = startApp().until(what = "the guest IM account") { AppConfig.imInfo.isNotEmpty() }.pump(300)
        // signed in while the app runs: the chat then speaks as the user's IM account
        val user = signUp()
        phone.press("比分").press("即时")
        phone.press(phone.matchRow(m)).until { phone.top is SportMatchActivity }
        phone.press("聊天室").sees("----  1人观看了这场比赛 ----")
        // The chat speaks as the signed-in user's IM account, not the guest's.
        assertEquals(user.imName(), JMessageClient.getMyInfo()!!.userName)

        // Puts a message into the room from another sender, as if a fan had typed it.
        JMessageClient.sendRoomTextAsUser(m.chatRoom, "球迷阿飞", "这球踢得漂亮")
        phone.pump(300).sees("这球踢得漂亮")
        assertEquals(listOf("球迷阿飞"), phone.textsOf("chat_room_msg_item_nickname"))

        phone.enter("chat_room_edit", "加油，再进一个").press("chat_room_send")
        assertEquals(listOf("这球踢得漂亮", "加油，再进一个"), phone.textsOf("chat_room_msg_item_content"))
        // Sending clears the input box.
        assertEquals("", (phone.seen("chat_room_edit") as EditText).text.toString())
        // The server's log of the room must record the sent text, then its last entry must name
        // the user and their IM id.
        phone.until(what = "the backup") { state.chatLog(m.chatRoom).any { it.content() == "加油，再进一个" } }
        val backup = state.chatLog(m.chatRoom).last()
        assertEquals(user.id, backup.user())
        assertEquals(JMessageClient.getMyInfo()!!.userID.toString(), backup.sender())
    }

    @Test
    fun chatRoomRefusesASenderNotSignedInAnEmptyTextAndARoomOfIdBelowOne() {
        val m = football { state.live(it) }.first()
        // Counted before the sends, so the check below proves neither refused send reached the
        // server.
        val before = state.chatLog(m.chatRoom).size
        val phone = startApp().press("比分").press("即时")
        phone.press(phone.matchRow(m)).until { phone.top is SportMatchActivity }
        phone.press("聊天室").enter("chat_room_edit", "你好").press("chat_room_send")
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast())

        signUp()
        // Sleeps in real time because the send button accepts only one tap in 800 ms.
        Thread.sleep(850) // the send button takes one tap in 800 ms
        phone.enter("chat_room_edit", "").press("chat_room_send")
        assertEquals("请输入发送内容", ShadowToast.getTextOfLatestToast())
        assertEquals(before, state.chatLog(m.chatRoom).size)

        val other = match(13)
        val room = other.chatRoom
        // Sets the room of match 13 to 0 under the state's lock, and the finally block puts it
        // back even if the asserts fail.
        synchronized(state) { other.chatRoom = 0 }
        try {
            go("/sport/match/", Bundle().apply { putInt("id", other.id); putBoolean("isFootball", true) })
            // Waits for the match page of that match specifically, since another match page is
            // still open below.
            phone.until { phone.top is SportMatchActivity && (phone.top as SportMatchActivity).id == other.id }.settle()
            phone.press("聊天室")
            assertEquals("聊天室异常，请稍后重试", phone.tip())
        } finally {
            synchronized(state) { other.chatRoom = room }
        }
    }

    @Test
    fun hotMatchesShowTheDayTimeAndTeamAndRoundListsOpenBasketballMatchesAsBasketball() {
        val phone = startApp().press("比分").press("score_search")
        // The hot, unfinished match the search page lists first: live ones first, because false
        // sorts before true, then by start.
        val hot = state.matches.filter { it.hot && !state.finished(it) }.sortedWith(compareBy({ !state.live(it) }, { it.start })).first()
        phone.sees("${teamName(hot.home)} VS ${teamName(hot.away)}")
        assertEquals(hot.start.format(DateTimeFormatter.ofPattern("MM-dd HH:mm")), phone.textsOf("search_hot_match_item_time").first())
        phone.goBack()

        // a basketball team's schedule, from the match header's logo
        val live = state.matches.first { state.sport(it) == 2 && state.live(it) }
        phone.press("篮球").press("即时")
        phone.press(phone.matchRow(live)).until { phone.top is SportMatchActivity }
        phone.sees(teamName(live.home)).press("match_homeTeam_logo").sees("Los Angeles Lakers").press("赛程")
        // The team's latest finished match; its row is found by the opponent's name, whichever
        // side the team played.
        val past = state.matches.filter { (it.home == live.home || it.away == live.home) && state.finished(it) }.maxByOrNull { it.start }!!
        phone.press(phone.row(teamName(if (past.home == live.home) past.away else past.home)))
        phone.until { phone.top is SportMatchActivity && (phone.top as SportMatchActivity).id == past.id }.sees("${past.hs}:${past.`as`}")
        // Backs out of the match, the team page and the first match page, to the main screen.
        phone.goBack().goBack().goBack()

        // the data tab's round list
        phone.press("数据").press("篮球").press("比赛").until { phone.textsOf("data_match_item_homeTeam").isNotEmpty() }
        val home = phone.textsOf("data_match_item_homeTeam").first()
        val guest = phone.textsOf("data_match_item_guestTeam").first()
        // The first server match with these home and guest names is the one the round list's first
        // row must open.
        val game = state.matches.first { teamName(it.home) == home && teamName(it.away) == guest }
        phone.press(phone.row(home)).until { phone.top is SportMatchActivity && (phone.top as SportMatchActivity).id == game.id }
        phone.sees("${game.hs}:${game.`as`}")
        assertEquals(listOf(home, guest), listOf("match_homeTeam", "match_guestTeam").map { phone.textsOf(it).single() })
    }
}
