/*
 * One lineup row pairing a home player and a guest player; every field is nullable.
 */
package com.galnonia.sports.ui.sport.match.viewholder

data class MatchLineupItemData(
    val homeTeamPlayer: String?,
    val homeTeamPlayerAvatar: String?,
    val guestTeamPlayer: String?,
    val guestTeamPlayerAvatar: String?
)
