/*
 * Fragment that inflates player_data_fragment and does no setup in initView.
 */
package com.galnonia.sports.ui.player

import android.os.Bundle
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseFragment

class PlayerDataFragment : BaseFragment(R.layout.player_data_fragment) {
    override fun initView(savedInstanceState: Bundle?) {
    }
}
