/*
 * Holds the server's login reply as Gson parses it, matching each JSON key named in
 * @SerializedName to a property, with the auth token nested in its own Token object.
 */
package com.galnonia.sports.repo.remote.resp.user

import com.google.gson.annotations.SerializedName

/**
 * Every top-level field is nullable, so a reply without one of these keys becomes null for that
 * field.
 */
data class LoginResp(
        @SerializedName("Uid")
        val uid: Int?,
        @SerializedName("IM_UserName")
        val imUserName: String?,
        @SerializedName("UserName")
        val userName: String?,
        @SerializedName("UserLogo")
        val userLogo: String?,
        @SerializedName("UserTypeId")
        val userTypeId: Int?,
        @SerializedName("Mobile")
        val mobile: String?,
        @SerializedName("IsExpert")
        val isExpert: Boolean?,
        @SerializedName("Token")
        val token: Token?
) {
        /**
         * Only token is declared non-nullable, while success, expires_in as a Double and
         * token_type may each be null.
         */
        data class Token(
                @SerializedName("success")
                val success: Boolean?,
                @SerializedName("token")
                val token: String,
                @SerializedName("expires_in")
                val expiresIn: Double?,
                @SerializedName("token_type")
                val tokenType: String?
        )
}
