/*
 * Shows the purchased-plans screen: it sets the toolbar title, then fills a swipeable pager with
 * four list fragments, one per status tab, and binds a tab strip to that pager.
 */
package com.galnonia.sports.ui.user.order

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseActivity
import com.galnonia.sports.widgets.MyViewPager
import com.galnonia.sports.widgets.adapter.MyFragmentAdapter

class UserPaidPlanActivity : BaseActivity(R.layout.user_paid_plan_activity) {
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.toolbar_title).text = "已购方案"
        initCategory()
    }

    private fun initCategory() {
        val titles = arrayListOf("全部", "进行中", "命中", "已退款")
        if (titles.isEmpty()) return

        findViewById<MyViewPager>(R.id.user_paid_plan_viewpager).apply {
            offscreenPageLimit = titles.size
            val fragments = ArrayList<Fragment>()
            // Fragment types line up by index with the titles: -1 with all, 0 ongoing, 1 hit, 3
            // refunded, so reordering one list without the other mislabels the tabs.
            fragments.add(UserPaidPlanFragment.newInstance(-1))
            fragments.add(UserPaidPlanFragment.newInstance(0))
            fragments.add(UserPaidPlanFragment.newInstance(1))
            fragments.add(UserPaidPlanFragment.newInstance(3))
            adapter = MyFragmentAdapter(supportFragmentManager, fragments, titles)
            setCanScroll(true)
        }
        // Bound only after the adapter is set, since the tab strip builds its tabs from the
        // pager's adapter.
        findViewById<SmartTabLayout>(R.id.user_paid_plan_smartTab)
            .setViewPager(findViewById(R.id.user_paid_plan_viewpager))
    }
}
