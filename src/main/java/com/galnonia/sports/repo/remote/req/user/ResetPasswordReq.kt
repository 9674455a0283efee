package com.galnonia.sports.repo.remote.req.user

import com.google.gson.annotations.SerializedName

/**
 * 重置密码
 */
data class ResetPasswordReq(
        @SerializedName("phoneNumber")
        var phoneNumber: String? = null,
        @SerializedName("smsCode")
        var smsCode: String? = null,
        @SerializedName("newPassword")
        var newPassword: String? = null,
        @SerializedName("confirmPassword")
        var confirmPassword: String? = null
)
