/*
 * Web client for ad pages hosted in a FragmentActivity. A finished page load posts an
 * InterstitialEvent on the default EventBus and a force-update analytics event tagged iaa, and a
 * taken URL override closes the ad.
 */
package app.ads.tracking

import android.app.Activity
import android.content.Context
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import api.BaseWebViewClient
import app.ads.tracking.Analytics.postForceUpdateEvent
import events.InterstitialEvent
import org.greenrobot.eventbus.EventBus
import app.info.AcpsManager

class FragmentWebHandler(activity: FragmentActivity) : AcpsManager.BaseWebViewClient() {

    val context: Context = activity

    override fun onPageLoaded(url: String) {
        EventBus.getDefault().post(InterstitialEvent())
        postForceUpdateEvent(context, "iaa")
    }

    // The ad is closed once either the base client or the app settings take the URL
    override fun shouldOverrideUrlLoading(activity: Activity, view: WebView?, url: String?): Boolean {
        if (super.shouldOverrideUrlLoading(activity, view, url)) {
            AcpsManager.closeAd()
            return true
        }

        // handleSpecialUrl is consulted only after the superclass declines the URL; false from
        // both lets the WebView load the URL itself.
        if (BaseWebViewClient.handleSpecialUrl(context, url)) {
            AcpsManager.closeAd()
            return true
        }

        return false
    }
}
