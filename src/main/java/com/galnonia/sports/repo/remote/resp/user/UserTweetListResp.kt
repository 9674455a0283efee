package com.galnonia.sports.repo.remote.resp.user

import com.galnonia.sports.repo.remote.resp.article.UserFollowBlogResp

/**
 * A user's posts: the same page of blog posts as the posts of followed users.
 */
typealias UserTweetListResp = UserFollowBlogResp
