/*
 * Covers the checks the expert screens make before acting: publishing a plan, paying for one,
 * applying to become an expert, reopening a rejected application and the countdown to a plan's
 * match. Most tests press submit once for each field in turn and compare the toast, so each
 * assertion fixes the order in which the form checks its fields. Server values are read before and
 * after to show that a failed attempt stores nothing.
 */
package com.galnonia.sports.expert

import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import com.galnonia.sports.Phone
import com.galnonia.sports.R
import com.galnonia.sports.TestServer
import com.galnonia.sports.ext.go
import com.galnonia.sports.ui.expert.auth.ExpertAuthActivity
import com.galnonia.sports.ui.expert.blog.ExpertPlanDetailActivity
import com.galnonia.sports.ui.expert.publish.ExpertPublishActivity
import com.galnonia.sports.ui.expert.publish.MatchListActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The checks and branches the expert jobs rest on. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1800dp")
class ExpertChecksTest {

    /**
     * Touches TestServer.server as each test instance is built, so the server exists before the
     * app starts.
     */
    init {
        TestServer.server
    }

    @Test
    fun publishChecksEachFieldBeforeSending() {
        signIn("13800000004", "abc12345")
        val phone = startApp().press("我的").press("发布方案").waitTop(ExpertPublishActivity::class.java)
        // The plan count is read before the attempts and compared at the end, so no failed press
        // may create a plan.
        val before = server { plans.size }
        assertEquals("请选择预测赛事", phone.toastOf { press("发布") })
        phone.press("expert_publish_select_match").waitTop(MatchListActivity::class.java)
        // The match picker is kept while it is on top, because its result has to be passed back by
        // hand once it has closed.
        val picker = phone.press("篮球").waitText("勇士 VS 凯尔特人").top
        phone.press("勇士 VS 凯尔特人").until(what = "match list closed") { phone.top !is MatchListActivity }
        // Robolectric does not deliver an activity result on its own. This hands the picker's
        // result code and intent to the publish screen.
        shadowOf(phone.top).receiveResult(picker.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertEquals("请填写方案标题", phone.settle().toastOf { press("发布") })
        phone.fill("expert_publish_plan_title", "勇士主场扳回一城")
        // 299 characters are refused and 300 pass, so the next press moves on to the following
        // check.
        assertEquals("方案内容不足300字", phone.fill("expert_publish_plan_content", "分".repeat(299)).toastOf { press("发布") })
        assertEquals("请选择预测结果", phone.fill("expert_publish_plan_content", "分".repeat(300)).toastOf { press("发布") })
        assertEquals("请填写方案价格", phone.press("expert_publish_home_win").toastOf { press("发布") })
        assertEquals(before, server { plans.size })
    }

    @Test
    fun paymentNeedsTheAgreementAndEnoughCoins() {
        val user = signUp("13900000051")
        val phone = startApp()
        go("/expert/plan/detail", Bundle().apply { putInt("planId", 12) })
        // A new user's balance shows 0, and plan 12 costs 25 金豆.
        phone.waitTop(ExpertPlanDetailActivity::class.java).press("25金豆阅读全文").waitText("plan_payment_dialog_balance: 0")
        assertEquals("请阅读并同意用户协议", phone.toastOf { press("plan_payment_dialog_payBtn") })
        phone.press("plan_payment_dialog_checkbox")
        // The shortfall is the price less the balance: 25 − 0 = 25.
        assertEquals("金豆余额不足，还差25金豆", phone.toastOf { press("plan_payment_dialog_payBtn") })
        assertTrue(phone.see().contains("plan_payment_dialog_payBtn") || phone.see().contains("支付"))
        assertEquals(null, server { purchase(user.id, 12) })
        // The balance is still exactly 0.0, compared with a delta of 0.0, and no purchase is
        // recorded.
        assertEquals(0.0, server { userById(user.id).coins }, 0.0)
    }

    @Test
    fun applicationFormChecks() {
        signUp("13900000052")
        val phone = startApp().press("我的").press("成为专家").waitTop(ExpertAuthActivity::class.java)
        fun submit() = phone.toastOf { press("expert_auth_info_submit") }
        assertEquals("请填写姓名", submit())
        phone.fill("expert_auth_info_name", "李四")
        assertEquals("请填写验证码", submit())
        phone.fill("expert_auth_info_code", "123456")
        assertEquals("请选择证件类型", submit())
        phone.press("expert_auth_info_selectCerType").choose("港澳居民来往内地通行证")
        assertEquals("请填写证件号码", submit())
        phone.fill("expert_auth_info_cerNum", "H12345678")
        assertEquals("请选择手持证件照", submit())
        phone.pick("expert_auth_info_handPhoto", picture("h.png", 0x808080))
        assertEquals("请选择证件正面照", submit())
        phone.pick("expert_auth_info_frontPhoto", picture("f.png", 0x808080))
        assertEquals("请选择证件背面照", submit())
        phone.pick("expert_auth_info_backPhoto", picture("b.png", 0x808080))
        // Once every field is filled, submit moves on to the article step.
        phone.press("expert_auth_info_submit").waitText("expert_auth_article_rule")
        phone.fill("expert_auth_article_article1", "一篇文章")
        assertEquals("文章内容内容不能为空", phone.toastOf { press("expert_auth_article_submit") })
    }

    @Test
    fun aRejectedApplicationShowsItsReasonAndCanStartAgain() {
        // Sets user 3's red-packet flag before signing in as that user.
        server { userById(3).redPackReceived = true }
        signIn("13800000003")
        val phone = startApp().press("我的").press("成为专家").waitTop(ExpertAuthActivity::class.java)
        // The rejection reason shown must be the remark stored on user 3's application.
        phone.waitText("expert_auth_state_text: 审核不通过").waitText(server { application(3).remark })
        assertFalse(phone.see().contains("expert_auth_info_submit"))
        phone.press("重新认证").waitText("expert_auth_info_submit")
        assertFalse(phone.see().contains("expert_auth_state_text"))
    }

    @Test
    fun thePlanCountdownEndsAtKickoff() {
        // Match 2 is set to kick off 30 seconds from now, which gives plan 1 a countdown that will
        // run out during the test.
        server { match(2).start = now().plusSeconds(30) }
        signIn("13800000001")
        val phone = startApp()
        go("/expert/plan/detail", Bundle().apply { putInt("planId", 1) })
        phone.waitTop(ExpertPlanDetailActivity::class.java).waitText("距截止")
        val countdown = phone.top.findViewById<TextView>(R.id.expert_plan_detail_countDownTime)
        // Advances past kickoff. The text is then overwritten, and three more seconds pass. If the
        // timer were still ticking it would replace "kickoff", so an unchanged text shows the
        // countdown has stopped.
        phone.elapse(31_000)
        countdown.text = "kickoff"
        phone.elapse(3000)
        assertEquals("kickoff", countdown.text.toString())
    }

    /**
     * Moves the main looper's clock forward by ms and runs every task that falls due, timers
     * included.
     */
    private fun Phone.elapse(ms: Long): Phone = apply { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)) }
}
