/*
 * Sets up app-wide libraries when the process starts, joins one chat room and turns its messages
 * into on-screen dialogs. onCreate registers this object for chat events before joining the room,
 * so that room's messages reach onEventMainThread. There each text message is parsed into
 * NewFootballEventData items, and items of type 1 are shown in a ScoreDialog over the current top
 * activity.
 */
package com.galnonia.sports

import android.app.Application
import cn.jpush.im.android.api.content.TextContent
import cn.jpush.im.android.api.event.ChatRoomMessageEvent
import cn.jpush.im.android.api.model.ChatRoomInfo
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.smtt.sdk.QbSdk
import com.galnonia.sports.ext.debug
import com.galnonia.sports.ext.msg
import com.galnonia.sports.push.model.NewFootballEventData
import com.galnonia.sports.utils.JIMUtils
import com.galnonia.sports.utils.PushModelUtil
import com.galnonia.sports.utils.QuickLoginUtil
import com.galnonia.sports.widgets.dialog.ScoreDialog
import com.zzhoujay.richtext.RichText

class SportApp: Application() {

    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        ARouter.init(this)
        // Every SmartRefreshLayout created after this gets a classic header without the
        // last-refresh time line, plus a classic footer.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ ->
            ClassicsHeader(context).apply {
                setEnableLastTime(false)
            }
        }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ ->
            ClassicsFooter(context)
        }
        QuickLoginUtil.init(this)
        QbSdk.initX5Environment(this,null)
        JIMUtils.init(this)
        RichText.initCacheDir(this)
        // Registration comes before joining so no room message arrives with no receiver.
        JIMUtils.registerEvent(this)
        JIMUtils.joinChatRoom(25130392L, null)
    }

    fun onEventMainThread(event: ChatRoomMessageEvent?) {
        event?.messages?.forEach { m->
            if( (m.targetInfo as ChatRoomInfo).roomID == 25130392L){
                PushModelUtil.parse<NewFootballEventData>(((m.content as TextContent).text) ,onSucceed = {
                    it.forEach {
                        // Only type 1 items open a dialog. When no activity is on top, the item is
                        // dropped.
                        if(it.type==1&&ActivityUtils.getTopActivity()!=null){
                            ScoreDialog(ActivityUtils.getTopActivity()).show(it)
                        }
                    }
                } ,onError = {
                    it.printStackTrace()
                    debug(it.msg)
                })
            }
        }
    }
}
