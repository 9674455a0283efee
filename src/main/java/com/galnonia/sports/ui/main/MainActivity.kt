/*
 * Builds the main screen. Five fragments are paged by a view pager, and the bottom tab indicator
 * is bound to that pager. A phone-number prefetch is started, but both of its callbacks are empty,
 * so its result is ignored here. A gift lookup runs through startTask and shows a dialog only when
 * a token exists and the reply qualifies. Last, an update check runs if the policy has been
 * agreed; otherwise the policy dialog is shown instead.
 */
package com.galnonia.sports.ui.main

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener
import com.yinglan.alphatabs.AlphaTabsIndicator
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseActivity
import com.galnonia.sports.config.AppConfig
import com.galnonia.sports.ext.commonService
import com.galnonia.sports.ui.main.community.CommunityFragment
import com.galnonia.sports.ui.main.data.DataFragment
import com.galnonia.sports.ui.main.home.HomeFragment
import com.galnonia.sports.ui.main.mine.MineFragment
import com.galnonia.sports.ui.main.score.ScoreFragment
import com.galnonia.sports.utils.CheckUpdateUtil
import com.galnonia.sports.utils.QuickLoginUtil
import com.galnonia.sports.widgets.MyViewPager
import com.galnonia.sports.widgets.adapter.MyFragmentAdapter
import com.galnonia.sports.widgets.dialog.GiftDialog
import com.galnonia.sports.widgets.dialog.TipDialog

class MainActivity : BaseActivity(R.layout.main_activity) {

    override fun initView(savedInstanceState: Bundle?) {
        // List order is page order: page 0 is CommunityFragment and page 4 is MineFragment.
        val fragments = mutableListOf<Fragment>()
        fragments.add(CommunityFragment())
        fragments.add(HomeFragment())
        fragments.add(ScoreFragment())
        fragments.add(DataFragment())
        fragments.add(MineFragment())
        //一键登录：预取号
        QuickLoginUtil.prefetchMobileNumber(object : QuickLoginPreMobileListener() {

            override fun onGetMobileNumberSuccess(YDToken: String?, mobileNumber: String?) {}

            override fun onGetMobileNumberError(YDToken: String?, msg: String?) {}

        })

        val myFragmentAdapter = MyFragmentAdapter(supportFragmentManager, fragments)
        findViewById<MyViewPager>(R.id.main_viewpager).apply {
            // A limit equal to the page count keeps all five fragments alive instead of recreating
            // them on swipe.
            offscreenPageLimit = fragments.size
            adapter =myFragmentAdapter
        }
        findViewById<AlphaTabsIndicator>(R.id.main_bottomNavigation)
            .setViewPager(findViewById<MyViewPager>(R.id.main_viewpager))

        startTask({
            // With an empty token the gift request is not sent at all.
            if (AppConfig.token.isEmpty()) return@startTask
            commonService.getGiftInfo().response?.let {
                // A null amount counts as 0.0 and fails the > 0 test. For example, isShow true
                // with title "A" and amount null shows nothing, while amount 5.0 shows the dialog.
                if (it.isShow == true && !it.title.isNullOrEmpty() && (it.amount ?: 0.0) > 0) {
                    GiftDialog(this@MainActivity, it.title, it.amount ?: 0.0).show()
                }
            }
        })
        if(AppConfig.agreePolicy){
            CheckUpdateUtil.check(this@MainActivity,false)
        } else {
            TipDialog(this).showAsPolicyDialog()
        }
    }
}
