/*
 * Shows a two-pane team statistics screen: a left list of behavior tabs built from the fragment
 * arguments, and a right refreshable list of team rows drawn by TeamItemDelegate. newInstance
 * packs the sport flag, the league and season ids and the tab titles into arguments, and initView
 * reads them back with defaults of football and -1 ids. Picking a tab moves the checked state,
 * sets the model's rank type to that tab's title and reloads the list.
 */
package com.galnonia.sports.ui.main.data.team

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.galnonia.sports.R
import com.galnonia.sports.base.view.listview.BaseListFragment
import com.galnonia.sports.repo.remote.resp.sport.SportTeamListResp
import com.galnonia.sports.ui.main.data.DataCategoryWrapper
import com.galnonia.sports.ui.main.data.DataType
import com.galnonia.sports.ui.main.data.DataViewModel
import com.galnonia.sports.ui.main.data.IDataView
import com.galnonia.sports.ui.main.data.viewholder.BehaviorItemData
import com.galnonia.sports.ui.main.data.viewholder.BehaviorItemDelegate
import com.galnonia.sports.ui.main.data.viewholder.TeamItemDelegate
import com.galnonia.sports.widgets.LoadRefreshLayout

class DataTeamFragment : BaseListFragment<IDataView, DataViewModel>(R.layout.data_team_fragment), IDataView {
    companion object {
        fun newInstance(
            isFootball: Boolean,
            leagueId: Int,
            seasonId: Int,
            behaviorList: ArrayList<String>
        ): DataTeamFragment {
            val args = Bundle()
            args.putBoolean("isFootball", isFootball)
            args.putInt("leagueId", leagueId)
            args.putInt("seasonId", seasonId)
            args.putStringArrayList("behaviorList", behaviorList)
            return DataTeamFragment().apply {
                arguments = args
            }
        }
    }

    /**
     * Looked up through requireView on every access, so it can only be read once the view exists.
     */
    override val refreshLayout: LoadRefreshLayout
        get() = requireView().findViewById(R.id.data_team_right_list)

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val isFootball = arguments?.getBoolean("isFootball", true) ?: true
        val leagueId = arguments?.getInt("leagueId", -1) ?: -1
        val seasonId = arguments?.getInt("seasonId", -1) ?: -1
        val str = arguments?.getStringArrayList("behaviorList")
        requireView().findViewById<TextView>(R.id.data_team_score_title).text = if (isFootball) "总计" else "数据"

        // With no tab titles, the left list is hidden and an empty-data tip is shown. The method
        // then returns before the model is attached or initialized.
        if (str == null || str.isEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.data_team_left_list).visibility = View.GONE
            refreshLayout.showTip("暂无数据", R.mipmap.load_empty_data)
            return
        }

        // Only the first title starts checked, which matches currentPosition 0 and the rank type
        // set from str[0] below. For ["a","b"], a is checked and b is not.
        str.forEachIndexed { index, s -> behaviorList.add(BehaviorItemData(s, index == 0)) }
        behaviorListAdapter.register(BehaviorItemData::class.java, BehaviorItemDelegate {
            switchBehaviorType(it)
        })
        behaviorListAdapter.items = behaviorList
        requireView().findViewById<RecyclerView>(R.id.data_team_left_list).also {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = behaviorListAdapter
        }
        val teamItemDelegate = TeamItemDelegate(isFootball)
        refreshLayout.loadAdapter.register(SportTeamListResp.Data::class.java, teamItemDelegate)
        // The rank type is set before attach and init, so the first title is already in place when
        // init runs.
        model.setRankType(str[0])
        model.attach(this)
        model.init(isFootball, DataType.TEAM, leagueId, seasonId)
    }

    override fun initCategory(data: DataCategoryWrapper) {

    }


    override val model: DataViewModel by viewModels()

    /**
     * Holds only BehaviorItemData entries despite the Any type, which the casts in
     * switchBehaviorType rely on.
     */
    private val behaviorList = mutableListOf<Any>()
    private val behaviorListAdapter = MultiTypeAdapter()
    private var currentPosition = 0

    private fun switchBehaviorType(position: Int) {
        // Tapping the tab that is already checked does nothing, so it neither reloads nor changes
        // the rank type.
        if (currentPosition == position) return
        (behaviorList[currentPosition] as BehaviorItemData).isChecked = false
        behaviorListAdapter.notifyItemChanged(currentPosition)
        (behaviorList[position] as BehaviorItemData).run {
            isChecked = true
            behaviorListAdapter.notifyItemChanged(position)
            currentPosition = position
            refreshLayout.autoRefresh()
            model.setRankType(title)
            model.refreshList()
        }
    }

}
