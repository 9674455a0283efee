/*
 * Maps the task-center JSON reply onto Kotlin objects using Gson's SerializedName keys. The outer
 * class holds the currency, the balance and the sign-in reward figures, plus two TaskData lists
 * split into novice and daily tasks. Every field is nullable, so callers must handle any key the
 * server leaves out.
 */
package com.galnonia.sports.repo.remote.resp.shop

import com.google.gson.annotations.SerializedName

data class TasksCenterDataResp(
    @SerializedName(value = "CurId")
    val curId: Int?,
    @SerializedName(value = "CurName")
    val curName: String?,
    @SerializedName(value = "Balance")
    val balance: Double?,
    @SerializedName(value = "NoviceTasks")
    val noviceTasks: List<TaskData>?,
    @SerializedName(value = "DailyTasks")
    val dailyTasks: List<TaskData>?,
    @SerializedName(value = "ShowSignInReward")
    val showSignInReward: Boolean?,
    @SerializedName(value = "TodaySignInRewardAmount")
    val todaySignInRewardAmount: Float?,
    @SerializedName(value = "TomorrowSignInRewardAmount")
    val tomorrowSignInRewardAmount: Float?,
) {
    /**
     * Holds one task's progress as a done count against a needed count, with an Int reward, unlike
     * the Float sign-in amounts and Double balance above.
     */
    data class TaskData(
        @SerializedName(value = "TasksId")
        val tasksId: Int?,
        @SerializedName(value = "TasksName")
        val tasksName: String?,
        @SerializedName(value = "TasksIcon")
        val tasksIcon: String?,
        @SerializedName(value = "TasksType")
        val tasksType: Int?,
        @SerializedName(value = "NumberOfNeed")
        val numberOfNeed: Int?,
        @SerializedName(value = "NumberOfDone")
        val numberOfDone: Int?,
        @SerializedName(value = "TaskDescription")
        val taskDescription: String?,
        @SerializedName(value = "RewardAmount")
        val rewardAmount: Int?
    )
}
