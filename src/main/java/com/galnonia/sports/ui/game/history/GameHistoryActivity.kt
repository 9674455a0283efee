/*
 * Sets the toolbar title and builds a swipeable three-tab pager. Each tab holds a
 * GameHistoryFragment created with type 0, 1 or 2. The list of tab titles is passed in that same
 * order.
 */
package com.galnonia.sports.ui.game.history

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseActivity
import com.galnonia.sports.widgets.adapter.MyFragmentAdapter
import kotlinx.android.synthetic.main.game_history_activity.*

/**
 * 参与记录
 */
class GameHistoryActivity : BaseActivity(R.layout.game_history_activity) {
    override fun initView(savedInstanceState: Bundle?) {
        toolbar_title.text = "参与记录"
        initCategory()
    }

    private fun initCategory() {
        val titles = arrayListOf("全部", "待开奖", "已开奖")
        if (titles.isNullOrEmpty()) return
        // With the limit equal to the page count (3), every page stays alive once created, so
        // switching tabs keeps each tab's fragment and its loaded list.
        game_history_viewpager.offscreenPageLimit = titles.size
        val fragmentAdapter = MyFragmentAdapter(
            supportFragmentManager,
            arrayListOf<Fragment>().apply {
                // Each type id sits at the same position as its title, so 0 goes with the first
                // title and 2 with the last.
                add(GameHistoryFragment.newInstance(0))
                add(GameHistoryFragment.newInstance(1))
                add(GameHistoryFragment.newInstance(2))
            },
            titles
        )
        game_history_viewpager.adapter = fragmentAdapter
        game_history_viewpager.setCanScroll(true)
        // The tab strip is attached only after the adapter is set, so it is built from the pager's
        // pages.
        game_history_smartTab.setViewPager(game_history_viewpager)
    }
}
