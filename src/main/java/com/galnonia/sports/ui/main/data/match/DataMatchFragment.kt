/*
 * Shows a season's matches one round at a time, with previous and next buttons and a picker for
 * choosing a round. initView reads the arguments that newInstance packs into a Bundle. If the
 * round list is empty, it hides the round bar and shows an empty tip instead. currentRoundIndex is
 * the cursor into the round list that all three controls share: each control moves it, updates the
 * round label and arrow visibility, then calls switchRound to hand the new round id to
 * DataViewModel and reload. The first round id is set on the model before attach and init, so the
 * first load targets that round.
 */
package com.galnonia.sports.ui.main.data.match

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.galnonia.sports.R
import com.galnonia.sports.base.view.listview.BaseListFragment
import com.galnonia.sports.ext.getColour
import com.galnonia.sports.ext.dp
import com.galnonia.sports.ext.gone
import com.galnonia.sports.ext.lastClickTime
import com.galnonia.sports.ext.toast
import com.galnonia.sports.repo.remote.resp.sport.SportClassResp
import com.galnonia.sports.repo.remote.resp.sport.SportMatchRoundResp
import com.galnonia.sports.ui.main.data.DataCategoryWrapper
import com.galnonia.sports.ui.main.data.DataType
import com.galnonia.sports.ui.main.data.DataViewModel
import com.galnonia.sports.ui.main.data.IDataView
import com.galnonia.sports.ui.main.data.viewholder.MatchGroupItemData
import com.galnonia.sports.ui.main.data.viewholder.MatchGroupItemDelegate
import com.galnonia.sports.ui.main.data.viewholder.MatchItemDelegate
import com.galnonia.sports.widgets.LoadRefreshLayout
import com.galnonia.sports.widgets.SpaceItemDecoration

class DataMatchFragment : BaseListFragment<IDataView, DataViewModel>(R.layout.data_match_fragment), IDataView {

    override val model: DataViewModel by viewModels()
    override val refreshLayout: LoadRefreshLayout
        get() = requireView().findViewById(R.id.data_match_loadLayout)
    /**
     * Index into roundList of the round on screen. It starts at 0 to match the first round's label
     * and the initial setRoundId call.
     */
    private var currentRoundIndex = 0

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Missing arguments fall back to football, ids of -1 and an empty list, so a fragment
        // created without newInstance ends in the empty state.
        val isFootball = arguments?.getBoolean("isFootball", true) ?: true
        val leagueId = arguments?.getInt("leagueId", -1) ?: -1
        val seasonId = arguments?.getInt("seasonId", -1) ?: -1
        val roundList: ArrayList<SportClassResp.HotTopClass.Season.Round> =
            arguments?.getParcelableArrayList("roundList") ?: arrayListOf()
        // Returning here skips adapter registration and model init, so no list is loaded when
        // there are no rounds.
        if (roundList.isEmpty()) {
            requireView().findViewById<RelativeLayout>(R.id.data_match_roundLayout).gone()
            refreshLayout.showTip(tip = "暂无数据", imgRes = R.mipmap.load_empty_data)
            return
        }
        requireView().findViewById<TextView>(R.id.data_match_pre_round).run {
            setOnClickListener {
                // Click throttle: a click that comes within 800 ms of the last recorded click is
                // dropped, unless the view is Checkable. The time is kept in the lastClickTime
                // extension, which the round label's click handler also reads and writes.
                if (System.currentTimeMillis() - lastClickTime <= 800 && this !is Checkable) {
                    return@setOnClickListener
                }
                lastClickTime = System.currentTimeMillis()
                // At index 0 the click does nothing. Example with three rounds at index 1: the
                // index becomes 0, next stays visible since 0 < 2, and this button hides since the
                // index is <= 0.
                if (currentRoundIndex != 0) {
                    currentRoundIndex -= 1
                    switchRound(roundList[currentRoundIndex].id)
                    requireView().findViewById<TextView>(R.id.data_match_current_round).text =
                        roundList[currentRoundIndex].name
                    requireView().findViewById<TextView>(R.id.data_match_next_round).apply {
                        visibility =
                            if (currentRoundIndex >= roundList.lastIndex) View.GONE else View.VISIBLE
                    }
                    visibility = if (currentRoundIndex <= 0) View.GONE else View.VISIBLE
                }
            }
        }

        requireView().findViewById<TextView>(R.id.data_match_next_round).run {
            setOnClickListener {
                if (System.currentTimeMillis() - lastClickTime <= 800 && this !is Checkable) {
                    return@setOnClickListener
                }
                lastClickTime = System.currentTimeMillis()
                // On the last round a toast says so instead of moving. Example with three rounds
                // at index 1: the index becomes 2, previous becomes visible, and this button hides
                // since 2 >= lastIndex.
                if (currentRoundIndex == roundList.lastIndex) {
                    toast("已经是最后一轮了")
                } else {
                    currentRoundIndex += 1
                    switchRound(roundList[currentRoundIndex].id)
                    requireView().findViewById<TextView>(R.id.data_match_current_round).text =
                        roundList[currentRoundIndex].name
                    requireView().findViewById<TextView>(R.id.data_match_pre_round).apply {
                        visibility = if (currentRoundIndex > 0) View.VISIBLE else View.GONE
                    }
                    visibility = if (currentRoundIndex >= roundList.lastIndex) View.GONE else View.VISIBLE

                }
            }
        }

        requireView().findViewById<TextView>(R.id.data_match_current_round).apply {
            // roundList is non-empty here, so the first round's name is the starting label.
            text = roundList[0].name
            setOnClickListener {
                if (System.currentTimeMillis() - lastClickTime <= 800 && this !is Checkable) {
                    return@setOnClickListener
                }
                lastClickTime = System.currentTimeMillis()
                showRoundSelectDialog(roundList)
            }
        }
        refreshLayout.run {
            // Game rows and group header rows each get their own delegate. The game delegate
            // receives isFootball.
            loadAdapter.register(SportMatchRoundResp.SportMatchRoundRespItem.Game::class.java, MatchItemDelegate(isFootball))
            loadAdapter.register(MatchGroupItemData::class.java,MatchGroupItemDelegate())
            addItemDecoration(SpaceItemDecoration(1.dp))
            setEnablePureScrollMode(true)
        }
        model.run {
            // The round id has to be on the model before init, so the first list request is for
            // the first round.
            setRoundId(roundList[0].id)
            attach(this@DataMatchFragment)
            init(
                isFootball,
                DataType.MATCH,
                leagueId = leagueId,
                seasonId = seasonId
            )
        }
    }

    private fun showRoundSelectDialog(roundList: ArrayList<SportClassResp.HotTopClass.Season.Round>) {
        val list = roundList.map { it.name }
        // options1 is the chosen position in the name list, which follows roundList order, so it
        // is used directly as the new index. The other two picker levels are unused.
        val pvOptions = OptionsPickerBuilder(requireContext()) { options1, _, _, v ->
            //返回的分别是三个级别的选中位置
            currentRoundIndex = options1


            val round = roundList[options1]

            requireView().findViewById<TextView>(R.id.data_match_current_round).text =
                round.name
            switchRound(round.id)
            requireView().findViewById<TextView>(R.id.data_match_pre_round).apply {
                visibility = if (currentRoundIndex > 0) View.VISIBLE else View.GONE
            }
            requireView().findViewById<TextView>(R.id.data_match_next_round).apply {
                visibility = if (currentRoundIndex >= roundList.lastIndex) View.GONE else View.VISIBLE
            }

        }
            .setTitleBgColor(Color.WHITE)
            .setContentTextSize(20)
            .setCancelColor(getColour(R.color.grey_999999))
            .setCancelText("取消")
            .setSubmitColor(getColour(R.color.colorPrimary))
            .setSubmitText("确定")
            .build<String>()
        // The picker has a single level. Selecting currentRoundIndex after show opens the wheel on
        // the round being displayed.
        pvOptions.setNPicker(list, null, null)
        pvOptions.show()
        pvOptions.setSelectOptions(currentRoundIndex)
    }


    /**
     * Category data is ignored; this fragment only reacts to round changes.
     */
    override fun initCategory(data: DataCategoryWrapper) {

    }

    /**
     * The model's round id is set first so that autoRefresh and loadList both request the new
     * round's games.
     */
    private fun switchRound(roundId: Int) {
        model.setRoundId(roundId)
        refreshLayout.autoRefresh()
        model.loadList()
    }

    companion object {
        /**
         * Packs the arguments under the keys initView reads. The order of roundList sets the order
         * of round navigation.
         */
        fun newInstance(
            isFootball: Boolean,
            leagueId: Int,
            seasonId: Int,
            roundList: ArrayList<SportClassResp.HotTopClass.Season.Round>
        ): DataMatchFragment {
            return DataMatchFragment().apply {
                val bundle = Bundle()
                bundle.putBoolean("isFootball", isFootball)
                bundle.putInt("leagueId", leagueId)
                bundle.putInt("seasonId", seasonId);
                bundle.putParcelableArrayList("roundList", roundList)
                arguments = bundle
            }
        }
    }
}
