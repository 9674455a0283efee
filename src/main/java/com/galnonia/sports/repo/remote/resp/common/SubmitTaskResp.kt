/*
 * Reports a submitted task's outcome: whether it is completed, an integer amount and a title.
 */
package com.galnonia.sports.repo.remote.resp.common

import com.google.gson.annotations.SerializedName

data class SubmitTaskResp(
    @SerializedName("IsCompleted")
    val isCompleted: Boolean?,
    @SerializedName("Amount")
    val amount: Int?,
    @SerializedName("Title")
    val title: String?
)
