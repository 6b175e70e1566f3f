/*
 * Robolectric tests that drive the app's push flows end to end: AppRun starts a returning user on
 * MainPage, pushes are injected straight into the Firebase service or the OneSignal display
 * handler, and the posted notifications are read back from the shadow NotificationManager. Each
 * notification's content intent is then handed back to the running page through
 * LiveJobsTest.deliver, and AppRun.waitFor holds each step until the page reaches the expected
 * fragment, channel or episode. The push center and recommendation tests both rely on exactly two
 * history entries being present.
 */
package live.free.tv.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import com.google.firebase.messaging.RemoteMessage;
import com.onesignal.OSNotification;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

import live.free.tv.classes.MyAppWidgetProvider;

import live.free.tv.AppRun;
import live.free.tv.MainPage;
import live.free.tv.fragments.BelroViaFragment;
import live.free.tv.fragments.LocalDataFragment;
import live.free.tv.push.TvFirebaseMessagingService;
import live.free.tv.push.TvOneSignalMessagingService;

/** Receive a push and open it; the push center with the server's push history. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    @org.junit.Rule
    public final Fresh fresh = new Fresh();

    @Test
    public void pushShowsANotificationThatOpensItsPage() throws Exception {
        try (AppRun app = new AppRun().returningUser()) {
            MainPage page = app.startUntil(MainPage.class);
            // The scheme data names the favourites page, so the test can later check that opening
            // the notification lands on LocalDataFragment.
            receive(new RemoteMessage.Builder("app").setMessageId("m1")
                    .addData("pushId", "p_fav").addData("title", "Your list").addData("body", "New in your favourites")
                    .addData("scheme", "mbfreetv://navigate?type=page&page=favorite").setCollapseKey("live.free.tv_jp").build());
            AppRun.waitFor("notification", () -> notifications().size() == 1);

            Notification n = notifications().get(0);
            assertEquals("Your list", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertEquals("New in your favourites", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

            // tapping it brings MainPage forward with the push's page
            Intent open = shadowOf(n.contentIntent).getSavedIntent();
            // The notification must carry a "pushOpen" intent rather than a launch of a new
            // activity; delivering it to the existing page is what switches the fragment.
            assertEquals("pushOpen", open.getAction());
            LiveJobsTest.deliver(page, open);
            AppRun.waitFor("favourites page", () -> page.getCurrentFragment() instanceof LocalDataFragment);

            // a OneSignal push naming a channel shows too, and tapping it plays the channel
            receiveOneSignal(page, new JSONObject().put("title", "On now").put("alert", "Anime Station")
                    .put("custom", new JSONObject().put("i", "os_1").put("a", new JSONObject().put("pushId", "p_os").put("channel", "ch_anime")).toString()));
            AppRun.waitFor("OneSignal notification", () -> notifications().size() == 2);
            // The order of notifications in the shadow list is not assumed, so the OneSignal one
            // is picked by its "On now" title.
            Notification channel = notifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString().equals("On now")
                    ? notifications().get(0) : notifications().get(1);
            LiveJobsTest.deliver(page, shadowOf(channel.contentIntent).getSavedIntent());
            // The channel id must match the "channel" value inside the "a" object of the custom
            // payload.
            AppRun.waitFor("the channel plays", () -> page.playerContainer.playingChannel != null
                    && "ch_anime".equals(page.playerContainer.playingChannel.id));
        }
    }

    @Test
    public void pushWithACustomPayloadIsNotShown() {
        try (AppRun app = new AppRun().returningUser()) {
            app.startUntil(MainPage.class);
            // Unlike the first test, this payload carries a "custom" key, and the test expects it
            // to produce no notification at all.
            receive(new RemoteMessage.Builder("app").setMessageId("m2")
                    .addData("pushId", "p_custom").addData("title", "Hidden").addData("custom", "{\"i\":\"x\"}").setCollapseKey("live.free.tv_jp").build());
            // Two idle passes give queued work a chance to post a notification; a waitFor cannot
            // prove that something never appears.
            AppRun.idle();
            AppRun.idle();
            assertEquals(0, notifications().size());
        }
    }

    @Test
    public void pushCenterListsTheServersPushHistory() {
        try (AppRun app = new AppRun().returningUser()) {
            MainPage page = app.startUntil(MainPage.class);
            LiveJobsTest.openLink(page, "mbfreetv://navigate?type=page&page=belroVia");
            // The adapter is also awaited because it is read directly below and may still be null
            // when the fragment first becomes current.
            AppRun.waitFor("push center", () -> page.getCurrentFragment() instanceof BelroViaFragment
                    && ((BelroViaFragment) page.getCurrentFragment()).adapter != null);
            BelroViaFragment center = (BelroViaFragment) page.getCurrentFragment();
            AppRun.waitFor("history", () -> center.adapter.getCount() == 2);
            ListView list = center.getView().findViewById(live.free.tv_jp.R.id.fragment_push_center_lv);
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < center.adapter.getCount(); i++) {
                titles.add(center.adapter.getItem(i).title);
            }
            // newest first
            assertEquals(List.of("Robot Friends Episode 2 is out", "Breaking: evening report"), titles);
            // Building row 0 with no recycled view and the ListView as parent checks that the
            // adapter's row actually shows the title, not only the data item.
            View row = center.adapter.getView(0, null, list);
            assertTrue(texts(row).contains("Robot Friends Episode 2 is out"));
        }
    }

    @Test
    public void homeScreenWidgetOpensMainPage() {
        try (AppRun app = new AppRun().returningUser()) {
            app.startUntil(MainPage.class);
            AppRun.idle();
            // Activities recorded during startup are cleared so the next started activity is the
            // one caused by the widget click.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
            int id = widgets.createWidget(MyAppWidgetProvider.class, live.free.tv_jp.R.layout.layout_appwidget);
            // Clicking the widget's iv image fires the pending intent set on it, which should
            // start MainPage.
            widgets.getViewFor(id).findViewById(live.free.tv_jp.R.id.iv).performClick();
            Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(MainPage.class.getName(), open.getComponent().getClassName());
        }
    }

    @Test
    public void leavingTheAppSchedulesTheServersRecommendationForTomorrowAndItShows() {
        try (AppRun app = new AppRun().returningUser()) {
            MainPage page = app.startUntil(MainPage.class);
            // The alarm below is expected to name ep_anime_2, so the test first waits until
            // PushUtils holds two history entries.
            AppRun.waitFor("push history", () -> push.PushUtils.getHistory(page).length() == 2);
            android.app.Instrumentation ins = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
            // Pause then stop, in Android lifecycle order, is what leaving the app looks like; the
            // alarm is searched for only after both.
            ins.callActivityOnPause(page);
            ins.callActivityOnStop(page);

            ShadowAlarmManager alarms = shadowOf((AlarmManager) page.getSystemService(Context.ALARM_SERVICE));
            AppRun.waitFor("recommendation alarm", () -> recommendation(alarms) != null);
            ShadowAlarmManager.ScheduledAlarm alarm = recommendation(alarms);
            // The alarm must be at least 23 hours out: with now at T ms, triggerAtTime must exceed
            // T + 82,800,000.
            assertTrue(alarm.triggerAtTime > System.currentTimeMillis() + 23 * 3600_000L);
            Intent fire = shadowOf(alarm.operation).getSavedIntent();
            assertEquals(page.getPackageName(), fire.getPackage());
            assertTrue(fire.getStringExtra("message").contains("ep_anime_2"));

            // the alarm goes off: the recommendation shows as a notification
            RuntimeEnvironment.getApplication().sendBroadcast(fire);
            AppRun.waitFor("recommendation notification", () -> notifications().size() == 1);
            Notification n = notifications().get(0);
            assertEquals("Robot Friends Episode 2 is out", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertEquals("Anime Station", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

            // back in the app, opening it plays the episode it names
            ins.callActivityOnRestart(page);
            ins.callActivityOnStart(page);
            LiveJobsTest.deliver(page, shadowOf(n.contentIntent).getSavedIntent());
            AppRun.waitFor("the episode plays", () -> page.playerContainer.currentEpisode != null
                    && "ep_anime_2".equals(page.playerContainer.currentEpisode.id));
        }
    }

    /**
     * Scans every scheduled alarm and returns the first whose pending intent has the
     * recommendation action and a "message" extra; alarms without a pending intent are skipped,
     * and null means none yet, which waitFor treats as keep waiting.
     */
    static ShadowAlarmManager.ScheduledAlarm recommendation(ShadowAlarmManager alarms) {
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            Intent i = a.operation == null ? null : shadowOf(a.operation).getSavedIntent();
            if (i != null && "tv.local.notification.RECOMMEND_RELATED_VIDEO".equals(i.getAction()) && i.hasExtra("message")) return a;
        }
        return null;
    }

    static void receive(RemoteMessage message) {
        // A fresh service is built and created for each message, and onMessageReceived is called
        // directly, so no Firebase delivery is involved.
        TvFirebaseMessagingService service = Robolectric.buildService(TvFirebaseMessagingService.class).create().get();
        service.onMessageReceived(message);
    }

    /** OneSignal's received-notification handler with the push as its FCM payload carries it. */
    static void receiveOneSignal(Context context, JSONObject payload) throws Exception {
        // The JSONObject constructor of OSNotification is not public, hence the reflection.
        java.lang.reflect.Constructor<OSNotification> make = OSNotification.class.getDeclaredConstructor(JSONObject.class);
        make.setAccessible(true);
        TvOneSignalMessagingService service = new TvOneSignalMessagingService();
        // Context, notification and data must all be set before displayRunnable runs, since the
        // handler reads them from its fields.
        service.context = context;
        service.notification = make.newInstance(payload);
        service.data = service.notification.getAdditionalData();
        Runnable display = service.displayRunnable;
        // The runnable is run on the calling thread, so any notification it posts is visible to
        // the next waitFor.
        display.run();
    }

    static List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Every posted notification is returned, so the counts in the tests include all
        // notifications shown in the current test.
        return shadowOf(nm).getAllNotifications();
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Collects the text of each TextView that LiveJobsTest.find returns under v, keeping the
        // order find gives.
        for (TextView t : LiveJobsTest.find(v, TextView.class)) out.add(t.getText().toString());
        return out;
    }
}
