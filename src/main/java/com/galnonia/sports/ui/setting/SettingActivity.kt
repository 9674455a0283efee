/*
 * Builds the settings screen by wiring each row's click handler to navigation routes, the app
 * market page, cache clearing, update checking or logout. Every handler is registered through
 * singleClick with the same 800 value. The stored token decides whether the logout row shows. Both
 * the hidden server switch and logout clear stored login info through LoginHelper.
 */
package com.galnonia.sports.ui.setting

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.FileUtils
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseActivity
import com.galnonia.sports.config.AppConfig
import com.galnonia.sports.eventbus.LogoutEvent
import com.galnonia.sports.ext.go
import com.galnonia.sports.ext.singleClick
import com.galnonia.sports.ext.getStr
import com.galnonia.sports.ext.toast
import com.galnonia.sports.utils.CheckUpdateUtil
import com.galnonia.sports.utils.IntentUtil
import com.galnonia.sports.utils.LoginHelper
import kotlinx.android.synthetic.main.setting_activity.*
import org.greenrobot.eventbus.EventBus

class SettingActivity: BaseActivity(R.layout.setting_activity) {
    override fun initView(savedInstanceState: Bundle?) {
        toolbar_title.text=getStr(R.string.setting)
        setting_item_qa.singleClick(800) {
            go("/setting/qa")
        }
        setting_item_feedback.singleClick(800) {
            go("/feedback/")
        }
        setting_item_market.singleClick(800) {
            IntentUtil.openAppMarketDetail(this, packageName)
        }
        // Shows the cache size when the screen opens, and the click handler below refreshes it
        // after deleting.
        setting_item_clearCache.setRightString(FileUtils.getSize(cacheDir))
        setting_item_clearCache.singleClick(800) {
            // The size is read before deletion so the dialog can report how much was removed
            // rather than what is left.
            val cacheSize=FileUtils.getSize(cacheDir)
            val result=FileUtils.deleteAllInDir(cacheDir)
            if(result){
                // On success the row shows the size measured again after deletion.
                it.setRightString(FileUtils.getSize(cacheDir))
                AlertDialog.Builder(this)
                    .setMessage("清除缓存成功，本次清除缓存$cacheSize")
                    .setPositiveButton("确定"){dialog, which ->
                        dialog.dismiss()
                    }.show()
            }else{
                toast("清除缓存失败")
            }
        }
        setting_item_checkUpdate.singleClick(800) {
            CheckUpdateUtil.check(this,true)
        }
        setting_item_about.singleClick(800) {
            go("/about/")
        }
        // The logout row appears only when a non-empty token is stored.
        setting_logout.visibility=if(AppConfig.token.isNotEmpty()) View.VISIBLE else View.GONE

        // The server switch row is hidden, yet its checked state, label and listener are still set
        // below.
        setting_item_base_url.visibility=View.GONE
        setting_item_base_url.setSwitchIsChecked(AppConfig.useExternalServer)
        setting_item_base_url.setRightString(String.format("当前使用:%s",if(AppConfig.useExternalServer) "外网" else "内网"))
        // Toggling saves the choice and clears login info at once, but the app relaunches only
        // when the dialog's confirm button is pressed.
        setting_item_base_url.setSwitchCheckedChangeListener { buttonView, isChecked ->
            AppConfig.useExternalServer=isChecked
            LoginHelper.clearLoginInfo()
            AlertDialog.Builder(this)
                .setMessage("已切换，应用需要重启")
                .setPositiveButton("确定"){dialog, which ->
                    dialog.dismiss()
                    AppUtils.relaunchApp(true)
                }.show()
        }

        setting_logout.singleClick(800) {
            // The logout event is posted before login info is cleared, and the screen then closes.
            EventBus.getDefault().post(LogoutEvent())
            LoginHelper.clearLoginInfo()
            toast("已退出登录")

            finish()
        }
    }
}
