/*
 * Shows one filtered list of game records in a refresh and load-more layout, with paging handled
 * by GameViewModel. The filter type is stored in the arguments by newInstance and handed to the
 * model before attach. The model then answers through the IGameView callbacks. updateList passes
 * each page and the no-more-data flag to the layout. showTip shows a tip, and finishLoadWithWrong
 * ends the loading state.
 */
package com.galnonia.sports.ui.game.history

import android.os.Bundle
import androidx.fragment.app.viewModels
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseFragment
import com.galnonia.sports.ext.dp
import com.galnonia.sports.repo.remote.resp.game.GameHistoryResp
import com.galnonia.sports.repo.remote.resp.game.GameProfitResp
import com.galnonia.sports.ui.game.GameViewModel
import com.galnonia.sports.ui.game.IGameView
import com.galnonia.sports.ui.game.viewholder.GameHistoryItemDelegate
import com.galnonia.sports.widgets.SpaceItemDecoration
import kotlinx.android.synthetic.main.game_history_fragment.*

/**
 * 参与记录Fragment
 */
class GameHistoryFragment : BaseFragment(R.layout.game_history_fragment), IGameView {

    // Scoped to this fragment, so each of the three tabs has its own model and its own history
    // type.
    private val model: GameViewModel by viewModels()

    companion object {
        /*
        赛果类型：0 全部、1 待开奖、 2 已开奖
         */
        fun newInstance(typeId: Int): GameHistoryFragment {
            // The type is kept in the arguments, not in a constructor, so it is restored when the
            // system re-creates the fragment.
            val bundle = Bundle()
            bundle.putInt("type", typeId)
            val fragment = GameHistoryFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        game_history_loadLayout.run {
            // List items of class GameHistoryResp.Data are drawn by GameHistoryItemDelegate.
            loadAdapter.register(GameHistoryResp.Data::class.java, GameHistoryItemDelegate())
            // This fragment receives both onRefresh and onLoadMore.
            setRefreshLoadMoreListener(this@GameHistoryFragment)
            addItemDecoration(SpaceItemDecoration(10.dp, true))
        }
        // The type must be set before attach and before the first load in onResume. The !! throws
        // if the fragment was created without the arguments that newInstance sets.
        model.setHistoryType(arguments?.getInt("type")!!)
        model.attach(this)
    }

    override fun onResume() {
        super.onResume()
        //  有数据缓存的话 不需要加载更多
        if (game_history_loadLayout.items.isNullOrEmpty()) {
            // The first resume loads the first page. Later resumes with items already present keep
            // them and do not fetch again.
            model.loadHistoryList()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        game_history_loadLayout.autoRefresh()
        model.refreshHistoryList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // This is the same call as the first load in onResume.
        model.loadHistoryList()
    }

    override fun updateList(dataList: List<Any>, noMoreData: Boolean) {
        // Passes a mutable copy of the page, together with the model's noMoreData flag, to the
        // layout.
        game_history_loadLayout.loadDataSuccess(dataList.toMutableList(), noMoreData)
    }

    override fun clearListData() {
    }

    override fun finishLoadWithWrong(wrong: String) {
        // The wrong message is not shown; only the loading state is ended.
        game_history_loadLayout.finishLoad()
    }

    override fun showTip(tip: String, imgRes: Int) {
        game_history_loadLayout.showTip(tip, imgRes)
    }

    override fun getProfitDataSucceed(data: GameProfitResp) {
    }
}
