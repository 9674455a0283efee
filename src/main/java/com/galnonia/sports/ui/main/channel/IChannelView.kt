/*
 * Callbacks through which a view receives the custom and default channel lists.
 */
package com.galnonia.sports.ui.main.channel

import com.galnonia.sports.base.view.IBaseView

interface IChannelView:IBaseView {
    fun updateCustomList(customList: List<ChannelItemData>)
    fun updateDefaultList(defaultList: List<ChannelItemData>)
}
