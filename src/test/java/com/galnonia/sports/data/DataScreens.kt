package com.galnonia.sports.data

import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.AbsListView
import android.widget.NumberPicker
import com.galnonia.sports.Phone
import com.galnonia.sports.TestServer
import com.galnonia.sports.config.AppConfig
import com.galnonia.sports.ext.sendSms
import com.galnonia.sports.ext.userService
import com.galnonia.sports.repo.remote.req.user.SmsLoginReq
import com.galnonia.sports.stubserver.State
import com.galnonia.sports.utils.LoginHelper
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Helpers of the league-data tests: the app's screens as a user meets them. */

val state: State get() = TestServer.server.state()

/**
 * A phone as new: AppConfig keeps the preferences object of the sandbox's first application, which
 * Robolectric's per-test reset does not reach; this empties it (no user, no cached leagues).
 */
fun newPhone() {
    val prefs = AppConfig::class.java.getDeclaredField("preferences\$delegate").apply { isAccessible = true }.get(AppConfig) as Lazy<*>
    (prefs.value as SharedPreferences).edit().clear().commit()
}

/** The app started from its icon, past the policy dialog of a first start and the update offer. */
fun startApp(): Phone = Phone().launch().pump(1000).apply {
    if (front().find("同意") != null) press("同意")
    frames().pump(500)
    if (front().find("以后再说") != null) press("以后再说")
}

/** A new user, signed up by SMS through the app's own services; the app is left signed in as them. */
fun newUser(mobile: String): State.User = runBlocking {
    val server = TestServer.server
    sendSms(mobile)
    LoginHelper.refreshLoginInfo(userService.smsLogin(SmsLoginReq(mobile, server.lastSmsCode(mobile))).response!!)
    // the new-user red packet dialog (a job of another area) is not in the way of these
    server.findUserByMobile(mobile).also { synchronized(state) { it.redPackReceived = true } }
}

/**
 * Lets time pass on the phone and draws a frame, so pager scrolls and animations run to their end
 * (Phone.pump runs the main thread but does not move the phone's clock).
 */
fun Phone.frames(): Phone {
    repeat(3) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        val w = window
        w.draw(Canvas(Bitmap.createBitmap(maxOf(w.width, 1), maxOf(w.height, 1), Bitmap.Config.ARGB_8888)))
    }
    return this
}

/** Shows only the top activity's window, as Android does once the activity below is stopped. */
fun Phone.front(): Phone {
    val global = Class.forName("android.view.WindowManagerGlobal")
    val roots = global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null)) as List<*>
    if (running) roots.filterIsInstance<View>()
        .filter { (it.layoutParams as? WindowManager.LayoutParams)?.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION }
        .forEach { it.visibility = if (it === top.window.decorView) View.VISIBLE else View.INVISIBLE }
    return this
}

/** The screen's visible texts, one "id: text" a line. */
fun Phone.screen(): String = front().texts()

/** Taps a view by id name or text and lets the screen settle. */
fun Phone.press(idOrText: String): Phone = front().tap(idOrText).frames().pump(300).front()

/** Taps a toolbar icon by its label (it shows no text). */
fun Phone.icon(label: String): Phone {
    front().views().first { it.isShown && it.contentDescription == label }.performClick()
    return pump(300).front()
}

/** Picks a row of a list dialog. */
fun Phone.choose(text: String): Phone {
    var row = front().find(text) ?: error("no '$text' on screen:\n${texts()}")
    while (row.parent !is AbsListView) row = row.parent as View
    val list = row.parent as AbsListView
    val at = list.getPositionForView(row)
    list.performItemClick(row, at, list.getItemIdAtPosition(at))
    return pump(300).frames().front()
}

/** Turns the wheel of the open option picker to [text] and confirms. */
fun Phone.wheel(text: String): Phone {
    val picker = front().views().filterIsInstance<NumberPicker>().single()
    picker.value = picker.displayedValues.indexOf(text).also { check(it >= 0) { "no '$text' on the wheel" } }
    return press("确定")
}

/** Waits until the screen shows all these texts. */
fun Phone.sees(vararg texts: String): Phone =
    until(what = texts.joinToString()) { frames(); screen().let { s -> texts.all { it in s } } }

/** Whether the screen shows these texts one after another (others may lie between). */
fun Phone.inOrder(vararg texts: String): Boolean {
    val s = screen()
    var from = 0
    for (t in texts) from = s.indexOf(t, from).takeIf { it >= 0 }?.plus(t.length) ?: return false
    return true
}

/** The toast that [action] makes the app show. */
fun Phone.toastOf(action: Phone.() -> Unit): String {
    val before = ShadowToast.shownToastCount()
    action()
    until(what = "a toast") { ShadowToast.shownToastCount() > before }
    return ShadowToast.getTextOfLatestToast()
}
