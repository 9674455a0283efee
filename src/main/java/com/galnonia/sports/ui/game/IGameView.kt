/*
 * Adds, to the base list view, a callback that receives loaded profit data.
 */
package com.galnonia.sports.ui.game

import com.galnonia.sports.base.view.listview.IBaseListView
import com.galnonia.sports.repo.remote.resp.game.GameProfitResp

interface IGameView : IBaseListView {
    fun getProfitDataSucceed(data: GameProfitResp)
}
