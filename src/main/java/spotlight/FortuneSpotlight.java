package spotlight;

import android.app.Activity;
import android.view.View;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;

import app.ads.tracking.GuidePrefs;
import app.storage.settings.DismissTapTargetListener;

/**
 * Spotlights a button once. Type 2 is the fortune box button, type 3 the personal tab where
 * favourites are kept; the shown flag is stored when the spotlight opens, so it is not offered
 * again.
 */
public final class FortuneSpotlight {
    public static FortuneSpotlight instance;

    // The spotlight on screen, null when none has been shown.
    public TapTargetView view;

    public final void show(int type, Activity activity, View anchor) {
        String key = getShownKey(type);
        // Unknown types, a missing anchor and a spotlight already on screen show nothing.
        if (key == null || anchor == null || (view != null && view.isVisible())) {
            return;
        }
        // The button's own content description is the spotlight title.
        CharSequence title = anchor.getContentDescription();
        TapTarget target = TapTarget.forView(anchor, title != null ? title : "")
                .cancelable(true)
                .transparentTarget(true);
        view = TapTargetView.showFor(activity, target, new DismissTapTargetListener());
        GuidePrefs.putBoolean(activity, key, true);
    }

    // The GuidePrefs flag that records the spotlight of this type as shown.
    public static String getShownKey(int type) {
        switch (type) {
            case 2:
                return "isShownFenneTiaSpotlight";
            case 3:
                return "isShownFavoriteSpotlight";
            default:
                return null;
        }
    }
}
