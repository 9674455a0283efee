package com.galnonia.sports.content

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.galnonia.sports.Phone
import com.galnonia.sports.config.AppConfig
import com.galnonia.sports.ext.blogService
import com.galnonia.sports.repo.remote.req.article.PublishBlogReq
import com.galnonia.sports.repo.remote.resp.article.ArticleBannerListItem
import com.galnonia.sports.repo.remote.resp.article.ArticleTopicItem
import com.galnonia.sports.repo.remote.resp.article.BlogData
import com.galnonia.sports.repo.remote.resp.common.AdData
import com.galnonia.sports.ui.article.PublishActivity
import com.galnonia.sports.ui.article.follow.FollowBlogFragment
import com.galnonia.sports.ui.article.viewholder.publish.AddImgItemType
import com.galnonia.sports.ui.expert.blog.ExpertBlogFragment
import com.galnonia.sports.ui.main.channel.ChannelItemData
import com.galnonia.sports.ui.main.channel.CustomChannelActivity
import com.galnonia.sports.ui.main.community.CommunityFragment
import com.galnonia.sports.ui.user.home.UserHomeActivity
import com.galnonia.sports.widgets.LoadRefreshLayout
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The community tab: channels, the followed feed, the channel editor, reporting, publishing, deleting. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CommunityTest {

    @Before
    fun firstStart() = newInstall()

    /** The 广场 page and a channel page, each with banners, hot posts, the flow ad and its posts. */
    @Test
    fun browseCommunityPostsByChannel() {
        val phone = openApp()
        assertEquals(listOf("广场", "关注") + server { blogChannels.map { it.name } }, phone.tabs())
        phone.sees("曼城和阿森纳谁更强？")
        val square = phone.listItems()
        assertTrue(square[0] is ArticleBannerListItem && square[1] is ArticleTopicItem && square[2] is AdData)
        assertEquals(server { posts.map { it.title }.toSet() }, square.filterIsInstance<BlogData>().map { it.btitle }.toSet())

        phone.press("篮球圈").pump(1500)
        val basketball = server { posts.filter { it.channel == 2 }.map { it.title } }
        basketball.forEach { phone.sees(it) }
        assertEquals(basketball.toSet(), phone.listItems().filterIsInstance<BlogData>().map { it.btitle }.toSet())
    }

    /** The 关注 tab (8888) shows the posts of the authors I follow; 专家 (9999) is the experts' page. */
    @Test
    fun postsOfPeopleIFollow() {
        signIn("13800000003", "123456")
        AppConfig.hideGame = false      // as the Mine tab leaves it when the server shows the game menus
        val phone = openApp()
        assertEquals(listOf("广场", "关注", "专家"), phone.tabs().take(3))

        phone.press("关注").pump(1500)
        assertTrue(phone.pageFragment() is FollowBlogFragment)
        val followed = server { posts.filter { following(3, 0, it.user) }.map { it.title } }
        assertTrue(followed.isNotEmpty())
        followed.forEach { phone.sees(it) }
        assertEquals(followed.toSet(), phone.listItems().filterIsInstance<BlogData>().map { it.btitle }.toSet())

        phone.press("专家").pump(500)
        assertTrue(phone.pageFragment() is ExpertBlogFragment)
    }

    /** Choosing and ordering my post channels and news channels; the order comes back and reaches the tabs. */
    @Test
    fun chooseAndOrderMyChannels() {
        val uid = newUser()
        val phone = openApp()
        phone.press("community_tab_modify").until { phone.top is CustomChannelActivity }
        phone.sees("灌水区").sees("没有更多频道了")
        // edit: drop 灌水区, take 足球圈 out and put it back (it goes last), then save
        phone.press("编辑")
        phone.press(phone.inRowOf("灌水区", "channel_item_action"))
        phone.press(phone.inRowOf("足球圈", "channel_item_action"))
        phone.press(phone.inRowOf("足球圈", "channel_item_action"))
        phone.press("完成").until { toasted("保存成功") }
        assertEquals(listOf(2, 3, 1), server { blogChannelChoice[uid] })
        phone.goBack()
        // the fixed tabs (广场, 关注, and 专家 once the server has turned hideGame off), then mine in order
        val tabs = phone.tabs()
        assertEquals(listOf("篮球圈", "竞彩交流", "足球圈"), tabs.drop(if (AppConfig.hideGame) 2 else 3))

        // the saved order comes back; tapping one of my channels opens its page
        phone.press("community_tab_modify").until { phone.top is CustomChannelActivity }
        phone.sees("灌水区")
        assertEquals(listOf("篮球圈", "竞彩交流", "足球圈"), phone.channels("channel_my_channelList"))
        assertEquals(listOf("灌水区"), phone.channels("channel_more_channelList"))
        phone.press("足球圈").until { phone.top !is CustomChannelActivity }
        assertEquals(tabs.indexOf("足球圈"), phone.page("community_viewpager"))
        phone.sees("中超第二轮看点")

        // news channels, from the 资讯 tab
        phone.press("资讯").pump(1000)
        phone.press("home_tab_modify").until { phone.top is CustomChannelActivity }
        phone.sees("竞猜").press("编辑")
        phone.press(phone.inRowOf("竞猜", "channel_item_action"))
        phone.press("完成").until { toasted("保存成功") }
        assertEquals(listOf(1, 2, 4), server { newsChannelChoice[uid] })
        phone.goBack()
        assertEquals(listOf("头条", "足球", "篮球", "综合"), phone.tabs())
    }

    /** Reporting a post with two reasons. */
    @Test
    fun reportAPost() {
        val uid = newUser()
        val phone = openApp()
        phone.press(phone.inRowOf("本轮英超三场重点比赛分析", "article_item_trends_report")).sees("垃圾广告")
        phone.press("垃圾广告").press("虚假信息").press("report_dialog_submit")
        phone.until { toasted("举报成功，我们会尽快处理") }
        phone.until { phone.seen("report_dialog_submit") == null }
        val report = server { reports.single { it.user() == uid } }
        assertEquals(2, report.post())
        assertEquals("垃圾广告#虚假信息", report.reasons())
        assertEquals(0, report.dataType())
    }

    /** Publishing a post with two pictures picked from the gallery, while on a channel's page. */
    @Test
    fun publishAPostWithPictures() {
        val uid = newUser()
        val phone = openApp()
        phone.press("足球圈").press("community_publish").until { phone.top is PublishActivity }
        phone.pump(1000).press("publish_select_topic").sees("灌水区").press("灌水区")
        assertEquals("灌水区", (phone.reveal("publish_topic") as TextView).text.toString())
        phone.enter("publish_title", "周末约球").enter("publish_content", "周六下午五人制，来的留言")
        phone.pickPictures(picture("a"), picture("b"))
        assertEquals(listOf(LocalMedia::class, LocalMedia::class, AddImgItemType::class), phone.pictureCells())

        phone.press("publish_submit").sees("确认发布了吗？").press("确定")
        phone.until { toasted("发布成功") }
        phone.until { phone.top !is PublishActivity }
        val post = server { posts.single { it.user == uid } }
        assertEquals(listOf(4, 2), listOf(post.channel, post.images.size))
        assertEquals("周末约球", post.title)
        server { post.images.forEach { url -> assertTrue(url, uploads.containsKey(url.substringAfterLast('/'))) } }
    }

    /** Deleting my own post from my home page. */
    @Test
    fun deleteMyOwnPost() {
        val uid = newUser()
        runBlocking { blogService.publish(PublishBlogReq(4, "想删掉的帖子", "写错了", "[]")) }
        val id = server { posts.single { it.user == uid }.id }
        val phone = openApp()
        phone.press("community_avatar").until { phone.top is UserHomeActivity }
        phone.sees("想删掉的帖子").longPress("想删掉的帖子").sees("确定要删除该动态吗？").press("确定")
        phone.until { phone.seen("想删掉的帖子") == null }
        assertNull(server { post(id) })
    }

    // ---- helpers ----

    private fun Phone.channels(list: String) = (reveal(list) as LoadRefreshLayout).items.map { (it as ChannelItemData).title }

    /** The fragment of the community page on screen. */
    private fun Phone.pageFragment(): Fragment {
        val community = (top as FragmentActivity).supportFragmentManager.fragments.first { it is CommunityFragment }
        val shown = list()
        return community.childFragmentManager.fragments.first { f -> f.view?.let { v -> generateSequence(shown as View) { it.parent as? View }.any { it === v } } == true }
    }

}
