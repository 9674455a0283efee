package com.galnonia.sports.expert

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.TextView
import com.galnonia.sports.Phone
import com.galnonia.sports.TestServer
import com.galnonia.sports.config.AppConfig
import com.galnonia.sports.ext.sendSms
import com.galnonia.sports.ext.userService
import com.galnonia.sports.repo.remote.req.user.SmsLoginReq
import com.galnonia.sports.stubserver.State
import com.galnonia.sports.utils.LoginHelper
import com.galnonia.sports.widgets.LoadRefreshLayout
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Helpers of the expert tests: the app's screens as a user meets them, and the server's state. */

val state: State get() = TestServer.server.state()

/** Reads or changes the server's state as its handlers do, holding its lock. */
fun <T> server(block: State.() -> T): T = synchronized(state) { state.block() }

/** Signs in a seeded user through the app's own login service. */
fun signIn(mobile: String, password: String = "123456") = TestServer.login(mobile, password)

/** A new user, signed up by SMS through the app's own services; the app is left signed in as them. */
fun signUp(mobile: String): State.User = runBlocking {
    sendSms(mobile)
    LoginHelper.refreshLoginInfo(userService.smsLogin(SmsLoginReq(mobile, TestServer.server.lastSmsCode(mobile))).response!!)
    // the new user's red packet (a job of its own) is not in the way here
    server { userByMobile(mobile).also { it.redPackReceived = true } }
}

/** The app started from its icon, past the policy dialog of a first start and the update offer. */
fun startApp(): Phone = Phone().launch().pump(800).also { p ->
    if (p.see().contains("tip_dialog_ok")) p.press("同意").pump(800)
    if (p.see().contains("以后再说")) p.press("以后再说")
}

/**
 * Shows only the top activity's window, as Android does once the activity below is stopped: Phone
 * only pauses it, and its window (of the same type) would otherwise be read as the topmost.
 */
fun Phone.front(): Phone {
    val global = Class.forName("android.view.WindowManagerGlobal")
    val roots = global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null)) as List<*>
    if (running) roots.filterIsInstance<View>()
        .filter { (it.layoutParams as? WindowManager.LayoutParams)?.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION }
        .forEach { it.visibility = if (it === top.window.decorView) View.VISIBLE else View.INVISIBLE }
    return this
}

fun Phone.see(): String = front().texts()

private var lastPress = 0L

/**
 * Taps as a finger does: not twice within 800 ms (the app drops such a second tap on a view), and
 * lets the phone's clock run a moment so the screen's animations (page scrolls) finish.
 */
fun Phone.press(idOrText: String): Phone {
    (lastPress + 850 - System.currentTimeMillis()).let { if (it > 0) pump(it) }
    front().tap(idOrText)
    lastPress = System.currentTimeMillis()
    return settle()
}

fun Phone.settle(): Phone {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
    // a page scroll moves on when the screen is drawn
    front().window.let { it.draw(Canvas(Bitmap.createBitmap(maxOf(it.width, 1), maxOf(it.height, 1), Bitmap.Config.ARGB_8888))) }
    return pump(300).front()
}

fun Phone.fill(id: String, text: String): Phone = front().type(id, text)

fun Phone.waitText(text: String, ms: Long = 8000): Phone = until(ms, "'$text'") { see().contains(text) }

fun Phone.waitTop(cls: Class<*>): Phone = until(what = cls.simpleName) { running && top.javaClass == cls }.front()

/** Long-presses the row that shows [text]. */
fun Phone.longPress(text: String): Phone {
    val v = front().find(text) ?: error("no '$text' on screen:\n${texts()}")
    generateSequence(v) { it.parent as? View }.first { it.isLongClickable }.performLongClick()
    return settle()
}

/** Picks [text] from the list of the dialog on top (AlertDialog items). */
fun Phone.choose(text: String): Phone {
    val v = front().views().first { it is TextView && it.text.toString() == text && it.isShown }
    val list = v.parent as AdapterView<*>
    val pos = list.getPositionForView(v)
    list.performItemClick(v, pos, list.getItemIdAtPosition(pos))
    return settle()
}

/** The toast that [action] makes the app show. */
fun Phone.toastOf(action: Phone.() -> Unit): String {
    val before = ShadowToast.shownToastCount()
    action()
    until(what = "a toast") { ShadowToast.shownToastCount() > before }
    return ShadowToast.getTextOfLatestToast().toString()
}

/** A PNG of one colour, as a picture on the phone. */
fun picture(name: String, rgb: Int): File = File(RuntimeEnvironment.getApplication().filesDir, name).also { f ->
    val img = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
    img.createGraphics().apply { color = Color(rgb); fillRect(0, 0, 64, 64); dispose() }
    ImageIO.write(img, "png", f)
}

/**
 * Picks a picture: the tap on [button] is the app's own (it opens PictureSelector); the gallery
 * cannot run under Robolectric, so its activity is not started and the result callback the app
 * gave the picker receives the file, as the gallery hands it over after a pick.
 */
fun Phone.pick(button: String, file: File): Phone {
    // the picker ignores a second start within 800 ms
    pump(900)
    front().find(button)!!.let { v -> generateSequence(v) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick() }
    val gallery = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    check(gallery?.component?.className?.startsWith("com.luck.picture.lib") == true) { "no gallery asked for: $gallery" }
    PictureSelectionConfig.listener.onResult(mutableListOf(LocalMedia().apply {
        path = file.path; realPath = file.path; compressPath = file.path; isCompressed = true; mimeType = "image/png"
    }))
    return pump(300).front()
}

/**
 * The community tab's 专家 page as a signed-in user reaches it: the app's first start learns from
 * the server (the Mine tab's summary) that the game entries show, and the next start has the tab.
 */
fun openHub(mobile: String, password: String = "123456"): Phone {
    signIn(mobile, password)
    startApp().apply {
        until(what = "hideGame off") { !AppConfig.hideGame }
        top.finish()
        pump(300)
    }
    return startApp().press("专家").waitText("连红榜")
}

/** The view with id name [id] in the list row whose view [textId] shows [text]. */
fun Phone.inRow(textId: String, text: String, id: String): View {
    val tid = top.resources.getIdentifier(textId, "id", top.packageName)
    val v = front().views().firstOrNull { it.id == tid && (it as TextView).text.toString() == text } ?: error("no '$text' on screen:\n${texts()}")
    val rid = top.resources.getIdentifier(id, "id", top.packageName)
    return generateSequence(v.parent as? View) { it.parent as? View }.firstNotNullOf { it.findViewById<View>(rid) }
}

/** The texts of the views with id name [id] on screen, top to bottom. */
fun Phone.titles(id: String): List<String> {
    val rid = top.resources.getIdentifier(id, "id", top.packageName)
    return front().views().filter { it.id == rid && it.isShown && it.getGlobalVisibleRect(Rect()) }.map { (it as TextView).text.toString() }
}

/** The list on screen. */
fun Phone.list(): LoadRefreshLayout = front().views().filterIsInstance<LoadRefreshLayout>().first { it.isShown && it.getGlobalVisibleRect(Rect()) }

/** Pulls the list on screen up for its next page. */
fun Phone.loadMore(): Phone {
    list().refreshLoadLayout.autoLoadMore()
    return settle().pump(1000)
}
