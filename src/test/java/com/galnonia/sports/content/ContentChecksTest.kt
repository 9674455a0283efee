package com.galnonia.sports.content

import com.galnonia.sports.config.AppConfig
import com.galnonia.sports.repo.remote.resp.article.BlogData
import com.galnonia.sports.ui.article.ArticleDetailActivity
import com.galnonia.sports.ui.article.PublishActivity
import com.netease.nis.quicklogin.QuickLogin
import com.galnonia.sports.ui.search.SearchActivity
import com.luck.picture.lib.entity.LocalMedia
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The checks and branches the community/content jobs rest on. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ContentChecksTest {

    @Before
    fun firstStart() = newInstall()

    /** Empty keyword, empty comment, no report reason, more than three pictures: nothing goes to the server. */
    @Test
    fun inputChecks() {
        val uid = newUser()
        val phone = openApp()
        phone.press("community_search_layout").until { phone.top is SearchActivity }
        (phone.reveal("search_keyword") as TextView).onEditorAction(3)
        phone.until { toasted("关键词不能为空") }
        assertEquals("", AppConfig.blogSearchHistory)
        phone.press("search_cancel")

        phone.press(phone.inRowOf("曼城和阿森纳谁更强？", "article_item_trends_report")).sees("垃圾广告")
        phone.press("report_dialog_submit").until { toasted("请选择举报内容") }
        phone.sees("report_dialog_submit")
        assertTrue(server { reports.none { it.user() == uid } })
        phone.press("report_dialog_cancel")

        phone.press("曼城和阿森纳谁更强？").until { phone.top is ArticleDetailActivity }
        phone.sees("article_detail_title").press("article_detail_edit_comment").press("comment_dialog_submit").pump(1000)
        phone.sees("comment_dialog_edit")
        assertTrue(server { comments.none { it.user == uid } })
        phone.goBack().goBack()

        phone.press("community_publish").until { phone.top is PublishActivity }
        phone.pickPictures(picture("1"), picture("2"), picture("3"), picture("4"))
        assertEquals(List(3) { LocalMedia::class }, phone.pictureCells())
    }

    /** A later page that comes back empty ends the list: "已经到底了", and no more loading. */
    @Test
    fun pagingStopsOnAnEmptyPage() {
        val phone = openApp()
        phone.press("灌水区").pump(1500).sees("新人报到")
        phone.loadMore().sees("已经到底了")
        assertEquals(server { posts.count { it.channel == 4 } }, phone.listItems().count { it is BlogData })
        assertFalse(phone.list().refreshLoadLayout.autoLoadMore())     // no more pulling for pages
    }

    /** Liking a comment while signed out asks to sign in and opens the (one-key) login page. */
    @Test
    fun signedOutCommentLikeGoesToLogin() {
        val phone = openNewsWithComments()
        phone.press(phone.inRowOf("期待一场好球！", "comment_item_like_layout"))
        phone.until { phone.top is QuickLogin.QuickLoginActivity }
        assertTrue(toasted("请先登录"))
    }

    /** One's own comment cannot be liked. */
    @Test
    fun ownCommentIsNotLiked() {
        signIn("13800000001", "123456")         // the author of 期待一场好球！
        val before = server { likes.size }
        val phone = openNewsWithComments()
        phone.press(phone.inRowOf("期待一场好球！", "comment_item_like_layout")).until { toasted("不能给自己点赞哦") }
        assertEquals(before, server { likes.size })
    }

    private fun openNewsWithComments() = openApp().press("资讯").pump(1500).press("英超前瞻：曼城主场迎战阿森纳").also { phone ->
        phone.until { phone.top is ArticleDetailActivity }
        phone.sees("期待一场好球！")
    }
}
