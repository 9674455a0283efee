/*
 * Runs each coin feature end to end. A test signs up or signs in a user and sets balances by
 * grants or direct service calls. It then drives the app from launch through its screens, checking
 * the screen text and the server state's balance, wallet, orders, bets, withdrawals and uploads.
 * signUp and signIn first clear the stored login and policy choice. open then closes the gift
 * dialog unless gift = false, and waits for the Mine summary. Flows that leave the app, the
 * picture picker and the share sheet, are cut at their outgoing intent. Timed steps are moved
 * forward with elapse or with the server's clock.
 */
package com.galnonia.sports.coin

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import com.galnonia.sports.Phone
import com.galnonia.sports.R
import com.galnonia.sports.TestServer
import com.galnonia.sports.coin.CoinSteps.grant
import com.galnonia.sports.coin.CoinSteps.open
import com.galnonia.sports.coin.CoinSteps.signIn
import com.galnonia.sports.coin.CoinSteps.signUp
import com.galnonia.sports.coin.CoinSteps.state
import com.galnonia.sports.coin.CoinSteps.toast
import com.galnonia.sports.coin.CoinSteps.wallet
import com.galnonia.sports.ext.commonService
import com.galnonia.sports.ext.gameService
import com.galnonia.sports.ext.shopService
import com.galnonia.sports.ext.userService
import com.galnonia.sports.repo.remote.req.game.BetReq
import com.galnonia.sports.repo.remote.req.shop.BuyReq
import com.galnonia.sports.ui.article.ArticleDetailActivity
import com.galnonia.sports.ui.game.GameActivity
import com.galnonia.sports.ui.shop.CashOutActivity
import com.galnonia.sports.ui.shop.ShopActivity
import com.king.zxing.util.CodeUtils
import java.time.Clock
import java.time.YearMonth
import java.time.ZoneId
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The coin jobs, one test each, from the app's start through its own screens against the server
 * replacement, where each user has one coin balance that every job reads and changes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CoinJobsTest {

    init {
        TestServer.server
        CoinSteps.hideCoveredActivities()
    }

    @Test
    fun dailySignInAddsTheDaysReward() {
        val user = signUp("13711000057")
        // The sign-in dialog shows the whole week, from day 1 to day 7.
        val phone = open().tap("我的").tap("mine_card_sign_in").waitFor("sign_dialog_tip").sees("第1天", "第7天")
        phone.tap("sign_dialog_sign_btn").until(what = "sign-in toast") { toast == "签到成功，获得5金豆" }
        // day 1's 5 coins, and 5 more for the daily task "每日签到"
        phone.waitFor("金豆：10")
        assertEquals(10.0, user.coins, 0.0)
        // Wallet rows keep the order they were written in: the sign-in reward before the task
        // reward.
        assertEquals(listOf("签到奖励（连续签到第1天）", "任务奖励：每日签到"), wallet(user).map { it.description() })
    }

    @Test
    fun taskCentreShowsTheBalanceAndTheTasks() {
        val user = signUp("13711000058")
        // Signing in through the service first makes the daily task show 1/1 done and the balance
        // 10 before the screen opens.
        runBlocking { userService.signIn() }
        val phone = open().tap("我的").tap("mine_card_task").waitFor("任务中心")
        phone.sees("task_coin_count: 10", "设置头像", "绑定邮箱", "阅读专家方案 (0/1)", "阅读资讯 (0/3)")
        phone.reveal("每日签到 (1/1)").sees("已完成")
        // Visiting the shop from the task centre changes no coins.
        phone.tap("task_go_shopping").until(what = "shop") { phone.top is ShopActivity }
        assertEquals(10.0, user.coins, 0.0)
    }

    @Test
    fun readingAnArticleToItsEndEarnsCoinsOnce() {
        val user = signUp("13711000059")
        // revealRow scrolls the list until the article's title is laid out, since it may sit below
        // the first screen.
        val phone = open().tab("资讯").revealRow("约基奇三双带队击败湖人").tap("约基奇三双带队击败湖人")
        phone.until(what = "article") { phone.top is ArticleDetailActivity }.waitFor("写评论…")
        // Reaching the end and letting a second pass on the display clock triggers the 5-coin
        // reward.
        phone.scrollToEnd().elapse(1000).until(what = "reward toast") { toast == "阅读资讯,+5金豆" }
        assertEquals(5.0, user.coins, 0.0)
        // the reward row coming into sight again submits nothing more
        phone.scrollToStart().scrollToEnd().elapse(1000).pump(1000)
        assertEquals(5.0, user.coins, 0.0)
    }

    @Test
    fun redPacketGiftOnStartIsReceived() {
        val user = signUp("13711000060")
        // the gift dialog shows over the policy dialog
        val phone = Phone().launch().waitFor("gift_dialog_receive").sees("新人现金红包", "8.88元")
        phone.tap("gift_dialog_receive").until(what = "gift received") { !phone.shows("gift_dialog_receive") }
        assertEquals("领取成功，8.88元已存入现金红包", toast)
        assertTrue(user.redPackReceived)
        // The gift moves 8.88 into cash and marks the packet received; the policy dialog beneath
        // is answered only afterwards.
        assertEquals(8.88, user.cash, 0.0)
        phone.waitFor("同意").tap("同意").tap("我的").waitFor("现金红包：8.88")
    }

    @Test
    fun coinAreaShowsBalancesGoodsAndGamesAndTakesABet() {
        val user = signUp("13711000061")
        grant(user, 300.0)
        val phone = open().tap("我的").waitFor("金豆：300").tap("mine_coin").waitFor("金豆专区")
        // 300 coins show as 0.3 of cash, the same 1000-coins-per-yuan rate that the cash-out test
        // implies.
        phone.sees("shop_coin_count: 300", "可兑换现金：0.3元", "超值兑换", "球迷定制围巾", "视频会员月卡")
        // The bet sheet is reached from the coin area's game section; a 100 stake must then be
        // confirmed in the latest window.
        phone.reveal("趣味竞猜").reveal("game_bet_item_one").tap("game_bet_item_one").tap("game_bet_dialog_radio_100")
            .tap("game_bet_dialog_submit").answer("您确认下单了吗？", "确定")
        // The test waits for both the success toast and the sheet closing, so the checks do not
        // run while the sheet is still up.
        phone.until(what = "bet placed") { toast == "投注成功，已投主胜 100金豆" && !phone.shows("game_bet_dialog_submit") }
            .waitFor("game_bet_placed_icon: 已投注")
        assertEquals(1, state.games.bets.count { it.user == user.id && it.option == 1 && it.amount == 100.0 })
        // 300 − 100 = 200 coins left after the one bet of 100 on option 1.
        assertEquals(200.0, user.coins, 0.0)
        phone.tap("shop_coin_cash_out").until(what = "cash-out") { phone.top is CashOutActivity }
    }

    @Test
    fun shopListsGoodsByClassAndOpensOne() {
        signUp("13711000062")
        // Views of product 3 before it is opened; opening its detail must add exactly one.
        val views = state.goods(3).views
        val phone = open().tap("我的").tap("mine_card_shop").waitFor("球迷定制围巾").sees("实物好礼", "复刻签名足球", "shop_coin_count: 0")
        phone.reveal("视频会员月卡").sees("虚拟卡券", "话费充值10元").tap("视频会员月卡").waitFor("goods_detail_title: 视频会员月卡")
        // With 0 coins against a 600 price, the button offers earning coins instead.
        phone.sees("600金豆", "￥900.0", "金豆不足，去赚金豆")
        assertEquals(views + 1, state.goods(3).views)
    }

    @Test
    fun buyingAProductTakesItsPriceAndMakesAnOrder() {
        val user = signUp("13711000063")
        grant(user, 1000.0)
        val phone = open().tap("我的").tap("mine_card_shop").waitFor("球迷定制围巾").reveal("视频会员月卡").tap("视频会员月卡").waitFor("立即兑换（600金豆）")
        phone.tap("goods_detail_btn").waitFor("您确认下单购买了吗？").tap("确定").waitFor("购买成功").tap("确定")
        // 1000 − 600 = 400; the order is for product 3 in state 0, listed as awaiting shipment
        // with −600.
        assertEquals(400.0, user.coins, 0.0)
        val order = state.orders.single { it.user == user.id }
        assertEquals(3, order.goods)
        assertEquals(0, order.state)
        phone.back().waitFor("shop_coin_count: 400").tap("shop_recommend").waitFor("视频会员月卡").sees("待发货", "-600金豆")
    }

    @Test
    fun myOrdersListByState() {
        val user = signUp("13711000064")
        grant(user, 1400.0)
        runBlocking { shopService.buy(BuyReq(3)); shopService.buy(BuyReq(1)) }
        // Moving product 1's order to state 1 splits the orders across tabs: product 3 stays under
        // awaiting shipment, product 1 moves to awaiting receipt, and none is completed.
        state.setOrderState(state.orders.single { it.user == user.id && it.goods == 1 }.id, 1)
        val phone = open().tap("我的").tap("mine_card_shop").tap("shop_recommend").waitFor("视频会员月卡").sees("球迷定制围巾")
        phone.tab("待发货").waitFor("视频会员月卡")
        assertFalse(phone.shows("球迷定制围巾"))
        phone.tab("待收货").waitFor("球迷定制围巾")
        assertFalse(phone.shows("视频会员月卡"))
        phone.tab("已完成").waitFor("暂无内容")
    }

    @Test
    fun cashOutWithAQrCodeIsRequestedAndShowsInTheWallet() {
        val user = signUp("13711000065")
        runBlocking { commonService.receiveGift() }
        grant(user, 2000.0)
        val phone = open(gift = false).tap("我的").reveal("mine_item_cash_out").tap("mine_item_cash_out")
            .waitFor("cash_out_item_money: 10元").sees("cash_out_coinCount: 2000", "1120金豆", "+8.88现金红包")
        phone.tap("10元").reveal("cash_out_radio_alipay").tap("cash_out_radio_alipay").type("cash_out_account", "fan@example.com")
        // The QR file goes straight to the picker's result callback, since the picker's gallery
        // cannot run here.
        phone.reveal("cash_out_qrCode").pickPicture("cash_out_qrCode", CoinSteps.qrPicture())
        phone.reveal("cash_out_submit").tap("cash_out_submit").waitFor("确认要提现吗？").tap("确定")
            .waitFor("提现申请成功，请耐心等候结果").tap("确定").until(what = "cash-out closed") { phone.top !is CashOutActivity }
        val request = state.withdrawals.single { it.user() == user.id }
        // The fourth value is the payee type, which is 1 for the Alipay option picked above.
        assertEquals(listOf(10.0, 8.88, 1120.0, 1.0), listOf(request.amount(), request.cash(), request.coins(), request.accountType().toDouble()))
        assertEquals("fan@example.com", request.account())
        // The request's image must point at an upload the same user made; on failure the message
        // shows the image path.
        assertTrue(request.image(), state.uploads.values.any { it.user() == user.id && request.image().endsWith("/uploads/" + it.name()) })
        // 2000 − 1120 = 880 coins, and all of the 8.88 cash spent.
        assertEquals(880.0, user.coins, 0.0)
        assertEquals(0.0, user.cash, 0.0)
        phone.reveal("mine_item_cash_out_history").tap("mine_item_cash_out_history")
            .waitFor("提现10元（支付宝）现金红包-8.88").sees("提现10元（支付宝）金豆-1120")
    }

    @Test
    fun walletHistoryByMonthAndKind() {
        val user = signUp("13711000066")
        val lastMonth = YearMonth.now().minusMonths(1)
        // The gift is received with the server's clock fixed at noon on the 15th of last month, so
        // its wallet row falls in that month; finally restores the system clock even if the call
        // fails.
        TestServer.server.setClock(Clock.fixed(lastMonth.atDay(15).atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault()))
        try {
            runBlocking { commonService.receiveGift() }
        } finally {
            TestServer.server.setClock(Clock.systemDefaultZone())
        }
        // Today's sign-in and a bet through the service give this month's rows: two rewards in and
        // one stake out.
        runBlocking { userService.signIn(); gameService.bet(BetReq(1, 5, 3)) }
        val phone = open(gift = false).tap("我的").reveal("mine_item_cash_out_history").tap("mine_item_cash_out_history")
            .waitFor("竞猜投注：").sees("签到奖励（连续签到第1天）金豆+5", "任务奖励：每日签到金豆+5")
        // One tab lists only incoming rows and the other only outgoing ones, so each hides the
        // other kind.
        phone.tab("入账").waitFor("签到奖励")
        assertFalse(phone.shows("竞猜投注："))
        phone.tab("出账").waitFor("竞猜投注：利物浦 vs 切尔西 谁能取胜？金豆-5")
        assertFalse(phone.shows("签到奖励"))
        phone.tap("coin_detail_time").pickMonth(lastMonth).tap("time_dialog_submit")
        // YearMonth prints its year and month with a dash, while the label uses a slash.
        phone.waitFor("coin_detail_time: " + lastMonth.toString().replace('-', '/')).tab("全部").waitFor("新人现金红包现金红包+8.88")
        assertFalse(phone.shows("签到奖励"))
        // Four rows in all: the gift, the two sign-in rows and the bet.
        assertEquals(4, wallet(user).size)
    }

    @Test
    fun betOnAGameTakesTheStakeOnce() {
        val user = signUp("13711000067")
        grant(user, 500.0)
        val phone = open().tap("我的").waitFor("金豆：500").tap("mine_card_game").waitFor("game_head_balance: 500")
        // The first game's title is read from the screen, so the checks do not depend on which
        // game the server lists first.
        val game = phone.find("game_bet_item_title").let { (it as android.widget.TextView).text.toString() }
        phone.tap("game_bet_item_one").waitFor("game_bet_dialog_selected: 主胜").tap("game_bet_dialog_radio_100")
            .tap("game_bet_dialog_submit").answer("您确认下单了吗？", "确定")
        phone.until(what = "bet placed") { toast == "投注成功，已投主胜 100金豆" && !phone.shows("game_bet_dialog_submit") }
        // 500 − 100 = 400 in the header, and the item shows the 100 paid.
        phone.waitFor("已投：主胜").sees("game_head_balance: 400", "game_bet_item_payment: 100金豆")
        val bet = state.games.bets.single { it.user == user.id }
        assertEquals(game, state.game(bet.game).title)
        assertEquals(listOf(1.0, 100.0), listOf(bet.option.toDouble(), bet.amount))
        assertEquals(400.0, user.coins, 0.0)
        // The newest wallet row names the game that was bet on.
        assertEquals("竞猜投注：$game", wallet(user).last().description())
    }

    @Test
    fun myBetHistoryByState() {
        signIn("13800000003")
        // This seeded user has one bet still to settle and one settled, so each tab keeps exactly
        // one of them.
        val phone = open().tap("我的").tap("mine_card_game").waitFor("参与记录").tap("game_head_history_btn")
            .waitFor("利物浦 vs 切尔西 谁能取胜？").sees("阿森纳 vs 利物浦 胜负竞猜", "待结算", "已投 客胜：50.00")
        phone.tab("待开奖").waitFor("利物浦 vs 切尔西 谁能取胜？")
        assertFalse(phone.shows("阿森纳 vs 利物浦 胜负竞猜"))
        phone.tab("已开奖").waitFor("阿森纳 vs 利物浦 胜负竞猜")
        assertFalse(phone.shows("利物浦 vs 切尔西 谁能取胜？"))
    }

    @Test
    fun myGameRecordWithTheGameBanner() {
        signIn("13800000001")
        val phone = open(gift = false).tap("我的").tap("mine_card_game").waitFor("我的战绩").tap("game_head_profit_btn")
            .waitFor("game_profit_rate: 100%").sees("450金豆", "No.1", "game_profit_winCount: 1", "game_profit_total_profit: 350")
        // Found by id because the banner is an image with no text to match; clicking it opens the
        // ad's target.
        val banner = phone.top.findViewById<ImageView>(R.id.game_profit_banner)
        assertEquals(View.VISIBLE, banner.visibility)
        // the banner is the game page's ad: 竞猜规则升级 → the game page
        banner.performClick()
        phone.until(what = "the ad's page") { phone.top is GameActivity }
    }

    @Test
    fun gameRulesAndRewards() {
        signUp("13711000070")
        val phone = open().tap("我的").tap("mine_card_game").waitFor("game_head_balance").tap("玩法")
            .waitFor("竞猜玩法").sees("竞猜规则", "奖励规则", "结算规则")
        phone.tab("奖励规则").waitFor("竞猜达人")
    }

    @Test
    fun inviteFriendsWithCodeQrCopyAndShare() {
        val user = signUp("13711000071")
        // The invite link is the server's base URL plus the user's code; the page shows it, the QR
        // encodes it and the share carries it.
        val site = TestServer.server.baseUrl() + "/invite/" + user.inviteCode
        val phone = open().tap("我的").reveal("mine_item_invite").tap("mine_item_invite").waitFor("邀请码：" + user.inviteCode).sees(site)
        val qr = (phone.top.findViewById<ImageView>(R.id.invite_qr_code).drawable as BitmapDrawable).bitmap
        // Decoding the drawn QR bitmap must give back the same link.
        assertEquals(site, CodeUtils.parseQRCode(qr))
        phone.tap("invite_copy_btn")
        assertEquals("邀请码已复制到剪切板", toast)
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(user.inviteCode, clipboard.primaryClip!!.getItemAt(0).text.toString())
        val share = phone.tapLeaving("invite_url_share_btn")
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // The chooser wraps the real send intent, whose EXTRA_TEXT must be the link.
        assertEquals(site, (share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.getStringExtra(Intent.EXTRA_TEXT))
        // sharing the picture asks for storage first; refused, it says so
        phone.tapLeaving("invite_image_share_btn")
        // Robolectric records the last permission request; answering it with DENIED through
        // onRequestPermissionsResult stands in for the user refusing.
        val asked = shadowOf(phone.top).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), asked.requestedPermissions.toList())
        phone.top.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        phone.pump(300)
        assertEquals("应用权限被拒绝，无法分享", toast)
    }

    @Test
    fun myInviteRecords() {
        signIn("13800000001")
        val phone = open(gift = false).tap("我的").reveal("mine_item_invite").tap("mine_item_invite").waitFor("邀请码：GN0001")
        // Invitees' mobile numbers appear masked in the record list.
        phone.tap("邀请记录").waitFor("新手小赵").sees("138****0005", "篮球阿杰", "138****0003")
    }
}
