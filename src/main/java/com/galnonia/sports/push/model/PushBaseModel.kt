/*
 * Generic envelope for a pushed message: type code t, match id, timestamp ts and payload d of type
 * T.
 */
package com.galnonia.sports.push.model

import com.google.gson.annotations.SerializedName

open class PushBaseModel<T>(

   @SerializedName("t")
   val type: Int? = 0,
   @SerializedName("id")
   val matchId: Int? = 0,
   @SerializedName("ts")
   val time: Long = 0,
   @SerializedName("d")
   val data: T? = null
)
