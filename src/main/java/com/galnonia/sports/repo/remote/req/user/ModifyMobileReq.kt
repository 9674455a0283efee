/*
 * Phone-number change body that pairs a number with its SMS code; both fields are nullable.
 */
package com.galnonia.sports.repo.remote.req.user

import com.google.gson.annotations.SerializedName

data class ModifyMobileReq(
    @SerializedName("phoneNumber")
    val phoneNumber: String?,
    @SerializedName("smsCode")
    val smsCode: String?,
)
