/*
 * These are kinds of team data; TeamActivity starts its model with POINT.
 */
package com.galnonia.sports.ui.team

enum class TeamDataType {
    POINT,
    SCHEDULE,
    LINEUP,
    TRANSFER;
}
