/*
 * Chains two animations on the manager's views. A listener on a first animation sets isShaking
 * when it starts and, when it ends, loads and starts the reward animation on rewardView. That
 * reward animation hides the badge while it plays; on its end it hides the reward, clears
 * rewardReady and isShaking, records the finish time, shows the badge with its own animation and
 * tints the button. The manager's rewardView, badgeView and buttonView must be set before the
 * first animation ends.
 */
package app.fennetia.gift;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import live.free.tv.MainPage;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

import app.ads.tracking.GuidePrefs;

public final class RewardAnimationListener implements Animation.AnimationListener {
  public final FenneTiaManager manager;
  public final Context context;

  /**
   * The MainPage is kept as a Context for loading animations and resolving the theme attribute.
   */
  public RewardAnimationListener(FenneTiaManager manager, MainPage activity) {
    this.manager = manager;
    this.context = activity;
  }

  @Override public void onAnimationStart(Animation animation) {
    // isShaking stays true through both animations and is cleared only when the reward animation
    // ends.
    manager.isShaking = true;
  }

  @Override public void onAnimationEnd(Animation animation) {
    // A new reward animation and listener are created every time the first animation ends.
    Animation rewardAnimation = AnimationUtils.loadAnimation(context,
            R.anim.fennetia_reward);
    rewardAnimation.setAnimationListener(
            new Animation.AnimationListener() {
              @Override
              public void onAnimationStart(Animation animation) {
                // The badge is hidden while the reward plays. The view tag mirrors badgeShown.
                manager.rewardView.setVisibility(View.VISIBLE);
                manager.badgeShown = false;
                manager.buttonView.setTag(R.id.view_tag_badge, Boolean.FALSE);
                manager.badgeView.setVisibility(View.GONE);
              }

              @Override
              public void onAnimationEnd(Animation animation) {
                manager.isShaking = false;
                manager.rewardReady = false;
                manager.rewardView.setVisibility(View.GONE);
                // Stored in milliseconds, unlike the island dialog time, which is kept in seconds.
                GuidePrefs.putLong(System.currentTimeMillis(), "lastFenneTiaAnimationTime",
                        context);
                manager.badgeShown = true;
                manager.buttonView.setTag(R.id.view_tag_badge, Boolean.TRUE);
                manager.badgeView.setVisibility(View.VISIBLE);
                Animation badge = AnimationUtils.loadAnimation(context, R.anim.fennetia_badge);
                manager.badgeView.startAnimation(badge);
                // The theme attribute is resolved to a resource id and then read as a color.
                int secondaryText = context.getResources()
                        .getColor(TvUtils.resolveAttribute(R.attr.barTextColorSecondary, context));

                // buttonView must be an ImageView for this cast.
                TvUtils.tintImage((ImageView) manager.buttonView, secondaryText);
              }

              @Override
              public void onAnimationRepeat(Animation animation) {
              }
            });
    // The reward plays whatever rewardReady held; only its end clears that flag.
    manager.rewardView.startAnimation(rewardAnimation);
  }

  @Override public void onAnimationRepeat(Animation animation) {
  }
}
