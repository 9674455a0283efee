/*
 * Shows a team's match schedule as a list. newInstance packs the sport flag and the team, league
 * and season ids into the arguments, and initView reads them back. It then binds the view model to
 * this fragment in SCHEDULE mode and registers the row delegate that draws each schedule entry.
 */
package com.galnonia.sports.ui.team

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.galnonia.sports.R
import com.galnonia.sports.base.view.listview.BaseListFragment
import com.galnonia.sports.repo.remote.resp.sport.SportTeamScheduleResp
import com.galnonia.sports.ui.team.viewholder.TeamScheduleItemDelegate
import com.galnonia.sports.widgets.LoadRefreshLayout

class TeamScheduleFragment :
    BaseListFragment<ITeamView, TeamViewModel>(R.layout.team_schedule_fragment), ITeamView {

    override val model: TeamViewModel by viewModels()

    /**
     * Looked up through requireView on every access, so it may only be read once the view exists,
     * as it is in initView.
     */
    override val refreshLayout: LoadRefreshLayout get() =
        requireView().findViewById(R.id.team_schedule_loadLayout)

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Missing arguments fall back to football, team 0, and league and season -1.
        val isFootball = arguments?.getBoolean("isFootball", true) ?: true
        val teamId = arguments?.getInt("teamId", 0) ?: 0
        val leagueId = arguments?.getInt("leagueId", -1) ?: -1
        val seasonId = arguments?.getInt("seasonId", -1) ?: -1

        model.attach(this)
        model.init(isFootball, TeamDataType.SCHEDULE, teamId, leagueId, seasonId)
        refreshLayout.loadAdapter.register(
            SportTeamScheduleResp.Data::class.java,
            TeamScheduleItemDelegate(isFootball)
        )
    }


    companion object {
        fun newInstance(
            isFootball: Boolean,
            teamId: Int,
            leagueId: Int,
            seasonId: Int
        ): TeamScheduleFragment {
            return TeamScheduleFragment().apply {
                // These keys must match the ones initView reads back.
                arguments = bundleOf(
                    "isFootball" to isFootball,
                    "teamId" to teamId,
                    "leagueId" to leagueId,
                    "seasonId" to seasonId
                )
            }
        }
    }
}
