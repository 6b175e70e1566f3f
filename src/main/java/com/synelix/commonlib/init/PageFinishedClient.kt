package com.synelix.commonlib.init

import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Setting any WebViewClient keeps link navigation inside the WebView instead of handing it to a
 * browser.
 */
class PageFinishedClient : WebViewClient() {
    override fun onPageFinished(view: WebView, url: String) {
        url + "onPageFinished:"
    }
}
