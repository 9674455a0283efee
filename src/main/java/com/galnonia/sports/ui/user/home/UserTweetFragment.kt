/*
 * Shows a user's posts as a paged list of BlogData rows in a LoadRefreshLayout, driven by a
 * UserHomeViewModel that reports back through IUserHomeView. initView checks the user id taken
 * from the arguments written by newInstance. A negative id only shows a tip. Otherwise initView
 * registers a BlogItemDelegate, sets this fragment as refresh and load-more listener, attaches to
 * the model and initialises it. Loading starts from onResume when the list is empty and continues
 * from the refresh and load-more callbacks, with rows returned through updateList.
 */
package com.galnonia.sports.ui.user.home

import android.os.Bundle
import androidx.fragment.app.viewModels
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseFragment
import com.galnonia.sports.config.AppConfig
import com.galnonia.sports.ext.dp
import com.galnonia.sports.repo.remote.resp.article.BlogData
import com.galnonia.sports.repo.remote.resp.user.UserInfoResp
import com.galnonia.sports.ui.article.viewholder.BlogItemDelegate
import com.galnonia.sports.widgets.LoadRefreshLayout
import com.galnonia.sports.widgets.SpaceItemDecoration

class UserTweetFragment : BaseFragment(R.layout.user_home_tweet_fragment), IUserHomeView {
    private val model by viewModels<UserHomeViewModel>()
    override fun clearListData() {

    }

    override fun showTip(tip: String, imgRes: Int) {
        requireView().findViewById<LoadRefreshLayout>(R.id.user_home_tweet_loadLayout).showTip(tip, imgRes)
    }

    override fun getUserInfoSucceed(info: UserInfoResp) {

    }

    override fun finishLoadWithWrong(wrong: String) {

    }

    override fun getUserInfoFailed() {

    }

    override fun updateList(dataList: List<Any>, noMoreData: Boolean) {
        requireView().findViewById<LoadRefreshLayout>(R.id.user_home_tweet_loadLayout).loadDataSuccess(dataList.toMutableList(), noMoreData)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // !! makes a fragment with null arguments throw here. A bundle lacking "uid" reads as -1.
        val userId = arguments?.getInt("uid", -1)!!
        val isExpert = arguments?.getBoolean("isExpert", false)!!
        // A missing id reads as -1, so this branch also covers arguments without "uid". In that
        // case no delegate, listener or model setup happens.
        if (userId < 0) {
            requireView().findViewById<LoadRefreshLayout>(R.id.user_home_tweet_loadLayout).showTip("用户ID不正确")
        } else {

            val tweetLoadLayout = requireView().findViewById<LoadRefreshLayout>(R.id.user_home_tweet_loadLayout)
            // Long-press delete is enabled only when the profile's userId equals AppConfig.uid.
            val blogItemDelegate = BlogItemDelegate(canDelete = userId == AppConfig.uid, isExpert = isExpert)
            tweetLoadLayout.loadAdapter.register(BlogData::class.java, blogItemDelegate)
            tweetLoadLayout.setRefreshLoadMoreListener(this)
            // Posts are spaced 10 dp apart through the item decoration.
            tweetLoadLayout.addItemDecoration(SpaceItemDecoration(10.dp))
            model.attach(this)
            model.init(userId, isExpert)
        }

    }

    override fun onResume() {
        super.onResume()
        val tweetLoadLayout = requireView().findViewById<LoadRefreshLayout>(R.id.user_home_tweet_loadLayout)
        val list = tweetLoadLayout.items
        // Fetches only when no rows are shown yet, for example on first display. A filled list is
        // kept when the fragment resumes.
        if (list == null || list.isEmpty()) {
            model.loadTweetList()
        }
    }


    /**
     * Refresh goes to refreshTweetList, while load-more uses loadTweetList, the same request
     * onResume makes.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        val tweetLoadLayout = requireView().findViewById<LoadRefreshLayout>(R.id.user_home_tweet_loadLayout)
        tweetLoadLayout.autoRefresh()
        model.refreshTweetList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        model.loadTweetList()
    }

    companion object {
        /**
         * Stores the "uid" and "isExpert" keys read by initView. Without this bundle, the !! reads
         * there throw.
         */
        fun newInstance(userId: Int, isExpert: Boolean): UserTweetFragment {
            val bundle = Bundle()
            bundle.putInt("uid", userId)
            bundle.putBoolean("isExpert", isExpert)
            val userTweetFragment = UserTweetFragment()
            userTweetFragment.arguments = bundle
            return userTweetFragment
        }
    }
}
