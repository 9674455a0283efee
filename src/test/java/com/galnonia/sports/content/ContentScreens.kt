package com.galnonia.sports.content

import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.galnonia.sports.Phone
import com.galnonia.sports.TestServer
import com.galnonia.sports.config.AppConfig
import com.galnonia.sports.ext.userService
import com.galnonia.sports.repo.remote.req.user.FastLoginReq
import com.galnonia.sports.stubserver.State
import com.galnonia.sports.utils.LoginHelper
import com.galnonia.sports.widgets.LoadRefreshLayout
import com.galnonia.sports.widgets.MyTabLayout
import com.drakeet.multitype.MultiTypeAdapter
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import java.time.Duration
import kotlin.random.Random
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/*
 * Helpers for the community/content tests: reading and tapping the screen a user sees (scrolling
 * lists and pages like a thumb), signing in, and reading the server replacement's state.
 */

/** The window the user sees: the newest shown window of the highest type. */
val Phone.screen: View get() = window

private fun View.onScreen() = isShown && getGlobalVisibleRect(Rect())

private fun Phone.matches(v: View, idOrText: String): Boolean {
    val id = top.resources.getIdentifier(idOrText, "id", top.packageName)
    // a pinned article's title reads "置顶 title", the first two characters drawn as a badge
    return (id != 0 && v.id == id) || (v is TextView && v.text?.toString()?.removePrefix("置顶 ") == idOrText) ||
        v.contentDescription?.toString() == idOrText
}

/** The view on screen with this id name, or whose text (or description) is this text. */
fun Phone.seen(idOrText: String): View? = views(screen).firstOrNull { it.onScreen() && matches(it, idOrText) }

/** The visible texts of the screen, one a line. */
fun Phone.shown(): String = views(screen).filter { it.onScreen() && it is TextView && !it.text.isNullOrBlank() }
    .joinToString("\n") { (it as TextView).text.toString() }

/** Brings the view into sight: scrolls its scroll view, or the screen's list, down until it shows. */
fun Phone.reveal(idOrText: String): View {
    repeat(40) {
        seen(idOrText)?.let { return it }
        val hidden = views(screen).firstOrNull { it.isShown && matches(it, idOrText) }
        if (hidden != null && generateSequence(hidden.parent) { it.parent }.any { it is ScrollView || it is NestedScrollView }) {
            hidden.requestRectangleOnScreen(Rect(0, 0, hidden.width, hidden.height), true)
        } else {
            // the outermost list on screen that has more below
            val list = views(screen).filterIsInstance<RecyclerView>().firstOrNull { it.onScreen() && it.canScrollVertically(1) }
                ?: error("no '$idOrText' on screen:\n${shown()}")
            list.scrollBy(0, list.height / 2)
        }
        pump(150)
    }
    error("no '$idOrText' on screen:\n${shown()}")
}

private var lastPress = 0L

/** Taps the view (or its clickable parent), as a finger would. */
fun Phone.press(idOrText: String): Phone = press(reveal(idOrText))

fun Phone.press(view: View): Phone {
    // a moment passes between taps (the app ignores a second tap on a view within 800 ms)
    while (System.currentTimeMillis() - lastPress < 850) pump(50)
    lastPress = System.currentTimeMillis()
    ShadowToast.reset()
    var v = view
    while (!v.isClickable && v.parent is View) v = v.parent as View
    v.performClick()
    return settle()
}

/**
 * Lets the screen's animations run (page scrolls, pull-up loading): the main looper's clock moves
 * on 800 ms, as it would on a phone after a tap; then the app works as usual.
 */
fun Phone.settle(): Phone {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800))
    // a frame drawn: scrolling views (a pager turning its page) take their next position from it
    repeat(2) { screen.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))) }
    return pump(300)
}

fun Phone.longPress(idOrText: String): Phone {
    var v = reveal(idOrText)
    while (!v.isLongClickable && v.parent is View) v = v.parent as View
    v.performLongClick()
    return settle()
}

/** Presses back on what the user sees: the dialog on top, or the top activity. */
fun Phone.goBack(): Phone {
    val w = screen
    if (w === top.window.decorView) top.onBackPressed()
    else {
        w.dispatchKeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK))
        w.dispatchKeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK))
    }
    return settle()
}

fun Phone.enter(idOrText: String, text: String): Phone {
    (reveal(idOrText) as? EditText ?: error("no field '$idOrText'")).setText(text)
    return pump(100)
}

/** The view with this id in the same row/card as the text (e.g. the like icon of one post). */
fun Phone.inRowOf(text: String, id: String): View {
    val rid = top.resources.getIdentifier(id, "id", top.packageName)
    var v: View = reveal(text)
    while (true) {
        (v as? ViewGroup)?.let { g -> views(g).firstOrNull { it.id == rid }?.let { return it } }
        v = v.parent as? View ?: error("no '$id' near '$text'")
    }
}

/** Waits until the text shows (scrolling for it). */
fun Phone.sees(text: String, ms: Long = 8000): Phone {
    until(ms, "'$text'\n${shown()}") { runCatching { reveal(text) }.isSuccess }
    return this
}

/** The list on screen (the largest shown LoadRefreshLayout). */
fun Phone.list(): LoadRefreshLayout = views(screen).filterIsInstance<LoadRefreshLayout>().filter { it.onScreen() }
    .maxByOrNull { it.height } ?: error("no list on screen:\n${shown()}")

/** The items of the list on screen. */
fun Phone.listItems(): List<Any> = list().items.toList()

/** Pulls the list on screen up for its next page. */
fun Phone.loadMore(): Phone {
    list().refreshLoadLayout.autoLoadMore()
    return settle().pump(1200).settle()
}

/** The titles of the channel tabs on screen. */
fun Phone.tabs(): List<String> = views(views(screen).first { it is MyTabLayout && it.onScreen() })
    .filter { it.isShown && it.id == top.resources.getIdentifier("main_custom_tab_text", "id", top.packageName) }
    .map { (it as TextView).text.toString() }

/** The current page of the pager with this id. */
fun Phone.page(pagerId: String): Int =
    views(screen).filterIsInstance<ViewPager>().first { it.id == top.resources.getIdentifier(pagerId, "id", top.packageName) }.currentItem

/** Whether this toast showed since the last tap. */
fun toasted(text: String): Boolean = ShadowToast.showedToast(text)

/** A picture file on the phone, as the gallery hands it over after compressing. */
fun picture(name: String): LocalMedia {
    val file = File.createTempFile("pic_$name", ".png")
    file.writeBytes(Base64.decode(PNG, Base64.DEFAULT))
    return LocalMedia().apply { path = file.path; compressPath = file.path; isCompressed = true; mimeType = "image/png" }
}

/**
 * Taps the add-picture cell and answers the gallery it opens with these pictures: the picker's
 * own screen cannot run here, so its result callback is called as the picker would.
 */
fun Phone.pickPictures(vararg pictures: LocalMedia) {
    val grid = reveal("publish_img_list") as RecyclerView
    val add = (0 until grid.childCount).map { grid.getChildAt(it) }.last()
    add.performClick()
    val gallery = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    assertTrue(gallery.component!!.className.startsWith("com.luck.picture.lib"))
    PictureSelectionConfig.listener.onResult(pictures.toMutableList())
    shadowOf(Looper.getMainLooper()).idle()
    pump(300)
}

/** The kinds of the cells of the picture grid (pictures, then the add cell while there is room). */
fun Phone.pictureCells() = ((reveal("publish_img_list") as RecyclerView).adapter as MultiTypeAdapter).items.map { it::class }

private const val PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="

// ---- the app and its server ----

val state: State get() = TestServer.server.state()

/** Reads the server replacement's state under its lock. */
fun <T> server(read: State.() -> T): T = synchronized(state) { state.read() }

/**
 * Empties the app's preferences, as on a new install. (AppConfig holds on to the preferences of
 * the sandbox's first application, so they would otherwise carry over from test to test.)
 */
fun newInstall() {
    val field = AppConfig::class.java.getDeclaredField("preferences\$delegate").apply { isAccessible = true }
    ((field.get(null) as Lazy<*>).value as SharedPreferences).edit().clear().commit()
}

/** Starts the app from its icon: accepts the policy dialog and closes the new user's gift, as a first start does. */
fun openApp(): Phone {
    TestServer.server
    val phone = Phone().launch().pump(1000)
    // the policy dialog, and for a signed-in new user the red-packet gift over it (in either order)
    phone.until(what = "the policy dialog") { phone.seen("同意") != null || phone.seen("gift_dialog_close") != null }
    val end = System.currentTimeMillis() + 2500
    while (System.currentTimeMillis() < end || phone.seen("同意") != null) {
        (phone.seen("gift_dialog_close") ?: phone.seen("同意"))?.let { phone.press(it) } ?: phone.pump(100)
    }
    return phone
}

/** Signs in a new user (one-key login with a fresh number, which registers it); returns its uid. */
fun newUser(): Int = runBlocking {
    TestServer.server
    val mobile = "139" + (10_000_000 + Random.nextInt(89_999_999))
    LoginHelper.refreshLoginInfo(userService.fastLogin(FastLoginReq(mobile, mobile)).response!!)
    AppConfig.uid
}

/** Signs in a seeded user. */
fun signIn(mobile: String, password: String) {
    TestServer.login(mobile, password)
}
