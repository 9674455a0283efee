package com.galnonia.sports.eventbus

/**
 * 事件 - 更新赛事信息
 */
data class UpdateMatchInfoEvent(
    val id: Int,
    val state: String,
    val homeScore: Int,
    val guestScore: Int
)
