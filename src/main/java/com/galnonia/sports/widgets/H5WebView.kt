/*
 * Wraps the SDK WebView with settings fixed at construction and sends every navigation through one
 * private handler. URLs starting with "http" are loaded again in this same view, any other
 * non-empty URL goes to IntentUtil.openIntent, and an empty or null URL is left to the WebView.
 * When a page finishes loading, the registered WebListener receives its URL.
 */
package com.galnonia.sports.widgets

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.galnonia.sports.utils.IntentUtil

class H5WebView : WebView {
    /**
     * When null, page-finished events are dropped.
     */
    private var webListener: WebListener? = null

    constructor(context: Context) : this(context, null)
    /**
     * Layout inflation calls this constructor and the one-argument form delegates to it, so the
     * settings below apply either way.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        initSetting()
    }

    fun setWebListener(listener: WebListener) {
        this.webListener = listener
    }

    private fun initSetting() {
        val webSettings = settings
        webSettings.setJavaScriptEnabled(true)
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true)
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true)
        webSettings.domStorageEnabled = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSettings.setBuiltInZoomControls(false)
        webSettings.setDisplayZoomControls(false)
        webSettings.allowContentAccess = true
        isHorizontalScrollBarEnabled = false
        isVerticalScrollBarEnabled = false
        setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY)
        WebView.setWebContentsDebuggingEnabled(false)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE  // 兼容模式：图片可加载，脚本不可
        }
        // Both shouldOverrideUrlLoading overloads feed the same private handler, so legacy and
        // request-based callbacks route URLs identically.
        this.webViewClient = object : WebViewClient() {
            // 通过这里 拦截 本地intent:// 协议的url 或者其它url
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return shouldOverrideUrlLoading(url)
            }

            override fun shouldOverrideUrlLoading(
                v: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                return shouldOverrideUrlLoading(request?.url.toString())
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)

                // Runs after the base class handling, so the listener sees the page already
                // finished.
                webListener?.onPageFinished(url)
            }
        }
    }

    private fun shouldOverrideUrlLoading(url: String?): Boolean {
        if (url == null || url.isEmpty()) {
            return false
        }

        if (url.startsWith("http")) {
            loadUrl(url)
        } else {
            IntentUtil.openIntent(context, url)
        }

        return true
    }

    interface WebListener {
        fun onPageFinished(url: String?)
    }
}
