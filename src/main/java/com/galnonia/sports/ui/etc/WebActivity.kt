/*
 * Shows a page in H5WebView for a url injected through ARouter. The back button steps back through
 * page history before closing the screen, and the close button is visible only once there is
 * history. initView must call inject before reading url, because the field keeps its empty default
 * until the "url" extra is copied in. The activity registers itself as the WebListener, so
 * onPageFinished updates the title and the close button after each load.
 */
package com.galnonia.sports.ui.etc

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.galnonia.sports.R
import com.galnonia.sports.base.view.BaseActivity
import com.galnonia.sports.ext.singleClick
import com.galnonia.sports.ext.toast
import com.galnonia.sports.widgets.H5WebView

class WebActivity : BaseActivity(R.layout.web_activity), H5WebView.WebListener {
    @JvmField
    var url: String = ""

    override fun initView(savedInstanceState: Bundle?) {
        ARouter.getInstance().inject(this)
        ImmersionBar.with(this).keyboardEnable(true).init()
        findViewById<ImageView>(R.id.web_back).singleClick(800) {
            if (findViewById<H5WebView>(R.id.web_web).canGoBack()) {
                findViewById<H5WebView>(R.id.web_web).goBack()
            } else {
                finish()
            }
        }
        findViewById<ImageView>(R.id.web_close).singleClick(800) {
            finish()
        }
        findViewById<H5WebView>(R.id.web_web).setWebListener(this)
        findViewById<TextView>(R.id.web_title).text = "正在加载"
        if (!url.startsWith("http")) {
            toast("无效的网址 $url")
            finish()
            return
        }
        if (url.isNotEmpty()) {
            findViewById<H5WebView>(R.id.web_web).loadUrl(url)
        }
    }

    override fun onPageFinished(url: String?) {
        findViewById<TextView>(R.id.web_title).text =
            findViewById<H5WebView>(R.id.web_web).title
        findViewById<ImageView>(R.id.web_close).visibility =
            if (!findViewById<H5WebView>(R.id.web_web).canGoBack()) View.INVISIBLE else View.VISIBLE
    }

    override fun provideTitleBar(): View {
        return findViewById<RelativeLayout>(R.id.web_toolbar)
    }
}
