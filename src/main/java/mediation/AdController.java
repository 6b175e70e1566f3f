package mediation;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxInterstitialAd;

import java.util.ArrayList;

/**
 * One interstitial placement over its ad units: loads the first unit, falls back to the next one
 * when a load fails, and loads again after the shown ad is closed. The placement's listener hears
 * every event after the controller has updated itself.
 */
public final class AdController {
    // Pause before a placement whose every unit failed to load tries again.
    public static final long RETRY_DELAY_MILLIS = 30_000L;
    public final Activity activity;
    public final ArrayList adUnits;
    public final MaxAdListener listener;
    public MaxInterstitialAd ad;
    // Index in adUnits of the unit being loaded or shown.
    public int unitIndex;
    // Revenue of the loaded ad, 0 while none is loaded.
    public double price;

    public AdController(Activity activity, ArrayList adUnits, MaxAdListener listener) {
        this.activity = activity;
        this.adUnits = adUnits;
        this.listener = listener;
        load(0);
    }

    public final void load(int index) {
        unitIndex = index;
        price = 0.0;
        if (ad != null) ad.destroy();
        ad = new MaxInterstitialAd((String) adUnits.get(index), activity);
        ad.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                price = maxAd.getRevenue();
                listener.onAdLoaded(maxAd);
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                listener.onAdDisplayed(maxAd);
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                listener.onAdHidden(maxAd);
                load(0);
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                listener.onAdClicked(maxAd);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                listener.onAdLoadFailed(adUnitId, error);
                // The next unit is tried once per round. When the last one fails too, nothing is
                // shown to close, so the next round starts from the first unit after a pause.
                if (unitIndex + 1 < adUnits.size()) {
                    load(unitIndex + 1);
                } else {
                    new Handler(Looper.getMainLooper()).postDelayed(() -> load(0), RETRY_DELAY_MILLIS);
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
                listener.onAdDisplayFailed(maxAd, error);
                load(0);
            }
        });
        ad.loadAd();
    }

    public final double getPrice() {
        return isReady() ? price : 0.0;
    }

    public final boolean isReady() {
        return ad != null && ad.isReady();
    }

    public final void show() {
        if (isReady()) {
            ad.showAd();
        }
    }
}
