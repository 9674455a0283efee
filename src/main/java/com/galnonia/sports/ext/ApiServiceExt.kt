/*
 * Exposes one shared service instance per backend module, each obtained from ApiClient.getService.
 * As top-level properties of one file, all eight are created together the first time any of them
 * is read, so every caller reuses the same instances.
 */
package com.galnonia.sports.ext

import com.galnonia.sports.repo.remote.ApiClient
import com.galnonia.sports.repo.remote.service.ArticleService
import com.galnonia.sports.repo.remote.service.BlogService
import com.galnonia.sports.repo.remote.service.CommonService
import com.galnonia.sports.repo.remote.service.ExpertService
import com.galnonia.sports.repo.remote.service.GameService
import com.galnonia.sports.repo.remote.service.ShopService
import com.galnonia.sports.repo.remote.service.SportService
import com.galnonia.sports.repo.remote.service.UserService

/**
 * A failure inside ApiClient.getService surfaces on first access of any property in this file.
 */
val userService : UserService = ApiClient.getService(UserService::class.java) //用户模块

val articleService : ArticleService = ApiClient.getService(ArticleService::class.java) // 文章模块

val blogService : BlogService = ApiClient.getService(BlogService::class.java) // 博客模块

val commonService : CommonService = ApiClient.getService(CommonService::class.java) // 公共模块

val shopService : ShopService = ApiClient.getService(ShopService::class.java) // 商品模块

val sportService : SportService = ApiClient.getService(SportService::class.java) // 赛事模块

val gameService : GameService = ApiClient.getService(GameService::class.java) // 游戏模块

val expertService : ExpertService = ApiClient.getService(ExpertService::class.java) // 专家模块
