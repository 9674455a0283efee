package com.galnonia.sports.ui.main.channel

/**
 * @param isCustom true在我的频道 false在推荐频道
 */
data class ChannelItemData(val type :ChannelType,val title: String,val icon : String ,var isCustom : Boolean = false,val classId :Int)
