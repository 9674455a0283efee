/*
 * Shows an expert's profile: a header with avatar, name, bio and counts, a follow button, and two
 * tabs built for one uid. initView gets uid through ARouter, sets up the app-bar listener and
 * pager, then attaches to ExpertHomeViewModel and asks for the expert info. The view model answers
 * through getUserInfoSucceed or getUserInfoFailed. The username stored on success becomes the
 * toolbar title once the header has scrolled far enough.
 */
package com.galnonia.sports.ui.expert.home

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseActivity
import com.galnonia.sports.config.AppConfig
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.singleClick
import com.galnonia.sports.ext.toast
import com.galnonia.sports.repo.remote.resp.user.UserInfoResp
import com.galnonia.sports.ui.expert.home.plan.ExpertHomePlanFragment
import com.galnonia.sports.ui.expert.home.trends.ExpertTrendsFragment
import com.galnonia.sports.widgets.FixedAppBarLayoutOffsetChangedCallback
import com.galnonia.sports.widgets.adapter.MyFragmentAdapter
import kotlinx.android.synthetic.main.expert_home_activity.*
import kotlin.math.abs

class ExpertHomeActivity : BaseActivity(R.layout.expert_home_activity),
    IExpertHomeView {

    // Filled from the "uid" intent extra by ExpertHomeActivity$$ARouter$$Autowired
    @JvmField
    var uid: Int = 0

    private var username: String = ""

    private val model: ExpertHomeViewModel by viewModels()

    override fun initView(savedInstanceState: Bundle?) {
        // Must run first so that uid holds the intent value before anything reads it.
        ARouter.getInstance().inject(this)
        myToolbar.setBackgroundColor(0)
        // Only a negative uid is replaced by the signed-in AppConfig.uid; the default 0 is kept as
        // is.
        if (uid < 0) {
            uid = AppConfig.uid
        }
        // On the user's own profile the follow button is hidden.
        expert_home_follow_btn.visibility = if (uid == AppConfig.uid) View.GONE else View.VISIBLE
        initCategory()
        // The view is attached and the uid set before the request, so the result has a view to
        // report to.
        model.attach(this)
        model.init(uid)
        model.getExpertInfo()
    }

    override fun getUserInfoSucceed(info: UserInfoResp) {
        expert_home_avatar.bind(info.headFace, R.mipmap.default_expert_avatar)
        // Kept for the collapsed-toolbar title set in initCategory.
        username = info.userName
        expert_home_nickname.text = info.userName
        expert_home_bio.text = info.signature
        expert_home_followCount.text = "关注：%s".format(info.followCount)
        expert_home_fansCount.text = "粉丝：%s".format(info.fansCount)
        expert_home_follow_btn.setImageResource(if (info.isFollow) R.mipmap.action_unfollow else R.mipmap.action_follow)
        // The listener is registered again each time user info arrives.
        expert_home_follow_btn.singleClick(800) {
            model.follow { isFollow, success ->
                if (success) {
                    if (isFollow) {
                        expert_home_follow_btn.setImageResource(R.mipmap.action_follow)
                    } else {
                        expert_home_follow_btn.setImageResource(R.mipmap.action_unfollow)
                    }
                }
            }
        }
    }

    override fun getUserInfoFailed() {
        toast("获取专家信息失败")
    }

    private fun initCategory() {
        expert_home_appbarLayout.addOnOffsetChangedListener(
            FixedAppBarLayoutOffsetChangedCallback { baseAppBarLayout, verticalOffset ->
                if (abs(verticalOffset) < baseAppBarLayout.totalScrollRange / 3) {
                    useStatusBarDarkFont(false)
                    setHomeIconColor(Color.WHITE)
                    toolbar_title.text = ""
                } else {
                    useStatusBarDarkFont(true)
                    setHomeIconColor(Color.BLACK)
                    toolbar_title.text = username
                }
            })

        val categoryList = arrayListOf("方案", "动态")
        if (categoryList.isNullOrEmpty()) return

        // A limit of 2 keeps both tab fragments alive while swiping.
        expert_home_viewpager.offscreenPageLimit = categoryList.size

        val fragments = mutableListOf<Fragment>()
        // The fragment order must match categoryList, because the adapter pairs them by index for
        // the tab titles.
        fragments.add(ExpertHomePlanFragment.newInstance(uid))
        fragments.add(ExpertTrendsFragment.newInstance(uid))

        expert_home_viewpager.adapter = MyFragmentAdapter(
            supportFragmentManager,
            fragments,
            categoryList
        )
        expert_home_viewpager.setCanScroll(true)
        expert_home_smartTab.setViewPager(expert_home_viewpager)
    }

    /**
     * These list callbacks from IExpertHomeView do nothing on this screen.
     */
    override fun showTip(tip: String, imgRes: Int) {
    }

    override fun updateList(dataList: List<Any>, noMoreData: Boolean) {
    }

    override fun finishLoadWithWrong(wrong: String) {
    }

    override fun clearListData() {
    }
}
