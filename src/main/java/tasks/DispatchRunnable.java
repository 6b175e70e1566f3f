package tasks;

import androidx.fragment.app.Fragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.ads.tracking.UserSettings;

import live.free.tv.GlobalApplication;
import live.free.tv.MainPage;

// Runs one deferred action, chosen by kind, on target with a value.
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object value;

    public DispatchRunnable(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 8:
                // Crash reports carry the install's unique id, read off the main thread.
                GlobalApplication application = (GlobalApplication) target;
                ((FirebaseCrashlytics) value).setUserId(UserSettings.getUniqueUuid(application));
                return;
            case 10:
                // Opens the fragment on the main page with a back button.
                ((MainPage) target).showFragment((Fragment) value, true);
                return;
            case 11:
                // Runs the open task for the target fragment once the interstitial has closed.
                ((Runnable) value).run();
                return;
            default:
                return;
        }
    }
}
