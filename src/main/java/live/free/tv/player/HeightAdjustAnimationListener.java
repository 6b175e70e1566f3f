/*
 * When an animation ends, shrinks the player web view's layout height by the recommend layout's
 * current height; the start and repeat callbacks do nothing.
 */
package live.free.tv.player;

import android.view.ViewGroup;
import android.view.animation.Animation;

public final class HeightAdjustAnimationListener implements Animation.AnimationListener {
    public final PlayerContainer container;

    public HeightAdjustAnimationListener(PlayerContainer container) {
        this.container = container;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ViewGroup.LayoutParams layoutParams = container.mPlayerWebViewRelativeLayout.getLayoutParams();
        // Example: a height of 800 px and a 200 px recommend layout give 600. Each end event
        // subtracts again from the current height.
        layoutParams.height = layoutParams.height - container.mWebRecommendRelativeLayout.getHeight();
        container.mPlayerWebViewRelativeLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
