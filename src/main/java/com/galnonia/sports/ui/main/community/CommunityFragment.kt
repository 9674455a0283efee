/*
 * Shows the community screen: a ViewPager of article categories with a tab strip, plus search,
 * publish, channel-edit and avatar buttons. initView wires the buttons and registers with the view
 * model, guest IM and EventBus. On the first onResume where tabList is empty, onResume creates the
 * adapter, adds the local tabs, and asks the model for remote categories, which arrive through
 * initCategory. EventBus events from the channel screen reorder the tabs or jump to a page. The
 * EventBus registration made in initView is released in onDestroy.
 */
package com.galnonia.sports.ui.main.community

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Checkable

import androidx.fragment.app.viewModels
import androidx.viewpager.widget.ViewPager

import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseFragment
import com.galnonia.sports.config.AppConfig
import com.galnonia.sports.eventbus.SwitchChannelEvent
import com.galnonia.sports.eventbus.UpdateChannelEvent
import com.galnonia.sports.ext.asObj
import com.galnonia.sports.ext.bind
import com.galnonia.sports.ext.lastClickTime
import com.galnonia.sports.ext.go
import com.galnonia.sports.repo.remote.resp.home.HomeClassListRespItem
import com.galnonia.sports.repo.remote.resp.user.UserHomePageResp
import com.galnonia.sports.ui.main.channel.ChannelType
import com.galnonia.sports.widgets.CircleImageView
import com.galnonia.sports.widgets.MyTabLayout
import com.galnonia.sports.widgets.adapter.ArticleViewPagerAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CommunityFragment : BaseFragment(R.layout.main_community_fragment), ICommunityView {
    /** Adapter */
    private var fragmentStateAdapter: ArticleViewPagerAdapter? = null

    /** 注入ViewModel */
    private val model: CommunityViewModel by viewModels()

    /** 栏目列表 */
    private val tabList = arrayListOf<HomeClassListRespItem>()

    override fun initView(savedInstanceState: Bundle?) {
        /** 初始化事件 */
        val searchLayout = requireView().findViewById<LinearLayout>(R.id.community_search_layout)
        searchLayout!!.setOnClickListener {
            val now = System.currentTimeMillis()
            // Throttle: a tap counts only if more than 800 ms have passed since the last accepted
            // tap on this view. For example, taps at 1000 and 1500 ms let only the first through,
            // and a tap at 1900 ms passes again. Views that are Checkable skip the time check.
            if (now - searchLayout.lastClickTime > 800 || searchLayout is Checkable) {
                searchLayout.lastClickTime = now
                // Opens search with searchType 2.
                go(
                    "/search/",
                    Bundle().apply { putInt("searchType", 2) })
            }
        }
        val publish = requireView().findViewById<ImageView>(R.id.community_publish)
        publish!!.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - publish.lastClickTime > 800 || publish is Checkable) {
                publish.lastClickTime = now
                publish()
            }
        }
        val tabModify = requireView().findViewById<ImageView>(R.id.community_tab_modify)
        tabModify!!.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - tabModify.lastClickTime > 800 || tabModify is Checkable) {
                tabModify.lastClickTime = now
                // Opens the channel editor for the BLOG channel type, sent as the enum ordinal.
                // Its result comes back through the UpdateChannelEvent and SwitchChannelEvent
                // handlers below.
                go(
                    "/channel/",
                    Bundle().apply { putInt("channelType", ChannelType.BLOG.ordinal) })
            }
        }

        /** 绑定ViewModel，注册IM与EventBus */
        model.attach(this)
        model.registerGuestIM()
        // Needed so that updateSort and switchChannel receive events; onDestroy unregisters.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        /** 初始化状态栏 */
        val fakeStatusBar = requireView().findViewById<View>(R.id.fakeStatusBar)
        // Runs on every resume, so the status bar is set again each time the fragment returns to
        // view.
        initStatusBar(fakeStatusBar, true)

        /** 刷新头像 */
        val resp = AppConfig.userInfo.asObj(UserHomePageResp::class.java)
        val commonAvatar = requireView().findViewById<CircleImageView>(R.id.community_avatar)
        // The avatar is read from AppConfig again on each resume, so a change made on another
        // screen shows on return. R.mipmap.default_avatar is the fallback resource.
        commonAvatar!!.bind(resp?.headFace ?: "", R.mipmap.default_avatar)

        /** 初始化头像点击事件 */
        val avatar = requireView().findViewById<CircleImageView>(R.id.community_avatar)
        // The listener is replaced on each resume. The expert or user home route is chosen at tap
        // time from AppConfig.isExpert.
        avatar!!.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - avatar.lastClickTime > 800 || avatar is Checkable) {
                avatar.lastClickTime = now
                val route = if (AppConfig.isExpert) "/expert/home/" else "/user/home/"
                go(route, Bundle().apply { putInt("uid", AppConfig.uid) })
            }
        }

        // The empty tabList guard makes this setup run only once. The adapter must exist before
        // loadLocalDefaultCategory calls setList. getClassList runs afterwards, so remote
        // categories are appended after the local tabs.
        if (tabList.isEmpty()) {
            fragmentStateAdapter = ArticleViewPagerAdapter(childFragmentManager)
            requireView().findViewById<ViewPager>(R.id.community_viewpager).adapter = fragmentStateAdapter
            loadLocalDefaultCategory()
            model.getClassList()
        }
    }

    /** 发布事件 */
    fun publish() {
        // The current page index is used to look up that page's category in the adapter.
        val currentItem = requireView().findViewById<ViewPager>(R.id.community_viewpager).currentItem
        // The "专家" page (9999) publishes a plan; every other page publishes a post. ("专家" is
        // shown only when hideGame is false, so its index is not fixed.)
        val route = if (fragmentStateAdapter?.getItemData(currentItem)?.blogArticleClassId == 9999) "/expert/publish/" else "/publish/"
        go(route)
    }

    /** 加载本地栏目 */
    private fun loadLocalDefaultCategory() {
        /** 注册本地栏目 */
        tabList.add(
            HomeClassListRespItem(
                name = "广场", blogArticleClassId = 0, channelType = ChannelType.BLOG
            )
        )
        // The local tabs use fixed ids: 广场 0, 关注 8888, 专家 9999. switchChannel depends on these
        // ids.
        tabList.add(
            HomeClassListRespItem(
                name = "关注", blogArticleClassId = 8888, channelType = ChannelType.BLOG
            )
        )
        // 专家 is added only when hideGame is false, so there are two or three local tabs.
        if (!AppConfig.hideGame) {
            tabList.add(
                HomeClassListRespItem(
                    name = "专家", blogArticleClassId = 9999, channelType = ChannelType.BLOG
                )
            )
        }

        /** 设置数据源并刷新 */
        fragmentStateAdapter?.setList(tabList)
        // Pushes the seeded tabs to the pager and tab strip before any remote data arrives.
        refreshCategory()
    }

    /**
     * 初始化栏目
     *
     * @param communityClassListResp 社区栏目模型
     */
    override fun initCategory(communityClassListResp: ArrayList<HomeClassListRespItem>) {
        /** 判空 */
        if (communityClassListResp.isEmpty()) return

        /** 放入列表 */
        tabList.addAll(communityClassListResp)

        /** 设置数据源并刷新 */
        refreshCategory()
    }

    /** 刷新栏目 */
    private fun refreshCategory() {
        /** 通知刷新 */
        fragmentStateAdapter?.notifyDataSetChanged()

        /** 初始化tab */
        requireView().findViewById<MyTabLayout>(R.id.community_tabLayout)
            .setupChannelViewPagerWithDots(requireView().findViewById(R.id.community_viewpager), tabList)
        // Keeping every page in memory avoids reloading when switching tabs. For example, 3 local
        // tabs plus 5 remote ones give a limit of 8.
        requireView().findViewById<ViewPager>(R.id.community_viewpager).offscreenPageLimit = tabList.size
    }

    /**
     * 更新栏目排序
     *
     * @param updateChannelEvent 更新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateSort(updateChannelEvent: UpdateChannelEvent) {
        // Events for other channel types are ignored.
        if (updateChannelEvent.channelType != ChannelType.BLOG) return

        /** 滚动到第一页 */
        requireView().findViewById<ViewPager>(R.id.community_viewpager).currentItem = 0
        /** 按新顺序重建栏目列表 */
        val newSortOrder = arrayListOf<HomeClassListRespItem>()
        // The list is rebuilt with the same local tabs first, matching loadLocalDefaultCategory,
        // so positions from the channel screen keep the same offset.
        newSortOrder.add(HomeClassListRespItem(name = "广场", blogArticleClassId = 0,
            channelType = ChannelType.BLOG))
        newSortOrder.add(HomeClassListRespItem(name = "关注", blogArticleClassId = 8888,
            channelType = ChannelType.BLOG))
        if (!AppConfig.hideGame) {
            newSortOrder.add(HomeClassListRespItem(name = "专家", blogArticleClassId = 9999,
                channelType = ChannelType.BLOG))
        }
        // The event's list sets the order of the remote categories after the local tabs.
        newSortOrder.addAll(updateChannelEvent.homeClassListResp)
        /** 刷新列表 */
        fragmentStateAdapter?.setList(newSortOrder)
        /** 初始化tab */
        requireView().findViewById<MyTabLayout>(R.id.community_tabLayout)
            .setupChannelViewPagerWithDots(requireView().findViewById(R.id.community_viewpager), newSortOrder)
        // The limit is set from the rebuilt list, the same way refreshCategory does.
        requireView().findViewById<ViewPager>(R.id.community_viewpager).offscreenPageLimit = newSortOrder.size
    }

    /**
     * 切换栏目
     *
     * @param switchChannelEvent 切换栏目模型
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun switchChannel(switchChannelEvent: SwitchChannelEvent) {
        // Only BLOG channel switches apply to this pager.
        if (switchChannelEvent.channelType != ChannelType.BLOG) return

        /** 跳转栏目：频道排在当前的本地栏目（广场 0、关注 8888、专家 9999）之后 */
        val localTabs = (0 until (fragmentStateAdapter?.count ?: 0)).count { fragmentStateAdapter?.getItemData(it)?.blogArticleClassId in setOf(0, 8888, 9999) }
        requireView().findViewById<ViewPager>(R.id.community_viewpager).currentItem = switchChannelEvent.position + localTabs
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in initView so the bus stops delivering events to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this)
    }

    override fun showTip(tip: String, imgRes: Int) {
    }
}
