/*
 * Gson maps a JSON array of entries, each with an ID, type, name and value, into this list; the
 * typed ArrayList superclass tells Gson the item class.
 */
package com.galnonia.sports.repo.remote.resp.common

import com.google.gson.annotations.SerializedName

class JoinGroupResp : java.util.ArrayList<JoinGroupResp.JoinGroupRespItem>() {
    data class JoinGroupRespItem(
        @SerializedName("ID")
        val iD: Int?,
        @SerializedName("Type")
        val type: String?,
        @SerializedName("Name")
        val name: String?,
        @SerializedName("Value")
        val value: String?
    )
}
