package com.galnonia.sports

import android.app.Activity
import android.app.Service
import android.app.job.JobInfo
import android.app.job.JobWorkItem
import android.content.ComponentName
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import com.galnonia.sports.ui.main.MainActivity
import java.io.File
import java.time.Duration
import kotlin.concurrent.thread
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowJobScheduler
import org.robolectric.shadows.ShadowToast

/**
 * The app's Robolectric host, as a phone would run it: it starts the activities the app asks for,
 * closes the finished ones, lets the main thread and the network work, and reads and taps the
 * screen. Used by the tests and by the start (AppHost).
 */
class Phone {

    private val stack = mutableListOf<ActivityController<out Activity>>()

    val top: Activity get() = stack.last().get()

    val running: Boolean get() = stack.isNotEmpty()

    /** For a person at the start: the phone's clock runs with the real one and toasts are printed. */
    var live = false
    private var seenToasts = 0

    /** Starts the launcher activity, as tapping the app's icon does. */
    fun launch(): Phone = start(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java))

    @Suppress("UNCHECKED_CAST")
    fun start(intent: Intent): Phone {
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        stack.lastOrNull()?.pause()
        stack += Robolectric.buildActivity(cls, intent).setup()
        return this
    }

    /**
     * Runs the main thread until [ms] pass or [done] holds, starting the activities asked for and
     * closing the finished ones on the way.
     */
    fun pump(ms: Long = 1000, done: () -> Boolean = { false }): Phone {
        val end = System.currentTimeMillis() + ms
        while (true) {
            if (live) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) else shadowOf(Looper.getMainLooper()).idle()
            // drawn as a screen is, so scrolls and page changes run their frames
            if (live) runCatching { draw(window) }
            if (live) shadowOf(RuntimeEnvironment.getApplication()).shownToasts.let { all ->
                all.drop(seenToasts).forEach { println("(toast: ${toastText.get(shadowOf(it))})") }
                seenToasts = all.size
            }
            // enqueued work (a JobIntentService's) runs as the system runs it: the service is made and works on a thread
            val work = synchronized(ShadowWorkQueue.queued) { ShadowWorkQueue.queued.removeFirstOrNull() }
            if (work != null) {
                @Suppress("UNCHECKED_CAST")
                val service = Robolectric.buildService(Class.forName(work.first.className) as Class<Service>, work.second).create().get()
                val onHandleWork = service.javaClass.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }
                thread { onHandleWork.invoke(service, work.second) }
                continue
            }
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            if (next != null && next.component == null) {
                println("(intent for another app: ${next.action} ${next.data ?: next.`package` ?: ""})")
                continue
            }
            if (next != null) {
                start(next)
                continue
            }
            val finished = stack.filter { it.get().isFinishing }
            if (finished.isNotEmpty()) {
                finished.forEach { f ->
                    // at the start, the activity below gets the result of one it started for a result
                    val below = stack.getOrNull(stack.indexOf(f) - 1)?.get()
                    if (live && below != null) runCatching { shadowOf(below).receiveResult(f.get().intent, shadowOf(f.get()).resultCode, shadowOf(f.get()).resultIntent) }
                    stack -= f; f.pause().stop().destroy()
                }
                stack.lastOrNull()?.resume()
                continue
            }
            if (done() || System.currentTimeMillis() > end) return this
            Thread.sleep(20)
        }
    }

    // one bitmap is drawn over for every frame, so a long session stays small
    private var frame: Pair<Bitmap, Canvas>? = null
    private val toastText = ShadowToast::class.java.getDeclaredField("text").apply { isAccessible = true }

    private fun draw(w: View) {
        val (width, height) = maxOf(w.width, 1) to maxOf(w.height, 1)
        val f = frame?.takeIf { it.first.width == width && it.first.height == height }
            ?: Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565).let { it to Canvas(it) }.also { frame?.first?.recycle(); frame = it }
        w.draw(f.second)
    }

    /** Turns the phone: the top activity is made again from its saved state, as on rotation. */
    fun rotate(): Phone {
        stack.last().recreate()
        return this
    }

    /** Closes every activity and starts the launcher one again in the same app, its stored data kept, as reopening the app does. */
    fun restart(): Phone {
        stack.asReversed().forEachIndexed { i, c -> (if (i == 0) c.pause() else c).stop().destroy() }
        stack.clear()
        return launch()
    }

    /** Runs until the condition holds; fails after [ms]. */
    fun until(ms: Long = 8000, what: String = "condition", done: () -> Boolean): Phone {
        pump(ms, done)
        check(done()) { "timed out waiting for $what; screen:\n${texts()}" }
        return this
    }

    /** The topmost window: a dialog or popup over the activity, or the activity itself. */
    val window: View
        get() {
            val global = Class.forName("android.view.WindowManagerGlobal")
            val instance = global.getMethod("getInstance").invoke(null)
            val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<*>
            // the highest window type is on top: popups over dialogs over the activity
            // at the start, only the top activity's windows count: a paused activity's stay shown
            fun owner(v: View): Activity? = if ((v.layoutParams as? WindowManager.LayoutParams)?.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION)
                stack.map { it.get() }.firstOrNull { it.window.decorView === v }
            else generateSequence(v.context) { (it as? ContextWrapper)?.baseContext }.filterIsInstance<Activity>().firstOrNull()
            val shown = views.filterIsInstance<View>().filter { it.isShown && (!live || owner(it).let { o -> o == null || o === top }) }
            val type = { v: View -> (v.layoutParams as? WindowManager.LayoutParams)?.type ?: 0 }
            // of one type, the newest is on top (a confirmation over a sheet)
            return shown.lastOrNull { type(it) == shown.maxOf(type) } ?: top.window.decorView
        }

    fun views(root: View = window): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    // ids made in code (no package byte) have no name, and asking the resources for one logs "Invalid ID"
    private fun idName(v: View): String =
        if (v.id == View.NO_ID || v.id ushr 24 == 0) "-" else runCatching { v.resources.getResourceEntryName(v.id) }.getOrDefault("-")

    // a wheel draws the value of its field, which it hides once it is touched
    private fun shown(v: View) = v.isShown || v.parent is NumberPicker && (v.parent as View).isShown

    /** The visible texts of the top window, one "id: text" a line. */
    fun texts(): String = views().filter { shown(it) && it is TextView && it.getGlobalVisibleRect(Rect()) }.mapNotNull {
        val tv = it as TextView
        val text = tv.text?.toString().takeUnless { t -> t.isNullOrBlank() }
            ?: tv.hint?.let { h -> "[$h]" } ?: return@mapNotNull null
        "${idName(tv)}: $text"
    }.joinToString("\n")

    /** The view of the top window with this id name, or whose text, hint or description is this. */
    fun find(idOrText: String): View? {
        val id = top.resources.getIdentifier(idOrText, "id", top.packageName)
        val all = views().filter { shown(it) && it.getGlobalVisibleRect(Rect()) }
        return all.firstOrNull { id != 0 && it.id == id }
            ?: all.firstOrNull { it is TextView && it.text?.toString() == idOrText }
            ?: all.firstOrNull { it is TextView && it.text?.toString()?.contains(idOrText) == true }
            ?: all.firstOrNull { it is TextView && it.hint?.toString() == idOrText }
            ?: all.firstOrNull { it.contentDescription?.toString() == idOrText }
    }

    fun tap(idOrText: String): Phone {
        var v = find(idOrText) ?: error("no view '$idOrText' on screen:\n${texts()}")
        while (!v.isClickable && v.parent is View && v.parent !is AdapterView<*>) v = v.parent as View
        // a row of a list (a dialog's choices) is tapped through its list
        val list = v.parent as? AdapterView<*>
        if (!v.isClickable && list != null) list.getPositionForView(v).let { list.performItemClick(v, it, list.getItemIdAtPosition(it)) }
        else v.performClick()
        return pump(300)
    }

    fun type(idOrText: String, text: String): Phone {
        (find(idOrText) as? EditText ?: error("no field '$idOrText'")).setText(text)
        return pump(100)
    }

    fun back(): Phone {
        val w = window
        if (w === top.window.decorView) top.onBackPressed()
        else {
            w.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            w.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        }
        return pump(300)
    }

    fun png(file: File): File {
        val w = window
        val bitmap = Bitmap.createBitmap(maxOf(w.width, 1), maxOf(w.height, 1), Bitmap.Config.ARGB_8888)
        w.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}

/**
 * At the start, JobScheduler keeps each piece of work enqueued for a service (Robolectric's keeps
 * only the job), so that the phone runs it.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
class ShadowWorkQueue : ShadowJobScheduler.ShadowJobSchedulerImpl() {
    @Implementation
    override fun enqueue(job: JobInfo, work: JobWorkItem): Int {
        synchronized(queued) { queued += job.service to work.intent }
        return super.enqueue(job, work)
    }

    companion object {
        val queued = mutableListOf<Pair<ComponentName, Intent>>()
    }
}
