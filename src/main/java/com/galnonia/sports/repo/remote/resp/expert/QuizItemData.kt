package com.galnonia.sports.repo.remote.resp.expert

import com.google.gson.annotations.SerializedName

/**
 * Extending ArrayList lets a bare JSON array of quiz items, each with a nullable id and title,
 * parse straight into this type.
 */
class QuizItemData : ArrayList<QuizItemData.QuizNewsViewModel>(){
    data class QuizNewsViewModel(
            @SerializedName("Id")
            val id: Int?,
            @SerializedName("title")
            val title: String?
    )
}
