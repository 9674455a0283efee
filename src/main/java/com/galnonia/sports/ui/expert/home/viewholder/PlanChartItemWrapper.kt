/*
 * Holds one plan chart row's values; PlanChartItemDelegate reads only five of these fields.
 */
package com.galnonia.sports.ui.expert.home.viewholder

data class PlanChartItemWrapper(
    val winNear7Days:Int?,
    val near7DaysTotalCount:Int?,
    val near7HitRate:String?,
    val totalRecommand:Int?,
    val near10Games:List<Int>?,
    val nearRecord:String?,
    val nearStreak:String?,
    val topStreak:String?
)
