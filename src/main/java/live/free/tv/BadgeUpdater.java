/*
 * Runnable that posts a DataChangedEvent on the default EventBus, refreshes four page indicators,
 * then sets the favorites badge on the banner state and on the action-bar badge. On the first
 * session (session count exactly 1) the badge is the total number of favorites. In any other
 * session it counts only favorites that are expiring or have new videos.
 */
package live.free.tv;

import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ads.tracking.LocalDataCache;
import app.ads.tracking.UserSettings;
import org.greenrobot.eventbus.EventBus;

/**
 * Refreshes the tab states and the favorite badge.
 */

public final class BadgeUpdater implements Runnable {

    public final MainPage page;

    public BadgeUpdater(MainPage page) {
        this.page = page;
    }
    @Override
    public void run() {
        EventBus bus = EventBus.getDefault();
        bus.post(new events.DataChangedEvent());

        MainPage page = this.page;

        page.tabAccountRegistry.indicator.refresh();
        page.tabHomeRegistry.indicator.refresh();
        page.bannerState.indicator.refresh();
        page.fragmentHolder.indicator.refresh();

        JSONArray favorites = LocalDataCache.getFavorites(page.activity);
        // First-session branch: the badge is the raw favorite count, e.g. three stored favorites
        // show "3". The action-bar badge is shown when non-zero but never hidden here.
        if (UserSettings.getSessionCount(page.activity) == 1) {
            tabs.ImageHolder bannerState = page.bannerState;
            bannerState.setBadgeCount(favorites.length());
            if (favorites.length() > 0) {
                TextView favBadge = page.mActionBarFavoriteBadgeTextView;
                if (favBadge != null) {
                    favBadge.setText(String.valueOf(favorites.length()));
                    page.mActionBarFavoriteBadgeTextView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Count favorites with active updates (expiry or new video)
            int badgeCount = 0;
            for (int i = 0; i < favorites.length(); i++) {
                // Elements that are not JSON objects come back null and are skipped.
                JSONObject fav = favorites.optJSONObject(i);
                if (fav != null) {
                    // Missing fields read as 0, so expiring needs 0 < expireTime < 259200. A
                    // missing expireBadge defaults to true, e.g. {"expireTime":1000} counts.
                    boolean expiring = fav.optLong("expireTime") > 0L
                            && fav.optLong("expireTime") < 259200L
                            && fav.optBoolean("expireBadge", true);
                    boolean newVideo = fav.optInt("newVideoCount") > 0;
                    if (expiring || newVideo) {
                        badgeCount++;
                    }
                }
            }
            tabs.ImageHolder bannerState = page.bannerState;
            bannerState.setBadgeCount(badgeCount);
            TextView favBadge = page.mActionBarFavoriteBadgeTextView;
            // Unlike the first-session branch, a zero count hides the action-bar badge with GONE.
            if (favBadge != null) {
                if (badgeCount > 0) {
                    favBadge.setText(String.valueOf(badgeCount));
                    page.mActionBarFavoriteBadgeTextView.setVisibility(View.VISIBLE);
                } else {
                    favBadge.setVisibility(View.GONE);
                }
            }
        }
    }
}
