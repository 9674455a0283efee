/*
 * Holds one sports list entry that Gson fills from the JSON keys named in SerializedName, and
 * makes it Parcelable so it can travel through a Parcel. The Parcel constructor and writeToParcel
 * must handle the fields in the same order, and CREATOR rebuilds instances from that constructor.
 */
package com.galnonia.sports.repo.remote.resp.sport

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SportsListRespItem(
    @SerializedName("SEId")
    val sEId: Int?,
    @SerializedName("SportTypeId")
    val sportTypeId: Int?,
    @SerializedName("HomeTeamName")
    val homeTeamName: String?,
    @SerializedName("VisitingTeamName")
    val visitingTeamName: String?,
    @SerializedName("LeagueName")
    val leagueName: String?,
    @SerializedName("StartPlayingTime")
    val startPlayingTime: String?
) : Parcelable {

    /**
     * Reads the fields in the order writeToParcel writes them; readValue lets a null id come back
     * as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue rather than writeInt, so a null id can be written and read back.
        parcel.writeValue(sEId)
        parcel.writeValue(sportTypeId)
        parcel.writeString(homeTeamName)
        parcel.writeString(visitingTeamName)
        parcel.writeString(leagueName)
        parcel.writeString(startPlayingTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SportsListRespItem> {
        override fun createFromParcel(parcel: Parcel): SportsListRespItem {
            return SportsListRespItem(parcel)
        }

        override fun newArray(size: Int): Array<SportsListRespItem?> {
            return arrayOfNulls(size)
        }
    }
}
