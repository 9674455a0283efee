/*
 * Lets Gson parse a JSON array straight into a list of items, each a type code with home and away
 * values.
 */
package com.galnonia.sports.push.model

import com.google.gson.annotations.SerializedName

class NewFootballStaticsData : ArrayList<NewFootballStaticsData.PushNewStaticsDataItem>() {
    data class PushNewStaticsDataItem(
        @SerializedName("type")
        val type: Int? = 0,
        @SerializedName("home")
        val home: Int? = 0,
        @SerializedName("away")
        val away: Int? = 0
    )
}
