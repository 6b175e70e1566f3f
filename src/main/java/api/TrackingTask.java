/*
 * Runnable that either opens channel info on the MainPage or logs one of three analytics events,
 * chosen by mode; first and second supply the two values used.
 */
package api;

import android.content.Context;

import app.ads.tracking.Analytics;
import live.free.tv.MainPage;

public final class TrackingTask implements Runnable {
    public final String first;
    public final String second;
    public final Context context;
    public final int mode; // 0 = open on the main page, 1 = tab page switch, 2 = store rating reaction, other = redirect info item click

    /**
     * The three-argument form always uses mode 0, so context must be a MainPage.
     */
    public TrackingTask(Context context, String first, String second) {
        mode = 0;
        this.context = context;
        this.first = first;
        this.second = second;
    }

    public TrackingTask(int mode, Context context, String first, String second) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ((MainPage) context).openChannelInfoById(first, second);
                break;

            case 1: {
                // Passes first and second next to the keys tab and tabPage.
                Analytics.logEvent(context, "tabPageSwitch",
                        android.support.v4.media.session.e_2.b("tab", first, "tabPage", second));
                break;
            }

            case 2: {
                Analytics.logEvent(context, "storeRatingReaction",
                        android.support.v4.media.session.e_2.b("trigger", first, "reaction", second));
                break;
            }

            // Any mode other than 0, 1 or 2 logs redirectInfoItemClick, passing first and second
            // next to the keys mainTitle and userAction.
            default: {
                Analytics.logEvent(context, "redirectInfoItemClick",
                        android.support.v4.media.session.e_2.b("mainTitle", first, "userAction", second));
            }
        }
    }
}
