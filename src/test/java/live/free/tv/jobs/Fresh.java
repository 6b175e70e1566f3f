package live.free.tv.jobs;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.robolectric.RuntimeEnvironment;

/**
 * Each test is a fresh install in a fresh process: the app's process-wide caches (settings, push
 * history, login flow state, live-room login) are dropped, as a new process would start them, and
 * the screens a test leaves open are stopped afterwards so they hear no later test's events. A test
 * class takes it as a rule: {@code @Rule public final Fresh fresh = new Fresh();}
 */
final class Fresh extends org.junit.rules.ExternalResource {
    static final Set<Activity> started = new LinkedHashSet<>();
    static final Set<Activity> resumed = new LinkedHashSet<>();

    @Override
    protected void before() {
        reset();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) {}
            @Override public void onActivityStarted(Activity a) { started.add(a); }
            @Override public void onActivityResumed(Activity a) { resumed.add(a); }
            @Override public void onActivityPaused(Activity a) { resumed.remove(a); }
            @Override public void onActivityStopped(Activity a) { started.remove(a); }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            @Override public void onActivityDestroyed(Activity a) {}
        });
    }

    @Override
    protected void after() {
        List<Activity> open = new ArrayList<>(started);
        for (Activity a : open) {
            try {
                if (resumed.contains(a)) InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
                InstrumentationRegistry.getInstrumentation().callActivityOnStop(a);
            } catch (RuntimeException e) {
                // a screen that fails to stop cleanly still must not keep the test from ending
            }
        }
        started.clear();
        resumed.clear();
        reset();
    }

    private static void reset() {
        app.ads.tracking.SettingsCache.cache = null;
        app.ads.tracking.SettingsCache.legacyMode = false;
        push.PushUtils.history = null;
        config.AppSettings.email = "";
        config.AppSettings.mbId = "";
        config.AppSettings.emailVerifyToken = "";
        config.AppSettings.identityToken = null;
        config.AppSettings.loginInProgress = false;
        config.AppSettings.fastPassEnabled = false;
        app.draritra.vlive.utils.Global.isLogin = false;
        app.ads.InterstitialManager.instance = null;
        app.ads.NativeAdManager.instance = null;
        app.ads.AdConditions.settings = null;
    }
}
