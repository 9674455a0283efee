/*
 * Shows the list of system notices. initView connects the LoadRefreshLayout to this fragment as
 * its refresh and load-more listener and registers SystemMsgItemDelegate for SysMsgResp.Data rows.
 * It then attaches the fragment to the shared MsgViewModel and selects MsgType.SYSTEM, so the same
 * model can serve other message lists.
 */
package com.galnonia.sports.ui.msg

import android.os.Bundle
import androidx.fragment.app.viewModels
import com.galnonia.sports.R
import com.galnonia.sports.base.view.listview.BaseListFragment
import com.galnonia.sports.ext.dp
import com.galnonia.sports.repo.remote.resp.common.SysMsgResp
import com.galnonia.sports.ui.msg.viewholder.SystemMsgItemDelegate
import com.galnonia.sports.widgets.LoadRefreshLayout
import com.galnonia.sports.widgets.SpaceItemDecoration

class SystemMsgFragment : BaseListFragment<IMsgView, MsgViewModel>(R.layout.msg_system_notice_fragment),
    IMsgView {

    /**
     * The view is looked up again on every read, and requireView throws if this is read before
     * onCreateView or after the view is destroyed.
     */
    override val refreshLayout: LoadRefreshLayout get() {
        return requireView().findViewById(R.id.msg_system_list)
    }

    override fun initView(savedInstanceState: Bundle?) {
        val loadRefreshLayout = requireView().findViewById<LoadRefreshLayout>(R.id.msg_system_list)
        loadRefreshLayout.setRefreshLoadMoreListener(this)
        val itemViewDelegate = SystemMsgItemDelegate()
        loadRefreshLayout.loadAdapter.register(SysMsgResp.Data::class.java, itemViewDelegate)
        loadRefreshLayout.addItemDecoration(SpaceItemDecoration(1.dp))
        model.attach(this)
        model.setMsgType(MsgType.SYSTEM)
    }

    /**
     * viewModels() scopes the model to this fragment and creates it on first access, which happens
     * in initView.
     */
    override val model: MsgViewModel by viewModels()
}
