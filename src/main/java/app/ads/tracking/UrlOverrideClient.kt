/*
 * Routes WebView navigations. A URL that begins with AppState.rvUrl opens the reward prompt, and
 * other URIs go to UriSchemeHandler. The override always returns true.
 */
package app.ads.tracking

import android.app.Activity
import android.net.Uri
import android.webkit.WebView
import api.UriSchemeHandler
import app.info.AcpsManager.BaseWebViewClient
import ui.listeners.RewardWebPrompt

class UrlOverrideClient(activity: Activity) : BaseWebViewClient() {
    val activity: Activity

    init {
        this.activity = activity
    }

    // Reward-video URLs open the reward prompt; other URIs the app knows are handled directly
    override fun shouldOverrideUrlLoading(presentingActivity: Activity, view: WebView?, url: String?): Boolean {
        val activity = this.activity
        // With rvUrl x/rv, the URL x/rv/7 matches but X/RV/7 does not; the length check keeps an
        // empty rvUrl from matching every URL.
        if (url != null && AppState.rvUrl.length > 0 && url.startsWith(AppState.rvUrl, false)) {
            RewardWebPrompt.showDialog(activity, url)
        } else if (url != null && UriSchemeHandler.handleUri(activity, Uri.parse(url))) {
            return true
        }
        // Reached after the prompt, or when UriSchemeHandler did not take the URI; its result is
        // ignored.
        super.shouldOverrideUrlLoading(presentingActivity, view, url)
        return true
    }
}
