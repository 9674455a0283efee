/*
 * Gson parses a JSON array into this list of Items, each pairing the "s" number with the "tls"
 * strings.
 */
package com.galnonia.sports.push.model

import com.google.gson.annotations.SerializedName

class NewBasketballTextLiveData : ArrayList<NewBasketballTextLiveData.Item>() {
    data class Item(
        @SerializedName("s")
        val sections: Int? = 0,
        @SerializedName("tls")
        val tlives: List<String> = listOf()
    )
}
