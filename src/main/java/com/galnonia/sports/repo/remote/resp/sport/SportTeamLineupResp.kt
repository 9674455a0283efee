/*
 * Models a team lineup response parsed by Gson, where each item is a named player group with a
 * representative value text and its players.
 */
package com.galnonia.sports.repo.remote.resp.sport

import com.google.gson.annotations.SerializedName

/**
 * Extending ArrayList with a fixed element type lets Gson read a bare top-level JSON array
 * straight into this class.
 */
class SportTeamLineupResp : ArrayList<SportTeamLineupResp.SportTeamLineupRespItem>(){
    data class SportTeamLineupRespItem(

        @SerializedName("Players")
        val players: List<Player>?,

        @SerializedName("Name")
        val name: String?,

        @SerializedName("RepresentativeValueText")
        val representativeValueText: String?
    ){
        /**
         * Unlike its other fields, dataText has no SerializedName key, so Gson matches it by its
         * field name; as a var it can also be set after parsing.
         */
        data class Player(

            @SerializedName("ID")
            val iD: Int?,

            @SerializedName("Name")
            val name: String?,

            @SerializedName("EnglishName")
            val englishName: String?,

            @SerializedName("HeadFace")
            val headFace: String?,

            @SerializedName("Birth")
            val birth: String?,

            @SerializedName("Professional")
            val professional: String?,

            @SerializedName("ShirtNumber")
            val shirtNumber: Int?,

            @SerializedName("ShowupCount")
            val showUpCount: Int?,

            @SerializedName("Value")
            val value: Int?,

            var dataText: String?
        )
    }
}
