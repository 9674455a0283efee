package com.galnonia.sports.score

import com.galnonia.sports.Phone
import com.galnonia.sports.TestServer
import com.galnonia.sports.stubserver.State
import com.galnonia.sports.ui.sport.match.SportMatchActivity
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The live feed's pushes (texts in chat room 25130392, as the backend sends them) reaching the
 * 即时 list and the open match page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ScorePushTest {

    /**
     * The property is read only for its side effect, so the server replacement is running before
     * any test starts the app.
     */
    init {
        TestServer.server
    }

    /**
     * Clearing the preferences makes each test a first start, which is why startApp() can always
     * press the policy dialog's 同意.
     */
    @Before
    fun setUp() = newPhone()

    /**
     * A getter, so the current server state is searched on each use; first() throws when no
     * sport-3 match is live with text lines.
     */
    private val football get() = state.matches.first { state.sport(it) == 3 && state.live(it) && it.texts.isNotEmpty() }
    private val basketball get() = state.matches.first { state.sport(it) == 2 && state.live(it) }

    /**
     * The payload d is pasted in raw, so callers must pass valid JSON, an object or an array.
     */
    private fun push(type: Int, id: Int, d: String) = """{"t":$type,"id":$id,"ts":${System.currentTimeMillis()},"d":$d}"""

    /**
     * Takes the score's first and third characters, so only single-digit scores work: "2-1" gives
     * hts 2 and pts 1. The fixed half-time 1-0 and corners 6-3 produce the "半:1-0 角:6-3" cell.
     */
    private fun footballState(score: String, minute: String) =
        """{"s":4,"st":"$minute","hts":${score[0]},"pts":${score[2]},"hths":1,"pths":0,"htckc":6,"ptckc":3,"htycc":1,"ptycc":2,"htrcc":0,"ptrcc":1}"""

    private val footballCells = arrayOf("score_item_homeTeam_score", "score_item_guestTeam_score", "score_item_state", "score_item_statics")

    /**
     * Basketball matches are listed under the 篮球 tab, so it is pressed before 即时 for sport 2.
     */
    private fun Phone.openLive(m: State.Match): Phone {
        press("比分")
        if (state.sport(m) == 2) press("篮球")
        press("即时")
        // The row tap opens the match page; until() waits for SportMatchActivity to be on top
        // before the 赛况 tab is pressed.
        press(matchRow(m)).until { top is SportMatchActivity }
        return press("赛况")
    }

    @Test
    fun pushesUpdateTheLiveList() {
        val phone = startApp().press("比分").press("即时")
        val m = football
        phone.push("[" + push(4, m.id, footballState("2-1", "67'")) + "]")
        assertEquals(listOf("2", "1", "67'", "半:1-0 角:6-3"), phone.textsIn(phone.matchRow(m), *footballCells))

        val start = "${LocalDate.now()} 21:00:00"
        // A push with the unseen id 950 adds a row, and the test expects that row to come first in
        // the list.
        phone.push("[" + push(1, 950, """{"id":950,"stid":3,"ln":"英超","sptt":"21:00","spt":"$start","s":2,"st":"3'","htn":"布莱顿","hts":0,"ptn":"热刺","pts":0}""") + "]")
        assertEquals("布莱顿", phone.homeTeams().first())
        // The new match's payload has no half-time or corner fields, so only score and state are
        // checked.
        assertEquals(listOf("0", "0", "3'"), phone.textsIn(phone.row("布莱顿"), *footballCells.take(3).toTypedArray()))

        val b = basketball
        // Rows are read from the screen, so the basketball list must be showing before its push.
        phone.press("篮球").press("即时")
        phone.push("[" + push(6, b.id, """{"s":6,"st":"第3节 02:10","h":[85],"p":[83]}""") + "]")
        assertEquals(listOf("第3节 02:10", "85:83"), phone.textsIn(phone.matchRow(b), "score_basketball_item_state", "score_basketball_item_score"))
    }

    @Test
    fun footballPushesReachTheOpenMatch() {
        val m = football
        // Waiting for the last text line means the match page has loaded before the pushes arrive.
        val phone = startApp().openLive(m).sees(m.texts.last().text)
        phone.push("[" + push(2, m.id, """[{"time":"70'","type":1,"data":"进球！远射破门","position":1,"main":1}]""") + "," +
            push(3, m.id, """[{"t":1,"p":1,"m":70,"hs":2,"ps":1,"htn":"${teamName(m.home)}","ptn":"${teamName(m.away)}"}]""") + "," +
            push(4, m.id, footballState("2-1", "70'")) + "]")
        // the goal pops up over the page
        assertEquals(listOf("70'", teamName(m.home), "2", "1", teamName(m.away), "进球"),
            phone.textsOf("score_dialog_time", "score_dialog_homeTeam", "score_dialog_homeTeam_score", "score_dialog_guestTeam_score", "score_dialog_guestTeam", "score_dialog_event"))
        phone.settle(5000)
        assertEquals("进球！远射破门", phone.textsOf("match_state_text_live_title").last())
        assertEquals(listOf("2:1", "70'"), listOf("match_score", "match_state").map { phone.textsOf(it).single() })
    }

    @Test
    fun basketballPushesReachTheOpenMatch() {
        val b = basketball
        // The quarter is the match state halved, so a state of 6 gives quarter 3 and the pushed
        // line reads "第3节 01:58'".
        val quarter = b.state / 2
        val phone = startApp().openLive(b).sees(b.plays.last { it.q == quarter }.text)
        phone.push("[" + push(5, b.id, """[{"s":$quarter,"tls":["1^01:58^101^0^80-83^库里三分命中"]}]""") + "]")
        assertEquals(listOf("第${quarter}节 01:58'", "80-83", "库里三分命中"),
            listOf("match_outs_basketball_item_time", "match_outs_basketball_item_score", "match_outs_basketball_content").map { phone.textsOf(it).last() })

        phone.push("[" + push(6, b.id, """{"s":6,"st":"第3节 01:58","h":[80],"p":[83]}""") + "]")
        assertEquals(listOf("80:83", "第3节 01:58"), listOf("match_score", "match_state").map { phone.textsOf(it).single() })
    }

    @Test
    fun pushesForAnotherMatchOrSportOrEmptyChangeNothing() {
        val m = football
        val other = state.matches.first { state.sport(it) == 3 && it.id != m.id }
        val phone = startApp().press("比分").press("即时")
        val teams = phone.homeTeams()
        val cells = phone.textsIn(phone.matchRow(m), *footballCells)
        // Each of these pushes is mismatched: a football state for a basketball id, a basketball
        // state for a football id, and a new basketball match while the football list is shown.
        phone.push("[" + push(4, basketball.id, footballState("5-5", "88'")) + "," +
            push(6, m.id, """{"s":6,"st":"第4节 00:10","h":[99],"p":[98]}""") + "," +
            push(1, 951, """{"id":951,"stid":2,"ln":"NBA","sptt":"09:00","spt":"${LocalDate.now()} 09:00:00","s":2,"st":"第1节","htn":"火箭","hts":0,"ptn":"马刺","pts":0}""") + "]")
        // An empty message is not JSON at all and must change nothing.
        phone.push("")
        assertEquals(teams, phone.homeTeams())
        assertEquals(cells, phone.textsIn(phone.matchRow(m), *footballCells))

        // The same phone, now on the list, opens this match and waits for its texts, so the page's
        // lines and header can be recorded before pushes for another match.
        phone.openLive(m).sees(m.texts.last().text)
        val lines = phone.textsOf("match_state_text_live_title")
        val header = listOf("match_score", "match_state").map { phone.textsOf(it).single() }
        phone.push("[" + push(2, other.id, """[{"time":"80'","type":0,"data":"别场的文字直播","position":0,"main":0}]""") + "," +
            push(4, other.id, footballState("4-4", "80'")) + "]")
        assertEquals(lines, phone.textsOf("match_state_text_live_title"))
        assertEquals(header, listOf("match_score", "match_state").map { phone.textsOf(it).single() })
    }
}
