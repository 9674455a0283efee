package com.galnonia.sports

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.galnonia.sports.stubserver.StubServer
import java.io.File
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.Request
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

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
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LaunchApp {

    @Test
    fun launch() {
        val server = StubServer.start(Integer.getInteger("sports.port", 8080))
        System.setProperty("sports.api.url", server.apiUrl())
        println("server: ${server.apiUrl()} (SMS codes are printed here)")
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
                    "scroll" -> show(phone.also { p -> p.views().filter { it.isShown && it.canScrollVertically(1) }.lastOrNull()?.scrollBy(0, p.window.height / 2) }.pump(1000))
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

    private fun show(phone: Phone) {
        if (!phone.running) return println("the app has closed")
        println("== ${phone.top.javaClass.simpleName}" + if (phone.window !== phone.top.window.decorView) " (+ dialog)" else "")
        println(phone.texts())
    }

    private val HELP = """commands: show | tap <id name or text> | longtap <id name or text> | type <field id> <text> | enter <field id> (the keyboard's action key) | scroll (the list down) | back | wait [ms] | png [file] | quit"""
}
