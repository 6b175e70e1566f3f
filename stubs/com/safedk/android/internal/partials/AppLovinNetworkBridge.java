// Stand-in for SafeDK's network bridge (not available here): passes the call straight through.
package com.safedk.android.internal.partials;

import android.webkit.WebView;

public class AppLovinNetworkBridge {
    public static void webviewLoadUrl(WebView webView, String url) {
        webView.loadUrl(url);
    }
}
