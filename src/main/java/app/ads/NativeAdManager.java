/*
 * Holds one native ad slot per placement (card, banner, channel info, leave app) and hands out
 * each slot's ready view. For card and banner, the next ad's load starts as soon as the current
 * view is handed out. The slots are read by the per-placement listeners to price loaded ads.
 */
package app.ads;

import android.view.ViewGroup;

import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

import mediation.NativeAdHolder;

public final class NativeAdManager {
    public static NativeAdManager instance;
    public NativeAdHolder bannerSlot;
    public NativeAdHolder cardSlot;
    public NativeAdHolder channelInfoSlot;
    public NativeAdHolder leaveAppSlot;

    /**
     * Lazily creates the shared instance on first call, with no locking.
     */
    public static NativeAdManager getInstance() {
        if (instance == null) {
            instance = new NativeAdManager();
        }
        return instance;
    }

    /**
     * Returns the current display view for the type, or null for an unknown type, a null slot or
     * an empty entry. Card and banner then start loading into loadView so a later call has a fresh
     * ad, while leaveAppNative starts no reload.
     */
    public final MaxNativeAdView getNativeView(String type) {
        MaxNativeAdView view = null;
        if (type.equals("vectorCardNative") && cardSlot != null) {
            if (cardSlot.entry != null) {
                view = cardSlot.entry.displayView;
            }
            if (cardSlot.entry != null) {
                MaxNativeAdLoader loader = cardSlot.entry.loader;
                if (loader != null) {
                    loader.loadAd(cardSlot.entry.loadView);
                }
            }
        } else if (type.equals("vectorBannerNative") && bannerSlot != null) {
            if (bannerSlot.entry != null) {
                view = bannerSlot.entry.displayView;
            }
            if (bannerSlot.entry != null) {
                MaxNativeAdLoader loader = bannerSlot.entry.loader;
                if (loader != null) {
                    loader.loadAd(bannerSlot.entry.loadView);
                }
            }
        } else if (type.equals("leaveAppNative") && leaveAppSlot != null) {
            if (leaveAppSlot.entry != null) {
                view = leaveAppSlot.entry.displayView;
            }
        }
        // Detach the view so the caller can attach it elsewhere
        if (view != null && view.getParent() != null) {
            ((ViewGroup)view.getParent()).removeView(view);
        }
        return view;
    }
}
