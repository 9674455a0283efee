package com.galnonia.sports.utils

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.blankj.utilcode.util.AppUtils
import com.galnonia.sports.ext.commonService
import com.galnonia.sports.ext.globalWork
import com.galnonia.sports.ext.msg
import com.galnonia.sports.ext.toast
import com.galnonia.sports.services.UpdateService

object CheckUpdateUtil {

    /**
     * Asks the server for the newest version and offers to download it when it is newer than this
     * app. [manual] is a check the user asked for: it also says when the app is up to date.
     */
    fun check(activity: Activity, manual: Boolean) {
        globalWork({
            val info = commonService.checkUpdate().response
            if (info?.versionCode == null || info.versionCode <= AppUtils.getAppVersionCode() || info.appDownUrl.isNullOrEmpty()) {
                if (manual) toast("已是最新版本")
                return@globalWork
            }
            if (activity.isFinishing) return@globalWork
            AlertDialog.Builder(activity)
                .setTitle("发现新版本 ${info.version ?: ""}")
                .setMessage(info.versionUpdateTip ?: "")
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即更新") { _, _ ->
                    UpdateService.startDownload(activity, info.appDownUrl)
                    toast("正在后台下载更新")
                }
                .show()
        }, { if (manual) toast(it.msg) })
    }
}
