package com.galnonia.sports.content

import android.widget.TextView
import com.galnonia.sports.config.AppConfig
import com.galnonia.sports.ext.blogService
import com.galnonia.sports.repo.remote.req.article.CommentReq
import com.galnonia.sports.repo.remote.resp.article.ArticleBannerListItem
import com.galnonia.sports.repo.remote.resp.article.ArticleData
import com.galnonia.sports.repo.remote.resp.article.ArticleTopicItem
import com.galnonia.sports.repo.remote.resp.article.CommentData
import com.galnonia.sports.repo.remote.resp.article.HomeSportScoreDataList
import com.galnonia.sports.repo.remote.resp.common.AdData
import com.galnonia.sports.ui.article.ArticleDetailActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** News and posts: the news tab, reading, liking, favouring, commenting, comment likes and replies. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ArticleTest {

    @Before
    fun firstStart() = newInstall()

    /** The 资讯 tab: 头条 with banners, the match strip, hot posts, the ad and the news; a channel's news. */
    @Test
    fun newsFeedByChannel() {
        val phone = openApp()
        phone.press("资讯").pump(1500)
        assertEquals(listOf("头条") + server { newsChannels.map { it.name } }, phone.tabs())
        val all = server { newsArticles.filter { newsChannel(it.channel) != null } }
        phone.sees(all.first { it.top }.title)
        val head = phone.listItems()
        assertTrue(head[0] is ArticleBannerListItem && head[1] is HomeSportScoreDataList && head[2] is ArticleTopicItem && head[3] is AdData)
        assertEquals(all.map { it.title }.toSet(), head.filterIsInstance<ArticleData>().map { it.title }.toSet())
        // the next page is empty: the first one is not added again from its cache
        phone.loadMore().sees("已经到底了")
        assertEquals(all.size, phone.listItems().count { it is ArticleData })

        phone.press("篮球").pump(1500)
        val basketball = all.filter { it.channel == 2 }.map { it.title }
        basketball.forEach { phone.sees(it) }
        assertEquals(basketball.toSet(), phone.listItems().filterIsInstance<ArticleData>().map { it.title }.toSet())
    }

    /** A news article with its related news and comments, the first two replies inline. */
    @Test
    fun readAnArticleWithItsComments() {
        val reads = server { article(1).reads }
        val phone = openDetail("英超前瞻：曼城主场迎战阿森纳")
        assertEquals("英超前瞻：曼城主场迎战阿森纳", phone.text("article_detail_title"))
        phone.sees("相关推荐")
        phone.sees("期待一场好球！").sees("@球迷小王 同感，哈兰德必进球").sees("@篮球阿杰 数据上阿森纳客场不差").sees("-- 展开3条回复")
        assertEquals(server { "" + comments.count { it.kind == 0 && it.target == 1 } }, phone.text("article_detail_commentCount"))
        assertEquals(reads + 1, server { article(1).reads })
    }

    /** Liking a post on its card, then taking the like back on its page. */
    @Test
    fun likeAndUnlikeAPost() {
        val uid = newUser()
        val phone = openApp()
        val likes = server { post(3).likes + likeCount(1, 3) }
        phone.press(phone.inRowOf("湖人今天能赢勇士吗", "article_item_trends_like_layout"))
        phone.until { toasted("点赞成功") }
        assertEquals("${likes + 1}", (phone.inRowOf("湖人今天能赢勇士吗", "article_item_trends_like_count") as TextView).text)
        assertTrue(server { liked(uid, 1, 3) })

        phone.press("湖人今天能赢勇士吗").until { phone.top is ArticleDetailActivity }
        phone.sees("article_detail_title").press("article_detail_like_layout")
        phone.until { toasted("已取消点赞") }
        assertFalse(server { liked(uid, 1, 3) })
    }

    /** The 收藏 action of an article's page adds it to my favourites and takes it out again. */
    @Test
    fun favouriteAndUnfavouriteAnArticle() {
        val uid = newUser()
        val phone = openDetail("萨拉赫：我们会为冠军拼到最后")
        phone.press("收藏").until { toasted("收藏成功") }
        assertTrue(server { favored(uid, 0, 2) })
        phone.press("收藏").until { toasted("已取消收藏") }
        assertFalse(server { favored(uid, 0, 2) })
    }

    /** Commenting on a post, then replying to that comment. */
    @Test
    fun commentAndReply() {
        val uid = newUser()
        val name = server { userById(uid).name }
        val phone = openApp()
        phone.press("灌水区").pump(1000).press("新人报到").until { phone.top is ArticleDetailActivity }
        phone.sees("还没有任何评论").press("article_detail_edit_comment")
        phone.enter("comment_dialog_edit", "欢迎新人").press("comment_dialog_submit")
        phone.until { toasted("评论成功") }
        phone.sees("欢迎新人").sees("全部评论(1)")
        val comment = server { comments.single { it.user == uid } }
        assertEquals(listOf(1, 6, 0), listOf(comment.kind, comment.target, comment.parent))

        phone.press("欢迎新人")
        assertEquals("回复 $name", (phone.reveal("comment_dialog_edit") as TextView).hint)
        phone.enter("comment_dialog_edit", "常来玩").press("comment_dialog_submit")
        phone.until { toasted("回复成功") }
        phone.sees("@$name 常来玩")
        assertEquals(comment.id, server { comments.single { it.user == uid && it.text == "常来玩" }.parent })
    }

    /** Liking someone's comment and taking the like back. */
    @Test
    fun likeAComment() {
        val uid = newUser()
        val phone = openDetail("英超前瞻：曼城主场迎战阿森纳")
        val likes = server { comment(1).likes + likeCount(2, 1) }
        phone.press(phone.inRowOf("期待一场好球！", "comment_item_like_layout")).until { toasted("点赞成功") }
        assertEquals("${likes + 1}", (phone.inRowOf("期待一场好球！", "comment_item_like_tv") as TextView).text)
        assertTrue(server { liked(uid, 2, 1) })
        phone.press(phone.inRowOf("期待一场好球！", "comment_item_like_layout")).until { toasted("已取消点赞") }
        assertFalse(server { liked(uid, 2, 1) })
    }

    /** All replies of a comment, page after page, under the comment itself. */
    @Test
    fun allRepliesOfAComment() {
        newUser()
        val name = server { userById(AppConfig.uid).name }
        val parent = runBlocking {
            blogService.comment(CommentReq(5, null, "金豆怎么用最划算？")).response!!.also { p ->
                for (i in 1..12) blogService.comment(CommentReq(5, p.iD, "第${i}条回复"))
            }
        }
        val phone = openApp()
        phone.press("竞彩交流").pump(1000).press("昨天竞猜赢了100金豆").until { phone.top is ArticleDetailActivity }
        phone.sees("-- 展开12条回复").press("-- 展开12条回复").sees("回复列表")
        phone.sees("@$name 第1条回复")
        while (phone.listItems().count { it is CommentData } < 13) phone.loadMore()
        val shown = phone.listItems().filterIsInstance<CommentData>()
        assertEquals(1, shown.count { it.iD == parent.iD })
        assertEquals(server { comments.filter { it.parent == parent.iD }.map { it.text } }, shown.drop(1).map { it.commentContent })
    }

    // ---- helpers ----

    /** Opens the app's 资讯 tab and the news with this title from the 头条 page. */
    private fun openDetail(title: String) = openApp().press("资讯").pump(1500).press(title).also { phone ->
        phone.until { phone.top is ArticleDetailActivity }
        phone.sees("article_detail_title")
    }

    private fun com.galnonia.sports.Phone.text(id: String) = (reveal(id) as TextView).text.toString()
}
