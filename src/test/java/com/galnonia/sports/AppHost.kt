package com.galnonia.sports

import android.graphics.Rect
import android.os.Looper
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowStatFs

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
                    "scroll" -> show(swipe(phone).pump(1000))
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
     * A finger's swipe up over the list on screen (the largest view in sight that scrolls; a ViewPager
     * keeps its other pages attached but out of sight), so that at a list's end its load-more runs.
     */
    private fun swipe(phone: Phone): Phone {
        val root = phone.window
        val area = { v: View -> Rect().takeIf { v.getGlobalVisibleRect(it) && it.intersect(0, 0, root.width, root.height) } }
        val list = phone.views().filter { it.isShown && (it.canScrollVertically(1) || it.canScrollVertically(-1)) }
            .mapNotNull { v -> area(v) }.maxByOrNull { it.width() * it.height() } ?: Rect(0, 0, root.width, root.height)
        val x = list.exactCenterX()
        val (from, to) = list.top + list.height() * 0.8f to list.top + list.height() * 0.2f
        val down = SystemClock.uptimeMillis()
        fun send(action: Int, y: Float) = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0).also { root.dispatchTouchEvent(it); it.recycle() }
        send(MotionEvent.ACTION_DOWN, from)
        for (i in 1..10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            send(MotionEvent.ACTION_MOVE, from + (to - from) * i / 10)
        }
        send(MotionEvent.ACTION_UP, to)
        return phone
    }

    private fun show(phone: Phone) {
        if (!phone.running) return println("the app has closed")
        println("== ${phone.top.javaClass.simpleName}" + if (phone.window !== phone.top.window.decorView) " (+ dialog)" else "")
        println(phone.texts())
    }

    private val HELP = """commands: show | tap <id name or text> | longtap <id name or text> | type <field id> <text> | enter <field id> (the keyboard's action key) | scroll (the list down) | restart (close the app and open it again) | back | wait [ms] | png [file] | quit"""
}
