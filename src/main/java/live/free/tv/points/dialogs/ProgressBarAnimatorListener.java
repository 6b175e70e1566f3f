/*
 * Animator listener for the check-in progress bar that acts only when the animation ends. It sets
 * the arrow label to the final dollar value. Once the balance has reached the dialog's maxGoal, it
 * also tints and shakes the coin image and makes it open redemption. Start, repeat and cancel do
 * nothing.
 */
package live.free.tv.points.dialogs;

import live.free.tv.MainPage;
import app.ads.tracking.Analytics;
import android.util.ArrayMap;
import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;


import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

public final class ProgressBarAnimatorListener implements Animator.AnimatorListener {
    public final CheckInWithProgressBarDialog dialog;
    public final float value;
    public final long balance;
    public final Context context;

    public ProgressBarAnimatorListener(CheckInWithProgressBarDialog checkInWithProgressBarDialog, float f, long j, Context context) {
        this.dialog = checkInWithProgressBarDialog;
        this.value = f;
        this.balance = j;
        this.context = context;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        CheckInWithProgressBarDialog checkInWithProgressBarDialog = this.dialog;
        float f = this.value;
        long j = this.balance;
        Context context = this.context;
        // value is the end dollar amount, formatted to two decimals: 0.55 becomes $0.55.
        checkInWithProgressBarDialog.mProgressBarArrowTextView.setText(String.format("$%.2f", new Object[]{Float.valueOf(f)}));
        // Reaching the goal is inclusive. With the constructor's maxGoal, a balance of 100000
        // qualifies, while 99999 leaves the coin plain and not clickable.
        if (j >= checkInWithProgressBarDialog.maxGoal) {
            TvUtils.tintImage(checkInWithProgressBarDialog.mProgressBarImageView, Color.parseColor("#F38FFF"));
            Animation loadAnimation = AnimationUtils.loadAnimation(context, R.anim.shake);
            checkInWithProgressBarDialog.mProgressBarImageView.startAnimation(loadAnimation);
            checkInWithProgressBarDialog.mProgressBarImageView.setOnClickListener(v -> onCoinClick(this));
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    // The full progress bar's coin: the click is logged and the redeem page opens on option 1.
    public static void onCoinClick(ProgressBarAnimatorListener listener) {
        // The event name and button value are fixed. The dialog is cancelled before the redeem
        // page opens, and its context must be a MainPage or the cast throws.
        CheckInWithProgressBarDialog dialog = listener.dialog;
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("button", "redeemOptionCoin");
        Analytics.postMappedEvent(dialog.context, "gcc2025ButtonClick", params);
        dialog.cancel();
        ((MainPage) dialog.context).showPointRedeem(1);
    }
}
