package tasks;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.ads.tracking.UserSettings;

import live.free.tv.GlobalApplication;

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
            default:
                return;
        }
    }
}
