/*
 * Lists one direction of a team's transfers. newInstance stores the team id and type in the
 * arguments, and ARouter injection copies them into the fields. initView then registers the row
 * delegate, sets up the team view model for transfer data and attaches this fragment to it.
 */
package com.galnonia.sports.ui.team.transfer

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.galnonia.sports.R
import com.galnonia.sports.base.view.listview.BaseListFragment
import com.galnonia.sports.ext.dp
import com.galnonia.sports.repo.remote.resp.sport.TeamTransferData
import com.galnonia.sports.ui.team.ITeamView
import com.galnonia.sports.ui.team.TeamDataType
import com.galnonia.sports.ui.team.TeamViewModel
import com.galnonia.sports.ui.team.viewholder.TeamTransferItemDelegate
import com.galnonia.sports.widgets.LoadRefreshLayout
import com.galnonia.sports.widgets.SpaceItemDecoration

class TeamTransferFragment :
    BaseListFragment<ITeamView, TeamViewModel>(R.layout.team_transfer_fragment), ITeamView {

    override val model: TeamViewModel by viewModels()

    @JvmField
    @Autowired
    var teamId: Int = 0

    /**
     * 转会类型。0 转入 1 转出
     */
    @JvmField
    @Autowired
    var type = 0

    override val refreshLayout: LoadRefreshLayout get() =
        requireView().findViewById(R.id.team_transfer_loadLayout)

    override fun initView(savedInstanceState: Bundle?) {
        // Injection runs first so that teamId and type hold the argument values before model setup
        // reads them; without it, both would stay 0.
        ARouter.getInstance().inject(this)
        super.initView(savedInstanceState)
        refreshLayout.run {
            loadAdapter.register(TeamTransferData::class.java, TeamTransferItemDelegate())
            // Adds a 1 dp gap between transfer rows.
            addItemDecoration(SpaceItemDecoration(1.dp))
        }
        // The sport flag is fixed to true here, and the transfer type is set right after init and
        // before attach.
        model.init(true, TeamDataType.TRANSFER, teamId)
        model.setTransferType(type)
        model.attach(this)
    }


    companion object {
        fun newInstance(teamId: Int, type: Int): TeamTransferFragment {
            return TeamTransferFragment().apply {
                arguments = bundleOf(
                    "teamId" to teamId,
                    "type" to type
                )
            }
        }
    }
}
