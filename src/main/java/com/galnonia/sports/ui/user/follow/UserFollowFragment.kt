/*
 * Shows a list of followed entries for one type, which is passed in under the "type" argument.
 * initView registers one item delegate for each row class on the layout's adapter. It then
 * attaches itself to the view model and passes the type to it. The row delegate gets the type and
 * a callback that refreshes the layout and reloads the list.
 */
package com.galnonia.sports.ui.user.follow

import android.os.Bundle
import androidx.fragment.app.viewModels
import com.galnonia.sports.R
import com.galnonia.sports.base.view.listview.BaseListFragment
import com.galnonia.sports.repo.remote.resp.user.UserFollowListResp
import com.galnonia.sports.ui.user.follow.itemtype.UserFollowHeaderType
import com.galnonia.sports.ui.user.follow.itemtype.UserMaybeInterestType
import com.galnonia.sports.ui.user.follow.viewholder.FollowInterestHeader
import com.galnonia.sports.ui.user.follow.viewholder.FollowItemDelegate
import com.galnonia.sports.ui.user.follow.viewholder.FollowingHeader
import com.galnonia.sports.widgets.LoadRefreshLayout

class UserFollowFragment : BaseListFragment<IUserFollowView, UserFollowViewModel>(R.layout.user_follow_fragment), IUserFollowView {

    companion object {
        /**
         * Stores typeId under "type", the key that initView reads back.
         */
        fun newInstance(typeId: Int): UserFollowFragment {
            val bundle = Bundle()
            bundle.putInt("type", typeId)

            return UserFollowFragment().apply { this.arguments = bundle }
        }
    }

    override val model: UserFollowViewModel by viewModels()

    /**
     * Looks up the layout on every access, so it should only be read while the fragment's view
     * exists.
     */
    override val refreshLayout: LoadRefreshLayout
        get() = view!!.findViewById(R.id.user_follow_loadLayout)

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // Throws if there are no arguments; newInstance always sets them.
        val typeId = arguments!!.getInt("type")

        val loadLayout = view!!.findViewById<LoadRefreshLayout>(R.id.user_follow_loadLayout)
        loadLayout.loadAdapter.register(UserMaybeInterestType::class.java, FollowInterestHeader())
        loadLayout.loadAdapter.register(UserFollowHeaderType::class.java, FollowingHeader())
        loadLayout.loadAdapter.register(UserFollowListResp.Data::class.java, FollowItemDelegate(typeId) {
            refreshLayout.autoRefresh()
            model.refreshList()
        })

        model.attach(this)

        model.init(typeId)
    }
}
