package com.galnonia.sports.coin

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galnonia.sports.Phone
import com.galnonia.sports.TestServer
import com.galnonia.sports.config.AppConfig
import com.galnonia.sports.ext.userService
import com.galnonia.sports.repo.remote.req.user.FastLoginReq
import com.galnonia.sports.stubserver.State
import com.galnonia.sports.utils.LoginHelper
import com.luck.picture.lib.PictureSelectorActivity
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import java.time.YearMonth
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Steps the coin, shop, game and invite tests share. */
object CoinSteps {

    val state: State get() = TestServer.server.state()

    /**
     * As Android does for an activity another one covers, hides the covered activity's window:
     * Phone.window takes the first of equal windows, which is the bottom activity's otherwise.
     */
    fun hideCoveredActivities() {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(a: Activity) { a.window.decorView.visibility = View.VISIBLE }
            override fun onActivityPaused(a: Activity) { a.window.decorView.visibility = View.INVISIBLE }
            override fun onActivityCreated(a: Activity, b: Bundle?) {}
            override fun onActivityStarted(a: Activity) {}
            override fun onActivityStopped(a: Activity) {}
            override fun onActivitySaveInstanceState(a: Activity, b: Bundle) {}
            override fun onActivityDestroyed(a: Activity) {}
        })
    }

    /**
     * A phone the app was just installed on: AppConfig keeps its preferences object across tests,
     * so what an earlier test stored (the policy accepted, a user's summary) is cleared.
     */
    fun newPhone() {
        LoginHelper.clearLoginInfo()
        AppConfig.agreePolicy = false
    }

    /** A new user: the number signs up through the call the one-key login makes. */
    fun signUp(mobile: String): State.User = runBlocking {
        TestServer.server
        newPhone()
        LoginHelper.refreshLoginInfo(userService.fastLogin(FastLoginReq("token-$mobile", mobile)).response!!)
        TestServer.server.findUserByMobile(mobile)
    }

    fun signIn(mobile: String, password: String = "123456"): State.User {
        newPhone()
        TestServer.login(mobile, password)
        return TestServer.server.findUserByMobile(mobile)
    }

    /**
     * The app from its icon with the signed-in user: when the user's red packet is still there, its
     * gift dialog (over the policy dialog) closed, then the policy accepted and the Mine tab's
     * summary loaded.
     */
    fun open(gift: Boolean = true): Phone {
        val phone = Phone().launch()
        if (gift) phone.waitFor("gift_dialog_receive").tap("gift_dialog_close")
        phone.waitFor("同意").tap("同意")
        phone.until(what = "Mine summary") { AppConfig.userInfo.isNotEmpty() }
        return phone
    }

    /** Coins an admin adds to a user's balance (wallet-logged). */
    fun grant(user: State.User, coins: Double) = state.grantCoins(user.id, coins, "活动奖励")

    /** A payee QR picture the test draws, as a real PNG file. */
    fun qrPicture(): File {
        val image = BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB)
        val file = File.createTempFile("payee-qr", ".png")
        ImageIO.write(image, "png", file)
        return file
    }

    val toast: String? get() = ShadowToast.getTextOfLatestToast()?.toString()

    fun wallet(user: State.User): List<State.WalletEntry> = synchronized(state) { state.wallet.filter { it.user() == user.id } }
}

fun Phone.sees(vararg what: String): Phone {
    val screen = texts()
    what.forEach { assertTrue("'$it' not on screen:\n$screen", screen.contains(it)) }
    return this
}

fun Phone.shows(what: String) = texts().contains(what)

fun Phone.waitFor(what: String, ms: Long = 8000): Phone = until(ms, what) { shows(what) }

/**
 * Taps a view that leaves the app (the system's share sheet): its intent is taken off the queue
 * instead of being started, since it names no activity of the app.
 */
fun Phone.tapLeaving(idOrText: String): Intent {
    var v = find(idOrText) ?: error("no view '$idOrText' on screen:\n${texts()}")
    while (!v.isClickable && v.parent is View) v = v.parent as View
    v.performClick()
    return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: error("'$idOrText' started nothing")
}

/**
 * Picks [file] in PictureSelector for the view that opens it. The picker's gallery cannot run
 * under Robolectric, so its start is taken off the queue and the result goes to the callback the
 * app gave the picker, as the picker's confirm does (compression on: compressPath is read).
 */
fun Phone.pickPicture(idOrText: String, file: File): Phone {
    val picker = tapLeaving(idOrText)
    check(picker.component?.className == PictureSelectorActivity::class.java.name) { "not the picker: $picker" }
    PictureSelectionConfig.listener.onResult(mutableListOf(LocalMedia().apply {
        path = file.path
        compressPath = file.path
        isCompressed = true
    }))
    return pump(300)
}

/** Turns the month picker's wheels to [month], as the user's swipes would (the wheels' own change path). */
fun Phone.pickMonth(month: YearMonth): Phone {
    val wheels = views(window).filterIsInstance<NumberPicker>()
    val turn = NumberPicker::class.java.getDeclaredMethod("setValueInternal", Int::class.java, Boolean::class.java).apply { isAccessible = true }
    turn.invoke(wheels[0], month.year, true)
    turn.invoke(wheels[1], month.monthValue, true)
    return pump(200)
}

/** Switches to a tab and lets its page slide in. */
fun Phone.tab(title: String): Phone = tap(title).elapse(600)

/**
 * Lets [ms] pass on the main thread's clock while the screen is drawn, as the display does: the
 * app's timers fire, and pagers and scrollers step when drawn.
 */
fun Phone.elapse(ms: Long): Phone {
    val decor = top.window.decorView
    val canvas = Canvas(Bitmap.createBitmap(maxOf(decor.width, 1), maxOf(decor.height, 1), Bitmap.Config.ARGB_8888))
    repeat((ms / 50).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        decor.draw(canvas)
    }
    return pump(300)
}

/** Scrolls the top activity's lists until a row showing [row] is laid out and in sight, as swipes would. */
fun Phone.revealRow(row: String): Phone {
    repeat(20) {
        val decor = top.window.decorView
        val label = views(decor).firstOrNull { (it as? TextView)?.text?.toString() == row }
        if (label != null) return reveal(row)
        views(decor).filterIsInstance<RecyclerView>().filter { it.isShown && it.canScrollVertically(1) }
            .forEach { it.scrollBy(0, it.height / 2) }
        pump(100)
    }
    error("no row '$row' in the lists:\n${texts()}")
}

/** The latest window (the bet confirmation over the bet sheet). */
val Phone.latest: View
    get() {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<*>
        return views.filterIsInstance<View>().last { it.isShown }
    }

fun Phone.latestShows(text: String) = views(latest).any { (it as? TextView)?.text?.toString()?.contains(text) == true }

/** Waits for [text] in the latest window and taps its [button]. */
fun Phone.answer(text: String, button: String): Phone {
    until(what = text) { views(latest).any { (it as? TextView)?.text?.toString() == text } }
    views(latest).first { (it as? TextView)?.text?.toString() == button }.performClick()
    return pump(300)
}

/** Taps [idOrText] inside the list row that shows the text [row]. */
fun Phone.tapIn(row: String, idOrText: String): Phone {
    revealRow(row)
    val label = views(window).firstOrNull { (it as? TextView)?.text?.toString() == row } ?: error("no row '$row' on screen:\n${texts()}")
    var item: View = label
    while (item.parent !is RecyclerView) item = item.parent as View
    item.requestRectangleOnScreen(Rect(0, 0, item.width, item.height), true)
    val id = top.resources.getIdentifier(idOrText, "id", top.packageName)
    var v = views(item).firstOrNull { id != 0 && it.id == id || (it as? TextView)?.text?.toString() == idOrText }
        ?: error("no '$idOrText' in row '$row'")
    while (!v.isClickable && v.parent is View) v = v.parent as View
    v.performClick()
    return pump(300)
}

/** Scrolls a view of the top activity into sight, as a swipe would. */
fun Phone.reveal(idOrText: String): Phone {
    val id = top.resources.getIdentifier(idOrText, "id", top.packageName)
    val v = views(top.window.decorView).firstOrNull { id != 0 && it.id == id || (it as? TextView)?.text?.toString() == idOrText }
        ?: error("no view '$idOrText' in ${top.javaClass.simpleName}")
    v.requestRectangleOnScreen(Rect(0, 0, v.width, v.height), true)
    return pump(200)
}

/** Scrolls the top activity's first list to its end, as reading to the bottom does. */
fun Phone.scrollToEnd(): Phone {
    val list = views(top.window.decorView).filterIsInstance<RecyclerView>().first()
    list.scrollToPosition(list.adapter!!.itemCount - 1)
    return pump(300)
}

fun Phone.scrollToStart(): Phone {
    views(top.window.decorView).filterIsInstance<RecyclerView>().first().scrollToPosition(0)
    return pump(300)
}
