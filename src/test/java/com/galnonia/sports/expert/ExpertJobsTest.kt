/*
 * Drives the app's expert features from a cold start under Robolectric, against the in-process
 * test server, and checks each screen both against the server's state and against the app's own
 * service calls. Most tests sign in a seeded user and open the 专家 hub, which needs two app starts.
 * Expected values are read inside server { } blocks, under the state's lock, or through
 * expertService, so a screen is compared with what the server holds. The private helpers at the
 * end read tab labels, leaderboard names and the plan lock, and return a picked match to the
 * publish screen.
 */
package com.galnonia.sports.expert

import android.os.Bundle
import android.view.View
import com.galnonia.sports.Phone
import com.galnonia.sports.R
import com.galnonia.sports.TestServer
import com.galnonia.sports.config.AppConfig
import com.galnonia.sports.ext.expertService
import com.galnonia.sports.ext.go
import com.galnonia.sports.ui.article.ArticleDetailActivity
import com.galnonia.sports.ui.expert.auth.ExpertAuthActivity
import com.galnonia.sports.ui.expert.blog.ExpertPlanDetailActivity
import com.galnonia.sports.ui.expert.free.ExpertFreeActivity
import com.galnonia.sports.ui.expert.home.ExpertHomeActivity
import com.galnonia.sports.ui.expert.home.viewholder.PlanChartItemWrapper
import com.galnonia.sports.ui.expert.viewholder.RecordOverViewWrapper
import com.galnonia.sports.ui.expert.order.ExpertOrderActivity
import com.galnonia.sports.ui.expert.plan.ExpertPlanActivity
import com.galnonia.sports.ui.expert.publish.ExpertPublishActivity
import com.galnonia.sports.ui.expert.publish.MatchListActivity
import com.galnonia.sports.ui.expert.rank.ExpertRankActivity
import com.galnonia.sports.ui.expert.recommend.ExpertRecommendActivity
import com.galnonia.sports.ui.expert.special.ExpertSpecialActivity
import com.galnonia.sports.ui.main.MainActivity
import com.galnonia.sports.ui.sport.match.SportMatchActivity
import com.galnonia.sports.ui.user.order.UserPaidPlanActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The expert jobs, each from the app's start through its own screens. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1800dp")
class ExpertJobsTest {

    /**
     * Touches TestServer.server once per test instance, so whatever its first access sets up is
     * done before any test body runs.
     */
    init {
        TestServer.server
    }

    @Test
    fun expertHubShowsOnceTheServerTurnsHideGameOff() {
        // Starting hidden makes the first start prove that the server turns the flag off; a value
        // left over from an earlier test could otherwise show the tab at once.
        AppConfig.hideGame = true  // as on a new install
        signIn("13800000001")
        val first = startApp()
        // tabs() reads the labels of the main tab row, so this checks that the hub tab is absent,
        // not just off screen.
        assertFalse(first.tabs().contains("专家"))
        // the Mine tab's summary of this start turns hideGame off; the next start shows the tab
        first.until(what = "hideGame off") { !AppConfig.hideGame }
        // Finishing the top activity and pumping lets the second start run as a fresh launch that
        // reads the flag again.
        first.top.finish()
        first.pump(300)
        val phone = startApp()
        assertTrue(phone.tabs().contains("专家"))
        phone.press("专家").waitText("连红榜")
        // The newest plan that is neither deleted nor off sale, by time; the !! fails the test if
        // the server has no such plan.
        val newest = server { plans.filter { !it.deleted && !it.offSale }.maxByOrNull { it.time }!!.title }
        val screen = phone.see()
        // Each expected text is checked on its own, and the message carries the whole screen dump
        // so a failure shows what was there.
        listOf("推荐", "免费", "TOP牛人榜", "命中率", "老李看球", newest).forEach { assertTrue("$it in\n$screen", screen.contains(it)) }
    }

    @Test
    fun leaderboardFollowsItsFilters() {
        val phone = openHub("13800000001")
        // Waits for the leaderboard screen and for its rows to appear, then takes the expected
        // names from the rank service.
        phone.press("连红榜").waitTop(ExpertRankActivity::class.java).waitText("expert_rank_item_name")
        val streak = ranked(1, "10")
        assertEquals(streak, phone.rankNames())
        // The 命中率 choice changes the order string from "10" to "00", and the period label is
        // expected to change to 近10场.
        phone.press("近期连红 ▼").press("命中率").waitText("近10场 ▼")
        val hitRate = ranked(1, "00")
        // The two orders must differ, or the next wait could pass without the screen ever
        // reloading.
        assertNotEquals(streak, hitRate)
        // until polls because the list reloads asynchronously after a filter tap.
        phone.until(what = "hit-rate order") { phone.rankNames() == hitRate }
        phone.press("近10场 ▼").press("近7天")
        phone.until(what = "7-day order") { phone.rankNames() == ranked(1, "01") }
        phone.press("expert_recommend_basketball")
        // The expectation uses order "00" rather than the "01" picked just before, so switching
        // sport is expected to reset the period as well.
        phone.until(what = "basketball list") { phone.rankNames() == ranked(0, "00") }
    }

    @Test
    fun popularExperts() {
        val phone = openHub("13800000001")
        phone.press("expert_navi_item_recommend_layout").waitTop(ExpertRecommendActivity::class.java).waitText("其他人气专家")
        // The first page of the hot list, fetched through the same service the app uses, gives
        // every name and subtitle that must appear.
        val hot = runBlocking { expertService.getHotList(index = 1).response!! }
        val screen = phone.see()
        hot.popularityList!!.forEach { assertTrue(screen.contains("${it.realName}") && screen.contains(it.subDesc)) }
        assertTrue(screen.contains(hot.popularitySchemesList!!.data!!.first().title!!))
    }

    @Test
    fun expertSpecialsOpenTheirArticles() {
        val phone = openHub("13800000001")
        phone.press("expert_navi_item_special_layout").waitTop(ExpertSpecialActivity::class.java)
        // The server's articles in channel 21, in its order; each title must show, and the first
        // must open its article screen.
        val specials = server { newsArticles.filter { it.channel == 21 }.map { it.title } }
        specials.forEach { phone.waitText(it) }
        phone.press(specials[0]).waitTop(ArticleDetailActivity::class.java).waitText(specials[0])
    }

    @Test
    fun freePlans() {
        val phone = openHub("13800000001")
        phone.press("expert_navi_item_free_layout").waitTop(ExpertFreeActivity::class.java)
        // Free means price exactly 0.0 among plans still on sale; at least four are required so
        // the check below is not vacuous.
        val free = server { plans.filter { !it.deleted && !it.offSale && it.price == 0.0 }.map { it.title } }
        assertTrue(free.size >= 4)
        free.forEach { phone.waitText(it) }
    }

    @Test
    fun expertHomeShowsTheRecordAndFollows() {
        val phone = openHub("13800000001")
        // Checks the follow relation of user 1 to user 4 before the tap, so the true value at the
        // end can only come from the follow button.
        assertFalse(server { following(1, 0, 4) })
        // Clicks the avatar in the row whose nickname matches, because a tap by text would hit the
        // nickname view instead.
        phone.front().inRow("expert_item_nickname", "数据控老周", "expert_item_avatar").performClick()
        phone.settle().waitTop(ExpertHomeActivity::class.java).waitText("expert_home_nickname: 数据控老周")
        phone.press("expert_home_plan_radio_basketball").waitText("expert_chart_item_near_record")
        // The record of expert 4, fetched through the app's service, supplies the recent record,
        // the top streak and the first history title to look for.
        val record = runBlocking { expertService.getExpertRecordList(4, 1, 1).response!! }
        val screen = phone.see()
        listOf(record.nearRecord!!, record.topStreak!!, record.history!!.data!!.first().title!!).forEach { assertTrue("$it in\n$screen", screen.contains(it)) }
        // pulling up for the next page of the history adds plans only, not the record again
        val rows = phone.loadMore().list().items
        assertEquals(1, rows.count { it is PlanChartItemWrapper })
        assertEquals(1, rows.count { it is RecordOverViewWrapper })
        // toastOf runs the tap and returns the text of the toast it causes.
        assertEquals("关注成功", phone.toastOf { press("expert_home_follow_btn") })
        assertTrue(server { following(1, 0, 4) })
        phone.press("动态").waitText(server { posts.first { it.user == 4 }.title })
    }

    @Test
    fun aPlanIsLockedUntilPaidOrFree() {
        // Marks the red packet as received, as signUp does, so its offer stays out of the way for
        // user 3.
        server { userById(3).redPackReceived = true }
        val phone = openHub("13800000003")
        val paid = server { plan(12) }
        // Plan 12 is paid and unbought: the price button shows, its content view is absent and the
        // lock view is visible.
        phone.press(paid.title).waitTop(ExpertPlanDetailActivity::class.java).waitText("25金豆阅读全文(不中返还)")
        assertFalse(phone.see().contains("expert_plan_detail_content"))
        assertTrue(phone.lock().isShown)
        phone.back()
        val free = server { plan(4) }
        // Plan 4 is free, so its full content shows and the lock stays hidden.
        phone.press(free.title).waitTop(ExpertPlanDetailActivity::class.java).waitText(free.content)
        assertFalse(phone.lock().isShown)
    }

    @Test
    fun buyingAPlanOpensItAndPaysTheExpert() {
        val phone = openHub("13800000001")
        val plan = server { plan(5) }
        // No purchase by user 1 of plan 5 exists yet, so the one found after paying is new.
        assertEquals(null, server { purchase(1, 5) })
        phone.press(plan.title).waitTop(ExpertPlanDetailActivity::class.java).press("38金豆阅读全文")
        // The payment dialog must show the buyer's server balance, cut to a whole number.
        phone.waitText("plan_payment_dialog_balance: ${server { userById(1).coins }.toInt()}")
        phone.press("plan_payment_dialog_checkbox")
        phone.press("plan_payment_dialog_payBtn").waitText(plan.content)
        assertTrue(ShadowToast.showedToast("支付成功，消耗38金豆"))
        assertNotNull(server { purchase(1, 5) })
        // Paying writes two wallet entries: -38 for the buyer, user 1, and +38 for user 4, each
        // described with the plan title.
        assertTrue(server { wallet.any { it.user() == 1 && it.change() == -38.0 && it.description() == "购买方案：${plan.title}" } })
        assertTrue(server { wallet.any { it.user() == 4 && it.change() == 38.0 && it.description() == "方案售出：${plan.title}" } })
    }

    @Test
    fun myPurchasedPlansWithDelete() {
        server { userById(3).redPackReceived = true }
        signIn("13800000003")
        val phone = startApp().press("我的").press("已购方案").waitTop(UserPaidPlanActivity::class.java)
        phone.waitText("阿森纳主场不败").waitText("蓝军客场爆冷")
        // The 已退款 tab must keep the refunded purchase and drop the other one.
        phone.press("已退款")
        phone.until(what = "refunded tab") { phone.see().let { !it.contains("阿森纳主场不败") && it.contains("蓝军客场爆冷") } }
        // Back on 全部, a long press and its confirmation remove the row; on the server the purchase
        // of plan 2 by user 3 is only marked hidden.
        phone.press("全部").longPress("阿森纳主场不败").press("确定")
        phone.until(what = "row removed") { !phone.see().contains("阿森纳主场不败") }
        assertTrue(server { purchase(3, 2).hidden })
    }

    @Test
    fun applyToBecomeAnExpertAndSeeTheAudit() {
        val user = signUp("13900000053")
        val phone = startApp().press("我的").press("成为专家").waitTop(ExpertAuthActivity::class.java)
        assertEquals("验证码已发送", phone.toastOf { press("获取验证码") })
        // The SMS code is read from the server's record of the last code sent to this number.
        phone.fill("expert_auth_info_code", TestServer.server.lastSmsCode(user.mobile))
        phone.fill("expert_auth_info_name", "张三")
        phone.press("expert_auth_info_selectCerType").choose("身份证")
        phone.fill("expert_auth_info_cerNum", "110101199003071234")
        // Three pictures of different colours, so each upload can be matched to its own slot.
        val photos = listOf(picture("hand.png", 0xff0000), picture("front.png", 0x00ff00), picture("back.png", 0x0000ff))
        phone.pick("expert_auth_info_handPhoto", photos[0]).pick("expert_auth_info_frontPhoto", photos[1]).pick("expert_auth_info_backPhoto", photos[2])
        phone.press("expert_auth_info_submit").waitText("expert_auth_article_rule")
        phone.fill("expert_auth_article_article1", "英超第20轮前瞻：利物浦主场面对切尔西，近况占优。")
        phone.fill("expert_auth_article_article2", "NBA常规赛：凯尔特人客场挑战勇士，三分是关键。")
        phone.press("expert_auth_article_submit").waitText("expert_auth_state_text: 审核中")
        val application = server { application(user.id) }
        assertEquals(0, application.state)
        assertEquals("张三", application.realName)
        assertEquals("身份证", application.docType)
        // Each photo URL is traced to the upload stored under the name after its last '/', and the
        // bytes must equal the picked files in order: hand, front, back.
        assertEquals(photos.map { it.readBytes().toList() }, application.photos.map { url -> server { uploads[url.substringAfterLast('/')]!!.data().toList() } })
        // the audit decides later; the screen shows it when the user comes back
        server { decideExpertApplication(user.id, true, null) }
        phone.back().press("成为专家").waitTop(ExpertAuthActivity::class.java).waitText("expert_auth_state_text: 审核通过")
        assertTrue(server { userById(user.id).expert })
    }

    @Test
    fun publishAPlanThatThenShowsOnItsMatch() {
        signIn("13800000006", "zhuge666")
        val phone = startApp()
        // Waits for the first start to turn hideGame off before using the Mine tab's publish
        // entry.
        phone.until(what = "hideGame off") { !AppConfig.hideGame }
        phone.press("我的").press("发布方案").waitTop(ExpertPublishActivity::class.java)
        phone.pickMatch("阿森纳 VS 切尔西")
        phone.waitText("expert_publish_match_name: 阿森纳 VS 切尔西")
        phone.fill("expert_publish_plan_title", "阿森纳主场力克切尔西")
        phone.fill("expert_publish_plan_content", CONTENT)
        phone.press("expert_publish_home_win").fill("expert_publish_price", "30").press("expert_publish_return_checkbox")
        phone.press("发布").waitText("提交成功").press("确定")
        phone.until(what = "publish screen closed") { phone.top is MainActivity }
        val plan = server { plans.single { it.title == "阿森纳主场力克切尔西" } }
        // The saved plan must carry expert 6, match 7, forecast 1 from the home-win button, price
        // 30.0, refund on, and the exact content.
        assertEquals(listOf(6, 7, 1, 30.0, true, CONTENT), listOf(plan.expert, plan.match, plan.forecast, plan.price, plan.refund, plan.content))
        // the match page's 推荐 tab lists it, and its row opens it
        go("/sport/match/", Bundle().apply { putInt("id", 7); putBoolean("isFootball", true) })
        phone.waitTop(SportMatchActivity::class.java).waitText("推荐列表(1)").waitText("match_recommend_item_nickname: 足彩诸葛")
        phone.press("match_recommend_item_nickname").waitTop(ExpertPlanDetailActivity::class.java).waitText("阿森纳主场力克切尔西")
    }

    @Test
    fun manageMyPlans() {
        signIn("13800000002", "expert888")
        val phone = startApp().press("我的").press("我的方案").waitTop(ExpertPlanActivity::class.java)
        // Plan 8 is taken off sale, plan 14 is deleted and plan 4 is edited.
        val (off, gone, edit) = server { listOf(plan(8), plan(14), plan(4)) }
        phone.waitText(off.title).waitText(gone.title)
        assertEquals("下架成功", phone.toastOf { longPress(off.title).choose("下架") })
        assertTrue(server { plan(8).offSale })
        assertEquals("删除成功", phone.toastOf { longPress(gone.title).choose("删除") })
        phone.until(what = "row removed") { !phone.see().contains(gone.title) }
        assertTrue(server { plan(14).deleted })
        phone.longPress(edit.title).choose("编辑").waitTop(ExpertPublishActivity::class.java).waitText(edit.title)
        phone.fill("expert_publish_plan_title", "京沪大战：国安主场不败")
        phone.fill("expert_publish_plan_content", CONTENT)
        phone.press("发布").waitText("提交成功").press("确定")
        phone.until(what = "back to my plans") { phone.top is ExpertPlanActivity }
        // Editing keeps plan 4's price at 0.0 while the title and content change.
        assertEquals(listOf("京沪大战：国安主场不败", CONTENT, 0.0), server { plan(4).let { listOf(it.title, it.content, it.price) } })
    }

    @Test
    fun salesOrdersOfMyPlans() {
        signIn("13800000006", "zhuge666")
        val phone = startApp().press("我的").press("方案订单").waitTop(ExpertOrderActivity::class.java)
        // Every purchase of a plan by expert 6; each buyer's name must show in the orders list.
        val sold = server { purchases.filter { plan(it.plan).expert == 6 } }
        sold.forEach { phone.waitText("用户：${server { userById(it.user).name }}") }
        // The titles of sales whose purchase state is 3, which the 已退款 tab must list in the same
        // order.
        val refunded = sold.filter { server { purchaseState(it) } == 3 }.map { server { plan(it.plan).title } }
        assertTrue(refunded.isNotEmpty())
        phone.press("已退款")
        phone.until(what = "refunded orders") { phone.titles("expert_order_item_title") == refunded }
    }

    // ---- helpers ----

    private fun Phone.tabs(): List<String> = front().views().filter { it.id == R.id.main_custom_tab_text }.map { (it as android.widget.TextView).text.toString() }

    private fun Phone.rankNames(): List<String> = titles("expert_rank_item_name")

    /**
     * The first page of the rank list for a sport and an order string, as real names; the !!
     * assertions fail the test on an empty response.
     */
    private fun ranked(sport: Int, order: String): List<String> =
        runBlocking { expertService.getRankList(sport, order, index = 1).response!!.data!!.map { it.realName!! } }

    private fun Phone.lock(): View = top.findViewById(R.id.expert_plan_detail_lock)

    /** Picks a match in the match list the publish screen opens, and hands the pick back to it. */
    private fun Phone.pickMatch(teams: String) {
        press("expert_publish_select_match").waitTop(MatchListActivity::class.java).waitText(teams)
        // Kept before the tap, because top changes once the picker finishes.
        val picker = top
        press(teams).until(what = "match list closed") { top !is MatchListActivity }
        shadowOf(top).receiveResult(picker.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        settle()
    }

    companion object {
        /**
         * One sentence repeated ten times and cut to 320 characters, used both for publishing and
         * for editing and compared with the server's copy.
         */
        val CONTENT = "阿森纳近5个主场4胜1平，防守端只丢2球，切尔西客场状态起伏。".repeat(10).take(320)
    }
}
