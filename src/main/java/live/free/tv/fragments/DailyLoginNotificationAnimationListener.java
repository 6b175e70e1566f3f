/*
 * Hides the personal fragment's daily-login notification when an animation ends, and stores false
 * for the "shouldShowDailyLoginNotification" setting.
 */
package live.free.tv.fragments;

import android.view.View;
import android.view.animation.Animation;

import app.ads.tracking.UserSettings;

public final class DailyLoginNotificationAnimationListener implements Animation.AnimationListener {
    public final PersonalFragment fragment;

    public DailyLoginNotificationAnimationListener(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationStart(Animation animation) {

    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Only the end event acts. The start and repeat callbacks do nothing.
        fragment.mDailyLoginNotificationRelativeLayout.setVisibility(View.GONE);
        UserSettings.putBoolean(fragment.activity, "shouldShowDailyLoginNotification", false);
    }
}
