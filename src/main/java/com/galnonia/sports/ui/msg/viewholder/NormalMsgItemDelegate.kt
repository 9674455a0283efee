/*
 * Binds MsgForMeResp.Data into rows of the msg_reply_me_item layout. One class serves two kinds of
 * list, chosen by isReplyItem: reply rows show the comment text, while other rows build a "liked
 * me" line from the user name. Each holder looks up its child views once when it is created, so
 * rebinding a recycled row only sets values.
 */
package com.galnonia.sports.ui.msg.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.drakeet.multitype.ItemViewDelegate
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseViewHolder
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.singleClick
import com.galnonia.sports.repo.remote.resp.user.MsgForMeResp
import com.galnonia.sports.widgets.CircleImageView

class NormalMsgItemDelegate(private val isReplyItem: Boolean) : ItemViewDelegate<MsgForMeResp.Data, NormalMsgItemDelegate.MsgNormalViewHolder>() {
    override fun onBindViewHolder(holder: MsgNormalViewHolder, item: MsgForMeResp.Data) {
        holder.avatar.bind(item.headFace, R.mipmap.default_avatar)
        holder.name.text = item.userName
        // orEmpty keeps a null userName from printing as "null". For example, "Ann" gives "Ann赞了我"
        // and null gives just "赞了我".
        holder.content.text = if (isReplyItem) item.commentsContent else "${item.userName.orEmpty()}赞了我"
        // createTime is shown as received, with no friendTime formatting.
        holder.time.text = item.createTime
        // The article title fills the parent-content line for both kinds of row.
        holder.parentContent.text = item.articleTitle
        holder.report.singleClick(800L) {
            //todo 举报相关
        }

    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): MsgNormalViewHolder {
        return MsgNormalViewHolder(context.createView(parent, R.layout.msg_reply_me_item))
    }

    /**
     * report is found through BaseViewHolder.bindView, while the other views use findViewById
     * directly.
     */
    inner class MsgNormalViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val avatar = itemView.findViewById<CircleImageView>(R.id.reply_me_item_avatar)
        val name = itemView.findViewById<TextView>(R.id.reply_me_item_name)
        val time = itemView.findViewById<TextView>(R.id.reply_me_item_time)
        val content = itemView.findViewById<TextView>(R.id.reply_me_item_content)
        val actionLayout = itemView.findViewById<View>(R.id.reply_me_item_actionLayout)
        val report = bindView<View>(R.id.reply_me_item_report)
        val parentContent = itemView.findViewById<TextView>(R.id.reply_me_item_parentContent)
    }
}
