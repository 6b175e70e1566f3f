/*
 * Copies each animated value of a ValueAnimator to the view's background color; the animator must
 * yield Integer values, as ofArgb does, or the cast throws.
 */
package caldador;

import android.animation.ValueAnimator;
import android.view.View;

public final class ColorAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final View view;

    public ColorAnimatorListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int color = (int) animation.getAnimatedValue();
        view.setBackgroundColor(color);
    }
}
