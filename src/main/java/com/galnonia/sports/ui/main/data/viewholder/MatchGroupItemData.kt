/*
 * Holds the title text shown by a match group header row.
 */
package com.galnonia.sports.ui.main.data.viewholder

data class MatchGroupItemData(val title:String)
