/*
 * Models the JSON body of a guessing-game home response as nested data classes that Gson fills by
 * matching each @SerializedName key exactly, case included. The top-level class holds rule and
 * reward lists, ads, the user's balance item, a paged expert list, a paged game list and default
 * bet amounts. Each of these is nullable, so a missing key gives null rather than failing. Only
 * the rule element type is Parcelable, and its write and read sides must keep one field order.
 */
package com.galnonia.sports.repo.remote.resp.game

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.galnonia.sports.repo.remote.resp.common.AdData

/**
 * The rules list and the rewards list share the GuessGameRulesViewModel element type, so each
 * reward entry carries the same nine fields as a rule entry.
 */
data class GameHomeDataResp(
    @SerializedName("GuessGameRulesListViewModel")
    val guessGameRulesListViewModel: ArrayList<GuessGameRulesViewModel>?,
    @SerializedName("GuessGamesRewardListViewModel")
    val guessGamesRewardListViewModel: ArrayList<GuessGameRulesViewModel>?,
    @SerializedName("AdvertisementListViewModel")
    val advertisementListViewModel: List<AdData>?,
    @SerializedName("GuessGameUserItemViewModel")
    val guessGameUserItemViewModel: GuessGameUserItemViewModel?,
    @SerializedName("ExpertsListViewModel")
    val expertsListViewModel: ExpertsListViewModel?,
    @SerializedName("GuessGamesListViewModel")
    val guessGamesListViewModel: GuessGamesListViewModel?,
    @SerializedName("DefaultBetAmountsListViewModel")
    val defaultBetAmountsListViewModel: List<DefaultBetAmountsViewModel>?,
) {
    data class GuessGameRulesViewModel(
        @SerializedName("ID")
        val iD: Int?,
        @SerializedName("APPID")
        val aPPID: Int?,
        @SerializedName("RulesTitle")
        val rulesTitle: String?,
        @SerializedName("RulesContent")
        val rulesContent: String?,
        @SerializedName("RulesViews")
        val rulesViews: Int?,
        @SerializedName("orderby")
        val orderby: Int?,
        @SerializedName("IsShow")
        val isShow: Boolean?,
        @SerializedName("CreateTime")
        val createTime: String?,
        @SerializedName("GamesRulesType")
        val gamesRulesType: String?,
    ): Parcelable {
        /**
         * Reads fields in exactly the order writeToParcel writes them: two Ints, two Strings, two
         * Ints, a Boolean, two Strings. Adding, removing or reordering a field here without the
         * same change there would shift every later read.
         */
        constructor(parcel: Parcel) : this(
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.readString(),
            parcel.readString()
        ) {
        }

        /**
         * writeValue stores a type tag that also covers null, so the nullable Int and Boolean
         * fields come back as null through readValue; writeString handles null Strings itself.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeValue(iD)
            parcel.writeValue(aPPID)
            parcel.writeString(rulesTitle)
            parcel.writeString(rulesContent)
            parcel.writeValue(rulesViews)
            parcel.writeValue(orderby)
            parcel.writeValue(isShow)
            parcel.writeString(createTime)
            parcel.writeString(gamesRulesType)
        }

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<GuessGameRulesViewModel> {
            override fun createFromParcel(parcel: Parcel): GuessGameRulesViewModel {
                return GuessGameRulesViewModel(parcel)
            }

            /**
             * Gives a size-length array of nulls for the framework to fill, so size 3 yields
             * [null, null, null].
             */
            override fun newArray(size: Int): Array<GuessGameRulesViewModel?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * balance is the only var here, so it can be changed on the existing instance without copying.
     */
    data class GuessGameUserItemViewModel(
        @SerializedName("UID")
        val uID: Int?,
        @SerializedName("UserName")
        val userName: String?,
        @SerializedName("CurID")
        val curID: Int?,
        @SerializedName("Balance")
        var balance: Double?,
        @SerializedName("CreateTime")
        val createTime: String?,
    )

    /**
     * "PageSize" is capitalized while "page", "pageCount" and "dataCount" are not, and each key
     * must match the JSON exactly or that field stays null.
     */
    data class ExpertsListViewModel(
        @SerializedName("page")
        val page: Int?,
        @SerializedName("pageCount")
        val pageCount: Int?,
        @SerializedName("dataCount")
        val dataCount: Int?,
        @SerializedName("PageSize")
        val pageSize: Int?,
        @SerializedName("data")
        val data: List<Data>?,
    ) {
        data class Data(
            @SerializedName("SEID")
            val sEID: Int?,
            @SerializedName("UID")
            val uID: Int?,
            @SerializedName("RealName")
            val realName: String?,
            @SerializedName("HeadFace")
            val headFace: String?,
        )
    }

    data class GuessGamesListViewModel(
        @SerializedName("page")
        val page: Int?,
        @SerializedName("pageCount")
        val pageCount: Int?,
        @SerializedName("dataCount")
        val dataCount: Int?,
        @SerializedName("PageSize")
        val pageSize: Int?,
        @SerializedName("data")
        val data: List<Data>?,
    ) {
        /**
         * Some parameters lack defaults, so there is no no-argument constructor and Gson builds
         * instances without running one. An absent numeric or Boolean key is then left as 0, 0.0
         * or false, which matches the declared defaults here; a nonzero default would not apply to
         * parsed objects.
         */
        data class Data(
            @SerializedName("GuessID")
            val guessID: Int = 0,
            @SerializedName("GuessTitle")
            val guessTitle: String?,
            @SerializedName("ShowStartTime")
            val showStartTime: String?,
            @SerializedName("ShowEndTime")
            val showEndTime: String?,
            @SerializedName("TotalCount")
            var totalCount: Int = 0,
            @SerializedName("TotalBonus")
            var totalBonus: Double = 0.0,
            @SerializedName("MainWinnerCount")
            var mainWinnerCount: Int = 0,
            @SerializedName("GuestWinnerCount")
            var guestWinnerCount: Int = 0,
            @SerializedName("DrawCount")
            var drawCount: Int = 0,

            @SerializedName("IsBet")
            var isBet: Boolean = false,
            @SerializedName("UserTypesOfBetText")
            var userTypesOfBetText: String?,
            @SerializedName("UserTypesOfBets")
            var userTypesOfBets: String?,
            @SerializedName("UserPaymentAmount")
            var userPaymentAmount: Double = 0.0,
        )
    }

    /**
     * value arrives as a String, so using a bet amount as a number needs a parse that can fail on
     * non-numeric text.
     */
    data class DefaultBetAmountsViewModel(
        @SerializedName("ID")
        val iD: Int?,
        @SerializedName("Value")
        val value: String?,
    )

}
