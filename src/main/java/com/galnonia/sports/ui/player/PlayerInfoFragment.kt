/*
 * Profile tab of the player screen. It maps football and basketball base info, transfer logs,
 * honors and text headers to item delegates in the list adapter. It then attaches itself to the
 * model and requests base info. The model is scoped to the hosting activity's viewModelStore, so
 * it is the same PlayerViewModel that PlayerActivity initialized with the sport flag and player
 * id.
 */
package com.galnonia.sports.ui.player

import android.os.Bundle
import androidx.fragment.app.createViewModelLazy
import com.galnonia.sports.R
import com.galnonia.sports.base.view.listview.BaseListFragment
import com.galnonia.sports.repo.remote.resp.sport.HonorData
import com.galnonia.sports.repo.remote.resp.sport.SportPlayerInfoResp
import com.galnonia.sports.ui.player.viewholder.BasketballPlayerBaseInfoData
import com.galnonia.sports.ui.player.viewholder.BasketballPlayerInfoItemDelegate
import com.galnonia.sports.ui.player.viewholder.FootballPlayerBaseInfoData
import com.galnonia.sports.ui.player.viewholder.FootballPlayerInfoItemDelegate
import com.galnonia.sports.ui.player.viewholder.PlayerHonorItemDelegate
import com.galnonia.sports.ui.player.viewholder.PlayerTransferItemDelegate
import com.galnonia.sports.ui.team.viewholder.InfoTextHeader
import com.galnonia.sports.ui.team.viewholder.InfoTextHeaderType
import com.galnonia.sports.widgets.LoadRefreshLayout

/**
 * 球员简介
 */
class PlayerInfoFragment :
    BaseListFragment<IPlayerView, PlayerViewModel>(R.layout.player_info_fragment), IPlayerView {

    /**
     * Activity scope is what lets this argument-less fragment reuse the player id and sport
     * already given to the model.
     */
    private val modelDelegate = createViewModelLazy(PlayerViewModel::class, { requireActivity().viewModelStore }) {
        requireActivity().defaultViewModelProviderFactory
    }

    override val model: PlayerViewModel by modelDelegate

    /**
     * The non-null assertion throws if this is read before the fragment's view exists or after it
     * is destroyed.
     */
    override val refreshLayout: LoadRefreshLayout
        get() = view!!.findViewById(R.id.player_info_loadLayout)

    override fun initView(savedInstanceState: Bundle?) {
        refreshLayout.loadAdapter.register(FootballPlayerBaseInfoData::class.java, FootballPlayerInfoItemDelegate())
        refreshLayout.loadAdapter.register(BasketballPlayerBaseInfoData::class.java, BasketballPlayerInfoItemDelegate())
        refreshLayout.loadAdapter.register(SportPlayerInfoResp.TransferLog::class.java, PlayerTransferItemDelegate())
        refreshLayout.loadAdapter.register(HonorData::class.java, PlayerHonorItemDelegate())
        refreshLayout.setEnablePureScrollMode(true)
        refreshLayout.loadAdapter.register(InfoTextHeaderType::class.java, InfoTextHeader())
        // The fragment attaches before loadBseInfo, so this list is the view the model works with
        // when the request is made.
        model.attach(this)
        model.loadBseInfo()
    }


}
