// Stand-in for the MoPub SDK (not available here): an ad adapter. No MoPub ad loads here, so the
// adapter only records what the app's callbacks hand it.
package com.mopub.mobileads;

import com.mopub.common.MoPubReward;

public class AdAdapter {
    public MoPubErrorCode loadError;
    public MoPubErrorCode showError;
    public MoPubReward reward;
    public boolean invalidated;

    // The ad was watched: keep its reward.
    public static void b(AdAdapter adapter, MoPubReward reward) {
        adapter.reward = reward;
    }

    // The adapter is dropped and takes no further callbacks.
    public static void i(AdAdapter adapter) {
        adapter.invalidated = true;
    }

    // The load failed.
    public static void k(AdAdapter adapter, MoPubErrorCode errorCode) {
        adapter.loadError = errorCode;
    }

    // The show failed.
    public static void l(AdAdapter adapter, MoPubErrorCode errorCode) {
        adapter.showError = errorCode;
    }
}
