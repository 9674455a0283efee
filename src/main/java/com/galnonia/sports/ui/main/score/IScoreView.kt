/*
 * List-view contract for score screens, with callbacks for basketball and football state updates
 * keyed by an Int id and for a newly arriving match.
 */
package com.galnonia.sports.ui.main.score

import com.galnonia.sports.base.view.listview.IBaseListView
import com.galnonia.sports.push.model.NewBasketballStateData
import com.galnonia.sports.push.model.NewFootballStateData
import com.galnonia.sports.push.model.NewMatchData

interface IScoreView : IBaseListView {

    fun onNewBasketballStateComing(id: Int, basketballStateData: NewBasketballStateData)

    fun onNewFootballStateComing(id: Int, footballStateData: NewFootballStateData)

    fun onNewMatchComing(item: NewMatchData)

}
