/*
 * Gson model of a football team's page. Only the nested Season is Parcelable, so the season list
 * can be written to a Parcel while the rest stays a plain data holder. Transfers in and out share
 * one shape: a name and a list of TransferPlayer entries.
 */
package com.galnonia.sports.repo.remote.resp.sport

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A football team's page: info, seasons, transfers of the last year and honours.
 */
data class SportFootballTeamInfoResp(
    @SerializedName("TeamId")
    val teamId: Int?,
    @SerializedName("TeamName")
    val teamName: String,
    @SerializedName("TeamEnglishName")
    val teamEnglishName: String?,
    @SerializedName("TeamLogo")
    val teamLogo: String?,
    @SerializedName("LeagueId")
    val leagueId: Int = 0,
    @SerializedName("CurrentSeasonId")
    val currentSeasonId: Int = 0,
    @SerializedName("Seasons")
    val seasons: ArrayList<Season>?,
    @SerializedName("Region")
    val region: String?,
    @SerializedName("Established")
    val established: String?,
    @SerializedName("PlayingField")
    val playingField: String?,
    @SerializedName("PlayingFieldCapacity")
    val playingFieldCapacity: String?,
    @SerializedName("Address")
    val address: String?,
    @SerializedName("OfficialWebsite")
    val officialWebsite: String?,
    @SerializedName("NearOneYearTransferIn")
    val nearOneYearTransferIn: NearOneYearTransferIn?,
    @SerializedName("NearOneYearTransferOut")
    val nearOneYearTransferOut: NearOneYearTransferOut?,
    @SerializedName("HonorList")
    val honorList: List<HonorData>?,
    @SerializedName("IsFollow")
    val isFollow: Boolean?
) {
    /**
     * Separate from SportClassResp's Season, which also carries rank types and rounds.
     */
    data class Season(
        @SerializedName("Id")
        val id: Int,
        @SerializedName("Name")
        val name: String?
    ) : Parcelable {
        /**
         * Reads id then name, the order writeToParcel writes them; name may come back null.
         */
        constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString())

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(id)
            parcel.writeString(name)
        }

        override fun describeContents(): Int = 0

        /**
         * Companion named CREATOR, as Parcelable requires.
         */
        companion object CREATOR : Parcelable.Creator<Season> {
            override fun createFromParcel(parcel: Parcel) = Season(parcel)
            override fun newArray(size: Int): Array<Season?> = arrayOfNulls(size)
        }
    }

    /**
     * One player of a transfer list; tag is the player's avatar.
     */
    data class TransferPlayer(
        @SerializedName("tag")
        val tag: String?
    )

    /**
     * The in and out lists use lower-case keys "name" and "tag", unlike the team's own capitalised
     * keys.
     */
    data class NearOneYearTransferIn(
        @SerializedName("name")
        val name: String?,
        @SerializedName("tag")
        val tag: List<TransferPlayer>?
    )

    /**
     * A separate class from NearOneYearTransferIn even though the fields match, so a value of one
     * is not a value of the other.
     */
    data class NearOneYearTransferOut(
        @SerializedName("name")
        val name: String?,
        @SerializedName("tag")
        val tag: List<TransferPlayer>?
    )
}
