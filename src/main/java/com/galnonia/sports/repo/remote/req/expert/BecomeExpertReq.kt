/*
 * Collects an expert application: real name, document type and number, three photo strings, two
 * tweet strings, mobile number and SMS code. Every field is nullable and defaults to null, so a
 * caller can fill it in bit by bit. Gson sends each field under its own name.
 */
package com.galnonia.sports.repo.remote.req.expert

import com.google.gson.annotations.SerializedName
import com.galnonia.sports.repo.remote.req.BaseReq

/**
 * Extends BaseReq, so Gson also writes any fields BaseReq declares.
 */
data class BecomeExpertReq(
    @SerializedName("realName")
    var realName: String? = null,  //真实姓名
    @SerializedName("documentType")
    var documentType: String? = null,  //证件类型
    @SerializedName("identificationNumber")
    var identificationNumber: String? = null,  //证件号
    @SerializedName("holdingCertificatePhoto")
    var holdingCertificatePhoto: String? = null, //  手持证件照,
    @SerializedName("positivePhoto")
    var positivePhoto: String? = null,  // 证件正面照 :
    @SerializedName("backPhoto")
    var backPhoto: String? = null,  // 证件背面照,
    @SerializedName("tweet1")
    var tweet1: String? = null,
    @SerializedName("tweet2")
    var tweet2: String? = null,
    @SerializedName("mobile")
    var mobile: String? = null,
    @SerializedName("smsCode")
    var smsCode: String? = null
) : BaseReq()
