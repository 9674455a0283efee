/*
 * Offers two entries, replies and likes, and each opens the message list route with a type extra.
 */
package com.galnonia.sports.ui.msg

import android.os.Bundle
import com.allen.library.SuperTextView
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseFragment
import com.galnonia.sports.ext.go
import com.galnonia.sports.ext.singleClick

class NormalMsgFragment : BaseFragment(R.layout.msg_normal_fragment) {
    override fun initView(savedInstanceState: Bundle?) {
        view!!.findViewById<SuperTextView>(R.id.msg_normal_reply).singleClick {
            // 1 and 2 are the ordinals of MsgType.REPLY and MsgType.LIKE, which
            // MsgNormalListActivity reads back.
            go2MsgList(1)
        }

        view!!.findViewById<SuperTextView>(R.id.msg_normal_like).singleClick {
            go2MsgList(2)
        }
    }

    private fun go2MsgList(type: Int) {
        Bundle().apply {
            putInt("type", type)
            // The type goes under the same "type" key that the autowired injector reads.
            go("/user/msg/list/", this)
        }
    }
}
