/*
 * Chooses and shows interstitial ads for several placements. Sources are a pool of AdMob
 * interstitials for enterApp built from settings, plus one AdController per placement and a
 * fallback controller. The fallback controller takes over every placement when AdConditions
 * reports share mode. A loaded pool ad whose price reaches minPrice is queued as a Candidate.
 * requestAd can then hand a request for another placement to that higher-priced ad, up to
 * maxFastPass times. The shared singleton comes from getInstance, and loadEnterAppAds must run
 * before the pool holds anything to show.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import app.ads.tracking.Analytics;
import app.info.AcpsManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.PriorityQueue;

import live.free.tv.utils.TvUtils;

import mediation.AdController;

import org.json.JSONArray;
import org.json.JSONObject;

public final class InterstitialManager {

    /**
     * Holds the enterApp PricedAd objects in configuration order. Every lookup scans that order
     * and acts on the first loaded ad, not the highest-priced one.
     */
    public final class AdPool {
        public final ArrayList ads = new ArrayList();

        /**
         * Returns the price of the first loaded ad in list order, or 0 when none is loaded or the
         * list is empty. E.g. with ads priced 80 and 150, both loaded, it returns 80.
         */
        public final float getTopPrice() {
            for (int i = 0; i < ads.size(); i++) {
                if (((PricedAd) ads.get(i)).isLoaded()) {
                    return ((PricedAd) ads.get(i)).isLoaded() ? ((PricedAd) ads.get(i)).price : 0.0f;
                }
            }
            return 0.0f;
        }

        public final boolean hasReadyAd() {
            for (int i = 0; i < ads.size(); i++) {
                if (((PricedAd) ads.get(i)).isLoaded()) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Does nothing when no ad is loaded. The ad shows on the activity that asks for it, not
         * on the one it was loaded with, which may be gone.
         */
        public final void showReadyAd(Activity activity) {
            for (int i = 0; i < ads.size(); i++) {
                if (((PricedAd) ads.get(i)).isLoaded()) {
                    PricedAd pricedAd = (PricedAd) ads.get(i);
                    pricedAd.ad.show(activity);
                    return;
                }
            }
        }
    }

    /**
     * Wraps one AdMob interstitial for the enterApp placement with the price taken from
     * configuration. Construction starts a load at once.
     */
    public final class PricedAd {

        /**
         * Sends AdMob's load result back to its owning PricedAd. loading is cleared on both
         * outcomes, so a later load() can request again.
         */
        public final class AdLoadCallback extends InterstitialAdLoadCallback {
            public final PricedAd owner;

            @Override
            public final void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                PricedAd pricedAd4 = owner;
                pricedAd4.loading = false;
                // Clearing ad makes isLoaded false, so the pool skips this entry until a reload
                // succeeds.
                pricedAd4.ad = null;
                Analytics.postFiveStringEvent(pricedAd4.context, "interstitial", pricedAd4.adKey, pricedAd4.adUnitId, "adMob", loadAdError.getMessage());
            }

            @Override
            public final void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                PricedAd pricedAd4 = owner;
                pricedAd4.loading = false;
                pricedAd4.ad = interstitialAd;
                // The full-screen callback receives this load callback, through which the owning
                // PricedAd is reachable.
                interstitialAd.setFullScreenContentCallback(new AdMobCallback(this));
                // Outside share mode, a loaded ad priced at least minPrice becomes a fast-pass
                // candidate. E.g. with the default 100, price 120 queues Candidate("enterApp",
                // 120) and price 90 queues nothing. Each successful load adds another candidate.
                if (!AdConditions.isShareInterstitialEnabled(pricedAd4.context)) {
                    InterstitialManager interstitialManager = InterstitialManager.this;
                    float f = interstitialManager.minPrice;
                    float f2 = pricedAd4.price;
                    if (f2 >= f) {
                        interstitialManager.candidates.add(new Candidate(pricedAd4.placement, f2));
                    }
                }
                Context context = pricedAd4.context;
                Analytics.postTimedFourEvent(pricedAd4.price, context, "interstitial", pricedAd4.adKey, pricedAd4.adUnitId, "adMob");
            }

            public AdLoadCallback(PricedAd pricedAd2) {
                owner = pricedAd2;
            }
        }
        public InterstitialAd ad;
        public boolean loading;
        public final InterstitialManager manager = InterstitialManager.this;
        public final Context context;
        public final boolean enabled;
        public final String adKey;
        public final String adUnitId;
        public final float price;
        public final String placement;

        public PricedAd(AppCompatActivity activity, String adUnitId, float price) {
            this.enabled = true;
            // Stores the application context, so this object holds no reference to the activity
            // that created it.
            this.context = activity.getApplicationContext();
            this.placement = "enterApp";
            this.adKey = AdConditions.mapEvent("enterApp");
            this.adUnitId = adUnitId;
            this.price = price;
            load();
        }

        /**
         * Returns early when low-RAM mode disables ads or a request is already in flight. The flag
         * is set before the request and cleared only by the callback, so repeated calls do not
         * stack requests.
         */
        public final void load() {
            if (TvUtils.isLowRamAdDisabled(context)) {
                return;
            }
            if (loading) {
                return;
            }
            loading = true;
            Analytics.postFourStringEvent(context, "interstitial", adKey, adUnitId, "adMob");
            AdRequest build = new AdRequest.Builder().build();
            InterstitialAd.load(context, adUnitId, build, new AdLoadCallback(this));
        }

        public final boolean isLoaded() {
            return ad != null;
        }
    }

    /**
     * Orders candidates so that the queue head has the highest price. Equal prices have no defined
     * order among themselves.
     */
    public final class PriceComparator implements Comparator {
        @Override
        public final int compare(Object obj, Object obj2) {
            Candidate candidate1 = (Candidate) obj;
            Candidate candidate2 = (Candidate) obj2;
            float price1 = candidate1.price;
            float price2 = candidate2.price;
            // Highest price first
            return price1 < price2 ? 1 : price1 > price2 ? -1 : 0;
        }
    }

    /**
     * A placement name and the price of a loaded ad for it, used by requestAd to redirect a
     * request to that placement.
     */
    public static final class Candidate {
        public final String name;
        public final float price;

        public Candidate(String str, float f) {
            name = str;
            price = f;
        }
    }

    public final AdPool adPool = new AdPool();
    public AdController channelInfoAd;
    public AdController enterAppAd;
    public AdController closePlayerAd;
    public AdController searchAd;
    public AdController fallbackAd;
    /**
     * Filled by AdLoadCallback.onAdLoaded and drained by requestAd.
     */
    public final PriorityQueue candidates;
    /**
     * Counts redirects made by requestAd and is not reset anywhere in this class. Once it reaches
     * maxFastPass, no more redirects happen.
     */
    public int fastPassCount = 0;
    public int maxFastPass = 3;
    /**
     * Compared against the configured adPrice of a pool ad, which is not scaled by 1000.
     */
    public float minPrice = 100.0f;
    public Runnable pendingTask;
    public String lastType;
    public String source;
    public static volatile InterstitialManager instance;

    /**
     * Double-checked locking: the volatile field and the re-check inside the synchronized block
     * let only one thread create the instance.
     */
    public static InterstitialManager getInstance() {
        if (instance == null) {
            synchronized (InterstitialManager.class) {
                if (instance == null) {
                    instance = new InterstitialManager();
                }
            }
        }
        return instance;
    }

    public InterstitialManager() {
        // The guard makes direct construction fail once the singleton exists. Capacity 2 is only
        // the starting size of the queue.
        candidates = new PriorityQueue(2, new PriceComparator());
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    /**
     * Builds the pool once and returns early when it already holds ads. Reads
     * enterApp.adMobAdUnits from the settings and creates a PricedAd, which starts loading, for
     * each entry with a non-empty adUnitId and a positive adPrice. A missing adPrice gives NaN
     * from optDouble, which fails the > 0 test.
     */
    public final void loadEnterAppAds(AppCompatActivity appCompatActivity) {
        if (TvUtils.isLowRamAdDisabled(appCompatActivity)) {
            return;
        }
        AdPool adPool2 = adPool;
        if (adPool2.ads.size() != 0) {
            return;
        }

        JSONArray jSONArray;
        JSONObject jSONObject = AdConditions.loadSettings(appCompatActivity).optJSONObject("enterApp");
        if (jSONObject == null) {
            jSONArray = null;
        } else {
            jSONArray = jSONObject.optJSONArray("adMobAdUnits");
        }
        if (jSONArray != null) {
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject optJSONObject = jSONArray.optJSONObject(i);
                if (optJSONObject != null) {
                    String optString = optJSONObject.optString("adUnitId");
                    float optDouble = (float) optJSONObject.optDouble("adPrice");
                    if (!optString.isEmpty() && optDouble > 0.0f) {
                        PricedAd pricedAd = new PricedAd(appCompatActivity, optString, optDouble);
                        adPool2.ads.add(pricedAd);
                    }
                }
            }
        }
    }

    /**
     * Returns a placement's price on the candidate scale: controller prices are multiplied by
     * 1000, while pool prices are used as configured. Share mode ignores the placement and prices
     * the fallback controller. Unknown placements or null controllers give 0.
     */
    public final float getPriceMs(Context c, String placement) {
        float f;
        double f2;
        if (AdConditions.isShareInterstitialEnabled(c)) {
            if (fallbackAd == null) {
                return 0.0f;
            }
            f2 = fallbackAd.getPrice();
        } else if (placement.equals("enterApp")) {
            // E.g. a pool top price of 120 and enterAppAd.getPrice() of 0.1 give max(120, 100) =
            // 120.
            float f3 = adPool.getTopPrice();
            f = enterAppAd == null ? 0.0f : (float) (enterAppAd.getPrice() * 1000.0d);
            return Math.max(f3, f);
        } else if (placement.equals("closePlayer") && (closePlayerAd) != null) {
            f2 = (closePlayerAd).getPrice();
        } else if (placement.equals("searchInterstitial") && (searchAd) != null) {
            f2 = (searchAd).getPrice();
        } else if (placement.equals("channelInfoInterstitial") && (channelInfoAd) != null) {
            f2 = (channelInfoAd).getPrice();
        } else {
            return 0.0f;
        }
        return (float) (f2 * 1000.0d);
    }

    /**
     * Returns null when low-RAM mode disables ads or no ad units are configured for the placement.
     * Otherwise the controller gets an AppLovinAdListener bound to this manager and placement.
     */
    public final AdController createAdController(AppCompatActivity appCompatActivity, String str) {
        if (TvUtils.isLowRamAdDisabled(appCompatActivity)) {
            return null;
        }
        ArrayList adUnits = AdConditions.getAdUnits(appCompatActivity, str);
        if (adUnits.size() == 0) {
            return null;
        }
        AppLovinAdListener appLovinAdListener = new AppLovinAdListener(this, appCompatActivity, str);
        return new AdController(appCompatActivity, adUnits, appLovinAdListener);
    }

    /**
     * Share mode answers for the fallback controller whatever the placement is. enterApp is ready
     * if either the pool or enterAppAd is ready, and other known placements need a non-null
     * controller.
     */
    public final boolean isAdReady(Context c, String placement) {
        if (TvUtils.isLowRamAdDisabled(c)) {
            return false;
        }
        if (AdConditions.isShareInterstitialEnabled(c)) {
            return fallbackAd != null && fallbackAd.isReady();
        } else if (placement.equals("enterApp")) {
            boolean poolReady = adPool.hasReadyAd();
            boolean enterAppReady = enterAppAd != null && enterAppAd.isReady();
            return poolReady || enterAppReady;
        } else if (placement.equals("closePlayer") && (closePlayerAd) != null) {
            return (closePlayerAd).isReady();
        } else if (placement.equals("searchInterstitial") && (searchAd) != null) {
            return (searchAd).isReady();
        } else if (placement.equals("channelInfoInterstitial") && (channelInfoAd) != null) {
            return (channelInfoAd).isReady();
        }
        return false;
    }

    public final void showAd(Context context, String placement) {
        if (TvUtils.isLowRamAdDisabled(context)) {
            return;
        }
        if (AdConditions.isShareInterstitialEnabled(context)) {
            if (fallbackAd != null) {
                fallbackAd.isReady();
            }
        } else if (placement.equals("enterApp")) {
            // When no pool ad is loaded, starts loading every unloaded PricedAd. Entries still
            // loading are skipped by load itself.
            if (!adPool.hasReadyAd()) {
                int i = 0;
                while (true) {
                    ArrayList arrayList = adPool.ads;
                    while (i < arrayList.size()) {
                        if (!((PricedAd) arrayList.get(i)).isLoaded()) {
                            ((PricedAd)arrayList.get(i)).load();
                        }
                        i++;
                    }
                    break;
                }
            }
            if (enterAppAd != null) {
                enterAppAd.isReady();
            }
        } else if (placement.equals("closePlayer") && closePlayerAd != null && !closePlayerAd.isReady()) {
            return;
        } else if (placement.equals("searchInterstitial") && searchAd != null && !searchAd.isReady()) {
            return;
        } else if (placement.equals("channelInfoInterstitial") && channelInfoAd != null) {
            (channelInfoAd).isReady();
        }
    }

    /**
     * Picks the ad to show for a placement, after a possible fast-pass redirect. It records the
     * source and reports the chosen type and source through AcpsManager just before each show.
     */
    public final void requestAd(Context context, String placement, String source2) {
        if (TvUtils.isLowRamAdDisabled(context)) {
            return;
        }
        PriorityQueue pq = candidates;
        if (pq.size() > 0 && fastPassCount < maxFastPass) {
            // A higher-priced preloaded ad may take over this request
            Candidate withHighest = (Candidate) pq.peek();
            float candidateScore = withHighest.price;
            float myScore = getPriceMs(context, placement);
            String candidateName = withHighest.name;
            // Redirects only on a strictly higher price. E.g. a candidate enterApp at 150 against
            // closePlayer priced 80 switches placement to enterApp, passes source2 and "FastPass"
            // through a_2.i, and removes the candidate.
            if (candidateScore > myScore) {
                source2 = androidx.appcompat.graphics.drawable.a_2.i(source2, "FastPass");
                fastPassCount++;
                pq.poll();
                placement = candidateName;
            } else if (candidateScore == myScore && candidateName.equals(placement)) {
                pq.poll();
            }
        }
        source = source2;
        JSONObject jSONObject = new JSONObject();
        // A failure while filling the object is ignored, and whatever fields were set are still
        // reported.
        try {
            jSONObject.put("from", source);
            jSONObject.put("type", placement);
        } catch (Exception e) {
        }
        if (AdConditions.isShareInterstitialEnabled(context)) {
            if (fallbackAd != null) {
                // In share mode the fallback controller is shown without a readiness check, and
                // lastType keeps the placement it served.
                lastType = placement;
                AcpsManager.report(jSONObject);
                fallbackAd.show();
            }
        } else {
            if (placement.equals("enterApp")) {
                boolean poolReady = adPool.hasReadyAd();
                boolean enterAppReady = enterAppAd != null && enterAppAd.isReady();
                // With both sources ready, the pool wins only on a strictly higher price. A tie
                // goes to enterAppAd, e.g. a pool price of 100 against 0.1 × 1000 = 100 shows
                // enterAppAd.
                if (poolReady && enterAppReady) {
                    float poolPrice = adPool.getTopPrice();
                    float enterAppPrice = enterAppAd == null ? 0.0f : (float) (enterAppAd.getPrice() * 1000.0d);
                    if (poolPrice > enterAppPrice) {
                        AcpsManager.report(jSONObject);
                        // context must be an Activity here, because the cast fails otherwise.
                        adPool.showReadyAd((Activity) context);
                        return;
                    } else if (enterAppAd != null) {
                        AcpsManager.report(jSONObject);
                        enterAppAd.show();
                        return;
                    } else {
                        return;
                    }
                } else if (poolReady) {
                    AcpsManager.report(jSONObject);
                    adPool.showReadyAd((Activity) context);
                } else if (enterAppReady) {
                    AcpsManager.report(jSONObject);
                    enterAppAd.show();
                }
            } else if (placement.equals("closePlayer") && closePlayerAd != null && (closePlayerAd).isReady()) {
                AcpsManager.report(jSONObject);
                (closePlayerAd).show();
            } else if (placement.equals("searchInterstitial") && searchAd != null && (searchAd).isReady()) {
                AcpsManager.report(jSONObject);
                (searchAd).show();
            } else if (placement.equals("channelInfoInterstitial") && channelInfoAd != null && (channelInfoAd).isReady()) {
                AcpsManager.report(jSONObject);
                (channelInfoAd).show();
            }
        }
    }
}
