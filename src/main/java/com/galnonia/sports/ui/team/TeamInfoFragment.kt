/*
 * This is the info tab, a list of team details, honors and transfers drawn by one adapter that
 * mixes row types. It shares TeamViewModel with its hosting activity, so the model has already
 * been set up with the team id and sport type. The fragment attaches itself as the list view and
 * asks the model for the info.
 */
package com.galnonia.sports.ui.team

import android.os.Bundle
import androidx.fragment.app.activityViewModels
import com.galnonia.sports.R
import com.galnonia.sports.base.view.listview.BaseListFragment
import com.galnonia.sports.repo.remote.resp.sport.HonorData
import com.galnonia.sports.ui.team.viewholder.BasketballHonorItemDelegate
import com.galnonia.sports.ui.team.viewholder.BasketballTeamHonorData
import com.galnonia.sports.ui.team.viewholder.BasketballTeamInfo
import com.galnonia.sports.ui.team.viewholder.BasketballTeamInfoItemDelegate
import com.galnonia.sports.ui.team.viewholder.FootballTeamInfo
import com.galnonia.sports.ui.team.viewholder.FootballTeamInfoItemDelegate
import com.galnonia.sports.ui.team.viewholder.FootballTeamTransferData
import com.galnonia.sports.ui.team.viewholder.FootballTransferItem
import com.galnonia.sports.ui.team.viewholder.InfoTextHeader
import com.galnonia.sports.ui.team.viewholder.InfoTextHeaderType
import com.galnonia.sports.ui.team.viewholder.TeamHonorItemDelegate
import com.galnonia.sports.widgets.LoadRefreshLayout

class TeamInfoFragment : BaseListFragment<ITeamView, TeamViewModel>(R.layout.team_info_fragment), ITeamView {
    /**
     * This uses view!!, so it throws if it is read before the fragment's view exists or after it
     * is destroyed.
     */
    override val refreshLayout: LoadRefreshLayout
        get() = view!!.findViewById(R.id.team_info_loadLayout)

    override fun initView(savedInstanceState: Bundle?) {
        // Each row class is mapped to the delegate that draws it. Items of an unregistered class
        // have no delegate, so registration has to happen before loadTeamInfo feeds the list.
        refreshLayout.loadAdapter.run {
            register(BasketballTeamInfo::class.java, BasketballTeamInfoItemDelegate())
            register(BasketballTeamHonorData::class.java, BasketballHonorItemDelegate())
            register(FootballTeamInfo::class.java, FootballTeamInfoItemDelegate())
            register(InfoTextHeaderType::class.java, InfoTextHeader())
            register(HonorData::class.java, TeamHonorItemDelegate())
            register(FootballTeamTransferData::class.java, FootballTransferItem())
        }
        // In pure scroll mode the list only scrolls, without pull-to-refresh or load-more.
        refreshLayout.setEnablePureScrollMode(true)

        // The fragment is attached before loading, so the model has a view to deliver results to.
        model.attach(this)

        model.loadTeamInfo()
    }

    /**
     * This is scoped to the activity, so it is the same instance that TeamActivity set up with
     * model.init.
     */
    override val model: TeamViewModel by activityViewModels()
}
