/*
 * Holds a plan payment reply: a string payload and a nullable result flag.
 */
package com.galnonia.sports.repo.remote.resp.expert

import com.google.gson.annotations.SerializedName

data class PlanPayResultResp(
        @SerializedName("data")val data:String?,
        @SerializedName("result")val result:Boolean?
)
