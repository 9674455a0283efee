/*
 * Holds one honor record parsed by Gson and lets it pass between Android components as a
 * Parcelable. The secondary constructor reads the fields back in the same order writeToParcel
 * writes them, and CREATOR hands that constructor to the framework, so changing one order alone
 * scrambles the values.
 */
package com.galnonia.sports.repo.remote.resp.sport

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class HonorData(
    @SerializedName(value = "HonorId")
    val honorId: Int?,
    @SerializedName(value = "IconUrl")
    val iconUrl: String?,
    @SerializedName(value = "HonorName")
    val honorName: String?,
    @SerializedName(value = "Count")
    val count: Int?,
    @SerializedName(value = "Years")
    val years: String?,
): Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue stores a type tag with each Int, so a null honorId or count reads back as
        // null through readValue.
        parcel.writeValue(honorId)
        parcel.writeString(iconUrl)
        parcel.writeString(honorName)
        parcel.writeValue(count)
        parcel.writeString(years)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HonorData> {
        override fun createFromParcel(parcel: Parcel): HonorData {
            return HonorData(parcel)
        }

        override fun newArray(size: Int): Array<HonorData?> {
            return arrayOfNulls(size)
        }
    }
}
