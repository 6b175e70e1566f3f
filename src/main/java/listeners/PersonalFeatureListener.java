/*
 * Dispatches clicks on personal-screen feature buttons by a fixed action code. Most branches log
 * an activity event and then open a dialog or a screen. Several branches cast the fragment's
 * activity to MainPage, so this listener is only usable when MainPage hosts the fragment. Code 5
 * reads MainPage state and settings before it shows the point center.
 */
package listeners;

import android.view.View;

import app.ads.tracking.Analytics;
import app.ads.tracking.UserSettings;

import live.free.tv.MainPage;
import live.free.tv.fragments.PersonalFragment;
import live.free.tv.fragments.PointCenterFragment;

import ui.listeners.DialogFactory;
import ui.listeners.FeedbackDialog2;

public final class PersonalFeatureListener implements View.OnClickListener {
    public final int action;
    public final PersonalFragment fragment;

    public PersonalFeatureListener(PersonalFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                PersonalFragment fragment = this.fragment;
                Analytics.postActivityEvent(this.fragment.activity, "feedback");
                DialogFactory.getFeedbackOrFaqDialog(fragment.activity).show();
                return;
            }
            case 1: {
                Analytics.postActivityEvent(this.fragment.activity, "pushSettings");
                ((MainPage) this.fragment.activity).showPushSettings();
                return;
            }
            case 2: {
                PersonalFragment fragment = this.fragment;
                Analytics.postActivityEvent(this.fragment.activity, "changeInlinePlayMode");
                // The fragment serves both as the source of the autoplay options and as the
                // callback for the choice.
                DialogFactory.selectAutoplayMode(fragment.activity, fragment.autoplayOptions, this.fragment).show();
                return;
            }
            // Opens the nickname dialog and posts no event, unlike action 0.
            case 3: {
                PersonalFragment personalFragment = this.fragment;
                FeedbackDialog2 dialog = new FeedbackDialog2(personalFragment.activity);
                dialog.show();
                return;
            }
            case 4:
                // Opens the group selector without posting any event.
                DialogFactory.selectGroup(this.fragment.activity, this.fragment).show();
                return;
            case 5: {
                Analytics.postActivityEvent(this.fragment.activity, "pointCenter");
                MainPage mainPage = (MainPage) this.fragment.activity;
                // Nothing is shown unless allowRefresh is set, but the click is still logged.
                if (mainPage.allowRefresh) {
                    Analytics.postContextEvent(mainPage.activity, "pointCenter");
                    // optBoolean returns false when "enable" is missing, so points load only when
                    // the flag is explicitly true.
                    if (UserSettings.getVirtualCurrencySettings(mainPage.activity).optBoolean("enable")) {
                        mainPage.pointCenterFragment.loadPoints();
                    }
                    // A new PointCenterFragment is created on every click that passes the
                    // allowRefresh check.
                    mainPage.showFragment(new PointCenterFragment(), true);
                }
                return;
            }
            default:
                ((MainPage) this.fragment.activity).showFenneTiaFragment("personal", true);
                return;
        }
    }
}
