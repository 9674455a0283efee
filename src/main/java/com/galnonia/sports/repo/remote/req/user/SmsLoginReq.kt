package com.galnonia.sports.repo.remote.req.user

import com.google.gson.annotations.SerializedName

/**
 * 短信验证登录请求参数
 *
 * @property phoneNumber String?
 * @property smsCode String?
 */
data class SmsLoginReq(
    @SerializedName("PhoneNumber")
    val phoneNumber: String?,
    @SerializedName("SmsCode")
    val smsCode: String?
)
