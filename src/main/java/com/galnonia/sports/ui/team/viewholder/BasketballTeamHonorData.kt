/*
 * Data for one honor row; any field may be null.
 */
package com.galnonia.sports.ui.team.viewholder

data class BasketballTeamHonorData (
    val seasonName: String?,
    val rank: String?,
    val record: String?,
    val nearSixGame: String?,
)
