/*
 * Checks the app's startup under Robolectric: the application is the app's own class, the router
 * answers and the app sits in the push chat room. It also checks that a room message in the push
 * format shows a score popup for event type 1 and none for type 3. Each test idles the main looper
 * after acting, so callbacks posted there run before the assertions.
 */
package com.galnonia.sports

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import cn.jpush.im.android.api.JMessageClient
import com.alibaba.android.arouter.launcher.ARouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SportAppTest {

    /**
     * The chat room the app is expected to have joined; both pushes are sent to it.
     */
    private val room = 25130392L

    /**
     * One push as the backend sends it: an outer entry of t 3 whose d list holds one event of the
     * given type, with hs 2, ps 1 and m 63. The dialog test expects these as home score '2', guest
     * score '1' and time "63'".
     */
    private fun push(type: Int) =
        """[{"t":3,"id":1,"ts":0,"d":[{"t":$type,"p":1,"m":63,"hs":2,"ps":1,"htn":"曼城","ptn":"阿森纳"}]}]"""

    @Test
    fun startsAndJoinsThePushRoom() {
        assertTrue(RuntimeEnvironment.getApplication() is SportApp)
        // ARouter.init ran: the router answers
        assertNotNull(ARouter.getInstance().build("/login/"))
        var members = 0
        // The member count arrives in a callback, so members stays 0 unless the idled looper runs
        // it; a count of at least one means the app itself is in the room.
        JMessageClient.getChatRoomInfo(room) { _, _, info -> members = info?.totalMemberCount ?: 0 }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(members >= 1)
    }

    @Test
    fun goalPushShowsScoreDialogOverTheTopActivity() {
        // A set-up activity gives the popup a window to sit over.
        Robolectric.buildActivity(Activity::class.java).setup()
        JMessageClient.sendRoomTextAsUser(room, "backend", push(1))
        shadowOf(Looper.getMainLooper()).idle()

        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertNotNull(popup)
        val view = popup.contentView
        assertEquals("曼城", view.findViewById<TextView>(R.id.score_dialog_homeTeam).text.toString())
        assertEquals("阿森纳", view.findViewById<TextView>(R.id.score_dialog_guestTeam).text.toString())
        assertEquals("2", view.findViewById<TextView>(R.id.score_dialog_homeTeam_score).text.toString())
        assertEquals("1", view.findViewById<TextView>(R.id.score_dialog_guestTeam_score).text.toString())
        assertEquals("63'", view.findViewById<TextView>(R.id.score_dialog_time).text.toString())
    }

    @Test
    fun otherEventTypeShowsNothing() {
        Robolectric.buildActivity(Activity::class.java).setup()
        JMessageClient.sendRoomTextAsUser(room, "backend", push(3))
        shadowOf(Looper.getMainLooper()).idle()
        // Type 3 takes the same path, but no popup window is recorded.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow)
    }
}
