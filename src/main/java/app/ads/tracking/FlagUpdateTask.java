/*
 * Runnable that hands its stored context and flag to RatingHelper.saveRatingState, so the save
 * happens on whichever thread runs it.
 */
package app.ads.tracking;

import android.content.Context;

import app.prefs.RatingHelper;

public final class FlagUpdateTask implements Runnable {
    @Override
    public final void run() {
        RatingHelper.saveRatingState(context, flag);
    }

    public final boolean flag;

    public final Context context;

    public FlagUpdateTask(Context context, boolean flag) {
        this.context = context;
        this.flag = flag;
    }
}
