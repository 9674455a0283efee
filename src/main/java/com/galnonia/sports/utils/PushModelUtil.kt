/*
 * Every parse entry first decodes the push text through models, optionally keeps one match's
 * items, then dispatches on each item's type code. Payloads arrive untyped, so payload
 * re-serialises the data to a JSON tree and reads it as the wanted class. Each entry wraps its
 * loop in one try. The first bad item stops the loop and goes to the error callback, after the
 * items before it were already delivered.
 */
package com.galnonia.sports.utils

import com.galnonia.sports.push.model.NewBasketballStateData
import com.galnonia.sports.push.model.NewBasketballTextLiveData
import com.galnonia.sports.push.model.NewFootballEventData
import com.galnonia.sports.push.model.NewFootballStateData
import com.galnonia.sports.push.model.NewFootballTextLiveData
import com.galnonia.sports.push.model.NewMatchData
import com.galnonia.sports.push.model.PushBaseModel
import com.galnonia.sports.push.model.PushBaseModelList
import com.google.gson.Gson

/**
 * Parses the pushes of chat room 25130392: a JSON array of {t: type, id: match id, ts, d: payload}
 * (PushBaseModelList), and hands each payload to the callback of its type.
 */
object PushModelUtil {

    /**
     * These codes are matched against each item's type; types maps payload classes to them for the
     * generic parse.
     */
    const val TYPE_NEW_MATCH = 1
    const val TYPE_FOOTBALL_TEXT_LIVE = 2
    const val TYPE_FOOTBALL_EVENT = 3
    const val TYPE_FOOTBALL_STATE = 4
    const val TYPE_BASKETBALL_TEXT_LIVE = 5
    const val TYPE_BASKETBALL_STATE = 6

    private val gson = Gson()

    private val types = mapOf<Class<*>, Int>(
        NewMatchData::class.java to TYPE_NEW_MATCH,
        NewFootballTextLiveData::class.java to TYPE_FOOTBALL_TEXT_LIVE,
        NewFootballEventData::class.java to TYPE_FOOTBALL_EVENT,
        NewFootballStateData::class.java to TYPE_FOOTBALL_STATE,
        NewBasketballTextLiveData::class.java to TYPE_BASKETBALL_TEXT_LIVE,
        NewBasketballStateData::class.java to TYPE_BASKETBALL_STATE
    )

    /**
     * A null matchId keeps all items. Otherwise an item is dropped when its matchId differs or is
     * null. A null decode result gives an empty list.
     */
    private fun models(text: String, matchId: Int?): List<PushBaseModel<*>> =
        gson.fromJson(text, PushBaseModelList::class.java).orEmpty()
            .filter { matchId == null || it.matchId == matchId }

    /**
     * Round-trips data through toJsonTree so a map-shaped payload becomes the typed class; null
     * data yields null for T.
     */
    private fun <T> PushBaseModel<*>.payload(clazz: Class<T>): T = gson.fromJson(gson.toJsonTree(data), clazz)

    /**
     * Every payload of type [T] in the push.
     */
    inline fun <reified T> parse(text: String, noinline onSucceed: (T) -> Unit, noinline onError: (Throwable) -> Unit) =
        parse(text, T::class.java, onSucceed, onError)

    fun <T> parse(text: String, clazz: Class<T>, onSucceed: (T) -> Unit, onError: (Throwable) -> Unit) {
        try {
            // A class missing from types looks up null, so then only items whose own type is null
            // would pass the filter.
            models(text, null).filter { it.type == types[clazz] }.forEach { onSucceed(it.payload(clazz)) }
        } catch (e: Exception) {
            onError(e)
        }
    }

    /**
     * The score list: new matches and the football and basketball states, by match id.
     */
    fun parse(
        text: String,
        matchId: Int?,
        newMatch: (NewMatchData) -> Unit,
        footballState: (Int, NewFootballStateData) -> Unit,
        basketballState: (Int, NewBasketballStateData) -> Unit,
        errorBlock: (Throwable) -> Unit
    ) {
        try {
            models(text, matchId).forEach {
                // Other types, such as the text lives, are skipped. A null item matchId is passed
                // on as 0.
                when (it.type) {
                    TYPE_NEW_MATCH -> newMatch(it.payload(NewMatchData::class.java))
                    TYPE_FOOTBALL_STATE -> footballState(it.matchId ?: 0, it.payload(NewFootballStateData::class.java))
                    TYPE_BASKETBALL_STATE -> basketballState(it.matchId ?: 0, it.payload(NewBasketballStateData::class.java))
                }
            }
        } catch (e: Exception) {
            errorBlock(e)
        }
    }

    /**
     * One basketball match: its text live and its state.
     */
    @JvmName("parseBasketball")
    fun parse(
        text: String,
        matchId: Int,
        textLiveListener: (List<NewBasketballTextLiveData.Item>) -> Unit,
        stateListener: (Int, NewBasketballStateData) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        try {
            models(text, matchId).forEach {
                when (it.type) {
                    // The payload goes straight to a List-typed listener, which compiles only
                    // because NewBasketballTextLiveData is a list of Item.
                    TYPE_BASKETBALL_TEXT_LIVE -> textLiveListener(it.payload(NewBasketballTextLiveData::class.java))
                    // Passes the requested matchId. It always equals the item's own, since models
                    // kept only items with that id.
                    TYPE_BASKETBALL_STATE -> stateListener(matchId, it.payload(NewBasketballStateData::class.java))
                }
            }
        } catch (e: Exception) {
            onError(e)
        }
    }

    /**
     * One football match: its text live and its state.
     */
    @JvmName("parseFootball")
    fun parse(
        text: String,
        matchId: Int,
        liveDataAction: (List<Any>) -> Unit,
        stateAction: (Int, NewFootballStateData) -> Unit,
        wrongAction: (Throwable) -> Unit
    ) {
        try {
            models(text, matchId).forEach {
                when (it.type) {
                    // Compiles only because NewFootballTextLiveData is a List; its items reach the
                    // action as List<Any>.
                    TYPE_FOOTBALL_TEXT_LIVE -> liveDataAction(it.payload(NewFootballTextLiveData::class.java))
                    TYPE_FOOTBALL_STATE -> stateAction(matchId, it.payload(NewFootballStateData::class.java))
                }
            }
        } catch (e: Exception) {
            wrongAction(e)
        }
    }
}
