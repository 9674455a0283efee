/*
 * Gson-mapped request body whose JSON keys come from the SerializedName annotations; Signature and
 * Specialty use capitalized keys while the rest are camelCase.
 */
package com.galnonia.sports.repo.remote.req.user

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so callers can set only the fields they need; Gson drops null
 * fields unless serializeNulls is enabled.
 */
data class UpdateBaseInfoReq(
    @SerializedName("headFace")
    val headFace: String? = null,
    @SerializedName("userName")
    val userName: String? = null,
    @SerializedName("Signature")
    val signature: String? = null,
    @SerializedName("Specialty")
    val specialty: String? = null,
    @SerializedName("mobile")
    val mobile: String? = null,
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("oldPasswordConfirm")
    val oldPasswordConfirm: String? = null,
    @SerializedName("newPassword")
    val newPassword: String? = null,
    @SerializedName("newPasswordConfirm")
    val newPasswordConfirm: String? = null,
)
