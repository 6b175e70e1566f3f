/*
 * Robolectric tests that drive the app's start-up through AppRun, whose server and launch helpers
 * the tests use, and check what start-up leaves in preferences, files, static caches and system
 * services. newInstall runs before each test: it waits for the background queue to reach a marker
 * task, then resets the static caches so no values carry over from the previous test. Most tests
 * open an AppRun in try-with-resources, seed preferences, files or server data, then start the app
 * until MainPage or launch InitActivity directly. Because much of the work finishes on other
 * threads, results are polled with AppRun.waitFor rather than read at once. The helpers at the end
 * seed the splash promo, call the server as another device would, raise a crash on a new thread
 * and look for a loaded in-app browser.
 */
package live.free.tv.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import api.HostSetting;
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import app.ads.tracking.ContentStore;
import app.ads.tracking.GuidePrefs;
import app.ads.tracking.LocalDataCache;
import app.ads.tracking.PreferenceMigrator;
import app.ads.tracking.SettingsCache;
import app.ads.tracking.SettingsCache2;
import app.ads.tracking.UserSettings;
import app.tasks2.AppFlags;
import live.free.tv.AppRun;
import live.free.tv.GlobalApplication;
import live.free.tv.InitActivity;
import live.free.tv.MainPage;
import live.free.tv.login.MixerboxAuthenticatorService;
import live.free.tv.utils.TvUtils;
import live.free.tv_jp.R;

/** Process setup, splash promo, first launch and migrations, client settings, daily sync, invitation info, account recovery. */
@RunWith(RobolectricTestRunner.class)
public class LaunchJobsTest {
    /**
     * The Robolectric application; the crash test casts it to GlobalApplication, so the test
     * application has to be that class.
     */
    final Context ctx = RuntimeEnvironment.getApplication();

    /** Each test is a new install: the app's static caches are dropped once its start-up reads have run. */
    @Before
    public void newInstall() throws Exception {
        // Following the doc above, the caches are dropped only after the start-up reads have run:
        // a countdown posted behind them on the background queue marks that point. The await
        // result is ignored, so after ten seconds the reset goes ahead anyway.
        CountDownLatch drained = new CountDownLatch(1);
        GlobalApplication.postToBackground(drained::countDown);
        drained.await(10, TimeUnit.SECONDS);
        // Each cache goes back to null, an empty object, false or zero, so a test never reads
        // values written by the one before.
        SettingsCache.cache = null;
        SettingsCache.legacyMode = false;
        SettingsCache.editCount = 0;
        SettingsCache2.tabSettings = new JSONObject();
        SettingsCache2.actionBarSettings = null;
        SettingsCache2.externalInfoSettings = new JSONObject();
        SettingsCache2.deviceDimensions = new JSONObject();
        ContentStore.favoritesCache = null;
        ContentStore.historyCache = null;
        ContentStore.recentPlaysCache = null;
        ContentStore.recentCardsCache = null;
        ContentStore.recentYoutubeCache = null;
        GuidePrefs.prefs = null;
        GuidePrefs.editor = null;
        InitActivity.cachedSettings = null;
        GlobalApplication.isInitialized = false;
        // 1000 differs from the 200 the client settings test expects, so that test can tell the
        // server's value was applied.
        AppFlags.commentTextLimit = 1000;
        UserSettings.doubleCache.clear();
    }

    // ---- process setup ----

    @Test
    public void crashHandlerRecordsCrashAndSkipsOnlyTheServersListedCrashes() throws Exception {
        try (AppRun app = new AppRun().returningUser()) {
            app.startUntil(MainPage.class);
            GlobalApplication application = (GlobalApplication) ctx;
            // Start-up must have installed the app's own handler as the process-wide default.
            assertSame(application.crashHandler, Thread.getDefaultUncaughtExceptionHandler());
            List<Throwable> passedOn = new ArrayList<>();
            // Replaces the handler the app forwards to, so forwarded crashes land in this list
            // instead of ending the test run.
            application.defaultCrashHandler = (thread, e) -> passedOn.add(e);

            // This message matches a crash that the server lists for skipping, so the app's
            // handler stops it and stores the current session count as lastCrashedSession.
            crashInThread(new RuntimeException("android.os.DeadSystemException"));
            assertTrue("a listed crash stops in the app's handler", passedOn.isEmpty());
            assertEquals(UserSettings.getSessionCount(ctx), SettingsCache.getInt(-1, ctx, "lastCrashedSession"));

            // An exception that is not listed is passed on, exactly once, to the replaced handler.
            crashInThread(new IllegalStateException("broken"));
            assertEquals(1, passedOn.size());
        }
    }

    // ---- splash promo ----

    @Test
    public void storedSplashPromoShowsCountsDownAndTapOpensItsLink() throws Exception {
        try (AppRun app = new AppRun().returningUser()) {
            // An empty skip list means no installed app can suppress the promo.
            storeSplash(new JSONArray(), "mbfreetv://search?q=anime");
            // The promo is stored first, then the test waits until start-up has stored the
            // onboarding flag before launching InitActivity again.
            waitOnboardingStored();
            InitActivity init = (InitActivity) AppRun.launch(new Intent(ctx, InitActivity.class));
            View splash = init.findViewById(R.id.main_splash_ad);
            assertEquals(View.VISIBLE, splash.getVisibility());
            View skip = init.findViewById(R.id.main_skip_ad);
            // The skip button turns visible only as the countdown over the promo runs, so it is
            // polled for.
            AppRun.waitFor("skip countdown", () -> skip.getVisibility() == View.VISIBLE);
            JSONObject stored = SettingsCache.getJsonObject(ctx, "splashSettings", "{}");
            // storeSplash set repeat to 2; one showing leaves 1, and lastTimestamp records when it
            // was shown.
            assertEquals(1, stored.optInt("repeat"));
            assertTrue(stored.optLong("lastTimestamp") > 0);

            splash.performClick();
            // A custom-scheme link is handed to the system as an activity start, not opened inside
            // the app.
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("mbfreetv://search?q=anime", opened.getDataString());
        }
    }

    @Test
    public void splashPromoWebLinkOpensInMainPage() throws Exception {
        try (AppRun app = new AppRun().returningUser()) {
            // A web link served by the test server, unlike the custom-scheme link in the test
            // above.
            String link = app.server.baseUrl() + "/static/promo.html";
            storeSplash(new JSONArray(), link);
            waitOnboardingStored();
            InitActivity init = (InitActivity) AppRun.launch(new Intent(ctx, InitActivity.class));
            View skip = init.findViewById(R.id.main_skip_ad);
            AppRun.waitFor("skip countdown", () -> skip.getVisibility() == View.VISIBLE);
            // The promo is tapped first and then skip; a web link is opened later in the in-app
            // browser on MainPage, not as a system start.
            init.findViewById(R.id.main_splash_ad).performClick();
            skip.performClick();
            // InitActivity was launched directly, so it is made AppRun's current screen before
            // following it to MainPage.
            app.current = init;
            app.follow(MainPage.class);
            AppRun.waitFor("the promo's page in the in-app browser", () -> opened(link));
        }
    }

    @Test
    public void splashPromoForAnInstalledAppIsSkipped() throws Exception {
        // Registers a launcher activity for the promoted package so the package manager reports
        // that app as installed.
        ComponentName other = new ComponentName("com.example.promoted", "com.example.promoted.Main");
        shadowOf(ctx.getPackageManager()).addActivityIfNotPresent(other);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(ctx.getPackageManager()).addIntentFilterForActivity(other, launcher);
        try (AppRun app = new AppRun().returningUser()) {
            // Listing that package in skipIfInstalled suppresses the promo.
            storeSplash(new JSONArray().put("com.example.promoted"), "mbfreetv://search?q=anime");
            waitOnboardingStored();
            InitActivity init = (InitActivity) AppRun.launch(new Intent(ctx, InitActivity.class));
            assertNotEquals(View.VISIBLE, init.findViewById(R.id.main_splash_ad).getVisibility());
            // The stored repeat goes from 2 to 0, so skipping uses up the promo; the -1 fallback
            // would expose a removed key.
            assertEquals(0, SettingsCache.getJsonObject(ctx, "splashSettings", "{}").optInt("repeat", -1));
        }
    }

    @Test
    public void splashPromoWithoutASkipListShows() throws Exception {
        try (AppRun app = new AppRun().returningUser()) {
            // A null skip list makes JSONObject.put drop the key, so the stored settings carry no
            // skipIfInstalled at all.
            storeSplash(null, "mbfreetv://search?q=anime");
            waitOnboardingStored();
            InitActivity init = (InitActivity) AppRun.launch(new Intent(ctx, InitActivity.class));
            assertEquals(View.VISIBLE, init.findViewById(R.id.main_splash_ad).getVisibility());
        }
    }

    // ---- first launch and migrations ----

    @Test
    public void firstLaunchRecordsOpenVersionTimeLocaleAndChannels() {
        // No returningUser here, so this run is a first launch.
        try (AppRun app = new AppRun()) {
            AppRun.launch(new Intent(ctx, InitActivity.class));
            // Start-up writes the version off the main thread, so it is polled; 1136 is the
            // version every migration test expects afterwards.
            AppRun.waitFor("setup on launch", () -> SettingsCache.getInt(0, ctx, "currentAppVersion") == 1136);
            assertEquals(1, UserSettings.getOpenTimeCount(ctx));
            assertEquals(1136, SettingsCache.getInt(0, ctx, "firstLaunchVersion"));
            assertTrue(SettingsCache.getLong(0L, "firstlaunchtime", ctx) > 0);
            Locale l = Locale.getDefault();
            // The stored locale is the language, a hyphen and the lower-cased country, e.g. ja-jp
            // for Locale.JAPAN.
            assertEquals(l.getLanguage() + "-" + l.getCountry().toLowerCase(l), SettingsCache.getString(ctx, "locale", ""));
            List<String> channels = new ArrayList<>();
            for (NotificationChannel c : ctx.getSystemService(NotificationManager.class).getNotificationChannels()) channels.add(c.getId());
            // All six channel ids must be registered; further channels are allowed.
            assertTrue(channels.toString(), channels.containsAll(List.of("level0", "level1", "level2", "level3", "level4", "breakingNews")));
        }
    }

    @Test
    public void firstLaunchReadsTheInstallReferrerAndClosesTheConnection() {
        // the Play Store's referrer service, as a device has it
        PackageInfo store = new PackageInfo();
        // A store package that the install referrer library can find on the device.
        store.packageName = "com.android.vending";
        store.versionCode = 90000000;
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        shadowOf(ctx.getPackageManager()).installPackage(store);
        // Declares the referrer service with the bind action the library resolves.
        ComponentName service = new ComponentName(store.packageName, "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        shadowOf(ctx.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(ctx.getPackageManager()).addIntentFilterForService(service, new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        List<String> askedFor = new ArrayList<>();
        Binder binder = new Binder();
        // attachInterface lets a query for this interface return the local object, so the
        // library's call reaches c directly with no real IPC.
        binder.attachInterface(new IGetInstallReferrerService() {
            @Override
            public Bundle c(Bundle request) {
                // Records which package the app asked about and answers with a fixed referrer
                // string.
                askedFor.add(request.getString("package_name"));
                Bundle details = new Bundle();
                details.putString("install_referrer", "utm_source=friend&utm_campaign=spring");
                return details;
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }
        }, IGetInstallReferrerService.class.getName());
        // Any bindService to this component connects to the binder above.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(service, binder);
        try (AppRun app = new AppRun()) {
            AppRun.launch(new Intent(ctx, InitActivity.class));
            AppRun.waitFor("install referrer read", () -> !askedFor.isEmpty());
            // The app asks about its own package name.
            assertEquals(ctx.getPackageName(), askedFor.get(0));
            // The app must unbind when done: a connection whose class belongs to the install
            // referrer library shows up among the unbound ones.
            AppRun.waitFor("referrer connection ended", () -> shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections()
                    .stream().anyMatch(c -> c.getClass().getName().startsWith("com.android.installreferrer")));
        }
    }

    @Test
    public void upgradeFromAnOldVersionMigratesThemeAndFollowedChannels() throws Exception {
        // Settings in the old layout: version 500, theme 0 and three earlier opens.
        ctx.getSharedPreferences("MY_SETTING", Context.MODE_PRIVATE).edit()
                .putInt("currentAppVersion", 500).putInt("theme", 0).putInt("opentimecount", 3).commit();
        // One favourite and one followed channel, each in its own old file.
        TvUtils.writeFileText(ctx, LocalDataCache.favoritesFileName, "[{\"_id\":\"ch_news24\",\"ref\":\"ch_news24\",\"type\":\"channel\"}]");
        TvUtils.writeFileText(ctx, LocalDataCache.followingsFileName, "[{\"_id\":\"ch_anime\",\"ref\":\"ch_anime\",\"type\":\"channel\"}]");
        try (AppRun app = new AppRun().returningUser()) {
            app.startUntil(MainPage.class);
            AppRun.waitFor("migrations", () -> SettingsCache.getInt(0, ctx, "currentAppVersion") == 1136);
            // The three stored opens plus this launch give 4.
            assertEquals(4, UserSettings.getOpenTimeCount(ctx));
            // Old theme 0 is expected to become the third entry of themeNames.
            assertEquals(PreferenceMigrator.themeNames[2], SettingsCache.getString(ctx, "themeNameId", ""));
            // Followings are merged into favorites, and the old file is left holding an empty
            // array rather than removed.
            assertEquals("[]", TvUtils.readFileText(ctx, LocalDataCache.followingsFileName));
            String favorites = LocalDataCache.getFavorites(ctx).toString();
            assertTrue(favorites, favorites.contains("ch_news24") && favorites.contains("ch_anime"));
        }
    }

    // ---- client settings ----

    @Test
    public void clientSettingsAreStoredAndExternalLinkHostsFetched() {
        try (AppRun app = new AppRun().returningUser()) {
            MainPage page = app.startUntil(MainPage.class);
            assertTrue(GlobalApplication.isInitialized);
            // The server's comment settings lowered the limit from the 1000 set in newInstall to
            // 200, both in the static and in the stored settings.
            assertEquals(200, AppFlags.commentTextLimit);
            assertEquals(200, SettingsCache.getJsonObject(ctx, "commentSettings", "{}").optInt("textLimit"));
            // The tab settings from the server are written to this file, which must mention the
            // personal tab.
            assertTrue(TvUtils.readFileText(ctx, "freetv_tab_settings.json").contains("\"personal\""));
            // After client settings are applied, the cached pageView double is expected to be 1.0.
            assertEquals(1.0, UserSettings.doubleCache.get("pageView"), 0);
            // The host list arrives after MainPage opens, so it is polled until it contains the
            // test server's host.
            AppRun.waitFor("external link hosts", () -> SettingsCache.getJsonArray(ctx, "externalLinkHostList", "[]").toString().contains("www.example.com"));
            // The tab bar shows four tabs.
            assertEquals(4, ((android.view.ViewGroup) page.findViewById(R.id.main_tab_ll)).getChildCount());
        }
    }

    @Test
    public void unreachableServerStillOpensMainPageWithTheStoredTabs() {
        try (AppRun app = new AppRun().returningUser()) {
            // the tabs stored by an earlier launch
            TvUtils.writeFileText(ctx, "freetv_tab_settings.json", "{\"order\":[\"channels\",\"library\",\"search\",\"personal\"]}");
            // Points the app at an address the test treats as unreachable, so every request fails.
            HostSetting.override = "http://127.0.0.1:9";
            MainPage page = app.startUntil(MainPage.class);
            AppRun.idle();
            // Without the client settings isInitialized stays false, yet MainPage still builds
            // four tabs from the file written above.
            assertFalse(GlobalApplication.isInitialized);
            assertEquals(4, ((android.view.ViewGroup) page.findViewById(R.id.main_tab_ll)).getChildCount());
        }
    }

    // ---- daily sync ----

    @Test
    public void launchSyncBringsTheServersLibraryAndVideoProgress() throws Exception {
        try (AppRun app = new AppRun().returningUser()) {
            String uuid = UserSettings.getUniqueUuid(ctx);
            // Seeds the server under this uuid before the app starts; only the channel id is sent,
            // and the title is checked below.
            call(app, "updateUserLibrary", uuid, "favorites=[{\"_id\":\"ch_anime\"}]");
            call(app, "updateUserVideoProgress", uuid, "videoProgress={\"channelId\":\"ch_anime\",\"episodeRef\":\"vid_robot1\",\"time\":600,\"duration\":1440}");
            app.startUntil(MainPage.class);
            // Anime Station is the channel's name as the server reports it, so finding it shows
            // the app stored details for the synced id.
            AppRun.waitFor("favorites", () -> LocalDataCache.getFavorites(ctx).toString().contains("Anime Station"));
            AppRun.waitFor("progress", () -> LocalDataCache.getVideoProgresses(ctx).has("ch_anime"));
            // The server's time and duration become playedTime and videoDuration under watched,
            // keyed by episode; lastPlayedVideo names the same episode with lastPlayedTime 600.
            JSONObject watched = LocalDataCache.getVideoProgresses(ctx).getJSONObject("ch_anime").getJSONObject("watched").getJSONObject("vid_robot1");
            assertEquals(600, watched.getInt("playedTime"));
            assertEquals(1440, watched.getInt("videoDuration"));
            JSONObject last = LocalDataCache.getVideoProgresses(ctx).getJSONObject("ch_anime").getJSONObject("lastPlayedVideo");
            assertEquals("vid_robot1", last.getString("lastPlayedId"));
            assertEquals(600, last.getInt("lastPlayedTime"));
        }
    }

    @Test
    public void dailyRefreshSyncsTheLibraryAgainAfter24Hours() throws Exception {
        try (AppRun app = new AppRun().returningUser()) {
            app.startUntil(MainPage.class);
            // Lets the launch sync finish before the server data changes.
            AppRun.idle();
            // another device of this user adds a favourite
            call(app, "updateUserLibrary", UserSettings.getUniqueUuid(ctx), "favorites=[{\"_id\":\"ch_drama\"}]");
            // After 23 of the 24 hours no sync has run yet, so the new favourite is still absent.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(23));
            AppRun.idle();
            assertFalse(LocalDataCache.getFavorites(ctx).toString().contains("ch_drama"));
            // The 24th hour brings the refresh; Drama Classics is how the server names the new
            // channel.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
            AppRun.waitFor("daily sync", () -> LocalDataCache.getFavorites(ctx).toString().contains("Drama Classics"));
        }
    }

    // ---- invitation info ----

    @Test
    public void invitationInfoFromTheServerIsStored() throws Exception {
        try (AppRun app = new AppRun().returningUser()) {
            String uuid = UserSettings.getUniqueUuid(ctx);
            // Asks the server directly for the code it gives this uuid, to compare with what the
            // app stores.
            String code = new JSONObject(call(app, "getInvitationInfo", uuid, null)).getJSONObject("getInvitationInfo").getString("code");
            app.startUntil(MainPage.class);
            AppRun.waitFor("invitation code", () -> !UserSettings.getString(ctx, "userInvitationCode", "").isEmpty());
            assertEquals(code, UserSettings.getString(ctx, "userInvitationCode", ""));
            // The code is kept in two places: as a user setting and inside the full stored
            // invitation info.
            assertEquals(code, SettingsCache.getJsonObject(ctx, "userInvitationInfo", "{}").optString("code"));
        }
    }

    @Test
    public void aStoredInvitationCodeIsKept() {
        try (AppRun app = new AppRun().returningUser()) {
            // A code already stored before start-up.
            UserSettings.putString(ctx, "userInvitationCode", "KEEP42");
            app.startUntil(MainPage.class);
            // Waits until the server's info is stored, so the check below runs only after the app
            // could have overwritten the code.
            AppRun.waitFor("invitation info", () -> SettingsCache.getJsonObject(ctx, "userInvitationInfo", "{}").has("code"));
            // The code stored earlier is kept rather than replaced by the server's.
            assertEquals("KEEP42", UserSettings.getString(ctx, "userInvitationCode", ""));
        }
    }

    // ---- account recovery ----

    @Test
    public void oldLoggedInUserGetsADeviceAccountThatComesBackWhenRemoved() throws Exception {
        // Older settings kept as one JSON string under settings, holding a logged-in user's email,
        // id and nickname.
        ctx.getSharedPreferences("MY_SETTING", Context.MODE_PRIVATE).edit().putString("settings",
                "{\"currentAppVersion\":1000,\"opentimecount\":9,\"userEmail\":\"aki@example.com\",\"loginMBId\":\"mb123\",\"userNickname\":\"Aki\"}").commit();
        AccountManager accounts = AccountManager.get(ctx);
        try (AppRun app = new AppRun().returningUser()) {
            app.startUntil(MainPage.class);
            AppRun.waitFor("migrations", () -> SettingsCache.getInt(0, ctx, "currentAppVersion") == 1136);
            // The migration flags this user for account recovery.
            assertTrue(SettingsCache.getBoolean(ctx, "shouldRecoverAccount", false));
            // The device account is named by the email and typed by the app's package name.
            Account account = new Account("aki@example.com", "live.free.tv_jp");
            assertEquals("mb123", accounts.getUserData(account, "mbId"));

            // the user removes the account from the device settings
            accounts.removeAccountExplicitly(account);
            ctx.sendBroadcast(new Intent(AccountManager.ACTION_ACCOUNT_REMOVED));
            AppRun.idle();
            // After the removal broadcast the app adds the account again with the same mbId.
            assertEquals("mb123", accounts.getUserData(account, "mbId"));

            // once the system has bound the app's authenticator, recovery is no longer needed
            MixerboxAuthenticatorService service = Robolectric.buildService(MixerboxAuthenticatorService.class).create().get();
            assertTrue(service.onBind(new Intent("android.accounts.AccountAuthenticator")) != null);
            assertFalse(SettingsCache.getBoolean(ctx, "shouldRecoverAccount", true));
            accounts.removeAccountExplicitly(account);
            ctx.sendBroadcast(new Intent(AccountManager.ACTION_ACCOUNT_REMOVED));
            AppRun.idle();
            // With recovery off, the second removal stands and no account of this type is left.
            assertEquals(0, accounts.getAccountsByType("live.free.tv_jp").length);
        }
    }

    // ---- helpers ----

    void storeSplash(JSONArray skipIfInstalled, String actionURL) throws Exception {
        // A fixed promo with id promo1 and repeat 2; the splash tests read repeat back to see how
        // many showings remain.
        SettingsCache.putJsonObject(ctx, "splashSettings", "{}", new JSONObject()
                .put("id", "promo1").put("repeat", 2).put("throttlePeriod", 0)
                .put("imageURL", "/static/promo.png").put("actionURL", actionURL)
                .put("skipIfInstalled", skipIfInstalled));
    }

    /** Whether an in-app browser on screen has loaded the link. */
    static boolean opened(String link) {
        // Shown dialogs include closed ones, hence the isShowing check; a dialog without the web
        // view is skipped.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            View web = d.findViewById(R.id.dialog_webview_wv);
            // The last URL loaded into the web view has to equal the link exactly.
            if (d.isShowing() && web != null && link.equals(shadowOf((android.webkit.WebView) web).getLastLoadedUrl())) return true;
        }
        return false;
    }

    void waitOnboardingStored() {
        // Start-up stores this flag, and the splash tests launch InitActivity only after it is
        // set.
        AppRun.waitFor("onboarding flag", () -> GuidePrefs.getBoolean(ctx, "isOnboardingFinished", false));
    }

    static void crashInThread(Throwable t) throws InterruptedException {
        // Throwing on a new thread makes the default uncaught handler run; a checked throwable is
        // wrapped because the lambda can throw only unchecked ones.
        Thread thread = new Thread(() -> {
            throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
        });
        thread.start();
        // The uncaught handler runs on the dying thread before it ends, so after join the caller
        // can check its effects at once.
        thread.join();
    }

    /** What another device of this user does on the server: one main-API call with this uuid. */
    static String call(AppRun app, String func, String uuid, String form) throws Exception {
        // The uuid is URL-encoded; func is placed in the query as it is.
        URL url = new URL(app.server.baseUrl() + "/service?mobile=2&appId=live.free.tv_jp&uuid=" + URLEncoder.encode(uuid, "UTF-8") + "&funcs=" + func);
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        // With no form the request stays a GET; a form body makes it a POST.
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Only text after the first = is encoded, so favorites=[...] keeps its key readable. A
            // form with no = gives eq of -1, and then the whole text is encoded with no key.
            int eq = form.indexOf('=');
            try (OutputStream out = c.getOutputStream()) {
                out.write((form.substring(0, eq + 1) + URLEncoder.encode(form.substring(eq + 1), "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
        }
        // Any status other than 200 fails the test before the body is read.
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            // The body is decoded as UTF-8.
            return body.toString(StandardCharsets.UTF_8);
        }
    }
}
