/*
 * Builds an order-management screen of four tabs over a pager, each tab holding an
 * ExpertOrderFragment made with its own type code and linked to a SmartTabLayout. The titles and
 * the fragments are listed in the same order, so each tab label lines up with the fragment built
 * for it.
 */
package com.galnonia.sports.ui.expert.order

import android.os.Bundle
import android.widget.TextView

import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseActivity
import com.galnonia.sports.widgets.MyViewPager
import com.galnonia.sports.widgets.adapter.MyFragmentAdapter

class ExpertOrderActivity : BaseActivity(R.layout.expert_order_activity) {
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.toolbar_title).text = "订单管理"
        initCategory()
    }

    private fun initCategory() {
        val titles = arrayListOf("全部", "进行中", "命中", "已退款")
        if (titles.isEmpty()) {
            return
        }
        findViewById<MyViewPager>(R.id.expert_order_viewpager).run {
            // Set to the tab count, 4, so no page falls outside the offscreen limit and each tab's
            // fragment stays created after it is first built.
            offscreenPageLimit = titles.size
        }
        val expertOrderFragments = ArrayList<ExpertOrderFragment>()
        // The codes -1, 0, 1 and 3 match the state codes the item delegate maps to icons (0, 1,
        // 3), while -1 is also the view model's default type.
        expertOrderFragments.add(ExpertOrderFragment.newInstance(-1))
        expertOrderFragments.add(ExpertOrderFragment.newInstance(0))
        expertOrderFragments.add(ExpertOrderFragment.newInstance(1))
        expertOrderFragments.add(ExpertOrderFragment.newInstance(3))
        findViewById<MyViewPager>(R.id.expert_order_viewpager).adapter =
            MyFragmentAdapter(
                supportFragmentManager,
                expertOrderFragments,
                titles
            )
        findViewById<MyViewPager>(R.id.expert_order_viewpager).setCanScroll(true)
        // Called after the adapter is set, because the tab strip is built from the pager's adapter
        // when this call runs.
        findViewById<SmartTabLayout>(R.id.expert_order_smartTab).setViewPager(
            findViewById(
                R.id.expert_order_viewpager
            )
        )
    }
}
