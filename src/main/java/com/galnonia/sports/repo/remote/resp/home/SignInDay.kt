/*
 * Carries one sign-in day's title, icon URL, reward and bonuses from JSON, each nullable when a
 * key is absent.
 */
package com.galnonia.sports.repo.remote.resp.home

import com.google.gson.annotations.SerializedName

data class SignInDay(
    @SerializedName("title")
    val title: String?,
    @SerializedName("iconUrl")
    val iconUrl: String?,
    @SerializedName("reward")
    val reward: Int?,
    @SerializedName("bonuses")
    val bonuses: Int?
)
