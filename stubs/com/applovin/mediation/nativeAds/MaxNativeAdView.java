// Stand-in for the AppLovin MAX SDK (not available here): the view a native ad is rendered into.
// No ad is ever rendered, so it is a plain FrameLayout that keeps its binder.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.widget.FrameLayout;

public class MaxNativeAdView extends FrameLayout {
    public final MaxNativeAdViewBinder binder;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        this.binder = binder;
    }
}
