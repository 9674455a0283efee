/*
 * Renders SysMsgResp.Data notices in rows of the system_msg_item layout. The notice title takes
 * the name slot beside the avatar, the notice body fills the content line, and createTime goes
 * through friendTime before display. The multitype adapter calls onCreateViewHolder once per new
 * row and onBindViewHolder on each reuse, so all view lookups happen in the holder's constructor.
 */
package com.galnonia.sports.ui.msg.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.galnonia.sports.R
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.friendTime
import com.galnonia.sports.repo.remote.resp.common.SysMsgResp
import com.galnonia.sports.widgets.CircleImageView

class SystemMsgItemDelegate : ItemViewDelegate<SysMsgResp.Data, SystemMsgItemDelegate.SystemMsgViewHolder>() {
    override fun onBindViewHolder(holder: SystemMsgViewHolder, item: SysMsgResp.Data) {
        // The default avatar resource is passed along with the headFace value.
        holder.avatar.bind(item.headFace, R.mipmap.default_avatar)
        holder.name.text = item.title
        holder.content.text = item.noticeContent
        // Unlike the reply and like rows, this time passes through friendTime before it is shown.
        holder.time.text = item.createTime.friendTime()
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): SystemMsgViewHolder {
        return SystemMsgViewHolder(context.createView(parent, R.layout.system_msg_item))
    }

    /**
     * This holder extends the plain RecyclerView.ViewHolder rather than BaseViewHolder.
     */
    inner class SystemMsgViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar = itemView.findViewById<CircleImageView>(R.id.msg_system_item_avatar)
        val name = itemView.findViewById<TextView>(R.id.msg_system_item_name)
        val time = itemView.findViewById<TextView>(R.id.msg_system_item_time)
        val content = itemView.findViewById<TextView>(R.id.msg_system_item_content)
    }
}
