package com.galnonia.sports.ui.team

/**
 * Sections of the team screen. Each entry's comment gives its tab.
 */
enum class TeamType {
    POINT,      //积分赛程
    SCHEDULE,   //历史赛程
    DATA,       //球队数据
    LINEUP,     //球队阵容
}
