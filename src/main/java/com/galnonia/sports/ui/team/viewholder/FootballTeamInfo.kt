/*
 * Basic football team details; any field may be null for display.
 */
package com.galnonia.sports.ui.team.viewholder

data class FootballTeamInfo(
    val region: String?,
    val createTime: String?,
    val playField: String?,
    val capacity: String?,
    val address: String?,
    val officialSite: String?
)
