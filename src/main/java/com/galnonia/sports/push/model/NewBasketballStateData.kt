/*
 * Holds one basketball state push payload, which Gson fills from a JSON object using the short
 * keys named in each SerializedName annotation.
 */
package com.galnonia.sports.push.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so keys missing from the JSON keep these defaults, while an
 * explicit JSON null still gives null.
 */
data class NewBasketballStateData(
    @SerializedName("s")
    val s: Int? = 0,
    @SerializedName("st")
    val st: String? = "",
    @SerializedName("se")
    val se: Int? = 0,
    @SerializedName("sc")
    val sc: Int? = 0,
    @SerializedName("htn")
    val htn: String? = "",
    @SerializedName("ptn")
    val ptn: String? = "",
    @SerializedName("htl")
    val htl: String? = "",
    @SerializedName("ptl")
    val ptl: String? = "",
    @SerializedName("h")
    val h: List<Int> = listOf(),
    @SerializedName("p")
    val p: List<Int> = listOf()
)
