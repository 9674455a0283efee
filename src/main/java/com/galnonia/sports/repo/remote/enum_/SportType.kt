/*
 * Sport categories; declaration order fixes each constant's zero-based ordinal.
 */
package com.galnonia.sports.repo.remote.enum_

enum class SportType {
    UNKNOWN,
    UNKNOWN2,
    BASKETBALL,
    FOOTBALL,
    GAME,
}
