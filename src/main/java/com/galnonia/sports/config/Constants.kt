package com.galnonia.sports.config

object Constants {

    /**
     * The server's base URL, from the setting "sports.api.url" (a system property); by default the
     * server on this machine.
     */
    val API_URL: String = System.getProperty("sports.api.url") ?: "http://127.0.0.1:8080/api/App/"

    /**
     * Football incident names by push type; 0 when the type is missing.
     */
    val FOOT_BALL_EVENT_TYPE = arrayOf(
        "比赛事件", "进球", "角球", "黄牌", "红牌", "越位", "任意球", "球门球", "点球", "换人",
        "比赛开始", "中场", "结束", "半场比分", "两黄变红", "点球未进", "乌龙球", "助攻", "伤停补时", "VAR"
    )
}
