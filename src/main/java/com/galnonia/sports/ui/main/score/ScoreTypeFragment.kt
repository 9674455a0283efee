/*
 * Builds a tabbed pager of five ScoreListFragment pages for one sport, chosen by the isFootball
 * argument that newInstance stores. initView fills the ViewPager with those pages and their tab
 * titles through MyFragmentAdapter, then links MyTabLayout to the pager.
 */
package com.galnonia.sports.ui.main.score

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseFragment
import com.galnonia.sports.widgets.MyTabLayout
import com.galnonia.sports.widgets.adapter.MyFragmentAdapter

class ScoreTypeFragment : BaseFragment(R.layout.score_type_fragment) {
    companion object {
        fun newInstance(isFootball: Boolean): ScoreTypeFragment {
            val bundle = Bundle()
            bundle.putBoolean("isFootball", isFootball)
            val fragment = ScoreTypeFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        initCategory()
    }

    private fun initCategory() {
        val data = arrayListOf(
            "全部",
            "即时",
            "赛程",
            "赛果",
            "关注"
        )
        if (data.isEmpty()) {
            return
        }
        // Missing arguments fall back to football.
        val isFootball = arguments?.getBoolean("isFootball", true) ?: true
        // The off-screen limit equals the page count, 5, so with five pages every page stays alive
        // once created.
        requireView().findViewById<ViewPager>(R.id.score_type_viewpager).offscreenPageLimit = data.size
        val fragments: ArrayList<Fragment> = arrayListOf()
        // Each page's index, 0 to 4, must line up with the title at the same position in data,
        // because the adapter pairs them by position.
        fragments.add(ScoreListFragment.newInstance(isFootball, 0))//全部
        fragments.add(ScoreListFragment.newInstance(isFootball, 1))//即时
        fragments.add(ScoreListFragment.newInstance(isFootball, 2))//赛程
        fragments.add(ScoreListFragment.newInstance(isFootball, 3))//赛果
        fragments.add(ScoreListFragment.newInstance(isFootball, 4))//关注
        requireView().findViewById<ViewPager>(R.id.score_type_viewpager).adapter =
            MyFragmentAdapter(childFragmentManager, fragments, data)
        requireView().findViewById<MyTabLayout>(R.id.score_type_tabLayout)
            .setupWithViewPager(requireView().findViewById(R.id.score_type_viewpager))
    }
}
