/*
 * Shows points rankings for football or basketball, with sticky group headers. The first
 * newInstance is used for football and carries a list of seasons. The second is used for
 * basketball and carries a fixed season id. initView builds the sticky decoration, registers the
 * rank delegates for both sports and then takes the path for one sport. Each path attaches the
 * model and calls init itself. On the football path, a list with no seasons returns before the
 * model is ever set up. Picking a season in the dialog sets the season id on the model and reloads
 * the list.
 */
package com.galnonia.sports.ui.team

import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import com.gavin.com.library.PowerfulStickyDecoration
import com.gavin.com.library.listener.PowerGroupListener
import com.galnonia.sports.R
import com.galnonia.sports.base.view.listview.BaseListFragment
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.gone
import com.galnonia.sports.ext.lastClickTime
import com.galnonia.sports.repo.remote.resp.sport.SportBasketballPointResp
import com.galnonia.sports.repo.remote.resp.sport.SportFootballPointResp
import com.galnonia.sports.repo.remote.resp.sport.SportFootballTeamInfoResp.Season
import com.galnonia.sports.ui.main.data.viewholder.BasketballTeamPointItemDelegate
import com.galnonia.sports.ui.main.data.viewholder.FootballTeamPointItemDelegate
import com.galnonia.sports.widgets.LoadRefreshLayout

/**
 * Description:战绩-积分排名 篮球没有赛季
 */
class TeamPointFragment :
    BaseListFragment<ITeamView, TeamViewModel>(R.layout.team_point_fragment),
    ITeamView {

    override val refreshLayout: LoadRefreshLayout
        get() = requireView().findViewById(R.id.team_point_loadLayout)
    private lateinit var decoration: PowerfulStickyDecoration
    /**
     * Stays -1 when the arguments have no "teamId", as happens with the basketball newInstance.
     */
    private var teamId = -1 //球队信息id
    override val model: TeamViewModel by viewModels()

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // The football newInstance never stores "isFootball", so the default of true is what
        // selects football.
        val isFootball = arguments?.getBoolean("isFootball", true) ?: true
        teamId = arguments?.getInt("teamId", -1) ?: -1

        // The decoration asks for a header name and view by adapter position. Both read
        // refreshLayout.items[pos], so every item must be a Rank of the sport chosen here.
        decoration =
            PowerfulStickyDecoration.Builder.init(object : PowerGroupListener {
                override fun getGroupName(pos: Int) = getCurrentGroupName(isFootball, pos)
                override fun getGroupView(pos: Int) =
                    this@TeamPointFragment.getGroupView(isFootball, pos)
            }).build()

        refreshLayout.loadAdapter.apply {
            register(
                SportFootballPointResp.SportFootballPointRespItem.Rank::class.java,
                FootballTeamPointItemDelegate()
            )
            register(
                SportBasketballPointResp.SportBasketballPointRespItem.Rank::class.java,
                BasketballTeamPointItemDelegate()
            )
        }
        refreshLayout.setEnablePureScrollMode(true)
        refreshLayout.addItemDecoration(decoration)

        if (isFootball) {
            initFootballTeamPoint()

        } else {
            initBasketTeamPoint()
        }
    }

    private fun initFootballTeamPoint() {
        val leagueId = arguments?.getInt("leagueId", 0) ?: 0
        val seasons = arguments?.getParcelableArrayList<Season>("seasons") ?: arrayListOf()
        // With no seasons, the season row is hidden and an empty tip is shown. The method returns
        // before attach and init, so the model never loads data.
        if (seasons.isEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.team_point_seasonLayout).gone()
            refreshLayout.showTip("暂无数据", R.mipmap.load_empty_data)
            return
        }
        // The first season is shown by default, and its id is the one passed to init below.
        requireView().findViewById<TextView>(R.id.team_point_season).text = seasons[0].name
        requireView().findViewById<TextView>(R.id.team_point_season).setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // 800ms 内的重复点击忽略，Checkable 视图除外
            if (currentTimeMillis - it.lastClickTime <= 800L && it !is Checkable) {
                return@setOnClickListener
            }
            // The click time is stored on the view, so the 800ms check above compares against this
            // click.
            it.lastClickTime = currentTimeMillis
            (it as TextView).also {
                // The names are in the same order as seasons, so the index the dialog returns also
                // points to the matching seasons[_pos].id.
                val seasonTextList = Array<String?>(seasons.size) { i -> seasons[i].name }
                AlertDialog.Builder(requireContext()).setItems(seasonTextList) { _dialog, _pos ->
                    _dialog.dismiss()
                    requireView().findViewById<TextView>(R.id.team_point_season).text =
                        seasonTextList[_pos]
                    refreshLayout.autoRefresh()
                    // The season id is set before refreshList, so the reload asks for the season
                    // that was picked.
                    model.setSeasonId(seasons[_pos].id)
                    model.refreshList() //选择了赛季，刷新赛季内容
                }.setPositiveButton("取消") { _dialog, _ ->
                    _dialog.dismiss()
                }.create().show()
            }
        }

        model.attach(this)
        model.init(true, TeamDataType.POINT, teamId, leagueId, seasons[0].id)
    }

    private fun initBasketTeamPoint() {
        // Basketball has no season picker, so the row is hidden. The season id comes only from the
        // arguments and is 0 if it is missing.
        requireView().findViewById<LinearLayout>(R.id.team_point_seasonLayout).gone()

        val leagueId = arguments?.getInt("leagueId", 0) ?: 0
        val seasonId = arguments?.getInt("seasonId", 0) ?: 0

        model.attach(this)
        model.init(false, TeamDataType.POINT, teamId, leagueId, seasonId)
    }

    /**
     * Builds a new header view on each call and fills it with the same name that getGroupName
     * returns. The layout and title id are chosen by sport.
     */
    private fun getGroupView(isFootball: Boolean, position: Int): View {
        val stickView = requireContext().createView(
            null,
            if (isFootball) R.layout.data_football_team_point_group_item else R.layout.data_basketball_team_point_group_item
        )
        val textView: TextView = stickView.findViewById(
            if (isFootball) R.id.data_team_point_group_title else R.id.data_basketball_team_point_group_title
        )
        textView.text = getCurrentGroupName(isFootball, position)
        return stickView
    }

    /**
     * The cast throws if the item at position is not the Rank type for this sport. A null
     * groupName becomes an empty string.
     */
    private fun getCurrentGroupName(isFootball: Boolean, position: Int): String {
        return kotlin.run {
            if (isFootball)
                (refreshLayout.items[position] as SportFootballPointResp.SportFootballPointRespItem.Rank).groupName
            else
                (refreshLayout.items[position] as SportBasketballPointResp.SportBasketballPointRespItem.Rank).groupName
        } ?: ""
    }

    companion object {
        /**
         * Football entry point. It does not store "isFootball", so initView treats the fragment as
         * football.
         */
        fun newInstance(
            teamId: Int,
            leagueId: Int,
            seasons: ArrayList<Season>,
        ): TeamPointFragment {
            val args = Bundle()
            args.putInt("teamId", teamId) //球队信息id
            args.putInt("leagueId", leagueId) //赛事id

            args.putParcelableArrayList("seasons", seasons)
            val fragment = TeamPointFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Basketball entry point. It stores no "teamId", so teamId stays -1 and that value is
         * passed to init.
         */
        fun newInstance(
            leagueId: Int,
            seasonId: Int,
        ): TeamPointFragment {
            val args = Bundle()
            args.putBoolean("isFootball", false)
            args.putInt("leagueId", leagueId)

            args.putInt("seasonId", seasonId)
            val fragment = TeamPointFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
