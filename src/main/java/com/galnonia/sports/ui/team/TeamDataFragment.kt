/*
 * This is a fragment for a team data section, laid out from team_data_fragment.
 */
package com.galnonia.sports.ui.team

import android.os.Bundle
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseFragment

/**
 * 球队数据模块
 */
class TeamDataFragment : BaseFragment(R.layout.team_data_fragment) {

    override fun initView(savedInstanceState: Bundle?) {
    }

    companion object {
        /**
         * The id travels in the arguments Bundle under the key "id", so it comes back with the
         * fragment when the fragment is recreated.
         */
        fun newInstance(id: Int): TeamDataFragment {
            val bundle = Bundle()
            bundle.putInt("id", id)
            val dataFragment = TeamDataFragment()
            dataFragment.arguments = bundle
            return dataFragment
        }
    }
}
