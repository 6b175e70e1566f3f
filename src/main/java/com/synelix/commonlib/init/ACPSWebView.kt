package com.synelix.commonlib.init

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.AttributeSet
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import app.acps.bridge.AcpsBridge
import app.acps.bridge.AcpsJsInterface
import app.acps.bridge.WebViewScriptRunnable
import org.json.JSONArray
import org.json.JSONObject
import runnables.LaunchAppRunnable

class ACPSWebView : WebView {
    var mJavascriptReady: Boolean = false
    var mHasPendingEvent: Boolean = false
    var mPendingAction: JSONObject = JSONObject()

    constructor(context: Context) : super(context) {
        configureWebView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        configureWebView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        configureWebView()
    }

    /**
     * Called from every constructor, so the context must be an Activity or the cast below throws
     * ClassCastException.
     */
    @SuppressLint("NewApi")
    fun configureWebView() {
        // Each new view starts without history or cache, and LOAD_NO_CACHE below keeps pages from
        // coming from cache.
        this.clearHistory()
        this.clearCache(true)

        val webSettings: WebSettings = this.settings
        webSettings.javaScriptEnabled = true
        webSettings.loadWithOverviewMode = true
        webSettings.useWideViewPort = true
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false

        webSettings.defaultTextEncodingName = "UTF-8"

        // Allow LocalStorage
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true

        webSettings.setAppCacheEnabled(false)
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE

        // Mixed content problem workaround
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

        webSettings.mediaPlaybackRequiresUserGesture = false

        // This switch is static, so it applies to every WebView in the process, and it is on only
        // in debuggable builds.
        setWebContentsDebuggingEnabled(
            (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        )

        this.setWebViewClient(PageFinishedClient())

        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)

        (context as Activity).let {
            val acpsBridge = AcpsBridge()
            val acpsJsInterface = AcpsJsInterface(it, acpsBridge)
            // Page scripts reach the bridge under the name commonLib.
            this.addJavascriptInterface(
                acpsJsInterface,
                "commonLib"
            )
        }
    }

    fun setVariable(key: String, value: Any, extra: JSONObject) {
        (context as Activity).let {
            it.runOnUiThread(
                WebViewScriptRunnable(
                    value,
                    this,
                    key,
                    extra.toString()
                )
            )
        }
    }

    fun sendKeyEvent(extra: JSONObject, key: String, installedApps: JSONArray) {
        if (mJavascriptReady) {
            (this.context as Activity).runOnUiThread(
                LaunchAppRunnable(
                    1,
                    key,
                    this,
                    installedApps,
                    extra
                )
            )
        } else {
            // Keep the event until the page's JavaScript is ready
            mHasPendingEvent = true
            // Only one pending event is held, because a later call overwrites key, installedApps
            // and extra.
            mPendingAction.put("key", key)
            mPendingAction.put("installedApps", installedApps)
            mPendingAction.put("extra", extra)
        }
    }

    override fun destroy() {
        // The current page is replaced before the view is torn down.
        this.loadUrl("about:blank")
        super.destroy()
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
