package com.galnonia.sports.eventbus

import com.galnonia.sports.repo.remote.resp.home.HomeClassListRespItem
import com.galnonia.sports.ui.main.channel.ChannelType
import java.util.ArrayList

/**
 * 事件 - 更新频道
 */
data class UpdateChannelEvent(
    val channelType: ChannelType,
    val homeClassListResp: ArrayList<HomeClassListRespItem>
)
