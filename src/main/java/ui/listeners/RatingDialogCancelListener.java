/*
 * Works out a rating when the rating dialog is cancelled and reports it. The rating comes from the
 * star ImageViews' pressed tags, which RatingStarClickListener sets, unless the holder layout was
 * tagged "positive" (rating 5) or "negative" (rating 1). It then queues a FlagUpdateTask saying
 * whether any rating was given and posts the rating with the action string to the analytics
 * handler.
 */
package ui.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.List;

import app.ads.tracking.Analytics;
import app.ads.tracking.FlagUpdateTask;
import app.ads.tracking.LocalDataCache;
import live.free.tv_jp.R;

public final class RatingDialogCancelListener implements DialogInterface.OnCancelListener {
    public final List stars;
    public final ConstraintLayout holder;
    public final Context context;
    public final String action;

    public RatingDialogCancelListener(final ArrayList stars, final ConstraintLayout holder, final Context context, final String action) {
        this.stars = stars;
        this.holder = holder;
        this.context = context;
        this.action = action;
    }

    @Override
    public final void onCancel(final DialogInterface dialogInterface) {
        final List list = this.stars;
        int n;
        // Scanning runs from the last star down; with five stars where stars 0 to 2 are pressed,
        // it stops at index 2 and gives a rating of 3.
        int n2 = list.size() - 1;
        // Rating is the position of the highest pressed star, 0 if none
        while (true) {
            if (n2 < 0) {
                n = 0;
                break;
            }
            // Every star must carry a Boolean under view_tag_pressed, or unboxing fails when the
            // dialog is cancelled.
            if ((Boolean) ((ImageView) list.get(n2)).getTag(R.id.view_tag_pressed)) {
                n = n2 + 1;
                break;
            }
            --n2;
        }
        final String tag = (String) this.holder.getTag(R.id.view_tag_holder);
        // A holder tag overrides the star count: "positive" gives 5 and "negative" gives 1, and
        // any other tag or none keeps the computed value.
        if (tag != null) {
            if (tag.equals("positive")) {
                n = 5;
            }
            else if (tag.equals("negative")) {
                n = 1;
            }
        }
        // The flag passed to FlagUpdateTask is true whenever a rating was given, including through
        // the holder tag.
        final boolean b = n != 0;
        LocalDataCache.runOnLocalThread(new FlagUpdateTask(this.context, b));
        Analytics.getHandler(this.context).post(new com.applovin.exoplayer2.d.d0_2(n, this.action, this.context, 3));
    }
}
