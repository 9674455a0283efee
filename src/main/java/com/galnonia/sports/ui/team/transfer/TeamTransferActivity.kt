/*
 * Hosts a two-tab pager of a team's incoming and outgoing transfers. It builds one
 * TeamTransferFragment per tab and passes the tab position as that page's transfer type.
 */
package com.galnonia.sports.ui.team.transfer

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseActivity
import com.galnonia.sports.widgets.MyViewPager
import com.galnonia.sports.widgets.adapter.MyFragmentAdapter

class TeamTransferActivity : BaseActivity(R.layout.team_transfer_activity) {

    @JvmField
    @Autowired
    var teamId: Int = 0

    override fun initView(savedInstanceState: Bundle?) {
        // Fills teamId from the launch route before initCategory hands it to every page.
        ARouter.getInstance().inject(this)
        findViewById<TextView>(R.id.toolbar_title).text = "转会记录"
        initCategory()
    }

    private fun initCategory() {
        val tabs = arrayListOf("球员转入", "球员转出")
        if (tabs.isNullOrEmpty()) {
            return
        }
        // With a limit equal to the tab count, here 2, both pages stay alive while the user
        // switches between them.
        findViewById<MyViewPager>(R.id.team_transfer_viewpager).offscreenPageLimit = tabs.size

        val fragments = arrayListOf<Fragment>()
        for (position in tabs.indices) {
            // Position 0 is the incoming tab and 1 the outgoing one, matching the type values the
            // fragment documents.
            fragments.add(
                TeamTransferFragment.newInstance(teamId, position)
            )
        }
        findViewById<MyViewPager>(R.id.team_transfer_viewpager).adapter =
            MyFragmentAdapter(supportFragmentManager, fragments, tabs)
        findViewById<MyViewPager>(R.id.team_transfer_viewpager).setCanScroll(true)
        // The tab strip is bound after the adapter is set, so it can take its titles from the
        // pager.
        findViewById<SmartTabLayout>(R.id.team_transfer_smartTab).setViewPager(
            findViewById(R.id.team_transfer_viewpager)
        )
    }

}
