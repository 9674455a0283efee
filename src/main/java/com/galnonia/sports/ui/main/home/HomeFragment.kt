/*
 * Hosts the home screen, which has a search bar, message and avatar buttons, and a ViewPager of
 * news category tabs linked to a tab layout. On the first resume it builds the pager adapter,
 * shows a local headline tab, and asks HomeViewModel for the categories, which come back through
 * initCategory and are appended after that tab. EventBus events from the channel screen either
 * replace the tab set or jump to a tab, with positions shifted by one because the headline tab
 * stays at index 0.
 */
package com.galnonia.sports.ui.main.home

import android.os.Bundle
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.viewpager.widget.ViewPager
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseFragment
import com.galnonia.sports.config.AppConfig
import com.galnonia.sports.eventbus.SwitchChannelEvent
import com.galnonia.sports.eventbus.UpdateChannelEvent
import com.galnonia.sports.ext.asObj
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.go
import com.galnonia.sports.ext.lastClickTime
import com.galnonia.sports.repo.remote.resp.home.HomeClassListRespItem
import com.galnonia.sports.repo.remote.resp.user.UserHomePageResp
import com.galnonia.sports.ui.main.channel.ChannelType
import com.galnonia.sports.widgets.CircleImageView
import com.galnonia.sports.widgets.MyTabLayout
import com.galnonia.sports.widgets.adapter.ArticleViewPagerAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment : BaseFragment(R.layout.main_home_fragment), IHomeView {
    /**
     * Created in onResume only while tabList is empty, and null before then, so every use goes
     * through ?.
     */
    private var fragmentStateAdapter: ArticleViewPagerAdapter? = null//头部分类
    private val model by viewModels<HomeViewModel>()
    /**
     * Only loadLocalDefaultCategory and initCategory fill this list, so it serves as the "already
     * loaded" check in onResume.
     */
    private val tabList = mutableListOf<HomeClassListRespItem>()

    override fun initView(savedInstanceState: Bundle?) {
        requireView().findViewById<LinearLayout>(R.id.home_search_layout).setOnClickListener {
            val now = System.currentTimeMillis()
            // lastClickTime is stored on each view, so each button keeps its own 800 ms tap
            // window.
            if (now - it.lastClickTime > 800L || it is Checkable) {
                it.lastClickTime = now
                go("/search/", data = Bundle().apply {
                    putInt("searchType", 1)
                })
            }
        }
        requireView().findViewById<ImageView>(R.id.home_msg_notice).setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - it.lastClickTime > 800L || it is Checkable) {
                it.lastClickTime = now
                go("/user/msg/")
            }
        }
        requireView().findViewById<ImageView>(R.id.home_tab_modify).setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - it.lastClickTime > 800L || it is Checkable) {
                it.lastClickTime = now
                go(
                    "/channel/",
                    data = Bundle().apply { putInt("channelType", ChannelType.NEWS.ordinal) })
            }
        }
        // Paired with unregister in onDestroy, and the two @Subscribe methods below receive events
        // only while this registration holds.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        initStatusBar(requireView().findViewById(R.id.fakeStatusBar), true)
        // Runs on every resume, so changed stored user info or a changed expert flag shows after
        // the user returns. If the info can't be read as an object, "" is bound and default_avatar
        // is used.
        val headerInfo = AppConfig.userInfo.asObj(UserHomePageResp::class.java)
        requireView().findViewById<CircleImageView>(R.id.home_avatar).bind(
            headerInfo?.headFace ?: "",
            R.mipmap.default_avatar
        )
        requireView().findViewById<CircleImageView>(R.id.home_avatar).setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - it.lastClickTime > 800L || it is Checkable) {
                it.lastClickTime = now
                go(if (AppConfig.isExpert) "/expert/home/" else "/user/home/",
                    data = Bundle().apply { putInt("uid", AppConfig.uid) })
            }
        }
        // After the first load, tabList always holds at least the headline tab, so later resumes
        // skip both the adapter setup and the category request.
        if (tabList.isEmpty()) {
            fragmentStateAdapter = ArticleViewPagerAdapter(childFragmentManager)
            requireView().findViewById<ViewPager>(R.id.home_viewpager).adapter =
                fragmentStateAdapter
            loadLocalDefaultCategory()
            model.attach(this)
            model.getArticleClassList()
        }
    }

    private fun loadLocalDefaultCategory() {
        tabList.add(
            HomeClassListRespItem(
                name = "头条",
                id = 0,
                channelType = ChannelType.NEWS
            )
        )
        // The headline tab appears at once, before any remote categories arrive.
        fragmentStateAdapter?.setList(tabList)
        refreshCategory()
    }

    override fun initCategory(homeClassListResp: ArrayList<HomeClassListRespItem>) {
        // With an empty response the pager keeps only the headline tab.
        if (homeClassListResp.isEmpty()) {
            return
        }
        tabList.addAll(homeClassListResp)
        refreshCategory()
    }

    private fun refreshCategory() {
        fragmentStateAdapter?.notifyDataSetChanged()
        requireView().findViewById<MyTabLayout>(R.id.home_tabLayout)
            .setupChannelViewPagerWithDots(
                requireView().findViewById(R.id.home_viewpager),
                tabList
            )
        // The limit equals the tab count, so every page stays alive; for example, a headline tab
        // plus 5 categories keeps all 6 pages.
        requireView().findViewById<ViewPager>(R.id.home_viewpager).offscreenPageLimit =
            tabList.size
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateSort(updateChannelEvent: UpdateChannelEvent) {
        if (updateChannelEvent.channelType != ChannelType.NEWS) {
            return
        }
        // The new list is rebuilt with the headline tab first, and tabList itself is left
        // unchanged.
        requireView().findViewById<ViewPager>(R.id.home_viewpager).currentItem = 0
        val channels = mutableListOf<HomeClassListRespItem>()
        channels.add(
            HomeClassListRespItem(
                name = "头条",
                id = 0,
                channelType = ChannelType.NEWS
            )
        )
        channels.addAll(updateChannelEvent.homeClassListResp)
        fragmentStateAdapter?.setList(channels)
        requireView().findViewById<MyTabLayout>(R.id.home_tabLayout)
            .setupChannelViewPagerWithDots(
                requireView().findViewById(R.id.home_viewpager),
                channels
            )
        requireView().findViewById<ViewPager>(R.id.home_viewpager).offscreenPageLimit =
            channels.size
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun switchChannel(switchChannelEvent: SwitchChannelEvent) {
        if (switchChannelEvent.channelType != ChannelType.NEWS) {
            return
        }
        // Event positions count categories without the headline tab, so position 0 selects pager
        // page 1.
        requireView().findViewById<ViewPager>(R.id.home_viewpager).currentItem =
            switchChannelEvent.position + 1
    }

    override fun showTip(tip: String, imgRes: Int) {
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
