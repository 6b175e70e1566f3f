// Stand-in for the AppLovin MAX SDK (not available here): a native ad loader that answers
// "no ad". Each load reports no fill to the listener on the main looper.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxError;

public class MaxNativeAdLoader {
    public final String adUnitId;
    public final Context context;
    public MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    // The view stays empty: no ad is rendered into it.
    public void loadAd(MaxNativeAdView view) {
        final MaxNativeAdListener target = listener;
        if (target == null) return;
        new Handler(Looper.getMainLooper()).post(
                () -> target.onNativeAdLoadFailed(adUnitId, new MaxError(MaxError.NO_FILL, "No fill")));
    }
}
