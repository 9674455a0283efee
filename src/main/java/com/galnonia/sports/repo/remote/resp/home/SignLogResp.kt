/*
 * Holds a sign-in log that Gson parses from capitalized JSON keys. It carries account-level
 * sign-in state and rule text, plus a nested list of days, each with a title, icons before and
 * after signing in, and reward amounts.
 */
package com.galnonia.sports.repo.remote.resp.home

import com.google.gson.annotations.SerializedName

data class SignLogResp(
    @SerializedName("SignInType")
    val signInType: Int?,
    @SerializedName("MySignInTimes")
    val mySignInTimes: Int?,
    @SerializedName("RuleDescription")
    val ruleDescription: String = "",
    @SerializedName("Enabled")
    val enabled: Boolean?,
    @SerializedName("HasSignIn")
    val hasSignIn: Boolean = false,
    @SerializedName("SignInDays")
    val signInDays: List<SignInDay>?
) {
    /**
     * One entry of signInDays. Every field is nullable, so a key missing from the JSON leaves that
     * field null.
     */
    data class SignInDay(
        @SerializedName("Title")
        val title: String?,
        @SerializedName("IconUrl")
        val iconUrl: String?,
        @SerializedName("IconUrlAfterSignIn")
        val iconUrlAfterSignIn: String?,
        @SerializedName("Reward")
        val reward: Double?,
        @SerializedName("Bonuses")
        val bonuses: Double?
    )
}
