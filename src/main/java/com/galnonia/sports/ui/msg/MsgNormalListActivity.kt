/*
 * Shows a paged list of reply or like messages. The type route parameter, injected by ARouter,
 * picks the toolbar title, the row style and the view model's message type. The activity then
 * attaches itself as the view and asks the model for the first page.
 */
package com.galnonia.sports.ui.msg

import android.os.Bundle
import android.widget.TextView
import androidx.activity.viewModels
import com.alibaba.android.arouter.launcher.ARouter
import com.galnonia.sports.R
import com.galnonia.sports.base.view.listview.BaseListActivity
import com.galnonia.sports.ext.dp
import com.galnonia.sports.repo.remote.resp.user.MsgForMeResp
import com.galnonia.sports.ui.msg.viewholder.NormalMsgItemDelegate
import com.galnonia.sports.widgets.LoadRefreshLayout
import com.galnonia.sports.widgets.SpaceItemDecoration

class MsgNormalListActivity : BaseListActivity<IMsgView, MsgViewModel>(R.layout.msg_normal_list_activity),
    IMsgView {

    override val refreshLayout: LoadRefreshLayout get() = findViewById(R.id.msg_normal_list_loadLayout)

    /**
     * Holds a MsgType ordinal and is used as an index into MsgType.values(), so it must stay
     * within 0..2.
     */
    @JvmField
    var type: Int = MsgType.SYSTEM.ordinal

    override fun initView(savedInstanceState: Bundle?) {
        // Injection has to run first so that type holds the launch value before anything below
        // reads it.
        ARouter.getInstance().inject(this)
        // Any type other than REPLY gets the like title.
        findViewById<TextView>(R.id.toolbar_title).text = if (type == MsgType.REPLY.ordinal)
            "回复我的" else "赞我的"
        val layout = findViewById<LoadRefreshLayout>(R.id.msg_normal_list_loadLayout)
        layout.loadAdapter.register(
            MsgForMeResp.Data::class.java,
            NormalMsgItemDelegate(type == MsgType.REPLY.ordinal)
        )
        layout.addItemDecoration(SpaceItemDecoration(10.dp))
        model.apply {
            attach(this@MsgNormalListActivity)
            setMsgType(MsgType.values()[type])
            loadList()
        }
    }

    /**
     * Created lazily on first access through model in initView.
     */
    private val viewModel by viewModels<MsgViewModel>()
    override val model: MsgViewModel get() = viewModel
}
