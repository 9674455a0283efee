/*
 * Renders each chat Message in the room list as a row showing the sender's avatar, nickname and
 * text. onCreateViewHolder inflates chat_room_msg_item, and its ViewHolder looks up the three
 * views once. onBindViewHolder then fills those views for each message.
 */
package com.galnonia.sports.ui.sport.match.chatroom

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.jpush.im.android.api.content.TextContent
import cn.jpush.im.android.api.model.Message
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseItemDelegate
import com.galnonia.sports.base.view.BaseViewHolder
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.createView
import com.galnonia.sports.widgets.CircleImageView

class TextMsgItemDelegate : BaseItemDelegate<Message, TextMsgItemDelegate.ViewHolder>() {

    inner class ViewHolder(itemView: View): BaseViewHolder(itemView) {
        val avatar: CircleImageView = bindView(R.id.chat_room_msg_item_avatar)
        val nickName: TextView = bindView(R.id.chat_room_msg_item_nickname)
        val content: TextView = bindView(R.id.chat_room_msg_item_content)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: Message) {
        // A null sender or avatar file gives a null path, and R.mipmap.default_avatar is passed
        // alongside it.
        holder.avatar.bind(item.fromUser?.avatarFile?.absolutePath, R.mipmap.default_avatar)
        // A null sender or nickname sets null, which leaves the TextView empty.
        holder.nickName.text = item.fromUser?.nickname
        holder.content.text = (item.content as TextContent).text
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        return ViewHolder(context.createView(parent, R.layout.chat_room_msg_item))
    }

}
