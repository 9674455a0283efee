package com.galnonia.sports

import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import cn.jpush.im.android.api.JMessageClient
import com.galnonia.sports.stubserver.StubServer
import com.liulishuo.okdownload.OkDownloadProvider
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.Request
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowSystemClock

/**
 * The start: runs the server replacement and the app in its Robolectric host, and lets a person use
 * it from the terminal (README: "Start").
 */
object AppHost {
    @JvmStatic
    fun main(args: Array<String>) {
        val result = JUnitCore().run(Request.method(LaunchApp::class.java, "launch"))
        result.failures.forEach { println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [ShadowWorkQueue::class])
class LaunchApp {

    @Test
    fun launch() {
        val server = StubServer.start(Integer.getInteger("sports.port", 8080))
        System.setProperty("sports.api.url", server.apiUrl())
        println("server: ${server.apiUrl()} (SMS codes are printed here)")
        // the live feed's pushes reach the app's push room as the backend's IM account sends them
        server.onPush { room, text -> JMessageClient.sendRoomTextAsUser(room, "server", text) }
        // as at a phone's process start: the manifest's providers are made (OkDownload's), and the storage has room
        Robolectric.setupContentProvider(OkDownloadProvider::class.java)
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getExternalFilesDir(null), 1 shl 16, 1 shl 15, 1 shl 15)
        val phone = Phone().apply { live = true }.launch().pump(2000)
        println(HELP)
        show(phone)
        val input = System.`in`.bufferedReader()
        while (true) {
            print("> ")
            System.out.flush()
            val line = input.readLine()?.trim() ?: break
            val word = line.substringBefore(' ')
            val rest = line.substringAfter(' ', "").trim()
            if (!phone.running) {
                println("the app has closed")
                break
            }
            try {
                when (word) {
                    "", "show" -> show(phone.pump(500))
                    "tap" -> show(phone.tap(rest).pump(1500))
                    "type" -> show(phone.type(rest.substringBefore(' '), rest.substringAfter(' ', "")))
                    "back" -> show(phone.back().pump(800))
                    "longtap" -> show(phone.also {
                        var v = it.find(rest) ?: error("no view '$rest'")
                        while (!v.isLongClickable && v.parent is View) v = v.parent as View
                        v.performLongClick()
                    }.pump(1500))
                    "enter" -> show(phone.also { (it.find(rest) as? EditText ?: error("no field '$rest'")).run { onEditorAction(imeOptions and EditorInfo.IME_MASK_ACTION) } }.pump(1500))
                    "scroll" -> {
                        val down = rest.substringBefore(' ') == "down"
                        show(swipe(phone, down, if (down) rest.substringAfter(' ', "").trim() else rest).pump(1000))
                    }
                    "restart" -> show(phone.restart().pump(2000))
                    "wait" -> show(phone.pump(rest.toLongOrNull() ?: 2000))
                    "png" -> println("saved ${phone.png(File(rest.ifEmpty { "screen.png" })).absolutePath}")
                    "quit", "exit" -> break
                    else -> println(HELP)
                }
            } catch (e: Exception) {
                println("! ${e.message}")
            }
        }
        server.stop()
    }

    /**
     * A finger's swipe up, or [down], over the view that scrolls at [target] (an id name or text, e.g. a wheel
     * by the value it shows) or else over the largest view in sight that scrolls (a ViewPager keeps its other
     * pages attached but out of sight). It moves half the height of what it swipes, so each screen overlaps the
     * last, and rests before it lifts, so nothing flings on and a wheel settles on a value; at a list's end its
     * load-more runs.
     */
    private fun swipe(phone: Phone, down: Boolean, target: String): Phone {
        val root = phone.window
        val area = { v: View -> Rect().takeIf { v.getGlobalVisibleRect(it) && it.intersect(0, 0, root.width, root.height) } }
        val scrolls = { v: View -> v.isShown && (v.canScrollVertically(1) || v.canScrollVertically(-1)) }
        val list = (if (target.isNotEmpty()) (phone.find(target) ?: error("no view '$target'")).let { v -> area(generateSequence(v) { it.parent as? View }.firstOrNull(scrolls) ?: v) }
        else phone.views().filter(scrolls).mapNotNull { v -> area(v) }.maxByOrNull { it.width() * it.height() }) ?: Rect(0, 0, root.width, root.height)
        val x = list.exactCenterX()
        val (low, high) = list.top + list.height() * 0.75f to list.top + list.height() * 0.25f
        val (from, to) = if (down) high to low else low to high
        val pressed = SystemClock.uptimeMillis()
        fun send(action: Int, y: Float) = MotionEvent.obtain(pressed, SystemClock.uptimeMillis(), action, x, y, 0).also { root.dispatchTouchEvent(it); it.recycle() }
        send(MotionEvent.ACTION_DOWN, from)
        // a quick gesture: the clock runs, and the app's main thread works on what it posted once the finger lifts
        for (i in 1..10) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16))
            send(MotionEvent.ACTION_MOVE, from + (to - from) * i / 10)
        }
        // the finger rests, and the still finger's report starts the velocity anew, so it lifts at no speed
        ShadowSystemClock.advanceBy(Duration.ofMillis(300))
        send(MotionEvent.ACTION_MOVE, to)
        send(MotionEvent.ACTION_UP, to)
        return phone
    }

    private fun show(phone: Phone) {
        if (!phone.running) return println("the app has closed")
        println("== ${phone.top.javaClass.simpleName}" + if (phone.window !== phone.top.window.decorView) " (+ dialog)" else "")
        println(phone.texts())
    }

    private val HELP = """commands: show | tap <id name or text> | longtap <id name or text> | type <field id> <text> | enter <field id> (the keyboard's action key) | scroll [down] [id name or text] (swipe up, or down, over the list or that view) | restart (close the app and open it again) | back | wait [ms] | png [file] | quit"""
}
