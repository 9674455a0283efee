/*
 * Holds the single title string that InfoTextHeader shows in its row.
 */
package com.galnonia.sports.ui.team.viewholder

data class InfoTextHeaderType(
    val title:String
)
