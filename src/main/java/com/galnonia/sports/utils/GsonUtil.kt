/*
 * Wraps one shared Gson for turning objects into JSON, into string maps, and back.
 */
package com.galnonia.sports.utils

import com.google.gson.Gson
import com.google.gson.JsonPrimitive

object GsonUtil {

    private val gson = Gson()

    fun toJson(any: Any): String = gson.toJson(any)

    /**
     * The object's JSON fields as strings, for query maps; null fields are left out.
     */
    fun toMap(any: Any): Map<String, String> =
        gson.toJsonTree(any).asJsonObject.entrySet().associate { (key, value) ->
            key to if (value is JsonPrimitive && value.isNumber) value.asNumber.let {
                // Whole numbers lose the decimal part: 3.0 becomes "3" while 2.5 stays "2.5".
                // Non-primitive values are kept as their JSON text.
                if (it.toDouble() % 1.0 == 0.0) it.toLong().toString() else it.toString()
            } else if (value is JsonPrimitive) value.asString else value.toString()
        }

    /**
     * Null or empty input gives null without calling Gson.
     */
    fun <T> fromJson(json: String?, clazz: Class<T>): T? =
        if (json.isNullOrEmpty()) null else gson.fromJson(json, clazz)
}
