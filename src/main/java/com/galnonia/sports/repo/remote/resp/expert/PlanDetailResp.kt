/*
 * Describes the JSON body of one plan's detail, which Gson fills through the SerializedName keys.
 * It carries the author's profile and follow state, the pay and free flags with the payment
 * amount, the match with its league, start time, and home and passenger teams, the plan's text and
 * forecast status, and a list of related plans.
 */
package com.galnonia.sports.repo.remote.resp.expert

import com.google.gson.annotations.SerializedName

/**
 * Only otherRelatedSchemes and isFollowed are var, so code holding a parsed instance can replace
 * them in place; every other field keeps its parsed value.
 */
data class PlanDetailResp(
        @SerializedName("OtherRelatedSchemes")var otherRelatedSchemes:List<ExpertBlogItemData>?,
        @SerializedName("UID")val uID:Int = -1,
        @SerializedName("HeadFace")val headFace:String?,
        @SerializedName("ESID")val eSID:Int = 0,
        @SerializedName("IsPay")val isPay:Boolean = false,
        @SerializedName("IsFree")val isFree:Boolean = false,
        @SerializedName("PaymentAmount")val paymentAmount:Double = 0.0,
        @SerializedName("UserName")val userName:String?,
        @SerializedName("Streak")val streak:Int?,
        @SerializedName("IsFollow")var isFollowed:Boolean = false,
        @SerializedName("Specialty")val specialty:String?,
        @SerializedName("LeagueName")val leagueName:String?,
        @SerializedName("SportTitle")val sportTitle:String?,
        @SerializedName("HomeTeamID")val homeTeamID:Int?,
        @SerializedName("SportTypeId")val sportTypeId:Int?,
        @SerializedName("HomeTeamName")val homeTeamName:String?,
        @SerializedName("HomeTeamLogo")val homeTeamLogo:String?,
        @SerializedName("PassengerTeamID")val passengerTeamID:Int?,
        @SerializedName("PassengerTeamName")val passengerTeamName:String?,
        @SerializedName("PassengerTeamLogo")val passengerTeamLogo:String?,
        @SerializedName("GameStartTime")val gameStartTime:String?,
        @SerializedName("ForecastStatus")val forecastStatus:Int?,
        @SerializedName("Text")val text:String?,
        @SerializedName("Titile")val title:String?,
        @SerializedName("CreateTime")val createTime:String?,
        @SerializedName("Content")val content:String?,
        @SerializedName("IsReturnPaymentAmount")val isReturnPaymentAmount:Boolean = false,
)
