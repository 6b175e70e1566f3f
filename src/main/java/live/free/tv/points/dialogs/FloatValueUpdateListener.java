package live.free.tv.points.dialogs;

import android.animation.ValueAnimator;

/**
 * While the points value is animated, the label over the progress arrow shows it in dollars, in
 * the same "$%.2f" form the dialog starts with.
 */
public final class FloatValueUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final CheckInWithProgressBarDialog dialog;
    public final CheckInWithProgressBarDialog.FloatClass value;

    public FloatValueUpdateListener(CheckInWithProgressBarDialog dialog, CheckInWithProgressBarDialog.FloatClass value) {
        this.dialog = dialog;
        this.value = value;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        dialog.mProgressBarArrowTextView.setText(String.format("$%.2f", value.value));
    }
}
