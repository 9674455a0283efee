/*
 * Shows the exchange-record screen as four swipeable tabs, each holding a PurchaseRecordFragment
 * for one record state. Tab titles and fragments are matched by index, so the first tab ("all")
 * uses type -1 and the next three use types 0, 1 and 2, the same codes the fragment's rows map to
 * these titles.
 */
package com.galnonia.sports.ui.shop.record

import android.os.Bundle
import android.widget.TextView
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseActivity
import com.galnonia.sports.widgets.MyViewPager
import com.galnonia.sports.widgets.adapter.MyFragmentAdapter

/**
 * 兑换记录
 */
class PurchaseRecordActivity : BaseActivity(R.layout.shop_purchase_record_activity) {

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.toolbar_title).text = "兑换记录"
        initCategory()
    }

    private fun initCategory() {
        val titles = arrayListOf("全部", "待发货", "待收货", "已完成")
        if (titles.isEmpty()) return

        val shop_purchase_record_viewpager = findViewById<MyViewPager>(R.id.shop_purchase_record_viewpager)
        // With four pages and a limit of four, every tab's fragment stays attached while the user
        // switches between tabs.
        shop_purchase_record_viewpager.offscreenPageLimit = titles.size
        // Order must match titles: -1 for all records, then 0, 1 and 2 for the three states.
        val fragments = arrayListOf(
            PurchaseRecordFragment.newInstance(-1),
            PurchaseRecordFragment.newInstance(0),
            PurchaseRecordFragment.newInstance(1),
            PurchaseRecordFragment.newInstance(2)
        )
        shop_purchase_record_viewpager.adapter =
            MyFragmentAdapter(supportFragmentManager, fragments, titles)
        // Allows the user to swipe between tabs.
        shop_purchase_record_viewpager.setCanScroll(true)
        findViewById<SmartTabLayout>(R.id.shop_purchase_record_smartTab)
            .setViewPager(shop_purchase_record_viewpager)
    }

}
