// Stand-in for the AppLovin MAX SDK (not available here): an interstitial that answers "no ad".
// Loads report no fill to the listener on the main looper, and it is never ready.
package com.applovin.mediation;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MaxInterstitialAd {
    public final String adUnitId;
    public final Activity activity;
    public MaxAdListener listener;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final MaxAdListener target = listener;
        if (target == null) return;
        new Handler(Looper.getMainLooper()).post(
                () -> target.onAdLoadFailed(adUnitId, new MaxError(MaxError.NO_FILL, "No fill")));
    }

    // Releases the ad: its listener hears nothing more.
    public void destroy() {
        listener = null;
    }

    public boolean isReady() {
        return false;
    }

    // Nothing is ever loaded, so showing reports a display failure.
    public void showAd() {
        final MaxAdListener target = listener;
        if (target == null) return;
        new Handler(Looper.getMainLooper()).post(
                () -> target.onAdDisplayFailed(null, new MaxError(MaxError.NO_FILL, "Ad not ready")));
    }
}
