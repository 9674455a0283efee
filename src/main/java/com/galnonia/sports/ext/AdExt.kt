/*
 * Routes an ad tap to a destination by checking three fields in a fixed order. A non-empty market
 * package name wins first. A jumpType of "0" opens the url on the "/web/" path. Any other
 * non-empty jumpType falls through to a switch on aPPChannels, which hands go a path and, for most
 * targets, aPPChannelsDetailID under a route-specific key.
 */
package com.galnonia.sports.ext

import android.os.Bundle

import com.blankj.utilcode.util.Utils
import com.galnonia.sports.repo.remote.resp.common.AdData
import com.galnonia.sports.ui.article.ArticleClass
import com.galnonia.sports.utils.IntentUtil

/**
 * Fields are checked in order: market package, then jumpType, then aPPChannels. A null or empty
 * jumpType stops here, before the channel switch is reached.
 */
fun AdData.open() {
    //如果有跳转包名，则打开应用市场
    if (!this.androidMarketPackageName.isNullOrEmpty()) {
        IntentUtil.openAppMarketDetail(Utils.getApp(), this.androidMarketPackageName)
        return
    }

    if (this.jumpType.isNullOrEmpty()) return

    // Only "0" uses url, and it returns early. Any other non-empty jumpType value is ignored here
    // and decided by aPPChannels alone.
    if (this.jumpType == "0") {
        if (this.url.isNullOrEmpty()) {
            toast("无效的地址")
            return
        }
        val b = Bundle().apply {
            putString("url", this@open.url)
        }
        go("/web/", b)
        return
    }

    // Several listed channels, and any unknown value, hit empty branches, so the call does nothing
    // for them. The detail id goes under different keys: "playerId", "id", "uid", "planId" or
    // "articleId".
    when (this.aPPChannels) {
        "AppHomePageChannels" -> {
        }
        //-----------------分割
        "AppScoreChannels" -> {
        }
        //-----------------分割
        "AppDatasChannels" -> {
        }
        //-----------------分割
        "AppGuessingChannels" -> {//跳转到 竞猜
            go("/game/")
        }
        //-----------------分割
        "AppMallChannels" -> {//跳转到 商城
            go("/shop/")
        }
        //-----------------分割
        "AppBlogHomePageChannels" -> {
        }
        //-----------------分割
        "AppInviteFriendsPage" -> {//跳转到 邀请
            go("/invite/")
        }
        //-----------------分割
        "AppTaskCenter" -> {//跳转到 任务
            go("/task/")
        }
        //-----------------足球 start
        "FootballPlayerHomePage" -> { //跳转到 足球球员主页
            val bundle = Bundle()
            // Football and basketball matches share the "/sport/match/" path. This flag is what
            // separates them: true here, false in the basketball branch.
            bundle.putBoolean("isFootball", true)
            bundle.putInt("playerId", this.aPPChannelsDetailID)
            go("/player/", bundle)
        }
        "FootballMatchInfo" -> {//跳转到 足球比赛信息
            val bundle = Bundle()
            bundle.putBoolean("isFootball", true)
            bundle.putInt("id", this.aPPChannelsDetailID)
            go("/sport/match/", bundle)
        }
        "FootballLeaguesHomePage" -> {
        }
        //-----------------足球 end

        //-----------------篮球 start
        "BasketballMatchInfo" -> {//跳转到 篮球比赛信息
            val bundle = Bundle()
            bundle.putBoolean("isFootball", false)
            bundle.putInt("id", this.aPPChannelsDetailID)
            go("/sport/match/", bundle)
        }
        "BasketballLeaguesHomePage" -> {
        }
        //-----------------篮球 end
        "ExpertHomePage" -> {//跳转到 专家主页
            val bundle = Bundle()
            bundle.putInt("uid", this.aPPChannelsDetailID)
            go("/expert/home/", bundle)
        }
        "ExpertProgrammeInfo" -> {//跳转到 专家计划
            val bundle = Bundle()
            bundle.putInt("planId", this.aPPChannelsDetailID)
            go("/expert/plan/detail", bundle)
        }
        "UserHomePage" -> {//跳转到 用户主页
            val bundle = Bundle()
            bundle.putInt("uid", this.aPPChannelsDetailID)
            go("/user/home/", bundle)
        }
        "BlogInfo" -> {//跳转到 博客详情
            val bundle = Bundle()
            // The article class is sent as the enum ordinal, so reordering the ArticleClass
            // constants changes the number the receiver gets.
            bundle.putInt("articleClass", ArticleClass.BLOG.ordinal)
            bundle.putInt("articleId", this.aPPChannelsDetailID)
            go("/article/detail/", bundle)
        }
        "NewsInfo" -> {
            val bundle = Bundle()
            bundle.putInt("articleClass", ArticleClass.NEWS.ordinal)
            bundle.putInt("articleId", this.aPPChannelsDetailID)
            go("/article/detail/", bundle)
        }
        else -> {}
    }
}
