/*
 * Basic basketball team details; any field may be null.
 */
package com.galnonia.sports.ui.team.viewholder

data class BasketballTeamInfo(
    val region: String?,
    val playField: String?,
    val prize: String?,
    val officialSite: String?
)
