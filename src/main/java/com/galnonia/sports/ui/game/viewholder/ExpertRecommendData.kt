/*
 * Holds the expert list shown by the recommendation row delegate.
 */
package com.galnonia.sports.ui.game.viewholder

import com.galnonia.sports.repo.remote.resp.game.GameHomeDataResp

data class ExpertRecommendData(
    val footballGroup: List<GameHomeDataResp.ExpertsListViewModel.Data>
)
