/*
 * Shows a refreshable list of game home items, each row type drawn by its own delegate, and adds a
 * single toolbar menu item that opens the rule route. initView registers the delegates, attaches
 * the view model and starts the first load. The view model later supplies list pages through
 * updateList and the rule and reward data for the menu action.
 */
package com.galnonia.sports.ui.game

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import androidx.activity.viewModels
import com.galnonia.sports.R
import com.galnonia.sports.base.view.listview.BaseListActivity
import com.galnonia.sports.ext.dp
import com.galnonia.sports.ext.go
import com.galnonia.sports.repo.remote.resp.game.GameHomeDataResp
import com.galnonia.sports.repo.remote.resp.game.GameProfitResp
import com.galnonia.sports.ui.game.viewholder.BetItemDelegate
import com.galnonia.sports.ui.game.viewholder.ExpertRecommendData
import com.galnonia.sports.ui.game.viewholder.ExportRecommendItemDelegate
import com.galnonia.sports.ui.game.viewholder.GameHomeHeader
import com.galnonia.sports.ui.game.viewholder.GameHomeHeaderWrapper
import com.galnonia.sports.widgets.LoadRefreshLayout

class GameActivity : BaseListActivity<IGameView, GameViewModel>(R.layout.game_activity), IGameView {

  /**
   * A getter, so findViewById runs again on every access rather than caching the layout.
   */
  override val refreshLayout: LoadRefreshLayout
    get() = findViewById(R.id.game_loadLayout)

  override val model by viewModels<GameViewModel>()

  override fun initView(savedInstanceState: Bundle?) {
    super.initView(savedInstanceState)
    findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.gambling)
    with(refreshLayout) {
      with(loadAdapter) {
        // The adapter picks a delegate by the item's class, so each data type can have only one
        // registered delegate.
        register(GameHomeHeaderWrapper::class.java, GameHomeHeader())
        //专家推荐
        register(ExpertRecommendData::class.java, ExportRecommendItemDelegate())
        register(GameHomeDataResp.GuessGamesListViewModel.Data::class.java, BetItemDelegate(10.dp))
      }
    }
    // Attach comes before loadList so the model already holds this view when loading starts.
    model.attach(this)
    model.loadList()
  }

  override fun updateList(dataList: List<Any>, noMoreData: Boolean) {
    // Checked before super.updateList fills the list, so this is true only when the list was empty
    // beforehand, such as on the first page.
    if (refreshLayout.items.isEmpty()) {
      changeActionViewColor(Color.BLACK)
    }
    super.updateList(dataList, noMoreData)
  }

  @SuppressLint("RestrictedApi")
  override fun onCreateOptionsMenu(menu: Menu?): Boolean {
    // Item id 1 is the id that onOptionsItemSelected matches, and getItem(0) expects this to be
    // the menu's first item.
    menu?.add(1, 1, 1, "玩法")
    menu?.getItem(0)?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    return super.onCreateOptionsMenu(menu)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      1 -> {
        val bundle = Bundle()
        bundle.putParcelableArrayList("ruleList", model.provideRuleList())
        bundle.putParcelableArrayList("rewardList", model.provideRewardList())
        go("/game/rule/", bundle)
      }
    }
    // The base handler still runs after the route opens, and its result is returned.
    return super.onOptionsItemSelected(item)
  }

  override fun getProfitDataSucceed(data: GameProfitResp) {
  }

}
