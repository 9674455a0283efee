/*
 * Groups lineup players under one name for a TeamLineupGroupItemDelegate row.
 */
package com.galnonia.sports.ui.team.viewholder

import com.galnonia.sports.repo.remote.resp.sport.SportTeamLineupResp

data class TeamLineupGroupData(
    val name:String,
    val playerList: List<SportTeamLineupResp.SportTeamLineupRespItem.Player>,
)
