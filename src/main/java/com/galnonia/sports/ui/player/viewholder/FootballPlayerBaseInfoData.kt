/*
 * Holds the nullable football player profile fields, including a contract deadline, that the
 * football info card binds.
 */
package com.galnonia.sports.ui.player.viewholder

data class FootballPlayerBaseInfoData(
    val englishName: String?,
    val birthday: String?,
    val statureHeight: String?,
    val userWeight: String?,
    val userWorth: String?,
    val age: Int?,
    val country: String?,
    val speciality: String?,
    val contractDeadline: String?,
    val desc: String?,
)
