/*
 * Extending ArrayList lets Gson parse a top-level JSON array of league entries straight into this
 * class, one item per element.
 */
package com.galnonia.sports.repo.remote.resp.sport

import com.google.gson.annotations.SerializedName

class LeagueSecondClassResp: ArrayList<LeagueSecondClassResp.LeagueSecondClassRespItem>(){
    /**
     * childData has no SerializedName key and is a var that can be set after parsing; Gson does
     * not run the constructor, so it may be null.
     */
    data class LeagueSecondClassRespItem(
        @SerializedName(value = "Children")
        val children: List<Any>?,
        @SerializedName(value = "Seasons")
        val seasons: List<Any>?,
        @SerializedName(value = "Id")
        val id: Int?,
        @SerializedName(value = "PId")
        val pId: Int?,
        @SerializedName(value = "Name")
        val name: String?,
        @SerializedName(value = "Logo")
        val logo: String?,
        @SerializedName(value = "HasChild")
        val hasChild: Boolean?,
        var childData: List<SportClassResp.HotTopClass>
    )
}
