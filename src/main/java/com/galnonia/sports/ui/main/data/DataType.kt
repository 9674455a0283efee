/*
 * Identifies the four data views: points, players, teams, matches.
 */
package com.galnonia.sports.ui.main.data

enum class DataType {
    POINT,
    /**
     * 球员榜
     */
    MEMBER,

    /**
     * 球队榜
     */
    TEAM,

    /**
     * 比赛
     */
    MATCH;
}
