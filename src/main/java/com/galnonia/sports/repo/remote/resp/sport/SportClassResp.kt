/*
 * Gson models for a sport's league listing. The response holds nullable lists of hot leagues and
 * first-level classes. The hot-league tree (league, then seasons, then rounds) also implements
 * Parcelable so it can be put in a Parcel. Each Parcelable writes its fields in a fixed order, and
 * its Parcel constructor reads them back in that same order. Nested lists go through the child
 * type's CREATOR.
 */
package com.galnonia.sports.repo.remote.resp.sport

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The leagues of one sport: the hot ones with their seasons and rounds, and the first-level classes.
 */
data class SportClassResp(
    @SerializedName("HotTopClass")
    val hotTopClass: List<HotTopClass>?,
    @SerializedName("ClassOne")
    val classOne: List<ClassOne>?
) {
    data class HotTopClass(
        @SerializedName("Id")
        val id: Int,
        @SerializedName("Name")
        val name: String?,
        @SerializedName("Logo")
        val logo: String?,
        @SerializedName("Seasons")
        val seasons: List<Season>
    ) : Parcelable {
        /**
         * Reads must mirror writeToParcel's order: id, name, logo, seasons. A seasons list that
         * reads back as null becomes empty, because the field is declared non-null.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.createTypedArrayList(Season.CREATOR) ?: listOf()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(id)
            parcel.writeString(name)
            parcel.writeString(logo)
            parcel.writeTypedList(seasons)
        }

        override fun describeContents(): Int = 0

        /**
         * Named CREATOR so Parcelable finds it as the class's static CREATOR field.
         */
        companion object CREATOR : Parcelable.Creator<HotTopClass> {
            override fun createFromParcel(parcel: Parcel) = HotTopClass(parcel)
            override fun newArray(size: Int): Array<HotTopClass?> = arrayOfNulls(size)
        }

        data class Season(
            @SerializedName("Id")
            val id: Int,
            @SerializedName("Name")
            val name: String,
            @SerializedName("PlayerRankType")
            val playerRankType: ArrayList<String>?,
            @SerializedName("Round")
            val round: ArrayList<Round>?
        ) : Parcelable {
            /**
             * A null name comes back as "". The rank types and rounds stay null if they were
             * written as null.
             */
            constructor(parcel: Parcel) : this(
                parcel.readInt(),
                parcel.readString() ?: "",
                parcel.createStringArrayList(),
                parcel.createTypedArrayList(Round.CREATOR)
            )

            /**
             * Writes id, name, rank types, rounds. Changing this order needs the same change in
             * the Parcel constructor.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(id)
                parcel.writeString(name)
                parcel.writeStringList(playerRankType)
                parcel.writeTypedList(round)
            }

            override fun describeContents(): Int = 0

            companion object CREATOR : Parcelable.Creator<Season> {
                override fun createFromParcel(parcel: Parcel) = Season(parcel)
                override fun newArray(size: Int): Array<Season?> = arrayOfNulls(size)
            }

            data class Round(
                @SerializedName("Id")
                val id: Int,
                @SerializedName("Name")
                val name: String
            ) : Parcelable {
                /**
                 * Reads id then name; a null name falls back to "".
                 */
                constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString() ?: "")

                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    parcel.writeInt(id)
                    parcel.writeString(name)
                }

                override fun describeContents(): Int = 0

                companion object CREATOR : Parcelable.Creator<Round> {
                    override fun createFromParcel(parcel: Parcel) = Round(parcel)
                    override fun newArray(size: Int): Array<Round?> = arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Not Parcelable, unlike the hot-league types. Every field is nullable, so keys missing from
     * the JSON stay null.
     */
    data class ClassOne(
        @SerializedName("Id")
        val id: Int?,
        @SerializedName("Name")
        val name: String?,
        @SerializedName("Tag")
        val tag: String?
    )
}
