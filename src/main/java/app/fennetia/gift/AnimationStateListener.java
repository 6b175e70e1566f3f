package app.fennetia.gift;

import android.view.animation.Animation;

/**
 * Tracks only the manager's isShaking flag for one animation. It starts no follow-up animation.
 */
public final class AnimationStateListener implements Animation.AnimationListener {
    public final FenneTiaManager manager;

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    public AnimationStateListener(FenneTiaManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.manager.isShaking = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.manager.isShaking = false;
    }
}
