/*
 * Shows a follow screen with two tabs. A pager holds two UserFollowFragment pages, for types 0 and
 * 1, and a SmartTabLayout strip is linked to it. The fragments are added in the same order as the
 * titles, so tab i names the fragment at index i.
 */
package com.galnonia.sports.ui.user.follow

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseActivity
import com.galnonia.sports.widgets.MyViewPager
import com.galnonia.sports.widgets.adapter.MyFragmentAdapter

class UserFollowActivity : BaseActivity(R.layout.user_follow_activity) {

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.toolbar_title).text = "我的关注"
        initCategory()
    }

    private fun initCategory() {

        val titles = arrayListOf("作者", "球队")
        if (titles.isEmpty()) return

        // With two titles the limit is 2, which keeps both pages alive while the user switches
        // tabs.
        findViewById<MyViewPager>(R.id.user_follow_viewpager).offscreenPageLimit = titles.size

        val fragments = ArrayList<Fragment>()

        // Index 0 matches the first title and index 1 the second; each fragment reads this as its
        // type.
        fragments.add(UserFollowFragment.newInstance(0))
        fragments.add(UserFollowFragment.newInstance(1))

        findViewById<MyViewPager>(R.id.user_follow_viewpager).adapter = MyFragmentAdapter(supportFragmentManager, fragments, titles)
        findViewById<MyViewPager>(R.id.user_follow_viewpager).setCanScroll(true)
        findViewById<SmartTabLayout>(R.id.user_follow_smartTab).setViewPager(findViewById<MyViewPager>(R.id.user_follow_viewpager))
    }
}
