/*
 * Shows a user's replies as a paged list inside a LoadRefreshLayout, fed by a UserHomeViewModel
 * that reports back through IUserHomeView. initView reads the user id and expert flag from the
 * arguments written by newInstance. It then registers ReplayItemDelegate for
 * UserCommentListResp.Data rows and attaches itself to the model before initialising it. Loads are
 * started later, from onResume and from the refresh and load-more callbacks. Results come back
 * through updateList, which passes the rows and the no-more-data flag to the layout, and through
 * showTip.
 */
package com.galnonia.sports.ui.user.home

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseFragment
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.createView
import com.galnonia.sports.ext.dp
import com.galnonia.sports.repo.remote.resp.user.UserCommentListResp
import com.galnonia.sports.repo.remote.resp.user.UserInfoResp
import com.galnonia.sports.widgets.CircleImageView
import com.galnonia.sports.widgets.LoadRefreshLayout
import com.galnonia.sports.widgets.SpaceItemDecoration

class UserHomeReplyFragment : BaseFragment(R.layout.user_home_reply_fragment), IUserHomeView {
    /**
     * viewModels scopes the model to this fragment, so each fragment instance has its own
     * UserHomeViewModel.
     */
    private val model by viewModels<UserHomeViewModel>()
    override fun clearListData() {

    }

    override fun showTip(tip: String, imgRes: Int) {
        requireView().findViewById<LoadRefreshLayout>(R.id.user_home_reply_loadLayout).showTip(tip, imgRes)
    }

    override fun getUserInfoSucceed(info: UserInfoResp) {

    }

    override fun finishLoadWithWrong(wrong: String) {

    }

    override fun getUserInfoFailed() {

    }

    override fun updateList(dataList: List<Any>, noMoreData: Boolean) {
        // toMutableList makes a new mutable list, so the layout gets its own list rather than the
        // caller's read-only one.
        requireView().findViewById<LoadRefreshLayout>(R.id.user_home_reply_loadLayout).loadDataSuccess(dataList.toMutableList(), noMoreData)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Both reads use !! on arguments, so a fragment created without arguments (null) throws
        // here. A bundle lacking "uid" yields -1.
        val userId = arguments?.getInt("uid", -1)!!
        val isExpert = arguments?.getBoolean("isExpert", false)!!
        val replyLoadLayout = requireView().findViewById<LoadRefreshLayout>(R.id.user_home_reply_loadLayout)
        // The fragment itself receives pull-to-refresh and load-more events, handled by onRefresh
        // and onLoadMore below.
        replyLoadLayout.setRefreshLoadMoreListener(this)
        val replyItemDelegate = ReplayItemDelegate()
        replyLoadLayout.loadAdapter.register(UserCommentListResp.Data::class.java, replyItemDelegate)
        replyLoadLayout.addItemDecoration(SpaceItemDecoration(10.dp, true))
        model.attach(this)
        model.init(userId, isExpert)
    }

    override fun onResume() {
        super.onResume()
        val replyLoadLayout = requireView().findViewById<LoadRefreshLayout>(R.id.user_home_reply_loadLayout)
        val list = replyLoadLayout.items
        // Loads only when the adapter holds no rows. The first resume fetches data, while
        // returning to a filled list keeps it without a new request.
        if (list == null || list.isEmpty()) {
            model.loadReplyList()
        }
    }



    /**
     * Pull-to-refresh goes to refreshReplayList. Load-more reuses loadReplyList, the same call
     * onResume makes for an empty list.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        val replyLoadLayout = requireView().findViewById<LoadRefreshLayout>(R.id.user_home_reply_loadLayout)
        replyLoadLayout.autoRefresh()
        model.refreshReplayList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        model.loadReplyList()
    }


    inner class ReplayItemDelegate : ItemViewDelegate<UserCommentListResp.Data, ReplayItemDelegate.ReplyViewHolder>() {

        override fun onBindViewHolder(
            holder: ReplyViewHolder,
            item: UserCommentListResp.Data
        ) {
            // default_avatar is passed to bind alongside headFace, then the remaining fields are
            // copied as plain text. commentsObjContent goes into the parentContent view.
            holder.avatar.bind(item.headFace, R.mipmap.default_avatar)
            holder.username.text = item.userName
            holder.time.text = item.createTime
            holder.content.text = item.commentContent
            holder.parentContent.text = item.commentsObjContent
        }

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup
        ): ReplyViewHolder {
            // Each card inflates article_reply_card_item, whose child ids are looked up in
            // ReplyViewHolder.
            return ReplyViewHolder(context.createView(parent, R.layout.article_reply_card_item))
        }

        /**
         * Child views are looked up once when the holder is created, so onBindViewHolder only sets
         * values on them.
         */
        inner class ReplyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val avatar: CircleImageView = itemView.findViewById(R.id.reply_item_avatar)
            val username: TextView = itemView.findViewById(R.id.replay_item_name)
            val time: TextView = itemView.findViewById(R.id.replay_item_time)
            val content: TextView = itemView.findViewById(R.id.replay_item_content)
            val parentContent: TextView = itemView.findViewById(R.id.replay_item_parentContent)
        }
    }

    companion object {
        /**
         * Writes the "uid" and "isExpert" keys that initView reads back. The key strings must
         * match on both sides.
         */
        fun newInstance(userId: Int, isExpert: Boolean): UserHomeReplyFragment {
            val bundle = Bundle()
            bundle.putInt("uid", userId)
            bundle.putBoolean("isExpert", isExpert)
            val userHomeReplyFragment = UserHomeReplyFragment()
            userHomeReplyFragment.arguments = bundle
            return userHomeReplyFragment
        }
    }
}
