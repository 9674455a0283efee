/*
 * A top-level JSON array parses straight into this list, each element holding a Title and Content
 * string.
 */
package com.galnonia.sports.repo.remote.resp.common

import com.google.gson.annotations.SerializedName

class GetQAResp : ArrayList<GetQAResp.GetQARespItem>() {
    data class GetQARespItem(
        @SerializedName("Title")
        val title: String?,
        @SerializedName("Content")
        val content: String?,
    )
}
