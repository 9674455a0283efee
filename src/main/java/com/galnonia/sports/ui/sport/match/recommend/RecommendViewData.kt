/*
 * Holds the ad and the recommendation total that the fragment observes for its header.
 */
package com.galnonia.sports.ui.sport.match.recommend

import com.galnonia.sports.repo.remote.resp.common.AdData

data class RecommendViewData(
    val ad: AdData?,
    val totalCount: Int
)
