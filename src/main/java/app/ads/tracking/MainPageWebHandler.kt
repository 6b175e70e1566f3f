/*
 * Same behaviour as FragmentWebHandler, but built from a MainPage. A page load posts an
 * InterstitialEvent and an iaa force-update event, and any URL taken by the superclass or by the
 * special-URL check closes the ad before returning true.
 */
package app.ads.tracking

import android.app.Activity
import android.content.Context
import android.webkit.WebView
import app.ads.tracking.Analytics.postForceUpdateEvent
import events.InterstitialEvent
import org.greenrobot.eventbus.EventBus
import app.info.AcpsManager
import app.info.AcpsManager.BaseWebViewClient
import live.free.tv.MainPage

class MainPageWebHandler : BaseWebViewClient {
    val context: Context

    constructor(page : MainPage){
        this.context = page
    }

    // The ad is closed once either the base client or the app settings take the URL
    override fun shouldOverrideUrlLoading(activity: Activity, view: WebView?, url: String?): Boolean {
        if (super.shouldOverrideUrlLoading(activity, view, url)) {
            AcpsManager.closeAd();
            return true;
        }

        // Qualified with api because the imported name BaseWebViewClient refers to the AcpsManager
        // class that this one extends.
        if (api.BaseWebViewClient.handleSpecialUrl(context, url)) {
            AcpsManager.closeAd();
            return true;
        }

        return false;
    }

    override fun onPageLoaded(url: String) {
        EventBus.getDefault().post(InterstitialEvent());
        postForceUpdateEvent(context, "iaa");
    }
}
