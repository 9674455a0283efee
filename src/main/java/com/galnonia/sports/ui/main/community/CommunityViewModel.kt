/*
 * Loads the community category tabs, choosing the custom list when a token is stored and the
 * default list otherwise, then tags each item as a blog channel before passing the list to the
 * view. It also signs the IM client in. A logged-in user is only initialized, a cached guest
 * account is reused, and otherwise a new guest is registered and cached so later calls skip the
 * request.
 */
package com.galnonia.sports.ui.main.community

import com.galnonia.sports.base.view.BaseViewModel
import com.galnonia.sports.config.AppConfig
import com.galnonia.sports.ext.asObj
import com.galnonia.sports.ext.blogService
import com.galnonia.sports.ext.commonService
import com.galnonia.sports.ext.toJsonStr
import com.galnonia.sports.repo.remote.resp.common.JGuestResp
import com.galnonia.sports.ui.main.channel.ChannelType
import com.galnonia.sports.utils.JIMUtils

class CommunityViewModel : BaseViewModel<ICommunityView>() {

    fun getClassList() = startWork {
        work {
            // 区分登录未登录
            val resp = if (AppConfig.token.isNotEmpty()) {
                blogService.getCommunityCustomClass()
            } else {
                blogService.getCommunityDefaultClass()
            }
            val data = resp.response
            // A null or empty list returns early, so initCategory is never called with nothing.
            if (data.isNullOrEmpty()) return@work
            data.forEach { it.channelType = ChannelType.BLOG }
            view?.initCategory(data)
        }
    }

    // 注册/登录游客
    fun registerGuestIM() = startWork {
        work {
            // 先检查缓存，没有则调用接口
            if (AppConfig.userInfo.isNotEmpty()) {
                // 登录了无需再登录，但是需要初始化
                JIMUtils.loginRelease()
                return@work
            }
            if (AppConfig.imInfo.isNotEmpty()) {
                val resp = AppConfig.imInfo.asObj(JGuestResp::class.java)
                JIMUtils.login(resp?.jUserName, resp?.jUserPassword)
                return@work
            }
            // A null response stores nothing in imInfo, so the next call will try registering a
            // guest again.
            commonService.registerGuestJIM().response?.run {
                AppConfig.imInfo = this.toJsonStr()
                JIMUtils.login(this.jUserName, this.jUserPassword)
            }
        }
    }
}
