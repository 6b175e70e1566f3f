/*
 * Runs one of four page startup jobs chosen by task id: the spotlight guide, the verification
 * success dialog, the per-session bookkeeping on resume, and loading action bar settings. UI work
 * the bookkeeping and settings jobs need is handed back through runOnUiThread.
 */
package app.actions;

import android.os.Handler;

import androidx.core.content.res.a_2;
import androidx.recyclerview.widget.RecyclerView;

import spotlight.FortuneSpotlight;

import com.onesignal.OneSignal;

import live.free.tv.MainPage;
import live.free.tv.MainPageResumeRunnable;
import live.free.tv.utils.TvUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import app.points.PointsStore;

import push.PushTask;
import push.PushUtils;

import app.ads.tracking.SettingsCache;
import app.ads.tracking.SettingsCache2;
import app.ads.tracking.UserSettings;

import ui.listeners.DialogFactory;

import java.util.HashMap;

/**
 * Id 0 shows the spotlight, 1 the success dialog, 2 the session work, and any other id loads
 * action bar settings.
 */
public final class StartupTask implements Runnable {
    public final int taskId;
    public final MainPage utility;

    public StartupTask(MainPage mainPage, int taskId) {
        this.taskId = taskId;
        this.utility = mainPage;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0: {
                Handler handler = MainPage.mainHandler;
                MainPage mainPage = this.utility;
                // The spotlight is a lazily created shared instance, built on first use and then
                // reused.
                if (FortuneSpotlight.instance == null) {
                    FortuneSpotlight.instance = new FortuneSpotlight();
                }
                FortuneSpotlight.instance.show(3, mainPage.activity, mainPage.fragmentHolder.tabView);
                return;
            }
            case 1: {
                MainPage mainPage = this.utility;
                Handler handler = MainPage.mainHandler;
                // MainPageTask id 3 dismisses the login verification dialog, so closing the
                // success dialog also clears the verification dialog behind it.
                DialogFactory.showVerificationSuccessDialog(mainPage, "banner", new MainPageTask(mainPage, 3)).show();
                return;
            }
            case 2: {
                MainPage mainPage = this.utility;
                Handler handler = MainPage.mainHandler;
                Thread.currentThread().getId();
                Thread.currentThread().getName();
                MainPage activity = mainPage.activity;
                RecyclerView.RecycledViewPool viewPool = TvUtils.sharedViewPool;
                long currentTimeMillis = System.currentTimeMillis();
                HashMap<String, Double> doubleCache = UserSettings.doubleCache;
                // Only count a new session when not just returning from an ad
                if (currentTimeMillis - SettingsCache.getLong3(0L, "lastReturnFromAdTimestamp", activity) > 180000L) {
                    // The count moves only when more than 180000 ms, three minutes, have passed
                    // since the last return from an ad; with no saved timestamp the default 0
                    // always counts. A return 60 s ago gives 60000 and is skipped.
                    int sessionCount = UserSettings.getSessionCount(mainPage.activity) + 1;
                    SettingsCache.putInt(sessionCount, mainPage.activity, "sessionCount");
                    // The threshold keeps the first session count seen while it is still 0 and is
                    // not changed by later sessions.
                    if (UserSettings.sessionThreshold == 0) {
                        UserSettings.sessionThreshold = sessionCount;
                    }
                }
                PointsStore pointsStore = PointsStore.getInstance();
                MainPage pointsActivity = mainPage.activity;
                pointsStore.getClass();
                // Starting a session clears any leave-for-sharing mark.
                PointsStore.setLeaveForSharing(pointsActivity, false);
                PushUtils pushUtils = PushUtils.getInstance();
                MainPage pushActivity = mainPage.activity;
                JSONArray jsonArray = new JSONArray();
                pushUtils.getClass();
                // The resend cache is swapped for an empty array under the shared lock, before the
                // push task below is posted to the worker.
                synchronized (PushUtils.resendLock) {
                    PushUtils.resendCache = jsonArray;
                }
                // Push task id 1 runs on the push worker rather than the current thread.
                PushUtils.postToWorker(new PushTask(pushUtils, pushActivity, 1));
                PushUtils notificationUtils = PushUtils.getInstance();
                MainPage notificationActivity = mainPage.activity;
                notificationUtils.getClass();
                // OneSignal notifications are cleared only where notifications are supported.
                if (PushUtils.isNotificationSupported(notificationActivity)) {
                    OneSignal.clearOneSignalNotifications();
                }
                // The resume step with id 2 is handed to the UI thread last, after the session
                // count and push state have been updated.
                mainPage.runOnUiThread(new MainPageResumeRunnable(mainPage, 2));
                Thread.currentThread().getId();
                Thread.currentThread().getName();
                return;
            }
            default: {
                MainPage mainPage = this.utility;
                // Settings are read here, and only the UI update that uses them is handed to the
                // UI thread.
                JSONObject actionBarSettings = SettingsCache2.getActionBarSettings(mainPage.activity);
                mainPage.runOnUiThread(new a_2(8, mainPage, actionBarSettings));
                return;
            }
        }
    }
}
