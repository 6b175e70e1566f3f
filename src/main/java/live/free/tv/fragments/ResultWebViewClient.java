/*
 * Links the search result WebView's page events back to the owning SearchFragment. Navigation
 * decisions go to the base class's handleSpecialUrl. On every resource load it injects a theme
 * event carrying the app's current colors, and it defines the toggleDarkMode function in the page.
 * When a page finishes, a task is posted to the progress bar one second later, and under theme
 * index 1 the page's toggleDarkMode is called. hideLoadingViews hides the spinner and mask that
 * ResultLoadCallback.showResultPage made visible.
 */
package live.free.tv.fragments;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import api.BaseWebViewClient;

public final class ResultWebViewClient extends BaseWebViewClient {
    public final SearchFragment searchFragment;
    /**
     * Fixed at construction from UserSettings; only the value 1 triggers the dark-mode call in
     * onPageFinished.
     */
    public final int themeIndex;

    public ResultWebViewClient(SearchFragment searchFragment, FragmentActivity activity, int i) {
        super(activity);
        this.searchFragment = searchFragment;
        this.themeIndex = i;
    }

    @Override
    public final void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        super.onPageStarted(webView, str, bitmap);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        // Returning true makes the WebView cancel the navigation, so whether a URL loads in place
        // depends entirely on handleSpecialUrl in the base class.
        return handleSpecialUrl(context, str);
    }

    @Override
    public final void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        SearchFragment searchFragment = this.searchFragment;
        // The task runs on the progress bar's message queue after 1000 ms, that is one second
        // after the page reports finished.
        searchFragment.mLoadingProgressBar.postDelayed(new androidx.core.app.a_2(this, 13), 1000);
        if (this.themeIndex == 1) {
            // toggleDarkMode comes from the script injected in onLoadResource; the null callback
            // discards the script's return value.
            searchFragment.mSearchResultWebView.evaluateJavascript("toggleDarkMode(true);", null);
        }
    }

    @Override
    public final void onLoadResource(WebView webView, String str) {
        super.onLoadResource(webView, str);
        SearchFragment searchFragment = this.searchFragment;
        WebView mSearchResultWebView = searchFragment.mSearchResultWebView;
        // Each theme color is resolved from a theme attribute, masked with 16777215 (0xFFFFFF) to
        // drop the alpha byte, and printed as six uppercase hex digits. For example, an opaque
        // color 0xFF336699 becomes #336699.
        String format = String.format("#%06X", new Object[]{Integer.valueOf(searchFragment.activity.getResources().getColor(TvUtils.resolveThemeAttr(R.attr.textColorPrimary, searchFragment.activity)) & 16777215)});
        String format2 = String.format("#%06X", new Object[]{Integer.valueOf(searchFragment.activity.getResources().getColor(TvUtils.resolveThemeAttr(R.attr.textColorSecondary, searchFragment.activity)) & 16777215)});
        // Sends the page a window CustomEvent of type theme with background, title and subtitle
        // colors from the app theme. The button color is a fixed value.
        mSearchResultWebView.evaluateJavascript(
                "var clientEvent = new CustomEvent('mbfreetvevent', { detail: " + "{ \"type\": \"theme\", \"data\": { \"backgroundColor\":\"" + String.format("#%06X", new Object[]{Integer.valueOf(16777215 & searchFragment.activity.getResources().getColor(TvUtils.resolveThemeAttr(R.attr.themeColorPrimary, searchFragment.activity)))}) + "\", \"title\": \"" + format + "\", \"subtitle\": \"" + format2 + "\", \"button\": \"#2CB8ED\"}}" + "}); window.dispatchEvent(clientEvent);",
                null);
        // Evaluated on each resource load, not once per page. The script declares the night-mode
        // stylesheet and toggleDarkMode, and it assigns the function to window so onPageFinished
        // can call it by name.
        searchFragment.mSearchResultWebView.evaluateJavascript(
                "const NIGHT_MODE_STYLESHEET = `\n" + "            .gsc-adBlock {\n" + "                -webkit-filter: brightness(80%) invert(100%) hue-rotate(180deg) !important;\n" + "            }\n" + "        `;\n" + "        \n" + "        let invertedBackgroundImageElements = [];\n" + "        \n" + "        function toggleDarkMode(enabled) {\n" + "            const styleElement = document.createElement(\"style\");\n" + "            styleElement.type = \"text/css\";\n" + "            styleElement.appendChild(document.createTextNode(NIGHT_MODE_STYLESHEET));\n" + "        \n" + "            if (enabled) {\n" + "                document.documentElement.appendChild(styleElement);\n" + "            } else {\n" + "                if (styleElement.parentNode) {\n" + "                    styleElement.parentNode.removeChild(styleElement);\n" + "                }\n" + "            }\n" + "        }\n" + "        \n" + "        window.addEventListener(\"DOMContentLoaded\", function() {\n" + "            // Initialize dark mode if needed\n" + "            // Replace this with your own condition\n" + "            const darkModeEnabled = false;  // Replace with your condition\n" + "            toggleDarkMode(darkModeEnabled);\n" + "        });\n" + "        \n" + "        // Expose the function to window object for Android to call\n" + "        window.toggleDarkMode = toggleDarkMode;",
                null);
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        webResourceRequest.getUrl().toString().contains("formResponse");
        // Returning null lets the WebView fetch every request itself, unchanged.
        return null;
    }

    /**
     * Hides only the spinner and mask; the result WebView itself stays visible.
     */
    public static void hideLoadingViews(ResultWebViewClient resultWebViewClient) {
        SearchFragment searchFragment = resultWebViewClient.searchFragment;
        searchFragment.mLoadingProgressBar.setVisibility(View.GONE);
        searchFragment.mLoadingMaskRelativeLayout.setVisibility(View.GONE);
    }
}
