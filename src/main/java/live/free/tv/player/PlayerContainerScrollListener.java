/*
 * Adds each scroll step to the container's mVolume as a fraction of its height. The first time the
 * sum passes 0.8 while dialogShown is set, the web recommendation layout slides up and a dialog
 * runnable is posted through the analytics handler.
 */
package live.free.tv.player;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import live.free.tv_jp.R;

import app.points.ShowDialogRunnable;

import app.ads.tracking.Analytics;

public final class PlayerContainerScrollListener implements View.OnScrollChangeListener {
  public final PlayerContainer container;

  public PlayerContainerScrollListener(final PlayerContainer container) {
    this.container = container;
  }

  @Override
  public final void onScrollChange(final View view, final int n, final int n2, final int i, final int i2) {
    final PlayerContainer container = this.container;
    final float volume = container.mVolume;
    // The new and old scroll Y give the step, so the value tracks net scroll. Example: scrolling
    // from 0 to 300 in a 1000-pixel-high container adds 0.3, and scrolling back subtracts it
    // again.
    container.mVolume = volume + (n2 - i2) / (float) container.getHeight();
    if (container.dialogShown && container.mVolume > 0.8f) {
      // Clearing the flag first means the slide-up and dialog run only once until something sets
      // dialogShown again.
      container.dialogShown = false;
      container.mWebRecommendRelativeLayout.setVisibility(View.VISIBLE);
      Animation loadAnimation = AnimationUtils.loadAnimation(container.context, R.anim.slide_up);
      loadAnimation.setAnimationListener(new HeightAdjustAnimationListener(container));
      container.mWebRecommendRelativeLayout.startAnimation(loadAnimation);
      final Context activity = container.context;
      Analytics.getHandler(activity).post(new ShowDialogRunnable(activity, 2));
    }
  }
}
