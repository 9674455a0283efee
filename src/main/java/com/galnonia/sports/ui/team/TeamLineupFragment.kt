/*
 * Shows a team's lineup as a list of grouped items that scrolls and cannot be refreshed by
 * pulling. newInstance stores the sport flag and team id in the fragment arguments. initView reads
 * them back, attaches this fragment to the TeamViewModel and sets it up for LINEUP data. It then
 * registers the one item delegate and adds spacing.
 */
package com.galnonia.sports.ui.team

import android.os.Bundle
import androidx.fragment.app.viewModels
import com.galnonia.sports.R
import com.galnonia.sports.base.view.listview.BaseListFragment
import com.galnonia.sports.ext.dp
import com.galnonia.sports.ui.team.viewholder.TeamLineupGroupData
import com.galnonia.sports.ui.team.viewholder.TeamLineupGroupItemDelegate
import com.galnonia.sports.widgets.LoadRefreshLayout
import com.galnonia.sports.widgets.SpaceItemDecoration

/**
 * Description:阵容
 */
class TeamLineupFragment :
    BaseListFragment<ITeamView, TeamViewModel>(R.layout.team_lineup_fragment),
    ITeamView {

    override val refreshLayout: LoadRefreshLayout
        get() = requireView().findViewById(R.id.team_lineup_loadLayout)

    override val model: TeamViewModel by viewModels()
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // If there are no arguments, the sport defaults to football and the team id to 0. Those
        // defaults are then passed to the model as they are.
        val isFootball = arguments?.getBoolean("isFootball", true) ?: true
        val teamId = arguments?.getInt("id", 0) ?: 0
        model.attach(this)
        model.init(isFootball, TeamDataType.LINEUP, teamId)

        refreshLayout.loadAdapter.apply {
            register(TeamLineupGroupData::class.java, TeamLineupGroupItemDelegate())
        }
        refreshLayout.addItemDecoration(SpaceItemDecoration(10.dp))
        refreshLayout.setEnablePureScrollMode(true)
    }

    companion object {
        /**
         *  isFootball为true->足球 为false->篮球
         */
        fun newInstance(isFootball: Boolean, teamId: Int): TeamLineupFragment {
            // These argument keys must match the ones initView reads: "isFootball" and "id".
            val args = Bundle()
            args.putBoolean("isFootball", isFootball)
            args.putInt("id", teamId)
            val fragment = TeamLineupFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
