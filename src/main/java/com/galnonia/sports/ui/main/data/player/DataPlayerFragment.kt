/*
 * Shows a player ranking screen: a left list of ranking categories and a right refreshable list of
 * player rows loaded by DataViewModel. newInstance packs the sport flag, league and season ids and
 * category titles into the arguments, and initView reads them back, wires both adapters, then sets
 * the first category as the rank type before attaching and initialising the model. Tapping a
 * category moves the checked mark, sets that title as the new rank type and reloads the right
 * list.
 */
package com.galnonia.sports.ui.main.data.player

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.MultiTypeAdapter
import com.galnonia.sports.R
import com.galnonia.sports.base.view.listview.BaseListFragment
import com.galnonia.sports.repo.remote.resp.sport.SportPlayerListResp
import com.galnonia.sports.ui.main.data.DataCategoryWrapper
import com.galnonia.sports.ui.main.data.DataType
import com.galnonia.sports.ui.main.data.DataViewModel
import com.galnonia.sports.ui.main.data.IDataView
import com.galnonia.sports.ui.main.data.viewholder.BehaviorItemData
import com.galnonia.sports.ui.main.data.viewholder.BehaviorItemDelegate
import com.galnonia.sports.ui.main.data.viewholder.PlayerItemDelegate
import com.galnonia.sports.widgets.LoadRefreshLayout

class DataPlayerFragment : BaseListFragment<IDataView, DataViewModel>(R.layout.data_player_fragment),
    IDataView {
    /**
     * Holds only BehaviorItemData entries, built from the category titles in initView.
     */
    private val behaviorList = mutableListOf<Any>()
    private val behaviorListAdapter = MultiTypeAdapter()
    /**
     * Index of the checked category; starts at 0 because initView checks only the first item.
     */
    private var currentPosition = 0

    companion object {
        fun newInstance(
            isFootball: Boolean,
            leagueId: Int,
            seasonId: Int,
            behaviorList: ArrayList<String>
        ): DataPlayerFragment {
            val bundle = Bundle().apply {
                putBoolean("isFootball", isFootball)
                putInt("leagueId", leagueId)
                putInt("seasonId", seasonId)
                putStringArrayList("behaviorList", behaviorList)
            }
            return DataPlayerFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * Looked up from the view on every access, so it can only be read after the view exists.
     */
    override val refreshLayout: LoadRefreshLayout get() =
        requireView().findViewById(R.id.data_player_right_list)

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Missing arguments fall back to football and -1 ids, which are passed on to the model
        // unchanged.
        val isFootball = arguments?.getBoolean("isFootball", true) ?: true
        val leagueId = arguments?.getInt("leagueId", -1) ?: -1
        val seasonId = arguments?.getInt("seasonId", -1) ?: -1
        val behaviorTitleList = arguments?.getStringArrayList("behaviorList")
        val title = requireView().findViewById<TextView>(R.id.data_player_score_title)
        title.text = if (isFootball) "总计" else "数据"
        // With no categories there is nothing to rank by, so the left list is hidden, an empty tip
        // is shown, and the method returns before the model is attached or asked to load.
        if (behaviorTitleList.isNullOrEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.data_player_left_list).visibility = View.GONE
            refreshLayout.showTip("暂无数据", R.mipmap.load_empty_data)
            return
        }
        // Checking only index 0 keeps the list in step with currentPosition starting at 0.
        behaviorTitleList.forEachIndexed { index, s ->
            behaviorList.add(BehaviorItemData(s, index == 0))
        }
        behaviorListAdapter.run {
            register(BehaviorItemData::class.java, BehaviorItemDelegate {
                switchBehaviorType(it)
            })
            items = behaviorList
        }
        requireView().findViewById<RecyclerView>(R.id.data_player_left_list).run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = behaviorListAdapter
        }
        refreshLayout.run {
            loadAdapter.register(
                SportPlayerListResp.Data::class.java,
                PlayerItemDelegate(isFootball)
            )
        }
        model.run {
            // The rank type is set before init so the first load already uses the first category.
            setRankType(behaviorTitleList[0])
            attach(this@DataPlayerFragment)
            init(isFootball, DataType.MEMBER, leagueId, seasonId)
        }
    }

    /**
     * Re-tapping the checked row does nothing. For example, with currentPosition 0 and a tap on 2,
     * row 0 is unchecked and redrawn, row 2 is checked and redrawn, currentPosition becomes 2, and
     * the list reloads with row 2's title as the rank type.
     */
    private fun switchBehaviorType(position: Int) {
        if (currentPosition == position) return
        (behaviorList[currentPosition] as BehaviorItemData).run {
            isChecked = false
            behaviorListAdapter.notifyItemChanged(currentPosition)
        }

        (behaviorList[position] as BehaviorItemData).run {
            isChecked = true
            behaviorListAdapter.notifyItemChanged(position)
            currentPosition = position
            refreshLayout.autoRefresh()
            // Inside run, title is the tapped item's own title, not the header TextView from
            // initView.
            model.setRankType(title)
            model.refreshList()
        }
    }

    override val model by viewModels<DataViewModel>()

    override fun initCategory(data: DataCategoryWrapper) {
    }
}
