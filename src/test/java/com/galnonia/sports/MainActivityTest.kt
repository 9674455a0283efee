/*
 * Launches the app through Phone and checks the main screen. The bottom bar must show the five tab
 * labels in order. Tapping each tab must move the pager to that index and leave a fragment of the
 * expected class both visible and user-visible.
 */
package com.galnonia.sports

import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.galnonia.sports.ui.main.MainActivity
import com.galnonia.sports.ui.main.community.CommunityFragment
import com.galnonia.sports.ui.main.data.DataFragment
import com.galnonia.sports.ui.main.home.HomeFragment
import com.galnonia.sports.ui.main.mine.MineFragment
import com.galnonia.sports.ui.main.score.ScoreFragment
import com.galnonia.sports.widgets.MyViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Reads TestServer.server so it is set up before any test launches the app.
     */
    init {
        TestServer.server
    }

    @Test
    fun startsToMainActivityWithFiveTabsEachShowingItsFragment() {
        val phone = Phone().launch().pump(1500)
        val main = phone.top as MainActivity
        val tabs = main.findViewById<ViewGroup>(R.id.main_bottomNavigation)
        assertEquals(listOf("社区", "资讯", "比分", "数据", "我的"), (0 until tabs.childCount).map { (tabs.getChildAt(it) as TextView).text.toString() })
        val pager = main.findViewById<MyViewPager>(R.id.main_viewpager)
        val expected = listOf(CommunityFragment::class, HomeFragment::class, ScoreFragment::class, DataFragment::class, MineFragment::class)
        expected.forEachIndexed { i, cls ->
            tabs.getChildAt(i).performClick()
            // The click only posts work, so pumping lets the page change and fragment transactions
            // run before the asserts.
            phone.pump(300)
            assertEquals(i, pager.currentItem)
            // Keeps the fragments that are both visible and flagged user-visible, then only
            // requires one of them to be the expected class.
            val shown = (main as FragmentActivity).supportFragmentManager.fragments.filter { it.isVisible && it.userVisibleHint }
            assertTrue("tab $i shows ${cls.simpleName}", shown.any { cls.isInstance(it) })
        }
    }
}
