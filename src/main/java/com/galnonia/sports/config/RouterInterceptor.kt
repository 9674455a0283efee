/*
 * ARouter calls process for each navigation. It checks the postcard's path against a fixed set and
 * checks whether AppConfig holds a token, then either passes the postcard on or stops it and
 * starts the login on the main thread.
 */
package com.galnonia.sports.config

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.galnonia.sports.ext.needLogin

/**
 * Login gate: the pages of the signed-in user's own data open only with a token; otherwise the
 * route is interrupted and the login starts.
 */
@Interceptor(priority = 8)
class RouterInterceptor : IInterceptor {

    /**
     * A path matches only when it equals an entry exactly, trailing slash included, so "/user/msg"
     * would pass without a token while "/user/msg/" is gated.
     */
    private val loginPaths = setOf(
        "/user/coin/detail/", "/user/favorite/", "/user/follow/", "/user/msg/", "/user/msg/list/",
        "/user/order/plan", "/user/profile/", "/user/profile/edit", "/user/profile/edit/mobile",
        "/user/profile/edit/password", "/task/", "/shop/coin/", "/shop/cashOut", "/shop/purchaseRecord/",
        "/game/history/", "/game/profit/", "/invite/", "/invite/history", "/publish/", "/feedback/",
        "/expert/auth/", "/expert/order/", "/expert/plan/", "/expert/publish/"
    )

    override fun init(context: Context) {
    }

    override fun process(postcard: Postcard, callback: InterceptorCallback) {
        if (postcard.path in loginPaths && AppConfig.token.isEmpty()) {
            callback.onInterrupt(null)
            // Posting to the main looper keeps needLogin off whatever thread ARouter calls process
            // on. It runs after onInterrupt has already ended the route.
            Handler(Looper.getMainLooper()).post { needLogin() }
        } else {
            callback.onContinue(postcard)
        }
    }
}
