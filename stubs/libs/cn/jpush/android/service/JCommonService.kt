// Stand-in for JCore's JCommonService (cn.jpush.android.service), written for this app; not the SDK's code.
package cn.jpush.android.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

/** The push service the app declares; there is no push channel behind it here. */
open class JCommonService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
