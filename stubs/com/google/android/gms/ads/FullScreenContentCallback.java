// Stand-in for Google Mobile Ads (not available here): callbacks of a shown fullscreen ad.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public abstract void onAdFailedToShowFullScreenContent(AdError adError);

    public abstract void onAdShowedFullScreenContent();

    public abstract void onAdDismissedFullScreenContent();
}
