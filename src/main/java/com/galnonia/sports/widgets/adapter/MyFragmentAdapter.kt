/*
 * Serves a fixed list of fragments to a ViewPager, with optional page titles from a parallel list.
 */
package com.galnonia.sports.widgets.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class MyFragmentAdapter(
    fragmentManager: FragmentManager,
    private val fragmentList: List<Fragment>,
    private val titleList: List<String>? = null
) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Returns null when titleList is null or empty; otherwise each title is read at the same
        // index as its fragment.
        return titleList.takeIf { !it.isNullOrEmpty() }?.get(position)
    }
}
