/*
 * Feedback body in which problemType is a required list, while content, images and contact may be
 * null; images are sent as a list of strings.
 */
package com.galnonia.sports.repo.remote.req.user

import com.google.gson.annotations.SerializedName

data class FeedbackReq(
    @SerializedName("problemType")
    val problemType: List<String>,
    @SerializedName("feedbackContent")
    val feedbackContent: String?,
    @SerializedName("feedbackImg")
    val feedbackImg: List<String>?,
    @SerializedName("contact")
    val contact:String?
)
