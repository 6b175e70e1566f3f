/*
 * Forwards each frame of the progress bar's int animation to the dialog so the arrow follows the
 * bar.
 */
package live.free.tv.points.dialogs;

import android.animation.ValueAnimator;

public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final CheckInWithProgressBarDialog dialog;

    public ProgressUpdateListener(CheckInWithProgressBarDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The Integer cast holds because the animator is built with ofInt.
        dialog.setProgressArrowPosition((Integer) animation.getAnimatedValue());
    }
}
