package com.galnonia.sports.repo.remote.req.user

import com.google.gson.annotations.SerializedName

/**
 * 提交任务
 *
 * @property tasksId Int?
 */
data class SubmitTaskReq(
    @SerializedName("tasksId")
    val tasksId: Int?
)
