/*
 * Gson parses a JSON array of basketball statistics into this list, one Stat per element, each
 * holding home and away numbers.
 */
package com.galnonia.sports.push.model

import com.google.gson.annotations.SerializedName

class NewBasketballStaticsData : ArrayList<NewBasketballStaticsData.Stat>()
{
    data class Stat(
        @SerializedName("home")
        val home: Double? = 0.0,
        @SerializedName("away")
        val away: Double? = 0.0,
        @SerializedName("type")
        val type: Int? = 0
    )
}
