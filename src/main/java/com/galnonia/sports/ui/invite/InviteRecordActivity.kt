/*
 * Shows the signed-in user's invite records as a paged list. initView titles the toolbar,
 * registers InviteRecordItemDelegate for UserInvitesListResp.Data on the list adapter and adds 1dp
 * spacing. It then attaches this activity to the view model and starts the first load. Results
 * come back through the IInviteRecordView callbacks, and the delegate binds each record into one
 * row.
 */
package com.galnonia.sports.ui.invite

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.galnonia.sports.R
import com.galnonia.sports.base.view.listview.BaseListActivity
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.dp
import com.galnonia.sports.ext.mobileText
import com.galnonia.sports.repo.remote.resp.user.UserInvitesListResp
import com.galnonia.sports.widgets.CircleImageView
import com.galnonia.sports.widgets.LoadRefreshLayout
import com.galnonia.sports.widgets.SpaceItemDecoration

/**
 * 邀请记录页面。
 */
class InviteRecordActivity : BaseListActivity<IInviteRecordView, InviteRecordViewModel>(R.layout.invite_record_activity), IInviteRecordView {

    /**
     * viewModels() scopes the ViewModel to this activity, so it outlives configuration changes and
     * model always returns the same instance.
     */
    private val viewModel: InviteRecordViewModel by viewModels()

    /**
     * This is looked up by findViewById on every access and must name the same view that initView
     * configures as listView.
     */
    override val refreshLayout: LoadRefreshLayout get() = findViewById(R.id.invite_record_list)

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        findViewById<TextView>(R.id.toolbar_title).text = "邀请记录"
        val listView = findViewById<LoadRefreshLayout>(R.id.invite_record_list)
        // Registering here, before loadList, lets the adapter bind the Data items that updateList
        // later delivers.
        listView.loadAdapter.register(UserInvitesListResp.Data::class.java, InviteRecordItemDelegate())
        listView.addItemDecoration(SpaceItemDecoration(1.dp))
        // Attaching comes before loadList because the view model reaches the screen only through
        // its nullable view, so an earlier result would be dropped.
        model.attach(this)
        model.loadList()
    }

    /**
     * This hands the activity-scoped viewModel instance to the base class.
     */
    override val model: InviteRecordViewModel get() = viewModel

    inner class InviteRecordItemDelegate : ItemViewDelegate<UserInvitesListResp.Data, InviteRecordItemDelegate.InviteRecordViewHolder>() {

        override fun onBindViewHolder(holder: InviteRecordViewHolder, item: UserInvitesListResp.Data) {
            holder.avatar.bind(item.headFace, R.mipmap.default_avatar)
            holder.name.text = item.userName
            // The raw mobile value is shown only after formatting by mobileText.
            holder.mobile.text = item.mobile.mobileText()
            holder.time.text = item.createTime
        }

        override fun onCreateViewHolder(context: Context, parent: ViewGroup): InviteRecordViewHolder {
            return InviteRecordViewHolder(context.createView(parent, R.layout.invite_record_item))
        }

        /**
         * Each child view is looked up once per created holder, so binding only assigns values.
         */
        inner class InviteRecordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val avatar: CircleImageView = itemView.findViewById(R.id.invite_record_item_avatar)
            val name: TextView = itemView.findViewById(R.id.invite_record_item_title)
            val mobile: TextView = itemView.findViewById(R.id.invite_record_item_mobile)
            val time: TextView = itemView.findViewById(R.id.invite_record_item_time)
        }
    }
}
