/*
 * Loads the home screen's article categories on a background work block and passes them to the
 * view, marking each one as a news channel; a null or empty response ends the work without calling
 * the view.
 */
package com.galnonia.sports.ui.main.home

import com.galnonia.sports.base.view.BaseViewModel
import com.galnonia.sports.config.AppConfig
import com.galnonia.sports.ext.articleService
import com.galnonia.sports.ui.main.channel.ChannelType

class HomeViewModel : BaseViewModel<IHomeView>() {
    fun getArticleClassList() {
        startWork {
            work {
                // Logged-in users get their own categories, everyone else the defaults
                val data = if (AppConfig.token.isEmpty()) {
                    articleService.getHomeDefaultClass()
                } else {
                    articleService.getUserCustomClass()
                }.response ?: return@work
                if (data.isEmpty()) {
                    return@work
                }
                for (item in data) {
                    item.channelType = ChannelType.NEWS
                }
                // When view is null the safe call skips initCategory and the loaded list is
                // dropped.
                view?.initCategory(data)
            }
        }
    }
}
