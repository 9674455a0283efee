/*
 * News tab of the player screen. Arguments are packed by newInstance and copied into the fields by
 * ARouter injection in initView. The model is scoped to this fragment, so it is separate from the
 * activity's and receives its own init call.
 */
package com.galnonia.sports.ui.player

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.alibaba.android.arouter.launcher.ARouter
import com.galnonia.sports.R
import com.galnonia.sports.base.view.listview.BaseListFragment
import com.galnonia.sports.ext.dp
import com.galnonia.sports.repo.remote.resp.article.ArticleData
import com.galnonia.sports.ui.article.viewholder.NewsItemDelegate
import com.galnonia.sports.widgets.LoadRefreshLayout
import com.galnonia.sports.widgets.SpaceItemDecoration

class PlayerTrendsFragment :
    BaseListFragment<IPlayerView, PlayerViewModel>(R.layout.player_trends_fragment), IPlayerView {

    @JvmField
    var playerId = 0

    @JvmField
    var isFootball = true

    private val modelDelegate = viewModels<PlayerViewModel>()
    override val model: PlayerViewModel get() = modelDelegate.value

    companion object {
        /**
         * The bundle keys must match those read by the generated injector.
         */
        fun newInstance(isFootball: Boolean, playerId: Int): PlayerTrendsFragment {
            return PlayerTrendsFragment().apply {
                arguments = bundleOf("isFootball" to isFootball, "playerId" to playerId)
            }
        }
    }


    override val refreshLayout: LoadRefreshLayout
        get() = view!!.findViewById(R.id.player_trends_loadLayout)

    override fun initView(savedInstanceState: Bundle?) {
        // Must run before init; without it playerId stays 0 and isFootball stays true.
        ARouter.getInstance().inject(this)
        refreshLayout.loadAdapter.register(ArticleData::class.java, NewsItemDelegate())
        // Puts a 10 dp gap between news items.
        refreshLayout.addItemDecoration(SpaceItemDecoration(10.dp))
        model.attach(this)
        model.init(isFootball, playerId)
    }


}
