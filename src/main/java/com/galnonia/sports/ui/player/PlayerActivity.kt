/*
 * Shows a player's profile screen, whose sport flag and player id come from the launching intent
 * through ARouter injection. The activity-scoped PlayerViewModel is given these values, is
 * observed for SportPlayerInfoResp and is then asked for base info. When a response arrives, the
 * avatar and name are filled in and the two tab pages are built. PlayerInfoFragment reads the same
 * activity-scoped model, so it sees what this activity set up. The name field is shared between
 * the info callback and the app bar listener, which shows the name in the toolbar once the header
 * is collapsed.
 */
package com.galnonia.sports.ui.player

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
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
import com.galnonia.sports.repo.remote.resp.sport.SportPlayerInfoResp
import com.galnonia.sports.widgets.CircleImageView
import com.galnonia.sports.widgets.FixedAppBarLayoutOffsetChangedCallback
import com.galnonia.sports.widgets.MyViewPager
import com.galnonia.sports.widgets.adapter.MyFragmentAdapter

class PlayerActivity : BaseActivity(R.layout.player_activity) {

    private val modelDelegate = viewModels<PlayerViewModel>()
    private val model: PlayerViewModel get() = modelDelegate.value

    @JvmField
    var isFootball = true

    @JvmField
    var playerId: Int = -1

    override fun initView(savedInstanceState: Bundle?) {
        // Injection must run before isFootball or playerId is read; if an extra is missing, the
        // defaults true and -1 stay.
        ARouter.getInstance().inject(this)
        findViewById<TextView>(R.id.toolbar_title).setTextColor(Color.WHITE)
        findViewById<Toolbar>(R.id.myToolbar).setBackgroundColor(Color.TRANSPARENT)
        setHomeIconColor(Color.WHITE)
        useStatusBarDarkFont(false)

        // Basketball players get a different header image and no mask over it.
        findViewById<View>(R.id.player_head_bg_mask).visibility = if (isFootball) View.VISIBLE else View.INVISIBLE
        if (!isFootball) {
            findViewById<ImageView>(R.id.player_head_bg).setImageResource(R.mipmap.basketball_sport_head_bg)
        }

        // The offset is zero when expanded and reaches minus totalScrollRange when fully
        // collapsed; with a range of 300, an offset of -300 shows the name and hides the info
        // block, while -150 clears the title.
        findViewById<AppBarLayout>(R.id.player_appbarLayout).addOnOffsetChangedListener(FixedAppBarLayoutOffsetChangedCallback { appBarLayout: AppBarLayout, offset: Int ->
            if (Math.abs(offset) == appBarLayout.totalScrollRange) {
                findViewById<TextView>(R.id.toolbar_title).text = name
                findViewById<RelativeLayout>(R.id.player_info_header_infoLayout).invisible()
            } else {
                findViewById<TextView>(R.id.toolbar_title).text = ""
                findViewById<RelativeLayout>(R.id.player_info_header_infoLayout).visible()
            }
        })

        // init receives the sport and id before getBaseInfo is called, and the observer is
        // registered in between.
        model.init(isFootball, playerId)
        model.getObserver(SportPlayerInfoResp::class.java).observe(this, { initWithInfo(it) })
        model.getBaseInfo()
    }

    /**
     * Stays empty until info arrives, so collapsing earlier shows a blank title.
     */
    private var name = ""
    private fun initWithInfo(resp: SportPlayerInfoResp) {
        findViewById<CircleImageView>(R.id.player_avatar).bind(resp.headPortrait, R.mipmap.default_avatar)
        findViewById<TextView>(R.id.player_name).text = resp.chineseName ?: ""
        name = resp.chineseName ?: ""
        // Tabs are built only after info arrives, and each new emission builds a fresh pair of
        // fragments and a new adapter.
        initFragment()
    }

    private fun initFragment() {
        val titles = arrayListOf<String>("资料", "动态")
        val fragments = arrayListOf<Fragment>()
        // A limit of 2, equal to the tab count, keeps both pages alive while swiping.
        findViewById<MyViewPager>(R.id.player_viewpager).offscreenPageLimit = titles.size
        // Takes no arguments, because it shares the activity's model.
        fragments.add(PlayerInfoFragment())
        fragments.add(PlayerTrendsFragment.newInstance(isFootball, playerId))
        val adapter = MyFragmentAdapter(supportFragmentManager, fragments, titles)
        findViewById<MyViewPager>(R.id.player_viewpager).adapter = adapter
        findViewById<MyViewPager>(R.id.player_viewpager).setCanScroll(true)
        findViewById<SmartTabLayout>(R.id.player_smartTab).setViewPager(findViewById(R.id.player_viewpager))
    }


}
