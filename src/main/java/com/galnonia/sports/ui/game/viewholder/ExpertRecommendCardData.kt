package com.galnonia.sports.ui.game.viewholder

import com.galnonia.sports.repo.remote.resp.game.GameHomeDataResp

/**
 * Holds the experts for one recommendation card, in display order.
 */
data class ExpertRecommendCardData(
    val footballGroup: MutableList<GameHomeDataResp.ExpertsListViewModel.Data>,
)
