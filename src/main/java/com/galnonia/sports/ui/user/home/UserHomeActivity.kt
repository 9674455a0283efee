/*
 * Shows a user's profile page: a collapsing header with avatar, name, signature, follow and fan
 * counts, and two tabs of fragments for that user's posts and replies. The target uid arrives
 * through ARouter injection and falls back to the signed-in user's uid when absent.
 * UserHomeViewModel is attached to this activity, given the uid and asked for base info, and
 * results reach the activity through the IUserHomeView callbacks. getUserInfoSucceed fills the
 * header and wires the follow button. Scrolling the app bar switches the status bar font, home
 * icon color and toolbar title between a light expanded look and a dark collapsed one.
 */
package com.galnonia.sports.ui.user.home

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.appbar.AppBarLayout
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseActivity
import com.galnonia.sports.config.AppConfig
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.lastClickTime
import com.galnonia.sports.repo.remote.resp.user.UserInfoResp
import com.galnonia.sports.widgets.CircleImageView
import com.galnonia.sports.widgets.FixedAppBarLayoutOffsetChangedCallback
import com.galnonia.sports.widgets.MyViewPager
import com.galnonia.sports.widgets.adapter.MyFragmentAdapter
import kotlin.math.abs

class UserHomeActivity : BaseActivity(R.layout.user_home_activity), IUserHomeView {

    /**
     * Filled by the ARouter syringe from the "uid" extra; -1 means no extra was given.
     */
    @JvmField
    var uid: Int = -1

    val model: UserHomeViewModel by viewModels()

    /**
     * Name shown in the toolbar only once the header is mostly collapsed; it stays empty until
     * user info arrives.
     */
    private var username = ""

    override fun initView(savedInstanceState: Bundle?) {
        // Must run before the uid check below, because it is what fills uid from the intent.
        ARouter.getInstance().inject(this)
        findViewById<Toolbar>(R.id.myToolbar).setBackgroundColor(Color.TRANSPARENT)
        findViewById<AppBarLayout>(R.id.user_home_appbarLayout)
            .addOnOffsetChangedListener(FixedAppBarLayoutOffsetChangedCallback { appBarLayout, verticalOffset ->
                if (abs(verticalOffset) < appBarLayout.totalScrollRange / 3) {
                    useStatusBarDarkFont(false)
                    setHomeIconColor(Color.WHITE)
                    findViewById<TextView>(R.id.toolbar_title).text = ""
                } else {
                    useStatusBarDarkFont(true)
                    setHomeIconColor(Color.BLACK)
                    findViewById<TextView>(R.id.toolbar_title).text = username
                }
            })
        // With no extra, uid is still -1, so the page opens for the signed-in user.
        if (uid < 0) {
            uid = AppConfig.uid
        }
        findViewById<ImageView>(R.id.user_home_follow_btn).run {
            // The follow button is hidden on the signed-in user's own profile.
            visibility = if (uid == AppConfig.uid) View.GONE else View.VISIBLE
        }
        // The view is attached before init and getBaseInfo so that the load's results have a
        // receiver.
        model.attach(this)
        model.init(uid, false)
        model.getBaseInfo()
        initCategory()
    }

    private fun initCategory() {
        val categoryList = arrayListOf("发帖", "评论")
        findViewById<MyViewPager>(R.id.user_home_viewpager).run {
            // Keeping as many pages offscreen as there are tabs (two) keeps both fragments alive
            // while switching.
            offscreenPageLimit = categoryList.size
            val fragmentsList = ArrayList<Fragment>()
            fragmentsList.add(UserTweetFragment.newInstance(uid, false))
            fragmentsList.add(UserHomeReplyFragment.newInstance(uid, false))
            adapter = MyFragmentAdapter(supportFragmentManager, fragmentsList, categoryList)
            setCanScroll(true)
        }
        findViewById<SmartTabLayout>(R.id.user_home_smartTab)
            .setViewPager(findViewById(R.id.user_home_viewpager))
    }

    override fun getUserInfoSucceed(info: UserInfoResp) {
        username = info.userName
        findViewById<CircleImageView>(R.id.user_home_avatar).bind(info.headFace, R.mipmap.default_avatar)
        findViewById<TextView>(R.id.user_home_nickName).text = info.userName
        findViewById<TextView>(R.id.user_home_addTime).text = info.signature
        findViewById<TextView>(R.id.user_home_followCount).text = "关注：%d".format(info.followCount)
        findViewById<TextView>(R.id.user_home_fansCount).text = "粉丝：%d".format(info.fansCount)
        // The starting icon comes from the follow state in the loaded user info.
        findViewById<ImageView>(R.id.user_home_follow_btn).setImageResource(
            if (info.isFollow) R.mipmap.action_unfollow else R.mipmap.action_follow
        )
        // Each successful load sets a new listener, replacing the previous one.
        findViewById<ImageView>(R.id.user_home_follow_btn).let {
                it.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View) {
                        val nowTime = System.currentTimeMillis()
                        // Clicks within 800 ms of the last accepted one are dropped: after an
                        // accepted click at 1000 ms, one at 1500 ms is ignored and one at 1900 ms
                        // passes.
                        if (nowTime - it.lastClickTime > 800 || it is Checkable) {
                            it.lastClickTime = nowTime
                            // The icon changes only when the model reports success; a failed call
                            // leaves it unchanged.
                            model.follow { isFollow, success ->
                                if (success) {
                                    if (isFollow) {
                                        findViewById<ImageView>(R.id.user_home_follow_btn).setImageResource(R.mipmap.action_follow)
                                    } else {
                                        findViewById<ImageView>(R.id.user_home_follow_btn).setImageResource(R.mipmap.action_unfollow)
                                    }
                                }
                            }
                        }
                    }
                })
            }
    }

    override fun getUserInfoFailed() {

    }

    override fun updateList(dataList: List<Any>, noMoreData: Boolean) {

    }

    override fun clearListData() {

    }

    override fun showTip(tip: String, @DrawableRes imgRes: Int) {

    }

    override fun finishLoadWithWrong(wrong: String) {

    }
}
