/*
 * Holds the nullable fields a basketball player profile card shows; the card replaces each null
 * with placeholder text.
 */
package com.galnonia.sports.ui.player.viewholder

data class BasketballPlayerBaseInfoData(
    val englishName: String?,
    val birthday: String?,
    val statureHeight: String?,
    val userWeight: String?,
    val userWorth: String?,
    val age: Int?,
    val country: String?,
    val speciality: String?,
    val desc: String?,
)
