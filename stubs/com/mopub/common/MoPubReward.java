// Stand-in for the MoPub SDK (not available here): a reward for a watched rewarded ad.
package com.mopub.common;

public class MoPubReward {
    public final String label;
    public final int amount;

    public MoPubReward(String label, int amount) {
        this.label = label;
        this.amount = amount;
    }
}
