package com.galnonia.sports.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.galnonia.sports.ext.toast

object IntentUtil {

    /**
     * Opens the app's page in the phone's app market.
     */
    fun openAppMarketDetail(context: Context, packageName: String?) {
        if (packageName.isNullOrEmpty()) return
        openIntent(context, "market://details?id=$packageName")
    }

    /**
     * Hands a link of another scheme (market:, tel:, an app's own...) to the app that handles it.
     */
    fun openIntent(context: Context, url: String) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            toast("未找到可以打开的应用")
        }
    }
}
