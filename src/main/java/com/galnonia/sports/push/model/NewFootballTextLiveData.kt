/*
 * Holds a JSON array of football text-live entries; extending ArrayList lets Gson deserialize the
 * array straight into this type, one item per element.
 */
package com.galnonia.sports.push.model

import com.google.gson.annotations.SerializedName

class NewFootballTextLiveData : ArrayList<NewFootballTextLiveData.NewFootballTextLiveDataItem>() {
    /**
     * Every parameter has a default, so a no-argument constructor exists; keys missing from the
     * JSON keep these defaults, while explicit JSON nulls still yield null.
     */
    data class NewFootballTextLiveDataItem(
            @SerializedName("time")
            val time: String? = "",
            @SerializedName("type")
            val type: Int? = 0,
            @SerializedName("data")
            val data: String? = "",
            @SerializedName("position")
            val position: Int? = 0,
            @SerializedName("main")
            val main: Int? = 0
    )
}
