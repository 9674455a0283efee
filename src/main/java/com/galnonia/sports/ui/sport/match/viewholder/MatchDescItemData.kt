/*
 * Pairs an icon resource id with title text for one description row.
 */
package com.galnonia.sports.ui.sport.match.viewholder

data class MatchDescItemData(val icon: Int, val title: String)
