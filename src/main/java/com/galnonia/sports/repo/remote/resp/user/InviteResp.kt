/*
 * Carries an invite code and invite website string, each left empty when its key is absent.
 */
package com.galnonia.sports.repo.remote.resp.user

import com.google.gson.annotations.SerializedName

data class InviteResp(
    @SerializedName("InviteCode")
    val inviteCode: String = "",
    @SerializedName("InviteWebsite")
    val inviteWebsite: String = "",
)
