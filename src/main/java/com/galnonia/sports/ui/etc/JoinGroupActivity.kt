/*
 * Fetches group contacts from commonService.getGroupList and shows them in a LoadRefreshLayout.
 * Each row is drawn by GroupItemDelegate with an icon chosen by type, the name and value, and a
 * copy button that puts the value on the clipboard. initView registers the delegate before
 * starting the request, so the rows that loadDataSuccess delivers later can be bound. A response
 * that reports failure only toasts its message, while a thrown error shows a tip with an error
 * image inside the list.
 */
package com.galnonia.sports.ui.etc

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClipboardUtils
import com.drakeet.multitype.ItemViewDelegate
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseActivity
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.commonService
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.dp
import com.galnonia.sports.ext.getStr
import com.galnonia.sports.ext.msg
import com.galnonia.sports.ext.singleClick
import com.galnonia.sports.ext.toast
import com.galnonia.sports.repo.remote.resp.common.JoinGroupResp
import com.galnonia.sports.widgets.CircleImageView
import com.galnonia.sports.widgets.LoadRefreshLayout
import com.galnonia.sports.widgets.SpaceItemDecoration

class JoinGroupActivity : BaseActivity(R.layout.join_group_activity) {
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.toolbar_title).text = getStr(R.string.official_group)

        val list = findViewById<LoadRefreshLayout>(R.id.join_group_list)
        val groupItemDelegate = GroupItemDelegate()
        // Registering the delegate for JoinGroupRespItem ties every item of that class to
        // GroupItemDelegate for binding.
        list.loadAdapter.register(JoinGroupResp.JoinGroupRespItem::class.java, groupItemDelegate)
        list.addItemDecoration(SpaceItemDecoration(1.dp))

        // The first block runs the request; the second receives the thrown error, and its message
        // becomes the in-list tip.
        startTask({
            val queryResp = commonService.getGroupList()
            // On failure the list is left untouched and response is never read; response is only
            // read after success is true.
            if (!queryResp.success) {
                toast(queryResp.msg)
                return@startTask
            }
            list.loadDataSuccess(queryResp.response!!.toMutableList(), false)
        }) {
            list.showTip(it.msg, R.mipmap.load_error)
        }
    }

    inner class GroupItemDelegate :
        ItemViewDelegate<JoinGroupResp.JoinGroupRespItem, GroupItemDelegate.GroupViewHolder>() {
        override fun onBindViewHolder(
            holder: GroupViewHolder,
            item: JoinGroupResp.JoinGroupRespItem
        ) {
            holder.icon.bind(
                if (item.type == "qq") {
                    R.mipmap.qq
                } else {
                    R.mipmap.wechat
                }
            )
            // Name and value are joined by a colon, e.g. name "Fans" and value "12345" become
            // "Fans:12345".
            holder.title.text = String.format("%s:%s", item.name, item.value)
            // The listener is set again on each bind, so a recycled holder copies the value of the
            // item it currently shows.
            holder.copy.singleClick(800) {
                toast("已复制", gravity = Gravity.CENTER)
                ClipboardUtils.copyText(item.value)
            }
        }

        override fun onCreateViewHolder(context: Context, parent: ViewGroup) = GroupViewHolder(
            context.createView(parent, R.layout.join_group_item)
        )

        inner class GroupViewHolder(item: View) : RecyclerView.ViewHolder(item) {
            val icon = item.findViewById<CircleImageView>(R.id.join_group_item_icon)
            val title = item.findViewById<TextView>(R.id.join_group_item_title)
            val copy = item.findViewById<TextView>(R.id.join_group_item_copy)
        }
    }
}
