/*
 * Reports the lifecycle of the channel-info banner native ad to Analytics. Each event carries the
 * fixed kind "native", placement "channelInfoBanner", network "appLovin" and the first configured
 * ad unit id. The price field links the callbacks: onNativeAdLoaded derives it from the manager's
 * channelInfoSlot entry, and onNativeAdClicked reports whatever value was stored last, so a click
 * before any load reports 0.
 */
package app.ads;

import android.content.Context;

import androidx.annotation.Nullable;

import app.ads.tracking.Analytics;
import app.ads.tracking.UserSettings;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

import java.util.ArrayList;
import java.util.List;

import live.free.tv.MainPage;

import mediation.NativeAdHolder;

public final class ChannelInfoBannerNativeListener extends MaxNativeAdListener {
    public final String adKind;
    public final String adUnitId;
    public final Context context;
    public final String network;
    public final String placement;
    public final NativeAdManager manager;
    public float price;
    public final List adUnitIds;

    /**
     * The ids list needs at least one element, since get(0) throws on an empty list. Only that
     * first id is reported, while the whole list is kept in adUnitIds.
     */
    public ChannelInfoBannerNativeListener(NativeAdManager adManager, ArrayList ids, MainPage page) {
        super();
        this.manager = adManager;
        this.adUnitIds = ids;
        this.context = page;
        this.adKind = "native";
        this.placement = "channelInfoBanner";
        this.network = "appLovin";
        this.adUnitId = (String)ids.get(0);
        this.price = 0.0f;
    }

    @Override
    public final void onNativeAdClicked(MaxAd ad) {
        String str = this.adKind;
        String str2 = this.placement;
        String str4 = this.adUnitId;
        String str5 = this.network;
        Analytics.postTimedEvent(this.price, this.context, str, str2, str4, str5, null);
        // The click time is stored only after the click event has been posted.
        UserSettings.setLastAdReturn(System.currentTimeMillis(), this.context);
    }

    @Override
    public final void onNativeAdLoadFailed(String string, MaxError maxError) {
        // A failed load posts two events: first one carrying the MaxError message, then the same
        // four-tag event that a successful load also posts.
        Analytics.postFiveStringEvent(this.context, this.adKind, this.placement, this.adUnitId, this.network, maxError.getMessage());
        Analytics.postFourStringEvent(this.context, this.adKind, this.placement, this.adUnitId, this.network);
    }

    @Override
    public final void onNativeAdLoaded(@Nullable MaxNativeAdView view, MaxAd ad) {
        NativeAdHolder bs = this.manager.channelInfoSlot;
        // Stays 0 when the slot has no entry yet; channelInfoSlot itself must be non-null, or
        // reading entry throws.
        double d = 0.0;
        if (bs.entry != null) {
            d = bs.entry.price;
        }
        // Scales the entry price by 1000, e.g. 0.0025 becomes 2.5. The float cast can lose
        // precision.
        this.price = (float)(1000.0 * d);
        Analytics.postTimedFourEvent(this.price, this.context, this.adKind, this.placement, this.adUnitId, this.network);
        Analytics.postFourStringEvent(this.context, this.adKind, this.placement, this.adUnitId, this.network);
    }
}
