/*
 * Drives the help and settings screens from the app's launch under Robolectric, checking both what
 * the screen shows and what reached the server's state or the platform. Each test starts and ends
 * with a fresh phone state. Reads of the state's feedback list happen inside synchronized(state)
 * blocks. Some paths leave the app, such as the market link, the package installer and the
 * download job. For those, the tests take the outgoing intent or run the scheduled service
 * themselves rather than starting another app.
 */
package com.galnonia.sports.account

import android.app.Notification
import android.app.NotificationManager
import android.app.job.JobScheduler
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import com.galnonia.sports.Phone
import com.galnonia.sports.R
import com.galnonia.sports.config.Constants
import com.galnonia.sports.ext.userService
import com.galnonia.sports.repo.remote.req.user.FeedbackReq
import com.galnonia.sports.services.UpdateService
import com.galnonia.sports.ui.etc.AboutActivity
import com.galnonia.sports.ui.etc.JoinGroupActivity
import com.galnonia.sports.ui.etc.WebActivity
import com.galnonia.sports.ui.feedback.FeedbackActivity
import com.galnonia.sports.ui.setting.QAActivity
import com.galnonia.sports.ui.setting.SettingActivity
import com.galnonia.sports.ui.task.TaskActivity
import com.liulishuo.okdownload.OkDownloadProvider
import java.io.File
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowStatFs

/** Help, settings and the rest, through the app's screens. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class HelpJobsTest {

    init {
        server
    }

    // a new phone for each test, and none left behind for the next class (AppConfig outlives tests)
    @Before
    @After
    fun newPhone() = newPhoneState()

    /**
     * A getter, so each use reads the current test's application rather than keeping one from an
     * earlier test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Mine › settings. */
    private fun openSettings(): Phone = startApp().press("我的").press("mine_item_setting").waitTop(SettingActivity::class.java)

    @Test
    fun faq() {
        val phone = openSettings().press("常见问题").waitTop(QAActivity::class.java)
        val first = state.faq[0]
        // Waits for the first question before reading the screen, since the list fills after the
        // activity is on top; that first row must carry number 1 and its answer.
        phone.waitText(first.q)
        assertTrue(phone.see().contains("qa_item_no: 1."))
        assertTrue(phone.see().contains(first.a))
    }

    @Test
    fun feedbackWithPictures() {
        // A signed-up user is needed so the submitted feedback can be picked out below by its user
        // id.
        val u = signUp("13706007401")
        val phone = openSettings().press("意见反馈").waitTop(FeedbackActivity::class.java).waitText("产品建议")
        phone.press("产品建议").fill("feedback_content", "希望比分页能按联赛筛选").fill("feedback_contact", "qq 7401")
        val pictures = arrayOf(picture("fb1.png", 0x2060A0), picture("fb2.png", 0x20A060))
        // Both files go to the picker behind the "+" view; the spread passes the array as varargs.
        phone.pick("+", *pictures)
        assertEquals("提交成功，感谢您的反馈", phone.toastOf { press("feedback_submit") })
        // Read under the state lock, as elsewhere here; single fails the test if the user sent
        // none or more than one.
        val sent = synchronized(state) { state.feedbacks.single { it.user == u.id } }
        assertEquals(listOf("产品建议"), sent.types)
        assertEquals("希望比分页能按联赛筛选", sent.content)
        assertEquals("qq 7401", sent.contact)
        // Compares bytes, not names: each stored image is fetched back through served and must
        // equal, in order, the file that was picked.
        assertEquals(pictures.map { it.readBytes().toList() }, sent.images.map { served(it).toList() })
        // the form is cleared for the next one
        phone.until(what = "form cleared") { !phone.see().contains("希望比分页能按联赛筛选") }
    }

    @Test
    fun feedbackRecordsWithReplies() {
        val u = signUp("13706007501")
        // The feedback is sent by the service call, not the form, and the reply is added on the
        // server, so only the records screen is exercised.
        runBlocking { userService.feedback(FeedbackReq(listOf("功能异常"), "赛程页打不开", emptyList(), "7501")) }
        state.replyFeedback(synchronized(state) { state.feedbacks.single { it.user == u.id }.id }, "已修复，请更新")
        val phone = openSettings().press("意见反馈").waitTop(FeedbackActivity::class.java).press("反馈记录")
        // The record row shows the type in brackets followed by the content.
        phone.waitText("【功能异常】赛程页打不开")
        assertTrue(phone.see().contains("feedback_record_reply: 已修复，请更新"))
        assertTrue(phone.see().contains("feedback_record_state: 已回复"))
    }

    @Test
    fun joinGroupsAndCopy() {
        val phone = startApp().press("我的").press("mine_item_join_group").waitTop(JoinGroupActivity::class.java)
        val first = state.contacts[0]
        phone.waitText("${first.name}:${first.value}")
        assertEquals("已复制", phone.toastOf { press("join_group_item_copy") })
        // primaryClip is null when nothing was copied, so the !! fails the test there.
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(first.value, clip.getItemAt(0).text.toString())
    }

    @Test
    fun aboutAndItsPages() {
        val phone = openSettings().press("关于我们").waitTop(AboutActivity::class.java)
        assertTrue(phone.see().contains("1.0"))
        phone.press("服务协议").waitTop(WebActivity::class.java)
        // the page is the agreement, from the setting's site on this machine
        val url = (phone.top as WebActivity).url
        // The URL must be the site constant joined with the protocol path; served then fetches
        // that same URL, and the page's title must match.
        assertEquals(Constants.WEB_URL + "/space/protocol", url)
        assertTrue(String(served(url)).contains("<title>服务协议</title>"))
        // Closing the web page must return to the about screen, which then leads on to the contact
        // page.
        phone.press("web_close").waitTop(AboutActivity::class.java)
        phone.press("联系客服").waitTop(JoinGroupActivity::class.java)
    }

    @Test
    fun updateCheckAndDownload() {
        val phone = openSettings().press("检查更新").waitText("发现新版本 ${state.app.version}")
        // Only the tip's first line is checked, so a tip of several lines still matches.
        assertTrue(phone.see().contains(state.app.tip.lines().first()))
        assertEquals("正在后台下载更新", phone.toastOf { press("立即更新") })
        // the app asked for its download job
        val job = app.getSystemService(JobScheduler::class.java).allPendingJobs.single()
        assertEquals(UpdateService::class.java.name, job.service.className)
        // the system runs it: at the process start Android creates the providers the manifest
        // declares (OkDownload takes its context from its own), then the service does its work;
        // the phone has free storage (OkDownload checks it first)
        Robolectric.setupContentProvider(OkDownloadProvider::class.java)
        // 65536 blocks in total, 32768 free and 32768 available for the external files directory,
        // so the free-space check finds room.
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 1 shl 16, 1 shl 15, 1 shl 15)
        val work = Intent(app, UpdateService::class.java).putExtra("url", state.url("download/" + state.app.apk))
        val service = Robolectric.buildService(UpdateService::class.java, work).create().get()
        // onHandleWork is not public, so it is reached by reflection; create() has already run
        // onCreate, as the system does before work arrives.
        val onHandleWork = UpdateService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }
        // Its own thread, so the test thread can keep waiting on the phone for the install intent
        // while the download runs.
        thread { onHandleWork.invoke(service, work) }   // on the service's worker thread
        // the package lands and goes to the installer
        val install = phone.outsideIntent()
        val apk = File(app.getExternalFilesDir(null), "newVersion.apk")
        // The file must hold exactly the bytes the server serves for the APK.
        assertTrue(apk.readBytes().contentEquals(served(state.url("download/" + state.app.apk))))
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        // Passes if any notification carries the completion title; other notifications may also be
        // present.
        assertTrue(shown.any { it.extras.getCharSequence(Notification.EXTRA_TITLE)?.toString() == "下载完成" })
        assertEquals("application/vnd.android.package-archive", install.type)
        // The installer gets the APK as a content URI of this file-provider authority, not as a
        // file path.
        assertEquals("com.galnonia.sports.utilcode.fileprovider", install.data?.authority)
    }

    @Test
    fun clearCacheAndRateTheApp() {
        // A 4096-byte file gives clearing something to remove; afterwards the directory must be
        // empty, not just smaller.
        File(app.cacheDir, "old-pages.bin").writeBytes(ByteArray(4096))
        val phone = openSettings()
        phone.press("清除缓存").waitText("清除缓存成功，本次清除缓存")
        assertTrue(app.cacheDir.listFiles()!!.isEmpty())
        phone.press("确定")

        // rating opens this app's page in the market (the market is another app: not started here)
        phone.front().find("setting_item_market")!!.performClick()
        val market = phone.outsideIntent()
        assertEquals(Intent.ACTION_VIEW, market.action)
        // The view intent names this package through the market scheme.
        assertEquals("market://details?id=${app.packageName}", market.dataString)
    }

    @Test
    fun openTheMineAdByItsChannel() {
        signUp("13706008001")
        val ad = synchronized(state) { state.ads.first { it.slot == "mine" } }
        // The mine-slot ad must use the task-centre channel, which is why tapping it lands on
        // TaskActivity.
        assertEquals("AppTaskCenter", ad.channel)
        val phone = startApp().press("我的")
        // The card appears only once its data has loaded, so the test waits for it before
        // pressing.
        phone.until(what = "ad card") { phone.front().find("mine_ad_card") != null }
        phone.press("mine_ad_card").waitTop(TaskActivity::class.java)
    }
}
