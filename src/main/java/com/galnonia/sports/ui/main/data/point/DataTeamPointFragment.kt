/*
 * Shows league standings for football or basketball, grouped under sticky headers. newInstance
 * stores the sport flag, league and season ids as arguments. initView reads them, builds a sticky
 * decoration whose group names and header views come from the loaded items, and registers one row
 * delegate per sport. It then attaches DataViewModel and initialises it with the POINT data type.
 * Group names are read back by casting each list item to the Rank type of the chosen sport.
 */
package com.galnonia.sports.ui.main.data.point

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.viewModels

import com.gavin.com.library.PowerfulStickyDecoration
import com.gavin.com.library.listener.PowerGroupListener
import com.galnonia.sports.R
import com.galnonia.sports.base.view.listview.BaseListFragment
import com.galnonia.sports.ext.createView
import com.galnonia.sports.repo.remote.resp.sport.SportBasketballPointResp
import com.galnonia.sports.repo.remote.resp.sport.SportFootballPointResp
import com.galnonia.sports.ui.main.data.DataCategoryWrapper
import com.galnonia.sports.ui.main.data.DataType
import com.galnonia.sports.ui.main.data.DataViewModel
import com.galnonia.sports.ui.main.data.IDataView
import com.galnonia.sports.ui.main.data.viewholder.BasketballTeamPointItemDelegate
import com.galnonia.sports.ui.main.data.viewholder.FootballTeamPointItemDelegate
import com.galnonia.sports.widgets.LoadRefreshLayout

class DataTeamPointFragment : BaseListFragment<IDataView, DataViewModel>(R.layout.data_team_point_fragment), IDataView {
    /**
     * Assigned in initView before it is added to the list, so it is never read uninitialised
     * there.
     */
    private lateinit var decoration: PowerfulStickyDecoration

    companion object {
        fun newInstance(
            isFootball: Boolean,
            leagueId: Int,
            seasonId: Int
        ): DataTeamPointFragment {
            val bundle = Bundle().apply {
                putBoolean("isFootball", isFootball)
                putInt("leagueId", leagueId)
                putInt("seasonId", seasonId)
            }
            return DataTeamPointFragment().apply {
                arguments = bundle
            }
        }
    }

    override val refreshLayout: LoadRefreshLayout get() =
        requireView().findViewById(R.id.data_team_point_loadLayout)

    override fun initView(savedInstanceState: Bundle?) {
        // Missing arguments default to football and -1 ids.
        val isFootball = arguments?.getBoolean("isFootball", true) ?: true
        val leagueId = arguments?.getInt("leagueId", -1) ?: -1
        val seasonId = arguments?.getInt("seasonId", -1) ?: -1
        decoration = PowerfulStickyDecoration.Builder
                .init(object : PowerGroupListener {
                    // The decoration asks for names and header views by adapter position, and both
                    // are derived from the same list item.
                    override fun getGroupName(position: Int): String? {
                        return getCurrentGroupName(isFootball, position)
                    }

                    override fun getGroupView(position: Int): View? {
                        return this@DataTeamPointFragment.getGroupView(isFootball, position)
                    }
                }
                ).build()
        // Both sports' Rank types are registered, but the sport flag decides which cast
        // getCurrentGroupName applies.
        refreshLayout.run {
            loadAdapter.register(SportFootballPointResp.SportFootballPointRespItem.Rank::class.java,
                FootballTeamPointItemDelegate()
            )
            loadAdapter.register(SportBasketballPointResp.SportBasketballPointRespItem.Rank::class.java,
                BasketballTeamPointItemDelegate()
            )
            setEnablePureScrollMode(true)
            addItemDecoration(decoration)
        }
        model.run {
            attach(this@DataTeamPointFragment)
            init(isFootball, DataType.POINT, leagueId, seasonId)
        }
    }

    /**
     * Every item must be the Rank type of the chosen sport for the cast to succeed. A null
     * groupName becomes an empty string.
     */
    private fun getCurrentGroupName(isFootball: Boolean, position: Int): String {
        // This is the same view as refreshLayout, looked up again by id.
        return requireView().findViewById<LoadRefreshLayout>(R.id.data_team_point_loadLayout)
                .items[position].run {
                    (if (isFootball) {
                        (this as SportFootballPointResp.SportFootballPointRespItem.Rank).groupName
                    } else (this as SportBasketballPointResp.SportBasketballPointRespItem.Rank).groupName)
                        ?: ""
                }
    }

    /**
     * Inflates a new header for each call, choosing the layout and title id by sport, and fills
     * the title with the group name at that position.
     */
    private fun getGroupView(isFootball: Boolean, position: Int): View {
        val groupView = requireContext().createView(
            null,
            if (isFootball) R.layout.data_football_team_point_group_item else R.layout.data_basketball_team_point_group_item
        )

        groupView.findViewById<TextView>(
            if (isFootball) R.id.data_team_point_group_title else R.id.data_basketball_team_point_group_title
        )
            .run {
                text = getCurrentGroupName(isFootball, position)
            }

        return groupView
    }

    override val model by viewModels<DataViewModel>()
    override fun initCategory(data: DataCategoryWrapper) {
    }
}
