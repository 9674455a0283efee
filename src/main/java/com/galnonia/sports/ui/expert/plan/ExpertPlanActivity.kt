/*
 * Builds a screen that titles its toolbar and fills a swipeable pager with four ExpertPlanFragment
 * pages, each created with its own type argument and paired by position with a tab title. A tab
 * strip is then bound to that same pager.
 */
package com.galnonia.sports.ui.expert.plan

import android.os.Bundle
import android.widget.TextView

import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseActivity
import com.galnonia.sports.widgets.adapter.MyFragmentAdapter

import androidx.fragment.app.Fragment

import kotlinx.android.synthetic.main.expert_plan_activity.*

class ExpertPlanActivity : BaseActivity(R.layout.expert_plan_activity) {

    override fun initView(savedInstanceState: Bundle?) {
        val toolbarTitle = findViewById<TextView>(R.id.toolbar_title)
        toolbarTitle.text = "我的方案"
        initCategory()
    }

    private fun initCategory() {
        val titleList = arrayListOf<String>("全部", "进行中", "命中", "未命中")
        // With a limit equal to the page count, all four fragments stay alive once created, so
        // switching tabs does not rebuild them.
        expert_plan_viewpager.offscreenPageLimit = titleList.size
        val fragmentList = ArrayList<Fragment>()
        fragmentList.add(ExpertPlanFragment.newInstance(-1))
        fragmentList.add(ExpertPlanFragment.newInstance(0))
        fragmentList.add(ExpertPlanFragment.newInstance(1))
        fragmentList.add(ExpertPlanFragment.newInstance(2))
        expert_plan_viewpager.adapter = MyFragmentAdapter(supportFragmentManager, fragmentList, titleList)
        expert_plan_viewpager.setCanScroll(true)
        // This runs last because the strip reads the pager's adapter, which has to be set first.
        expert_plan_smartTab.setViewPager(expert_plan_viewpager)
    }
}
