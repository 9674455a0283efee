/*
 * Shows a team's detail page for a football or basketball team, chosen by the isFootball and
 * teamId values that ARouter injects from the intent. It sets up the shared TeamViewModel and asks
 * it for base info, then waits for a football or basketball info response. Whichever response
 * arrives fills the header and builds the four tab fragments. The toolbar title and header swap as
 * the app bar collapses, and the follow button's icon is rebuilt each time the model reports a
 * Boolean.
 */
package com.galnonia.sports.ui.team

import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.appbar.AppBarLayout
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseActivity
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.invisible
import com.galnonia.sports.ext.visible
import com.galnonia.sports.repo.remote.resp.sport.SportBasketballTeamInfoResp
import com.galnonia.sports.repo.remote.resp.sport.SportFootballTeamInfoResp
import com.galnonia.sports.widgets.CircleImageView
import com.galnonia.sports.widgets.FixedAppBarLayoutOffsetChangedCallback
import com.galnonia.sports.widgets.MyViewPager
import com.galnonia.sports.widgets.adapter.MyFragmentAdapter
import kotlin.math.abs

/**
 * 球队详情
 */
class TeamActivity : BaseActivity(R.layout.team_activity) {
    /**
     * Stays 0 unless the intent carries a "teamId" extra; it is exposed as a plain field so the
     * injector can assign it.
     */
    @JvmField
    var teamId = 0

    /**
     * Defaults to true, so without an "isFootball" extra the page is treated as a football team.
     */
    @JvmField
    var isFootball = true

    /**
     * Holds the team name from the latest info response, so the collapse listener can show it in
     * the toolbar later.
     */
    private var name = ""

    private val model by viewModels<TeamViewModel>()
    override fun initView(savedInstanceState: Bundle?) {
        // Must run before model.init below, because teamId and isFootball are only filled from the
        // intent extras here.
        ARouter.getInstance().inject(this)

        findViewById<TextView>(R.id.toolbar_title).setTextColor(Color.WHITE)

        findViewById<Toolbar>(R.id.myToolbar).apply {
            setBackgroundColor(Color.TRANSPARENT)
        }
        setHomeIconColor(Color.WHITE)
        useStatusBarDarkFont(false)
        // The title shows the name only when fully collapsed. With totalScrollRange 300, an offset
        // of -300 shows the name and hides the header, while -299 clears the title and shows the
        // header again.
        findViewById<AppBarLayout>(R.id.team_appbarLayout).addOnOffsetChangedListener(
            FixedAppBarLayoutOffsetChangedCallback { appBarLayout, offset ->
                if (abs(offset) == appBarLayout.totalScrollRange) {
                    findViewById<TextView>(R.id.toolbar_title).apply {
                        text = name
                    }
                    findViewById<RelativeLayout>(R.id.team_info_header_infoLayout).invisible()
                } else {
                    findViewById<TextView>(R.id.toolbar_title).apply {
                        text = ""
                    }
                    findViewById<RelativeLayout>(R.id.team_info_header_infoLayout).visible()
                }
            })

        // 初始化Model
        model.init(isFootball, TeamDataType.POINT, teamId)

        // Runs after model.init, so the request uses the injected teamId and sport type.
        model.getBaseInfo()
        model.getObserver(SportFootballTeamInfoResp::class.java)
            .observe(this) { initWithFootballTeam(it) }
        model.getObserver(SportBasketballTeamInfoResp::class.java)
            .observe(this) { initWithBasketballTeam(it) }

        // Each Boolean from the model forces onPrepareOptionsMenu to run again, so the follow icon
        // tracks provideIsFollowed.
        model.getObserver(Boolean::class.java).observe(this) {
            invalidateOptionsMenu()
        }
    }

    private fun initWithFootballTeam(resp: SportFootballTeamInfoResp) {
        findViewById<CircleImageView>(R.id.team_logo).bind(resp.teamLogo, R.mipmap.default_avatar)
        name = resp.teamName
        findViewById<TextView>(R.id.team_name).text = resp.teamName
        findViewById<TextView>(R.id.team_englishName).text = resp.teamEnglishName

        // The order here must match titleList in initFragment: info, points, schedule, lineup.
        val fragmentList = mutableListOf<Fragment>()
        fragmentList.add(TeamInfoFragment())
        // If the response has no seasons, an empty list is passed, so the points tab never gets
        // null.
        fragmentList.add(
            TeamPointFragment.newInstance(
                teamId,
                resp.leagueId,
                resp.seasons ?: arrayListOf<SportFootballTeamInfoResp.Season>()
            )
        )
        fragmentList.add(TeamScheduleFragment.newInstance(isFootball, teamId, resp.leagueId, resp.currentSeasonId))
        fragmentList.add(TeamLineupFragment.newInstance(isFootball, teamId))

        initFragment(fragmentList)
    }

    private fun initWithBasketballTeam(resp: SportBasketballTeamInfoResp) {
        findViewById<CircleImageView>(R.id.team_logo).bind(resp.logo, R.mipmap.default_avatar)
        name = resp.teamName ?: ""
        findViewById<TextView>(R.id.team_name).text = resp.teamName
        findViewById<TextView>(R.id.team_englishName).text = resp.teamEnglishName

        val fragmentList = mutableListOf<Fragment>()
        fragmentList.add(TeamInfoFragment())
        // Basketball points take only the league and current season, unlike football, which passes
        // the season list.
        fragmentList.add(TeamPointFragment.newInstance(resp.leagueId, resp.currentSeasonId))
        fragmentList.add(TeamScheduleFragment.newInstance(isFootball, teamId, resp.leagueId, resp.currentSeasonId))
        fragmentList.add(TeamLineupFragment.newInstance(isFootball, teamId))

        initFragment(fragmentList)
    }

    private fun initFragment(fragmentList: List<Fragment>) {
        // The tab titles pair with fragmentList by position.
        val titleList = arrayListOf("资料", "积分", "赛程", "阵容")
        findViewById<MyViewPager>(R.id.team_viewpager).apply {
            // With four pages, a limit of 4 keeps every tab's fragment alive, so switching tabs
            // does not rebuild them.
            offscreenPageLimit = titleList.size
        }
        findViewById<MyViewPager>(R.id.team_viewpager).adapter =
            MyFragmentAdapter(supportFragmentManager, fragmentList, titleList)
        findViewById<MyViewPager>(R.id.team_viewpager).setCanScroll(true)
        findViewById<SmartTabLayout>(R.id.team_smartTab).apply {
            setViewPager(this@TeamActivity.findViewById(R.id.team_viewpager))
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // The item is given id Menu.NONE, which onOptionsItemSelected matches to trigger follow.
        // Its icon depends on whether the team is already followed.
        val followMenu =
            menu?.add(Menu.FIRST, Menu.NONE, Menu.NONE, "关注")?.setIcon(
                if (model.provideIsFollowed()) {
                    R.mipmap.action_uncollection
                } else {
                    R.mipmap.actionc_collection_44
                }
            )
        // Only the not-followed icon is tinted white.
        if (model.provideIsFollowed().not()) {
            followMenu?.icon?.setTint(Color.WHITE)
        }
        followMenu?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // This matches the follow item added in onPrepareOptionsMenu. Other ids, such as home,
            // fall through to the superclass.
            Menu.NONE -> {
                model.follow()
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
