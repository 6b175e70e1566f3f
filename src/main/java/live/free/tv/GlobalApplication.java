/*
 * Sets up process-wide state at start-up: handlers for main, background and push work, a
 * per-process WebView data directory, crash reporting keys, push SDK setup, background start-up
 * tasks and icon fonts. The static post helpers create their handler on first use and reuse it, so
 * any class can queue work without holding the application. Each third-party setup sits in its own
 * try block, so a failure there is logged or recorded and the rest of onCreate still runs. An
 * uncaught-exception handler posts an error report and saves the session number, then either
 * swallows the crash when its text matches a configured list or passes it to the previously
 * installed handler.
 */
package live.free.tv;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import app.draritra.vlive.TaskRunnable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.mikepenz.entypo_typeface_library.Entypo;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.foundation_icons_typeface_library.FoundationIcons;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.Iconics;
import com.onesignal.OneSignal;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import app.ads.tracking.Analytics;
import app.ads.tracking.SettingsCache;
import app.ads.tracking.UserSettings;

import live.free.tv.utils.TvUtils;

import org.json.JSONArray;
import org.json.JSONException;

import api.ErrorActionRunnable;

import tasks.DispatchRunnable;

public class GlobalApplication extends Application {

    // This should be set to your app's key
    public final String analyticsKey = "YOUR_ONESIGNAL_APP_ID";

    /**
     * Application context, set in onCreate and null before then.
     */
    public static Context appContext;
    public static Handler mainHandler;
    public static Handler backgroundHandler;
    public static Handler pushHandler;
    public static boolean isInitialized = false;
    public Thread.UncaughtExceptionHandler defaultCrashHandler;

    /**
     * The background thread is started on the first call and its single looper serves every later
     * call, so tasks run one at a time in posting order.
     */
    public static void postToBackground(final Runnable runnable) {
        if (backgroundHandler == null) {
            HandlerThread backgroundHandlerThread =
                    new HandlerThread("applicationBackgroundHandlerThread");
            backgroundHandlerThread.start();
            backgroundHandler = new Handler(backgroundHandlerThread.getLooper());
        }
        backgroundHandler.post(runnable);
    }

    public static void postToMainThread(final Runnable runnable) {
        if (mainHandler == null) {
            // A Handler made here binds to the calling thread's looper; onCreate always sets this
            // field on the main thread.
            mainHandler = new Handler();
        }
        mainHandler.post(runnable);
    }

    public static void postToMainThreadDelayed(final Runnable runnable, long delay) {
        if (mainHandler == null) {
            mainHandler = new Handler();
        }
        mainHandler.postDelayed(runnable, delay);
    }

    /**
     * Every runnable is delayed by a fixed 5000 ms on a dedicated push thread that is started
     * once, on first use.
     */
    public static void postToPushThreadDelayed(final Runnable runnable) {
        if (pushHandler == null) {
            HandlerThread pushHandlerThread = new HandlerThread("pushHandlerThread");
            pushHandlerThread.start();
            pushHandler = new Handler(pushHandlerThread.getLooper());
        }

        pushHandler.postDelayed(runnable, 5000L);
    }

    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Runs before onCreate, so classes in secondary dex files can be loaded from then on.
        MultiDex.install(this);
    }

    @Override
    public final void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Llive/free/tv/GlobalApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);

        super.onCreate();

        GlobalApplication.appContext = getApplicationContext();

        // processName stays null if the running process list is unavailable or lacks this pid;
        // later steps treat null as unknown.
        String processName = null;
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
                if (processInfo.pid == android.os.Process.myPid()) {
                    processName = processInfo.processName;
                    break;
                }
            }
        }
        // Give each process its own WebView data directory
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && processName != null) {
            // Must run before any WebView is created in this process, since from Android P
            // processes may not share one data directory.
            WebView.setDataDirectorySuffix(processName);
        }

        // Created on the main thread here, so postToMainThread reaches the main looper after
        // start-up.
        mainHandler = new Handler();

        // The previous handler is saved first so crashHandler can delegate to it; crashHandler is
        // already set because field initializers run in the constructor, before onCreate.
        defaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);

        ActivityManager activityManager =
                (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        try{
            FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
            // Memory classes are reported in megabytes.
            firebaseCrashlytics.setCustomKey("heapSize", activityManager.getMemoryClass());
            firebaseCrashlytics.setCustomKey("largeHeapSize", activityManager.getLargeMemoryClass());
            firebaseCrashlytics.setCustomKey("deviceManufacturer", Build.MANUFACTURER);
            firebaseCrashlytics.setCustomKey("deviceModel", Build.MODEL);
            firebaseCrashlytics.setCustomKey("process", (processName == null) ? "" : processName);
            postToBackground(new DispatchRunnable(8, this, firebaseCrashlytics));
        } catch(Exception e){
            e.printStackTrace();
        }

        // Get the push notification token
        try {
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(new androidx.core.view.a_2(this, 6));
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        // init OneSignal
        try {
            // OneSignal is skipped for Alco tablets and for the three listed TINNO models; an Alco
            // phone, for instance, fails the tablet test and is still initialized.
            if (!Build.MANUFACTURER.equals("Alco") || !TvUtils.isTablet(getApplicationContext())) {
                if (!(Build.MANUFACTURER.equals("TINNO") && (Build.MODEL.equals("SUGAR T35") || Build.MODEL.equals("SUGAR T30") || Build.MODEL.equals("SUGAR T20")))) {
                    // One Signal initialization
                    OneSignal.setLogLevel(6, 1);
                    OneSignal.initWithContext(this);
                    OneSignal.setAppId(analyticsKey);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        postToBackground(new TaskRunnable(this, 5));
        postToBackground(new androidx.core.app.a_2(this, 7));

        //init icons
        try {
            // Iconics is initialized before any font is registered, and the shared try means one
            // failure skips every later registration.
            Iconics.init(getApplicationContext());
            Iconics.registerFont(new GoogleMaterial());
            Iconics.registerFont(new FontAwesome());
            Iconics.registerFont(new Entypo());
            Iconics.registerFont(new CommunityMaterial());
            Iconics.registerFont(new FoundationIcons());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Try to catch app crashes
    public final Thread.UncaughtExceptionHandler crashHandler = (thread, throwable) -> {
        // Record crashes
        String exceptionMessage = throwable.toString();
        String exceptionClass = throwable.getClass().toString();
        Context context = GlobalApplication.this.getApplicationContext();
        Handler handler = Analytics.getHandler(context);
        handler.post(new ErrorActionRunnable(1, context, exceptionClass, exceptionMessage));
        // Remember the session in which the crash happened
        int session = UserSettings.getSessionCount(context);
        // Stored before the filter runs, so even crashes that are swallowed below are remembered.
        SettingsCache.putInt(session, context, "lastCrashedSession");

        // The list defaults to an empty JSON array, so with nothing configured every crash reaches
        // the default handler.
        JSONArray shouldNotHandleExceptionList = SettingsCache.getJsonArray(context, "shouldNotHandleCrashList", "[]");
        for (int i = 0; i < shouldNotHandleExceptionList.length(); i++) {
            try {
                // Matching is a substring test on throwable.toString(), which begins with the
                // class name: an entry "Foo" matches "java.lang.IllegalStateException: Foo
                // failed", and a match returns without passing the crash on.
                if(exceptionMessage.contains(shouldNotHandleExceptionList.getString(i))) {
                    return;
                }
            } catch (JSONException e) {
                // A malformed entry is skipped and the loop goes on checking the rest.
                e.printStackTrace();
            }
        }

        // Pass on to the default handler
        defaultCrashHandler.uncaughtException(thread, throwable);

    };
}
