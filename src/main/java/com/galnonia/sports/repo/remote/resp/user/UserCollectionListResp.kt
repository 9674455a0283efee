/*
 * Describes one page of a paged collection-list reply that Gson builds from JSON: paging numbers
 * sit on the outer object and the entries in the nested type. Each entry carries an object id, a
 * title, an image URL and a collection time.
 */
package com.galnonia.sports.repo.remote.resp.user

import com.google.gson.annotations.SerializedName

data class UserCollectionListResp(
    @SerializedName("page")
    val page: Int?,
    @SerializedName("pageCount")
    val pageCount: Int?,
    @SerializedName("dataCount")
    val dataCount: Int?,
    @SerializedName("PageSize")
    val pageSize: Int?,
    @SerializedName("data")
    val `data`: List<Data>?
) {
    /**
     * The JSON keys must match the capitalized names exactly, and so must PageSize above. An
     * absent key leaves its field null, or 0 for collectionObjID.
     */
    data class Data(
        @SerializedName("CollectionObjID")
        val collectionObjID: Int = 0,
        @SerializedName("Title")
        val title: String?,
        @SerializedName("ImgUrl")
        val imgUrl: String?,
        @SerializedName("CollectionTime")
        val collectionTime: String?
    )
}
