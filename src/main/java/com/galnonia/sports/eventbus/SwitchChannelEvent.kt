package com.galnonia.sports.eventbus

import com.galnonia.sports.ui.main.channel.ChannelType

/**
 * 事件 - 切换频道
 */
data class SwitchChannelEvent(
    val channelType: ChannelType,
    val position: Int
)
