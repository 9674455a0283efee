/*
 * Names five kinds of follow target: a user, teams or matches.
 */
package com.galnonia.sports.repo.remote.enum_

enum class FollowType {
    USER,
    FOOTBALL_TEAM,
    BASKETBALL_TEAM,
    FOOTBALL_MATCH,
    BASKETBALL_MATCH;
}
