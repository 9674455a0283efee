/*
 * Holds one tab's title and whether it is the selected one.
 */
package com.galnonia.sports.ui.main.data.viewholder

data class BehaviorItemData(val title:String,var isChecked:Boolean = false)
