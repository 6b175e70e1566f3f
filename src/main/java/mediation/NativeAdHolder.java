package mediation;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;

/**
 * One native ad placement: its loader, the view the next ad loads into and the last loaded ad.
 * Loading starts on construction; the placement's listener hears every result after the slot is
 * updated.
 */
public final class NativeAdHolder {
    public Entry entry;

    public static final class Entry {
        public MaxNativeAdLoader loader;
        // The next ad is rendered into this view.
        public MaxNativeAdView loadView;
        // The last loaded ad, handed out for display; null until one loads.
        public MaxNativeAdView displayView;
        // Revenue of the last loaded ad.
        public double price;
    }

    public NativeAdHolder(Context context, String adUnitId, MaxNativeAdListener listener, MaxNativeAdViewBinder binder) {
        Entry slot = new Entry();
        slot.loader = new MaxNativeAdLoader(adUnitId, context);
        slot.loadView = new MaxNativeAdView(binder, context);
        slot.loader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView view, MaxAd ad) {
                // The loaded view becomes the display view and a fresh view takes the next load.
                slot.displayView = view != null ? view : slot.loadView;
                slot.price = ad != null ? ad.getRevenue() : 0.0;
                slot.loadView = new MaxNativeAdView(binder, context);
                listener.onNativeAdLoaded(view, ad);
            }

            @Override
            public void onNativeAdLoadFailed(String unitId, MaxError error) {
                listener.onNativeAdLoadFailed(unitId, error);
            }

            @Override
            public void onNativeAdClicked(MaxAd ad) {
                listener.onNativeAdClicked(ad);
            }
        });
        this.entry = slot;
        slot.loader.loadAd(slot.loadView);
    }
}
