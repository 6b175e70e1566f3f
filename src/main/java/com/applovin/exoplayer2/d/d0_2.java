package com.applovin.exoplayer2.d;

import android.content.Context;

import app.ads.tracking.Analytics;

/**
 * Kind 3 reports the rating a closed rating dialog ended with (0 when none was given), under the
 * dialog's trigger, as a storeRatingReaction event.
 */
public final class d0_2 implements Runnable {
    public final int rating;
    public final String trigger;
    public final Context context;
    public final int kind;

    public d0_2(int rating, String trigger, Context context, int kind) {
        this.rating = rating;
        this.trigger = trigger;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3:
                Analytics.logEvent(context, "storeRatingReaction",
                        android.support.v4.media.session.e_2.b("trigger", trigger, "rating", rating));
                break;
            default:
                break;
        }
    }
}
