/*
 * Shows one match's header (teams, logos, score, state) and a tabbed pager of match pages.
 * initView reads the launch extras, wires the collapsing app bar and asks SportMatchViewModel for
 * base info. getBaseInfoSucceed then fills the header, builds the tabs and starts a one-second
 * timer whose ticks blink the live dot and advance the football minute. Score pushes arrive
 * through EventBus in updateScore. The timer and the EventBus registration both live until
 * onDestroy.
 */
package com.galnonia.sports.ui.sport.match

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.widget.Checkable
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.gyf.immersionbar.ImmersionBar
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseActivity
import com.galnonia.sports.config.AppConfig
import com.galnonia.sports.eventbus.UpdateMatchInfoEvent
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.lastClickTime
import com.galnonia.sports.ext.txt
import com.galnonia.sports.ext.go
import com.galnonia.sports.ext.invisible
import com.galnonia.sports.ext.visible
import com.galnonia.sports.repo.remote.resp.common.AdData
import com.galnonia.sports.repo.remote.resp.sport.SportMatchInfoResp
import com.galnonia.sports.ui.sport.match.chatroom.ChatRoomFragment
import com.galnonia.sports.ui.sport.match.lineup.LineupFragment
import com.galnonia.sports.ui.sport.match.outs.OutsFragment
import com.galnonia.sports.ui.sport.match.recommend.RecommendFragment
import com.galnonia.sports.widgets.CircleImageView
import com.galnonia.sports.widgets.FixedAppBarLayoutOffsetChangedCallback
import com.galnonia.sports.widgets.MyViewPager
import com.galnonia.sports.widgets.adapter.MyFragmentAdapter
import java.util.Timer
import java.util.TimerTask
import kotlin.math.abs
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * description：赛程 赛况 战况
 */
class SportMatchActivity : BaseActivity(R.layout.sport_match_activity), ISportMatchView {

    /**
     * Left empty, so list, tip and error callbacks from the view model have no effect on this
     * screen.
     */
    override fun clearListData() {}

    override fun updateList(dataList: List<Any>, noMoreData: Boolean) {}

    override fun showTip(tip: String, imgRes: Int) {}

    override fun finishLoadWithWrong(wrong: String) {}

    /**
     * Assigned directly by the route injector from the "isFootball" extra and keeps true when the
     * extra is absent; false switches the header image, skips the minute counter and enables round
     * parsing.
     */
    @JvmField
    var isFootball = true
    /**
     * Match id sent to the view model and fragments, and used to drop EventBus updates for other
     * matches.
     */
    @JvmField
    var id = 0

    private val model by viewModels<SportMatchViewModel>()
    /**
     * Counts timer ticks; every 60th tick advances the football minute in refreshState.
     */
    private var tempTime = 0
    /**
     * Created once, on the first successful base-info result, and cancelled in onDestroy.
     */
    private var timer : Timer? = null
    /**
     * Title text that the app bar listener restores whenever the bar is not fully collapsed.
     */
    private var toolbarTitle = ""

    /**
     * Every base-info result appends its ads here; provideAdData cycles through them.
     */
    private var adList : MutableList<AdData> = mutableListOf()

    /**
     * Injection must run before model.init, or isFootball and id would still hold their defaults.
     */
    override fun initView(savedInstanceState: Bundle?) {
        //注入路由参数
        ARouter.getInstance().inject(this)

        //初始化
        findViewById<Toolbar>(R.id.myToolbar).setBackgroundColor(0)
        findViewById<TextView>(R.id.toolbar_title).setTextColor(Color.WHITE)
        setHomeIconColor(Color.WHITE)
        findViewById<TextView>(R.id.toolbar_title).textSize = 15f
        useStatusBarDarkFont(false)

        if (!isFootball)
            findViewById<ImageView>(R.id.match_header_bg).setImageResource(R.mipmap.basketball_sport_head_bg)

        // The offset i goes negative as the bar collapses; with a scroll range of 300, only i =
        // -300 counts as collapsed, which clears the title, hides the large header and shows the
        // compact score row.
        findViewById<AppBarLayout>(R.id.match_appbarLayout).addOnOffsetChangedListener(FixedAppBarLayoutOffsetChangedCallback { appBarLayout, i ->
            if (abs(i) == appBarLayout.totalScrollRange) {
                findViewById<TextView>(R.id.toolbar_title).text = ""
                findViewById<RelativeLayout>(R.id.match_info_header_infoLayout).invisible()
                findViewById<ConstraintLayout>(R.id.match_toolbar_score_layout).visible()
            } else {
                findViewById<TextView>(R.id.toolbar_title).text = toolbarTitle
                findViewById<RelativeLayout>(R.id.match_info_header_infoLayout).visible()
                findViewById<ConstraintLayout>(R.id.match_toolbar_score_layout).invisible()
            }
        })
        // Attach comes before the requests so that result callbacks can reach this view.
        model.attach(this)
        model.init(isFootball, id)
        model.getBaseInfo()

        // Pushes the compact score row down by the status bar height.
        findViewById<ConstraintLayout>(R.id.match_toolbar_score_layout).apply {
            val params = layoutParams as CollapsingToolbarLayout.LayoutParams
            params.setMargins(0, ImmersionBar.getStatusBarHeight(this@SportMatchActivity), 0, 0)
            layoutParams = params
        }

        // Needed for updateScore to receive events.
        EventBus.getDefault().register(this)
    }

    /**
     * Any null field falls back to "获取中" for text or 0 for scores and ids.
     */
    override fun getBaseInfoSucceed(info: SportMatchInfoResp.SportsEventDetailHead?) {
        adList.addAll(info?.adList ?: mutableListOf())

        with(findViewById<CircleImageView>(R.id.match_homeTeam_logo)) {
            setOnClickListener {
                val current = System.currentTimeMillis()
                // An 800 ms debounce on the shared lastClickTime: clicks at 1000 and 1500 ms open
                // the team page only once, and the check is skipped for Checkable views.
                if (current - lastClickTime > 800 || this is Checkable) {
                    lastClickTime = current
                    val bundle = Bundle()
                    bundle.putBoolean("isFootball", isFootball)
                    bundle.putInt("teamId", info?.homeTeamID ?: 0)
                    go("/team/", bundle)
                }
            }
        }
        findViewById<TextView>(R.id.match_homeTeam).text = info?.homeTeamName ?: "获取中"
        findViewById<CircleImageView>(R.id.match_homeTeam_logo).bind(info?.homeTeamLogo, R.mipmap.default_team_logo)

        findViewById<CircleImageView>(R.id.match_toolbar_home_team_logo).bind(info?.homeTeamLogo, R.mipmap.default_team_logo)

        // Title above start time on two lines, e.g. title "A" and time "20:00" give "A\n20:00",
        // while an empty title leaves only the time.
        toolbarTitle = String.format("%s%s", if (info?.title.isNullOrEmpty()) "" else "${info?.title}\n",info?.startPlayingTimeTxt ?: "")
        // Home score first, so a null info shows "0:0".
        findViewById<TextView>(R.id.match_score).text = String.format("%d:%d",  info?.homeTeamScore ?: 0, info?.passengerTeamScore ?: 0)
        findViewById<TextView>(R.id.match_toolbar_home_team_score).text = "${info?.homeTeamScore ?: 0}"
        findViewById<TextView>(R.id.match_toolbar_guest_team_score).text = "${info?.passengerTeamScore ?: 0}"
        findViewById<TextView>(R.id.toolbar_title).text = toolbarTitle
        findViewById<TextView>(R.id.match_state).text = (info?.stateText ?: "获取中")
        findViewById<TextView>(R.id.match_toolbar_state_tv).text = findViewById<TextView>(R.id.match_state).txt


        with(findViewById<CircleImageView>(R.id.match_guestTeam_logo)) {
            setOnClickListener {
                val current = System.currentTimeMillis()
                if (current - lastClickTime > 800 || this is Checkable) {
                    lastClickTime = current
                    val bundle = Bundle()
                    bundle.putBoolean("isFootball", isFootball)
                    bundle.putInt("teamId", info?.passengerTeamID ?: 0)
                    go("/team/", bundle)
                }
            }
        }
        findViewById<TextView>(R.id.match_guestTeam).text = info?.passengerTeamName ?: "获取中"
        findViewById<CircleImageView>(R.id.match_guestTeam_logo).bind(info?.passengerTeamLogo, R.mipmap.default_team_logo)

        findViewById<CircleImageView>(R.id.match_toolbar_guest_team_logo).bind(info?.passengerTeamLogo, R.mipmap.default_team_logo)

        // Rebuilds the tabs and fragments on every call to this callback.
        initCategory(info)

        // Rebuilds the menu so the follow icon matches the model's current state.
        invalidateOptionsMenu()

        // The null check keeps a repeated result from starting a second timer; the task runs every
        // 1000 ms off the main thread, so it posts refreshState to the UI thread.
        if (timer == null) {
            timer = Timer()
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    runOnUiThread {
                        refreshState()
                    }
                }
            }, 0, 1000)
        }
    }

    /**
     * Toggles the state dot once per tick unless the state ends with "完". For football, every 60
     * ticks a purely numeric minute goes up by one: "45" becomes "46", "89" becomes "90+", and
     * "90+" is not digits, so it stays.
     */
    fun refreshState() {
        if (!findViewById<TextView>(R.id.match_state).txt.endsWith("完")) {
            if (findViewById<TextView>(R.id.match_state_dot).isVisible)
                findViewById<TextView>(R.id.match_state_dot).invisible()
            else
                findViewById<TextView>(R.id.match_state_dot).visible()
        }

        if (!isFootball)
            return
        tempTime += 1
        if (tempTime > 59) {
            tempTime = 0

            // The emptiness check keeps toInt from running on an empty state.
            if (findViewById<TextView>(R.id.match_state).txt.isNotEmpty() && TextUtils.isDigitsOnly(findViewById<TextView>(R.id.match_state).txt)) {
                val state = findViewById<TextView>(R.id.match_state).txt.toInt()
                if (state < 89)
                    findViewById<TextView>(R.id.match_state).text = "${state + 1}"
                else
                    findViewById<TextView>(R.id.match_state).text = "90+"
                findViewById<TextView>(R.id.match_toolbar_state_tv).text = findViewById<TextView>(R.id.match_state).txt
            }

        }

    }

    /**
     * Delivered on the main thread, so the views can be set directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateScore(e: UpdateMatchInfoEvent) {
        if (e.id != id)
            return
        findViewById<TextView>(R.id.match_score).text = String.format("%d:%d", e.homeScore, e.guestScore)
        // Replaces the state text, which the next minute step in refreshState builds on.
        findViewById<TextView>(R.id.match_state).text = e.state
        findViewById<TextView>(R.id.match_toolbar_state_tv).text = e.state
        findViewById<TextView>(R.id.match_toolbar_home_team_score).text = "${e.homeScore}"
        findViewById<TextView>(R.id.match_toolbar_guest_team_score).text = "${e.guestScore}"
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the ticks so they no longer touch the views after destruction.
        timer?.cancel()
        EventBus.getDefault().unregister(this)
    }

    private fun initCategory(info: SportMatchInfoResp.SportsEventDetailHead?) {
        // Titles must line up by index with newsFgtList below; hideGame drops "推荐" from both
        // lists.
        val categoryList = if (AppConfig.hideGame) arrayListOf("聊天室", "赛况", "阵容") else arrayListOf("推荐", "聊天室", "赛况", "阵容")
        // Keeping every page offscreen keeps all the fragments alive while the user swipes.
        findViewById<MyViewPager>(R.id.match_viewpager).offscreenPageLimit = categoryList.size

        //赛况参数准备-START
        var currRound = 1//仅篮球需要currRound-进入事件页,计算当前时间点轮次
        // Basketball reads a single digit after "第", so a state beginning "第3" gives round 3;
        // football and other states keep round 1.
        if (!isFootball) {
            val stateText = (info?.stateText ?: "")
            if (stateText.startsWith("第")) {
                currRound = stateText.subSequence(1, 2).toString().toInt()
            }
        }
        //赛况参数准备-END

        //主队球队id 主队球队名称 主队球队logo 客队球队id 客队球队名称 客队球队logo
        val newsFgtList = ArrayList<Fragment>()
        if (!AppConfig.hideGame) newsFgtList.add(RecommendFragment.newInstance(id, isFootball))
        newsFgtList.add(ChatRoomFragment.newInstance(id, info?.chatRoomId ?: 0, isFootball))
        newsFgtList.add(OutsFragment.newInstance(id, isFootball, info?.homeTeamLogo ?: "", info?.passengerTeamLogo ?: "", currRound))
        newsFgtList.add(LineupFragment.newInstance(id, isFootball, info?.homeTeamID, info?.homeTeamName, info?.homeTeamLogo, info?.passengerTeamID, info?.passengerTeamName, info?.passengerTeamLogo))
        findViewById<MyViewPager>(R.id.match_viewpager).adapter = MyFragmentAdapter(supportFragmentManager, newsFgtList, categoryList)
        findViewById<MyViewPager>(R.id.match_viewpager).setCanScroll(true)
        // Binds the tab strip after the adapter is set, so it picks up the titles.
        findViewById<SmartTabLayout>(R.id.match_smartTab).setViewPager(findViewById<MyViewPager>(R.id.match_viewpager))
    }


    /**
     * Wraps the position around the list: with 3 ads, position 7 gets index 1. It returns null
     * when there are no ads.
     */
    fun provideAdData(position: Int)
        = if (adList.isEmpty()) null else  adList[position%adList.size]

    /**
     * 收藏或取消收藏赛事 结果回调
     *
     */
    override fun followActionSucceed() {
        // Redraws the menu so the follow icon flips.
        invalidateOptionsMenu()
    }

    /**
     * Adds the follow item (id 0) each time the menu is prepared; a followed match shows the
     * unfollow icon.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.run {
            add(1, 0, 0, "").apply {
                setIcon(if (model.provideIsFollowed()) R.mipmap.unfollow_score else R.mipmap.follow_sport_match)
            }.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        if (showShareMenu) {
            // The share item uses id 1, which onOptionsItemSelected passes to super.
            menu?.add(1, 1, 1, "分享")?.apply {
                setIcon(R.mipmap.action_share_44)
                icon?.setTint(Color.WHITE)
            }?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the follow item is handled here; the view model then reports back through
        // followActionSucceed.
        if (item.itemId == 0) {
            model.follow()
        }
        return super.onOptionsItemSelected(item)
    }
}
