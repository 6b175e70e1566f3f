/*
 * Runs the check-in dialog's progress animation. One animator moves the progress bar to the
 * target, and another moves a float holder from startValue to endValue. Both play together for
 * 1200 ms with ease-in-out timing. endValue, amount and context go to a listener on the set's
 * lifecycle.
 */
package live.free.tv.points.dialogs;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.animation.AccelerateDecelerateInterpolator;

public final class ProgressAnimationRunnable implements Runnable {
    public final CheckInWithProgressBarDialog dialog;
    public final float progressTarget;
    public final float startValue;
    public final float endValue;
    public final long amount;
    public final Context context;

    public ProgressAnimationRunnable(CheckInWithProgressBarDialog dialog,
                              float progressTarget,
                              float startValue,
                              float endValue,
                              long amount,
                              Context context) {
        this.dialog = dialog;
        this.progressTarget = progressTarget;
        this.startValue = startValue;
        this.endValue = endValue;
        this.amount = amount;
        this.context = context;
    }

    @Override
    public final void run() {
        // The float target is truncated toward zero, so 42.9 becomes 42. With one value, the
        // animator starts from the bar's current progress, and each frame's int goes to
        // ProgressUpdateListener.
        ValueAnimator progressAnimator = ObjectAnimator.ofInt(dialog.mProgressBar, "progress", (int) progressTarget);
        progressAnimator.addUpdateListener(new ProgressUpdateListener(dialog));

        // With only an end value, ObjectAnimator takes the start from the property's current
        // value, which is why the holder is created at startValue.
        CheckInWithProgressBarDialog.FloatClass value = new CheckInWithProgressBarDialog.FloatClass(startValue);
        ValueAnimator pointFloatAnimator = ObjectAnimator.ofFloat(value, "value", endValue);
        pointFloatAnimator.addUpdateListener(new FloatValueUpdateListener(dialog, value));

        AnimatorSet pivotAnimatorSet = new AnimatorSet();
        pivotAnimatorSet.playTogether(progressAnimator, pointFloatAnimator);
        // The set listener gets endValue rather than the holder, so it sees the final number even
        // if frames are skipped.
        pivotAnimatorSet.addListener(new ProgressBarAnimatorListener(dialog, endValue, amount, context));
        pivotAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        // Duration and interpolator set on the AnimatorSet apply to both children, so the bar and
        // the number move on one curve and finish together.
        pivotAnimatorSet.setDuration(1200L).start();
    }
}
