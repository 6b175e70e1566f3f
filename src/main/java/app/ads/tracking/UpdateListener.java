/*
 * Forwards both update callbacks to Analytics.postForceUpdateEvent with the stored activity,
 * passing "forceUpdate" or "optionalUpdate" as the tab.
 */
package app.ads.tracking;

import android.app.Activity;

import app.info.AcpsManager;

public final class UpdateListener implements AcpsManager.UpdateCallback {
    @Override
    public final void forceUpdate() {
        Analytics.postForceUpdateEvent(activity, "forceUpdate");
    }

    @Override
    public final void optionalUpdate() {
        Analytics.postForceUpdateEvent(activity, "optionalUpdate");
    }

    public final Activity activity;

    public UpdateListener(Activity activity) {
        this.activity = activity;
    }
}
