// Stand-in for Yidun QuickLogin's QuickLoginTokenListener (com.netease.nis.quicklogin), written for this app; not the library's code.
package com.netease.nis.quicklogin.listener

interface QuickLoginTokenListener {
    fun onGetTokenSuccess(token: String?, accessToken: String?)
    fun onGetTokenError(YDToken: String?, msg: String?)
}
