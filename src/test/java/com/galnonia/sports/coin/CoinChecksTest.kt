/*
 * Covers the refusals and one-off branches of the coin features: a repeated daily sign-in, a
 * reading reward already earned, too few coins for a product or a bet, a guest on the game page,
 * an incomplete cash-out form, and cash-out closed. Each test reaches its situation through direct
 * service calls or changes to the server state, then drives the screens. The assertions check the
 * toast or the screen, and also that orders, bets, withdrawals, uploads and balances were left
 * unchanged. The init block touches the server and hides paused activities' windows, so screen
 * lookups read the top activity.
 */
package com.galnonia.sports.coin

import android.os.Bundle
import com.galnonia.sports.Phone
import com.galnonia.sports.TestServer
import com.galnonia.sports.coin.CoinSteps.grant
import com.galnonia.sports.coin.CoinSteps.open
import com.galnonia.sports.coin.CoinSteps.signIn
import com.galnonia.sports.coin.CoinSteps.signUp
import com.galnonia.sports.coin.CoinSteps.state
import com.galnonia.sports.coin.CoinSteps.toast
import com.galnonia.sports.coin.CoinSteps.wallet
import com.galnonia.sports.ext.commonService
import com.galnonia.sports.ext.go
import com.galnonia.sports.ext.shopService
import com.galnonia.sports.ext.userService
import com.galnonia.sports.repo.remote.req.shop.BuyReq
import com.galnonia.sports.ui.expert.blog.ExpertPlanDetailActivity
import com.galnonia.sports.ui.game.GameActivity
import com.galnonia.sports.ui.shop.CoinActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The checks and branches the coin jobs rest on, each once. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CoinChecksTest {

    init {
        TestServer.server
        CoinSteps.hideCoveredActivities()
    }

    @Test
    fun signInIsOnceADay() {
        val user = signUp("13711001057")
        // Signing in once through the service makes the dialog say it is already done today; the
        // second tap must leave the 10 coins and two wallet rows from the first sign-in.
        runBlocking { userService.signIn() }
        val phone = open().tap("我的").tap("mine_card_sign_in").waitFor("今日已签到")
        phone.tap("sign_dialog_sign_btn").pump(1000)
        assertEquals(10.0, user.coins, 0.0)
        assertEquals(2, wallet(user).size)
    }

    @Test
    fun readingOnceTheDaysTaskIsDoneGivesNothing() {
        val user = signUp("13711001059")
        val phone = open()
        // two free plans, opened as their cards open them; the plan task is one a day
        go("/expert/plan/detail", Bundle().apply { putInt("planId", 4) })
        phone.until(what = "plan 4") { phone.top is ExpertPlanDetailActivity }.pump(1500)
            .scrollToEnd().elapse(1000).until(what = "reward toast") { toast == "阅读专家方案,+10金豆" }
        // Toast count after the first reward: the second plan must add no toast at all, not just
        // no reward toast.
        val toasts = ShadowToast.shownToastCount()
        phone.back()
        go("/expert/plan/detail", Bundle().apply { putInt("planId", 7) })
        // Same steps for plan 7, plus an extra pump so that any late reward would have landed
        // before the checks.
        phone.until(what = "plan 7") { phone.top is ExpertPlanDetailActivity }.pump(1500).scrollToEnd().elapse(1000).pump(1000)
        assertEquals(10.0, user.coins, 0.0)
        assertEquals(toasts, ShadowToast.shownToastCount())
    }

    @Test
    fun notEnoughCoinsForAProduct() {
        val user = signUp("13711001063")
        // A new user has 0 coins, so the detail button offers earning coins instead of buying.
        val phone = open().tap("我的").tap("mine_card_shop").waitFor("球迷定制围巾").reveal("视频会员月卡").tap("视频会员月卡").waitFor("金豆不足，去赚金豆")
        // the button leads to the coin area instead
        phone.tap("goods_detail_btn").until(what = "coin area") { phone.top is CoinActivity }.back()
        assertTrue(state.orders.none { it.user == user.id })
        // with 600 coins the product can be bought, but the coins go elsewhere before the confirm
        grant(user, 600.0)
        phone.back().waitFor("球迷定制围巾").reveal("视频会员月卡").tap("视频会员月卡").waitFor("立即兑换（600金豆）").tap("goods_detail_btn").waitFor("您确认下单购买了吗？")
        // Buying product 3 through the service while the confirm dialog is open spends the 600
        // coins, so the confirm that follows is refused as a full 600 short.
        runBlocking { shopService.buy(BuyReq(3)) }
        phone.tap("确定").until(what = "refusal") { toast == "金豆不足，还差600金豆" }
        // The single order is the one from the service call; the refused confirm made none.
        assertEquals(1, state.orders.count { it.user == user.id })
        assertEquals(0.0, user.coins, 0.0)
    }

    @Test
    fun notEnoughCoinsForABetAndOneBetAGame() {
        // 80 coins; already bet on 利物浦 vs 切尔西
        val user = signIn("13800000003")
        // Counted first, so the check below compares against the seeded bets rather than a fixed
        // number.
        val bets = state.games.bets.count { it.user == user.id }
        val phone = open().tap("我的").tap("mine_card_game").waitFor("利物浦 vs 切尔西 谁能取胜？")
        // A game already bet on answers with a toast and opens no bet sheet.
        phone.tapIn("利物浦 vs 切尔西 谁能取胜？", "game_bet_item_one")
        assertEquals("已投注", toast)
        assertFalse(phone.shows("game_bet_dialog_submit"))
        // A balance of 80 against a 100 stake is refused before any confirmation window, and both
        // bets and coins stay as they were.
        phone.tapIn("京沪大战结果竞猜", "game_bet_item_one").waitFor("game_bet_dialog_balance: 80")
            .tap("game_bet_dialog_radio_100").tap("game_bet_dialog_submit")
        assertEquals("你没有那么多金豆", toast)
        assertFalse(phone.latestShows("您确认下单了吗？"))
        assertEquals(bets, state.games.bets.count { it.user == user.id })
        assertEquals(80.0, user.coins, 0.0)
    }

    @Test
    fun aGuestOnTheGamePageIsAskedToSignInToBet() {
        // No user and no policy agreed, as just after install; open() is not used, since it waits
        // for a signed-in user's summary.
        CoinSteps.newPhone()
        val phone = Phone().launch().waitFor("同意").tap("同意")
        // as the home banner's 竞猜 ad opens it
        go("/game/")
        phone.until(what = "game page") { phone.top is GameActivity }.waitFor("game_head_balance: 0")
        // As a guest, the bet button leads to the one-key login screen instead of a bet sheet.
        phone.tap("game_bet_item_one").until(what = "one-key login") { phone.latestShows("本机号码一键登录") }
    }

    @Test
    fun cashOutNeedsAnAmountAnAccountTypeAnAccountAndAQrCode() {
        val user = signUp("13711001065")
        // The gift puts 8.88 in cash and the grant adds 2000 coins, so money is not what stops the
        // form; gift = false because the gift dialog will not show again.
        runBlocking { commonService.receiveGift() }
        grant(user, 2000.0)
        val phone = open(gift = false).tap("我的").reveal("mine_item_cash_out").tap("mine_item_cash_out").waitFor("10元")
        // Scrolls to the button, taps it, answers the confirm only if one appears, then returns
        // the latest toast text.
        fun submit(): String? {
            phone.pump(900).reveal("cash_out_submit").tap("cash_out_submit")
            if (phone.shows("确认要提现吗？")) phone.tap("确定").pump(500)
            return toast
        }
        // Missing fields are reported in the order amount, payee type, account, QR code; filling
        // one moves the refusal on to the next.
        assertEquals("请选择提现数额", submit())
        phone.tap("10元")
        assertEquals("请选择收款方式", submit())
        // cash_out_radio_wecaht is the view id as it stands.
        phone.reveal("cash_out_radio_wecaht").tap("cash_out_radio_wecaht")
        assertEquals("请填写微信号", submit())
        phone.type("cash_out_account", "fan_wx")
        assertEquals("请选择收款码", submit())
        // After all four refusals there is no withdrawal, no upload, and the gift's 8.88 cash is
        // untouched.
        assertTrue(state.withdrawals.none { it.user() == user.id })
        assertTrue(state.uploads.values.none { it.user() == user.id })
        assertEquals(8.88, user.cash, 0.0)
    }

    @Test
    fun cashOutIsClosedWhenNoAmountIsOffered() {
        signUp("13711001066")
        // The offered amounts are saved before the server is set to offer none; finally restores
        // them so later tests see the usual choices even if this one fails.
        val offered = state.withdrawal.choices.map { it.amount }.toDoubleArray()
        state.setWithdrawalAmounts()
        try {
            val phone = open().tap("我的").reveal("mine_item_cash_out").tap("mine_item_cash_out")
            phone.until(what = "closed tip") { toast == "提现功能暂时关闭" }
            // Once cash-out is closed, no amount items are shown.
            assertFalse(phone.shows("cash_out_item_money"))
        } finally {
            state.setWithdrawalAmounts(*offered)
        }
    }
}
