/*
 * Bet request body with Gson-annotated keys; all three fields are nullable, and Gson's default
 * settings leave null fields out of the JSON.
 */
package com.galnonia.sports.repo.remote.req.game

import com.google.gson.annotations.SerializedName
import com.galnonia.sports.repo.remote.req.BaseReq

data class BetReq(
    @SerializedName("guessID")
    val guessID: Int?,
    @SerializedName("betAmount")
    val betAmount: Int?,
    @SerializedName("typesOfBets")
    val typesOfBets: Int?
) : BaseReq()
