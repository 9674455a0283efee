/*
 * One player transfer record that Gson fills from the JSON. Every field is nullable, and the
 * transfer amount is kept as text.
 */
package com.galnonia.sports.repo.remote.resp.sport

import com.google.gson.annotations.SerializedName

data class TeamTransferData(
    @SerializedName("PlayerId")
    val playerId: Int?,
    @SerializedName("Name")
    val name: String?,
    @SerializedName("HeadFace")
    val headFace: String?,
    @SerializedName("Professional")
    val professional: String?,
    @SerializedName("TransferTime")
    val transferTime: String?,
    @SerializedName("TransferMoneyText")
    val transferMoneyText: String?,
    @SerializedName("TeamName")
    val teamName: String?,
    @SerializedName("TransferType")
    val transferType: String?
)
