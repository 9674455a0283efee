/*
 * Hosts the two message tabs: a system notice page and a page of reply and like entries. They sit
 * in a swipeable view pager linked to a tab strip, and the back button closes the screen.
 */
package com.galnonia.sports.ui.msg

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseActivity
import com.galnonia.sports.ext.singleClick
import com.galnonia.sports.widgets.MyViewPager
import com.galnonia.sports.widgets.adapter.MyFragmentAdapter

class MsgActivity : BaseActivity(R.layout.msg_activity) {

    override fun provideStatusBar() = findViewById<View>(R.id.fakeStatusBar)

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.msg_back).singleClick {
            finish()
        }
        initCategory()
    }

    private fun initCategory() {
        val datas = arrayListOf("系统通知", "通知")
        if (datas.isEmpty()) return
        // The page limit equals the page count, so both pages stay loaded while the user switches
        // tabs.
        findViewById<MyViewPager>(R.id.msg_viewpager).offscreenPageLimit = datas.size
        val fragments: ArrayList<Fragment> = ArrayList()
        fragments.add(SystemMsgFragment())
        fragments.add(NormalMsgFragment())

        findViewById<MyViewPager>(R.id.msg_viewpager).adapter = MyFragmentAdapter(
            supportFragmentManager, fragments, datas
        )
        findViewById<MyViewPager>(R.id.msg_viewpager).setCanScroll(true)
        // The tab strip is bound last because it builds its tabs from the pager's adapter, which
        // must already be set.
        findViewById<SmartTabLayout>(R.id.msg_smartTab).setViewPager(findViewById<MyViewPager>(R.id.msg_viewpager))
    }

}
