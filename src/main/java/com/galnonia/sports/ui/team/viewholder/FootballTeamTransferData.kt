/*
 * Pairs a team id with its optional transfer-in and transfer-out data; either may be null.
 */
package com.galnonia.sports.ui.team.viewholder

import com.galnonia.sports.repo.remote.resp.sport.SportFootballTeamInfoResp

data class FootballTeamTransferData (
    val teamId: Int,    // 球队id
    val transferInData: SportFootballTeamInfoResp.NearOneYearTransferIn?,
    val transferOutData: SportFootballTeamInfoResp.NearOneYearTransferOut?
)
