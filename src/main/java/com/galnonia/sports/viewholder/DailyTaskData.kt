/*
 * Holds the task id that TaskViewHolder binds and later submits.
 */
package com.galnonia.sports.viewholder

data class DailyTaskData(
    val taskId: Int,
)
