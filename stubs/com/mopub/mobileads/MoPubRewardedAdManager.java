// Stand-in for the MoPub SDK (not available here): keeps the last reward granted per ad unit.
package com.mopub.mobileads;

import com.mopub.common.MoPubReward;

import java.util.HashMap;
import java.util.Map;

public class MoPubRewardedAdManager {
    public static final Map<String, MoPubReward> rewards = new HashMap<>();

    // Grants the reward of a watched ad to its adapter and its ad unit.
    public static void b(AdAdapter adapter, MoPubReward reward, String adUnitId) {
        rewards.put(adUnitId, reward);
        AdAdapter.b(adapter, reward);
    }
}
