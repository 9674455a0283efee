package com.galnonia.sports.ui.sport.match.chatroom

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseItemDelegate
import com.galnonia.sports.base.view.BaseViewHolder
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.getColour

class CountMsgItemDelegate : BaseItemDelegate<ChatRoomMemberCountData, CountMsgItemDelegate.ViewHolder>() {

    inner class ViewHolder(itemView: View): BaseViewHolder(itemView) {
        val title: TextView = bindView(R.id.chat_room_member_count)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: ChatRoomMemberCountData) {
        // For a count of 1234 this shows "----  1234人观看了这场比赛 ----".
        holder.title.text = with(SpannableStringBuilder()) {
            append("----  ")
            append(SpannableString(item.count.toString()).apply {
                // The span covers the whole count, so every digit of the count gets
                // the primary colour. For 1234 that is "1234". toString never returns an empty
                // string, so the range is always valid.
                setSpan(ForegroundColorSpan(getColour(R.color.colorPrimary)), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            })
            append("人观看了这场比赛 ----")
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        return ViewHolder(context.createView(parent, R.layout.match_chatroom_member_count_item))
    }

}
