package com.galnonia.sports.account

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import com.galnonia.sports.Phone
import com.galnonia.sports.TestServer
import com.galnonia.sports.config.AppConfig
import com.galnonia.sports.ext.sendSms
import com.galnonia.sports.ext.userService
import com.galnonia.sports.repo.remote.req.user.SmsLoginReq
import com.galnonia.sports.stubserver.State
import com.galnonia.sports.utils.LoginHelper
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

/** Helpers of the account and help tests: the app's screens as a user meets them. */

internal val server get() = TestServer.server

internal val state: State get() = server.state()

/**
 * A phone as new: AppConfig keeps the preferences object of the first test's application (a lazy
 * val of an object, which lives as long as the Robolectric sandbox), so Robolectric's per-test reset
 * of preferences does not reach it; this empties it.
 */
fun newPhoneState() {
    val prefs = AppConfig::class.java.getDeclaredField("preferences\$delegate").apply { isAccessible = true }.get(AppConfig) as Lazy<*>
    (prefs.value as SharedPreferences).edit().clear().commit()
}

/** The app started from its icon, past the policy dialog of a first start. */
fun startApp(): Phone = Phone().launch().pump(500).press("同意")

/** A new user, signed up by SMS through the app's own services; the app is left signed in as them. */
fun signUp(mobile: String): State.User = runBlocking {
    sendSms(mobile)
    LoginHelper.refreshLoginInfo(userService.smsLogin(SmsLoginReq(mobile, server.lastSmsCode(mobile))).response!!)
    // the new-user red packet dialog (a job of its own) is not in the way of these
    server.findUserByMobile(mobile).also { synchronized(state) { it.redPackReceived = true } }
}

/** The user the app's stored token belongs to, as the server sees it. */
fun signedIn(token: String): State.User? = state.userForToken(token)

/**
 * Shows only the windows of the top activity, as Android does once the activity below is stopped or
 * destroyed: Phone only pauses the one below (and a destroyed activity's dialog may stay behind), so
 * their windows would otherwise still be read as the topmost.
 */
fun Phone.front(): Phone {
    if (!running) return this
    val global = Class.forName("android.view.WindowManagerGlobal")
    val roots = global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null)) as List<*>
    for (root in roots.filterIsInstance<View>()) {
        val owner = if ((root.layoutParams as? WindowManager.LayoutParams)?.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION)
            if (root === top.window.decorView) top else root
        else generateSequence(root.context) { (it as? ContextWrapper)?.baseContext }.filterIsInstance<Activity>().firstOrNull()
        if (owner != null) root.visibility = if (owner === top) View.VISIBLE else View.INVISIBLE
    }
    return this
}

/** Lets [ms] pass on the phone's clock, running what falls due (animations, timers). */
fun Phone.elapse(ms: Long): Phone = apply { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)) }

/**
 * Draws the top window once, as the display does on each frame: the host draws nothing by itself,
 * and scrolling views (a ViewPager's page change) move on while drawn.
 */
fun Phone.frame(): Phone = apply {
    val w = front().window
    w.draw(Canvas(Bitmap.createBitmap(maxOf(w.width, 1), maxOf(w.height, 1), Bitmap.Config.ARGB_8888)))
}

private var lastPress = 0L

/**
 * A user's tap: apart from the last one (the app ignores taps on a view within 800 ms of the last,
 * by the real clock), then a moment passes on the phone's clock, drawn.
 */
fun Phone.press(idOrText: String): Phone {
    Thread.sleep(maxOf(0L, lastPress + 850 - System.currentTimeMillis()))
    front().elapse(1000).tap(idOrText)
    lastPress = System.currentTimeMillis()
    return elapse(1000).frame().elapse(1000).frame().pump(100).front()
}

fun Phone.fill(id: String, text: String): Phone = front().type(id, text)

fun Phone.see(): String = front().texts()

fun Phone.waitText(text: String): Phone = until(what = "'$text'") { see().contains(text) }

fun Phone.waitTop(cls: Class<*>): Phone = until(what = cls.simpleName) { running && top.javaClass == cls }.front()

/** The text field of the top window that has no id (the one-key login dialog's). */
fun Phone.fillOnly(text: String): Phone = apply { front().views().filterIsInstance<EditText>().single().setText(text) }

/** The toast that [action] makes the app show. */
fun Phone.toastOf(action: Phone.() -> Unit): String {
    val before = ShadowToast.shownToastCount()
    action()
    until(what = "a toast") { ShadowToast.shownToastCount() > before }
    return ShadowToast.getTextOfLatestToast()
}

/** A PNG of one colour, as a picture on the phone. */
fun picture(name: String, rgb: Int): File = File(RuntimeEnvironment.getApplication().filesDir, name).also { f ->
    val img = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
    img.createGraphics().apply { color = Color(rgb); fillRect(0, 0, 64, 64); dispose() }
    ImageIO.write(img, "png", f)
}

/**
 * Picks pictures: [button]'s tap is the app's own (it opens PictureSelector); the gallery cannot
 * run under Robolectric, so its activity is not started and the result the app registered with the
 * picker is handed these files, as the gallery does after a pick.
 */
fun Phone.pick(button: String, vararg files: File): Phone {
    Thread.sleep(maxOf(0L, lastPress + 850 - System.currentTimeMillis()))
    front().elapse(1000).find(button)!!.let { v -> generateSequence(v) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick() }
    val gallery = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    check(gallery?.component?.className?.startsWith("com.luck.picture.lib") == true) { "no gallery asked for: $gallery" }
    lastPress = System.currentTimeMillis()
    PictureSelectionConfig.listener.onResult(files.map { f ->
        LocalMedia().apply { path = f.path; realPath = f.path; compressPath = f.path; isCompressed = true; mimeType = "image/png" }
    }.toMutableList())
    return pump(300)
}

/**
 * The next intent the app sends to another app (the market, the installer), taken from the queue:
 * Phone starts only the app's own activities.
 */
fun Phone.outsideIntent(ms: Long = 8000): Intent {
    val app = shadowOf(RuntimeEnvironment.getApplication())
    val end = System.currentTimeMillis() + ms
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        app.peekNextStartedActivity()?.let { if (it.component == null) return app.nextStartedActivity }
        Thread.sleep(20)
    }
    error("no intent for another app; screen:\n${texts()}")
}

/** What the server serves at a URL it gave out (an upload, the update package). */
fun served(url: String): ByteArray = java.net.URL(url).readBytes()
