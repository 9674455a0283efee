package com.galnonia.sports.config

object Constants {

    /**
     * The server's base URL, chosen by the settings switch AppConfig.useExternalServer (外网/内网):
     * the external one from the setting "sports.api.url" (a system property; by default the server
     * on this machine), the internal one from "sports.api.internal.url" (by default the external
     * one). Read when ApiClient is first built; the switch relaunches the app.
     */
    val API_URL: String
        get() = (System.getProperty("sports.api.url") ?: "http://127.0.0.1:8080/api/App/").let {
            if (AppConfig.useExternalServer) it else System.getProperty("sports.api.internal.url") ?: it
        }

    /**
     * The site of the agreement (/space/protocol) and privacy (/space/policy) pages: the setting
     * "sports.web.url" (a system property); by default the host and port of the server above.
     */
    val WEB_URL: String
        get() = System.getProperty("sports.web.url") ?: API_URL.substringBefore("/api/")

    /**
     * Football incident names by push type; 0 when the type is missing.
     */
    val FOOT_BALL_EVENT_TYPE = arrayOf(
        "比赛事件", "进球", "角球", "黄牌", "红牌", "越位", "任意球", "球门球", "点球", "换人",
        "比赛开始", "中场", "结束", "半场比分", "两黄变红", "点球未进", "乌龙球", "助攻", "伤停补时", "VAR"
    )
}
