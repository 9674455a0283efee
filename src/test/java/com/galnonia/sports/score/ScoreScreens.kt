package com.galnonia.sports.score

import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.jpush.im.android.api.JMessageClient
import com.galnonia.sports.Phone
import com.galnonia.sports.TestServer
import com.galnonia.sports.config.AppConfig
import com.galnonia.sports.ext.sendSms
import com.galnonia.sports.ext.userService
import com.galnonia.sports.repo.remote.req.user.SmsLoginReq
import com.galnonia.sports.stubserver.State
import com.galnonia.sports.utils.LoginHelper
import java.time.Duration
import kotlin.random.Random
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/*
 * Helpers of the score and match tests: the app's screens as a user meets them, the backend's
 * pushes, and the server replacement's state. (Phone.window takes the first of equal window types,
 * which is the covered activity once a match page is open, and the phone's clock stands still, so
 * a tapped tab's page never scrolls in: these read the newest window, and after each tap let the
 * clock run and the window draw.)
 */

const val PUSH_ROOM = 25130392L

val state: State get() = TestServer.server.state()

fun match(id: Int): State.Match = state.match(id)

fun teamName(id: Int): String = state.team(id).name

/**
 * A phone as new: AppConfig keeps the preferences of the sandbox's first application, which
 * Robolectric's per-test reset does not reach.
 */
fun newPhone() {
    val prefs = AppConfig::class.java.getDeclaredField("preferences\$delegate").apply { isAccessible = true }.get(AppConfig) as Lazy<*>
    (prefs.value as SharedPreferences).edit().clear().commit()
}

/** The app started from its icon, past the policy dialog of a first start. */
fun startApp(): Phone = Phone().launch().pump(500).press("同意")

/** A new user, signed up by SMS through the app's own services; the app is left signed in as them. */
fun signUp(): State.User = runBlocking {
    val mobile = "139" + Random.nextInt(10_000_000, 99_999_999)
    sendSms(mobile)
    LoginHelper.refreshLoginInfo(userService.smsLogin(SmsLoginReq(mobile, TestServer.server.lastSmsCode(mobile))).response!!)
    // the new-user red packet dialog (a job of its own) is not in the way of these
    TestServer.server.findUserByMobile(mobile).also { synchronized(state) { it.redPackReceived = true } }
}

/** The window the user sees: the newest shown window of the highest type. */
val Phone.screen: View get() = window

private fun View.onScreen() = isShown && getGlobalVisibleRect(Rect())

private fun Phone.idOf(name: String) = top.resources.getIdentifier(name, "id", top.packageName)

/** The view on screen with this id name or this text. */
fun Phone.seen(idOrText: String): View? {
    val id = idOf(idOrText)
    return views(screen).firstOrNull { it.onScreen() && ((id != 0 && it.id == id) || (it is TextView && it.text?.toString() == idOrText)) }
}

/** The visible texts of the screen, one a line. */
fun Phone.shown(): String = views(screen).filter { it.onScreen() && it is TextView && !it.text.isNullOrBlank() }
    .joinToString("\n") { (it as TextView).text.toString() }

/** The texts on screen of the views with one of these id names, top to bottom. */
fun Phone.textsOf(vararg ids: String): List<String> =
    views(screen).filter { v -> v.onScreen() && ids.any { v.id == idOf(it) } }.map { (it as TextView).text.toString() }

/** The home teams of the score list's rows on screen (football and basketball rows). */
fun Phone.homeTeams(): List<String> = textsOf("score_item_homeTeam", "score_basketball_item_homeTeam")

/** The tip a list on screen shows instead of rows ("暂无数据"...), or null. */
fun Phone.tip(): String? = views(screen).firstOrNull { it.onScreen() && it.id == idOf("load_tip") }?.let { (it as TextView).text.toString() }

/** Lets the phone's clock run [ms] and draws the screen (page scrolls finish); then the app works. */
fun Phone.settle(ms: Long = 1000): Phone {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    val w = screen
    w.draw(Canvas(Bitmap.createBitmap(maxOf(w.width, 1), maxOf(w.height, 1), Bitmap.Config.ARGB_8888)))
    return pump(600)
}

/** Taps the view (or its clickable parent) on screen. */
fun Phone.press(idOrText: String): Phone = press(seen(idOrText) ?: error("no '$idOrText' on screen:\n${shown()}"))

fun Phone.press(view: View): Phone {
    var v = view
    while (!v.isClickable && v.parent is View) v = v.parent as View
    v.performClick()
    return settle()
}

/** Presses back on what the user sees: the dialog over the page, else the page. */
fun Phone.goBack(): Phone {
    val w = screen
    if (w === top.window.decorView) top.onBackPressed()
    else {
        w.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        w.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
    }
    return pump(500)
}

fun Phone.enter(id: String, text: String): Phone {
    (seen(id) as? EditText ?: error("no field '$id'")).setText(text)
    return pump(100)
}

/** Waits until the text shows. */
fun Phone.sees(text: String, ms: Long = 8000): Phone = until(ms, "'$text' on screen:\n${shown()}") { seen(text) != null }

/** The list row on screen that holds this text. */
fun Phone.row(text: String): View = rowOf(seen(text) ?: error("no '$text' on screen:\n${shown()}"))

private fun rowOf(view: View): View {
    var v = view
    while (v.parent !is RecyclerView) v = v.parent as? View ?: error("$view is in no list")
    return v
}

/** The texts of a row: of the views with these id names in this order, or all top to bottom. */
fun Phone.textsIn(row: View, vararg ids: String): List<String> =
    if (ids.isEmpty()) views(row).filter { it.isShown && it is TextView }.map { (it as TextView).text.toString() }
    else ids.map { id -> (views(row).first { it.id == idOf(id) } as TextView).text.toString() }

/** The view with this id name in a row (e.g. the follow star of one match). */
fun Phone.inRow(row: View, id: String): View = views(row).first { it.id == idOf(id) }

/** The score list's row of this match (home and guest team names). */
fun Phone.matchRow(m: State.Match): View =
    views(screen).filter { v -> v.onScreen() && (v.id == idOf("score_item_homeTeam") || v.id == idOf("score_basketball_item_homeTeam")) &&
        (v as TextView).text == teamName(m.home) }
        .map { rowOf(it) }.firstOrNull { teamName(m.away) in textsIn(it) }
        ?: error("no row ${teamName(m.home)}-${teamName(m.away)} on screen:\n${shown()}")

/** The backend pushes [json] into the app's push room, as the live feed does. */
fun Phone.push(json: String): Phone {
    JMessageClient.sendRoomTextAsUser(PUSH_ROOM, "server", json)
    shadowOf(Looper.getMainLooper()).idle()
    return pump(300)
}
