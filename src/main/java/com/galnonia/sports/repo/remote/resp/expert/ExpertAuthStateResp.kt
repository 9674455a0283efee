/*
 * Maps the JSON state of an expert verification request with Gson: the outer class holds the audit
 * code and failure remark, and ViewData holds the submitted identity details and photos.
 */
package com.galnonia.sports.repo.remote.resp.expert

import com.google.gson.annotations.SerializedName

/**
 * AuditState stays a raw integer code, and viewData is null whenever the JSON omits it.
 */
data class ExpertAuthStateResp(
    @SerializedName("AuditState") val auditState: Int?,
    @SerializedName("FailRemark") val failRemark: String?,
    @SerializedName("ViewData") val viewData: ViewData?
) {
    /**
     * Mobile and SmsCode are typed Any, so Gson keeps whatever JSON value appears.
     */
    data class ViewData(
        @SerializedName("RealName") val realName: String?,
        @SerializedName("DocumentType") val documentType: String?,
        @SerializedName("IdentificationNumber") val identificationNumber: String?,
        @SerializedName("HoldingCertificatePhoto") val holdingCertificatePhoto: String?,
        @SerializedName("PositivePhoto") val positivePhoto: String?,
        @SerializedName("BackPhoto") val backPhoto: String?,
        @SerializedName("Tweet1") val tweet1: String?,
        @SerializedName("Tweet2") val tweet2: String?,
        @SerializedName("Mobile") val mobile: Any?,
        @SerializedName("SmsCode") val smsCode: Any?
    )
}
