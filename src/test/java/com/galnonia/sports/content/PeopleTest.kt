/*
 * Drives the app as a user through its social and personal screens: following people and teams, a
 * user's home page, favourites, search, messages and the activities centre. Each test creates or
 * signs in a user and acts through a Phone. It then checks what the screen or its list adapter
 * holds against the stub server's records, which it reads inside server { }. The private helpers
 * at the end open the app, go to a screen and leave the Phone there for the test to go on.
 */
package com.galnonia.sports.content

import android.widget.TextView
import com.galnonia.sports.Phone
import com.galnonia.sports.config.AppConfig
import com.galnonia.sports.ext.articleService
import com.galnonia.sports.repo.remote.req.user.CollectionReq
import com.galnonia.sports.repo.remote.resp.article.ArticleData
import com.galnonia.sports.repo.remote.resp.article.BlogData
import com.galnonia.sports.repo.remote.resp.common.HotSportMatchResp
import com.galnonia.sports.repo.remote.resp.sport.SportScoreListResp
import com.galnonia.sports.ui.article.ArticleDetailActivity
import com.galnonia.sports.ui.etc.ActiveActivity
import com.galnonia.sports.ui.msg.MsgActivity
import com.galnonia.sports.ui.msg.MsgNormalListActivity
import com.galnonia.sports.ui.search.SearchActivity
import com.galnonia.sports.ui.team.TeamActivity
import com.galnonia.sports.ui.user.favorite.UserFavoriteActivity
import com.galnonia.sports.ui.user.follow.UserFollowActivity
import com.galnonia.sports.ui.user.home.UserHomeActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** People and my things: follows, home pages, favourites, search, messages, activities. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PeopleTest {

    /**
     * Runs newInstall before every test, so each test starts from that same state and does not
     * depend on the order the tests run in.
     */
    @Before
    fun firstStart() = newInstall()

    /** Following a post's author from their home page, and unfollowing. */
    @Test
    fun followAndUnfollowAUser() {
        // Later follow checks are made against this uid.
        val uid = newUser()
        // The post's author is user 3, the user whose record aUsersHomePage reads after opening
        // the same card, so the follow below should target object 3.
        val phone = openHomeOf("湖人今天能赢勇士吗")
        // The same button follows and then unfollows. Each press waits for its toast before the
        // server is read, so the check comes after the request has been answered.
        phone.press("user_home_follow_btn").until { toasted("关注成功") }
        assertTrue(server { following(uid, 0, 3) })
        phone.press("user_home_follow_btn").until { toasted("已取消关注") }
        assertFalse(server { following(uid, 0, 3) })
    }

    /** A user's home page: name, signature, counts, posts and comments. */
    @Test
    fun aUsersHomePage() {
        val phone = openHomeOf("湖人今天能赢勇士吗")
        val user = server { userById(3) }
        phone.sees(user.name).sees(user.signature)
        // 关注 counts every follow made by user 3, of any type, while 粉丝 counts only type-0 follows
        // pointing at user 3. For example, if user 3 follows two users and one team, the page
        // shows 关注：3.
        phone.sees(server { "关注：" + follows.count { it.user == 3 } }).sees(server { "粉丝：" + follows.count { it.type == 0 && it.obj == 3 } })
        val posts = server { posts.filter { it.user == 3 }.map { it.title } }
        posts.forEach { phone.sees(it) }
        // The sets are compared against the adapter's BlogData items, so order does not matter and
        // an extra post in the list fails the test.
        assertEquals(posts.toSet(), phone.listItems().filterIsInstance<BlogData>().map { it.btitle }.toSet())
        // Switches to the comments tab and gives it time to load before its texts are checked.
        phone.press("评论").pump(1000)
        server { comments.filter { it.user == 3 }.map { it.text } }.forEach { phone.sees(it) }
    }

    /** Whom I follow, with recommendations; following a basketball team and opening it. */
    @Test
    fun whomIFollowWithRecommendations() {
        val uid = newUser()
        val phone = openMine("mine_item_follow").also { it.until { it.top is UserFollowActivity } }
        // inRowOf picks the follow button in the same row as this author's name, not the first
        // follow button on screen.
        phone.sees("你可能感兴趣的作者").press(phone.inRowOf("足彩诸葛", "user_follow_item_follow_btn"))
        phone.until { toasted("关注成功") }
        assertTrue(server { following(uid, 0, 6) })

        phone.press("球队").pump(1000)
        // A follow made from the 球队 tab is stored as type 2 on team 11. That is the team that
        // TeamActivity reports below as teamId 11 and not football.
        phone.press(phone.inRowOf("湖人", "user_follow_item_follow_btn")).until { toasted("关注成功") }
        assertTrue(server { following(uid, 2, 11) })
        // Leaving and reopening the screen makes it show its list as loaded again, not as the
        // earlier taps left it.
        phone.goBack().press("mine_item_follow").until { phone.top is UserFollowActivity }
        phone.sees("足彩诸葛").press("球队").pump(1000)
        phone.press("湖人").until { phone.top is TeamActivity }
        val team = phone.top as TeamActivity
        assertEquals(11 to false, team.teamId to team.isFootball)
    }

    /** My favourites: long-press, select all, delete. */
    @Test
    fun myFavouritesWithMultiDelete() {
        val uid = newUser()
        // articleService.collection is a suspend call, so it runs in runBlocking. The requests are
        // made as the user just created.
        runBlocking {
            // Three favourites are made: two with second argument 0, which the first tab lists,
            // and one with second argument 1, which the 帖子 tab lists.
            articleService.collection(CollectionReq(1, 0))
            articleService.collection(CollectionReq(2, 0))
            articleService.collection(CollectionReq(1, 1))
        }
        val phone = openMine("mine_item_favorite").also { it.until { it.top is UserFavoriteActivity } }
        phone.sees("英超前瞻：曼城主场迎战阿森纳").sees("萨拉赫：我们会为冠军拼到最后")
        // 取消 leaves select mode, as the toolbar's 完成 does
        phone.longPress("萨拉赫：我们会为冠军拼到最后").press("favorite_cancel_select_mode")
        // seen gives null when no view has this id, so null here means select mode has closed.
        assertTrue(phone.seen("favorite_select_layout") == null)
        phone.longPress("萨拉赫：我们会为冠军拼到最后").press("favorite_selectAll").press("favorite_delete")
        // The count in the toast matches the two items that select-all picked on this tab.
        phone.until { toasted("已取消2条收藏") }
        phone.sees("暂无数据")
        assertTrue(phone.seen("favorite_select_layout") == null)
        // Only the favourite made with (1, 1) should remain, read back as type 1 and object 1, and
        // it still shows under 帖子.
        assertEquals(listOf(1 to 1), server { favorites.filter { it.user == uid }.map { it.type to it.obj } })
        phone.press("帖子").sees("曼城和阿森纳谁更强？")
    }

    /** Searching posts (with history), news and matches, each from its tab. */
    @Test
    fun searchNewsPostsAndMatchesWithHistory() {
        val phone = openApp()
        phone.press("community_search_layout").until { phone.top is SearchActivity }
        // Before any keyword is entered, the search screen lists hot matches.
        assertTrue(phone.listItems().any { it is HotSportMatchResp.HotSportMatchRespItem })
        phone.search("阿森纳")
        // The expected posts match the keyword in either the title or the content.
        val posts = server { posts.filter { "阿森纳" in it.title || "阿森纳" in it.content }.map { it.title } }
        posts.forEach { phone.sees(it) }
        assertEquals(posts.toSet(), phone.listItems().filterIsInstance<BlogData>().map { it.btitle }.toSet())
        // Each searched keyword is stored followed by '#', so one search leaves exactly "阿森纳#".
        assertEquals("阿森纳#", AppConfig.blogSearchHistory)
        phone.press("search_cancel").press("community_search_layout").until { phone.top is SearchActivity }
        // Reopening search shows the stored keyword as history.
        phone.sees("阿森纳").press("search_cancel")

        phone.press("资讯").pump(1000).press("home_search_layout").until { phone.top is SearchActivity }
        phone.search("萨拉赫").sees("萨拉赫：我们会为冠军拼到最后")
        assertEquals(1, phone.listItems().count { it is ArticleData })
        phone.press("search_cancel")

        // 湖人 is team 11, so the expected matches are those in which team 11 plays at home or away.
        phone.press("比分").pump(1000).press("score_search").until { phone.top is SearchActivity }
        phone.search("湖人")
        val matches = server { matches.filter { it.home == 11 || it.away == 11 }.map { it.id } }
        // Waits for score rows, since the list first holds the hot-match items.
        phone.until { phone.listItems().any { it is SportScoreListResp.Data } }
        assertEquals(matches.toSet(), phone.listItems().filterIsInstance<SportScoreListResp.Data>().map { it.sportsEventID }.toSet())
    }

    /** My messages: system notices, replies to me and likes of mine. */
    @Test
    fun myMessages() {
        signIn("13800000001", "123456")
        val phone = openMine("mine_item_msg").also { it.until { it.top is MsgActivity } }
        // Every notice addressed to user 0 or user 1 must appear on the messages screen.
        server { notices.filter { it.user == 0 || it.user == 1 }.map { it.title } }.forEach { phone.sees(it) }
        phone.sees("欢迎来到嘉诺体育")
        // This notice's text must not be among the shown texts.
        assertFalse(phone.shown().contains("专家申请审核未通过"))

        phone.press("通知").pump(500).press("msg_normal_reply").until { phone.top is MsgNormalListActivity }
        phone.sees("回复我的").sees("同感，哈兰德必进球").sees("篮球阿杰")
        phone.goBack().press("msg_normal_like").until { phone.top is MsgNormalListActivity }
        phone.sees("赞我的").sees("老李看球")
    }

    /** The activities centre: one cover card per activity, each opening its article. */
    @Test
    fun theActivitiesCentre() {
        val phone = openMine("mine_activities_center").also { it.until { it.top is ActiveActivity } }
        phone.until { phone.listItems().isNotEmpty() }
        val cards = phone.listItems().map { (it as ArticleData).title!! }
        // The activities centre shows exactly the channel-22 news articles, compared as sets of
        // titles.
        assertEquals(server { newsArticles.filter { it.channel == 22 }.map { it.title }.toSet() }, cards.toSet())
        // The detail check uses the first card's title, so this press is expected to hit the first
        // card's cover.
        phone.press("active_item_cover").until { phone.top is ArticleDetailActivity }
        phone.sees(cards.first())
    }

    // ---- helpers ----

    /** Opens the home page of the author of this post, from its card on the 广场 page. */
    private fun openHomeOf(post: String) = openApp().let { phone ->
        phone.press(phone.inRowOf(post, "article_item_trends_avatar")).until { phone.top is UserHomeActivity }
        // The Phone returned by pump is the value of openHomeOf.
        phone.pump(1000)
    }

    /** Opens the Mine tab and taps this row. */
    private fun openMine(row: String) = openApp().press("我的").pump(1500).press(row)

    /**
     * Fires the editor action 3, which is EditorInfo.IME_ACTION_SEARCH, the action the keyboard's
     * search key sends.
     */
    private fun Phone.search(keyword: String): Phone {
        (enter("search_keyword", keyword).reveal("search_keyword") as TextView).onEditorAction(3)
        // Gives the search results time to arrive before the caller reads them.
        return pump(1500)
    }
}
