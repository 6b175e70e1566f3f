/*
 * Drives the points and rewards campaign from app start under Robolectric: each test starts a
 * returning user against a local server, plays videos, opens the campaign link and works through
 * its dialogs. It then checks two things: the server's balance, read with direct calls, and what
 * the page shows. The @Before clears the static points cache and last check-in time and sets the
 * default zone to Tokyo, and the @After puts the zone back and clears the server.seed property.
 * The balances expected below include the 500 welcome bonus that follows the onboarding
 * enterCampaign clicks through. Helpers at the bottom find the top app dialog, scheduled reward
 * alarms and page text.
 */
package live.free.tv.jobs;

import static live.free.tv.jobs.CommentJobsTest.call;
import static live.free.tv.jobs.CommentJobsTest.dialogShows;
import static live.free.tv.jobs.CommentJobsTest.find;
import static live.free.tv.jobs.CommentJobsTest.open;
import static live.free.tv.jobs.CommentJobsTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.TimeZone;

import app.ads.tracking.UserSettings;
import app.points.CheckInManager;
import app.points.PointsStore;
import live.free.tv.points.PointHistoryFragment;
import live.free.tv.points.PointRedeemFragment;
import live.free.tv.push.TvLocalNotificationReceiver;
import live.free.tv.points.RewardCampaignFragment;
import live.free.tv.points.dialogs.CheckInDialog;
import live.free.tv.points.dialogs.CheckInWithProgressBarDialog;
import live.free.tv.points.dialogs.EmailIncorrectDialog;
import live.free.tv.points.dialogs.PointInsufficientDialog;
import live.free.tv.points.dialogs.RecipientNameEmptyDialog;
import live.free.tv.points.dialogs.RedeemSuccessDialog;
import live.free.tv.points.dialogs.ResponseDialog;
import live.free.tv.points.dialogs.RewardCampaignOnboardingDialog;
import live.free.tv.points.dialogs.RewardCampaignOnboardingP2Dialog;
import live.free.tv.points.dialogs.RewardCampaignOnboardingP3Dialog;
import live.free.tv.AppRun;
import live.free.tv.MainPage;
import live.free.tv_jp.R;

/** Points and rewards (campaign gcc2025), from the start against the local server. */
@RunWith(RobolectricTestRunner.class)
public class PointsJobsTest {
    private TimeZone zone;

    /** A new process on a device in Japan (the campaign runs there). */
    @Before
    public void freshProcessInJapan() {
        // The sandbox keeps statics between tests, so the cached points JSON and last check-in
        // time are reset here to make each test start like a new process.
        PointsStore.pointsJson = null;
        CheckInManager.lastCheckInTime = 0;
        zone = TimeZone.getDefault();
        // Calendar.getInstance() follows this default, so the reminder hour read in
        // checkInSchedulesTheEveningWatchReminder is Tokyo time.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
    }

    @After
    public void backHome() {
        TimeZone.setDefault(zone);
        // Clears any server.seed system property set during the test so it does not reach the next
        // one.
        System.clearProperty("server.seed");
    }

    /**
     * Deep link to the reward campaign page; the first open shows onboarding, and opening it again
     * afterwards brings up the day's check-in dialog in these tests.
     */
    static final String CAMPAIGN = "mbfreetv://navigate?type=page&page=rewardCampaign";

    /**
     * The server balance builds up step by step: 30 for a minute of the first video, 530 once the
     * 500 welcome bonus is added, 630 after the 100 check-in, and 660 after 30 more for a minute
     * on a second channel.
     */
    @Test
    public void dailyCheckInRewardsAndShowsTheDialog_andAMinuteOfAVideoIsTheDaysWatch_andOfASecondChannelTheSecond() {
        try (AppRun app = new AppRun().returningUser()) {
            MainPage page = app.startUntil(MainPage.class);
            String me = "uuid=" + UserSettings.getUniqueUuid(page);
            // a minute of a video is the day's first watch: the server credits it, the snackbar shows it
            BrowseJobsTest.playAnimeStation(page);
            // Advancing the main looper clock by 61 seconds lets just over a minute of playback
            // pass, enough for the one-minute watch reward.
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
            AppRun.waitFor("the watch reward", () -> balance(app, me, "gcc2025") == 30);
            AppRun.waitFor("the watch snackbar", () -> shows(page, "+30"));
            BrowseJobsTest.toolbarButton(page, 5).performClick();
            enterCampaign(page);
            AppRun.waitFor("the welcome bonus", () -> balance(app, me, "gcc2025") == 530);

            // The second open of the campaign link, after onboarding, is what shows the check-in
            // dialog and adds 100 points.
            open(page, CAMPAIGN);
            AppRun.waitFor("the check-in dialog", () -> top() instanceof CheckInDialog);
            AppRun.waitFor("the check-in reward", () -> balance(app, me, "gcc2025") == 630);
            // the dialog names the reward and lights day 1 of its seven day slots
            assertTrue(dialogShows("You got 100 points") && dialogShows("Got it") && dialogShows("See my points"));
            // The seven day slots are split over two rows; child 0 of the first row is day 1 and
            // is fully opaque, while child 2 of the second row is a later day and is dimmed below
            // alpha 1.
            ViewGroup days = top().findViewById(R.id.dialog_check_in_points_ll), days2 = top().findViewById(R.id.dialog_check_in_points2_ll);
            assertEquals(7, days.getChildCount() + days2.getChildCount());
            assertTrue(days.getChildAt(0).getAlpha() == 1 && days2.getChildAt(2).getAlpha() < 1);
            // the page's stamp card and watch row show the server's rewards, the day's one watch lit
            AppRun.waitFor("the stamp card", () -> cell(page, R.id.point_center_daily_login_points_ll, 6, 1).equals("300")
                    && cell(page, R.id.point_center_daily_watch_points_ll, 0, 0).equals("30"));
            // Only the first watch slot is lit, matching the one watch rewarded so far.
            ViewGroup watches = page.getCurrentFragment().getView().findViewById(R.id.point_center_daily_watch_points_ll);
            assertTrue(watches.getChildAt(0).getAlpha() == 1 && watches.getChildAt(1).getAlpha() < 1);
            // the balance is kept in the points store and shown on the page
            AppRun.waitFor("the stored balance", () -> PointsStore.loadPoints(page).optJSONObject("balance").optLong("gcc2025") == 630);
            AppRun.waitFor("the balance shown", () -> text(page, R.id.point_center_points_value_tv).equals("630"));

            // a minute of a second channel is the day's second watch
            BrowseJobsTest.tab(page, 0);
            BrowseJobsTest.tap(BrowseJobsTest.screen(page), "Cooking Time");
            AppRun.waitFor("the second channel plays", () -> page.playerContainer.playingChannel.id.equals("ch_cooking"));
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
            AppRun.waitFor("the second watch reward", () -> balance(app, me, "gcc2025") == 660);
        }
    }

    /**
     * With only the welcome bonus the page shows 500; tapping the balance area opens
     * PointHistoryFragment, which lists the bonus entry.
     */
    @Test
    public void pointsOpenTheHistoryOfRewards() {
        try (AppRun app = new AppRun().returningUser()) {
            MainPage page = app.startUntil(MainPage.class);
            enterCampaign(page);
            AppRun.waitFor("the balance shown", () -> text(page, R.id.point_center_points_value_tv).equals("500"));
            page.findViewById(R.id.point_center_user_points_cl).performClick();
            AppRun.waitFor("the welcome bonus listed", () -> page.getCurrentFragment() instanceof PointHistoryFragment && shows(page, "Welcome bonus"));
        }
    }

    /**
     * AppRun.idle() runs between clicks so the next onboarding page is on top before its class is
     * checked; the 500 bonus follows the third page.
     */
    @Test
    public void campaignPageOnboardingGivesTheWelcomeBonus() {
        try (AppRun app = new AppRun().returningUser()) {
            MainPage page = app.startUntil(MainPage.class);
            String me = "uuid=" + UserSettings.getUniqueUuid(page);
            open(page, CAMPAIGN);
            assertTrue(page.getCurrentFragment() instanceof RewardCampaignFragment);
            assertTrue(top() instanceof RewardCampaignOnboardingDialog);
            top().findViewById(R.id.dialog_reward_campaign_onboarding_action_tv).performClick();
            AppRun.idle();
            assertTrue(top() instanceof RewardCampaignOnboardingP2Dialog);
            top().findViewById(R.id.dialog_reward_campaign_onboarding_next_tv).performClick();
            AppRun.idle();
            assertTrue(top() instanceof RewardCampaignOnboardingP3Dialog);
            AppRun.waitFor("the welcome bonus", () -> balance(app, me, "gcc2025") == 500);
            AppRun.waitFor("the bonus on the page", () -> text(page, R.id.point_center_points_value_tv).equals("500"));
            // the referral code the server gave this user is shown
            AppRun.waitFor("my referral code", () -> text(page, R.id.point_center_invite_referral_code_tv).equals(code(app, me)));
        }
    }

    /**
     * The first redeem option costs 100000 points, so with 500 the tap only opens
     * PointInsufficientDialog: the page stays on the campaign fragment and the server balance is
     * unchanged.
     */
    @Test
    public void redeemWithTooFewPointsSaysSo() {
        try (AppRun app = new AppRun().returningUser()) {
            MainPage page = app.startUntil(MainPage.class);
            String me = "uuid=" + UserSettings.getUniqueUuid(page);
            enterCampaign(page);
            AppRun.waitFor("the balance shown", () -> text(page, R.id.point_center_points_value_tv).equals("500"));
            page.getCurrentFragment().getView().findViewById(R.id.point_center_redeem_option1_cl).performClick();
            AppRun.idle();
            assertTrue(top() instanceof PointInsufficientDialog && dialogShows("It takes 100000 points (about $10)."));
            assertTrue(page.getCurrentFragment() instanceof RewardCampaignFragment);
            assertEquals(500, balance(app, me, "gcc2025"));
        }
    }

    @Test
    public void redeemAGiftCardWithEnoughPoints_andAnEmptyRecipientIsRefused() {
        try (AppRun app = new AppRun().returningUser()) {
            // the user has saved up 100,000 points, what the $10 card costs, before the welcome bonus
            String me = "uuid=" + UserSettings.getUniqueUuid(RuntimeEnvironment.getApplication());
            // getPointsInfo is called before the server's users map is read; the first entry of
            // that map is then given a gcc2025 balance of 100000 before the app starts.
            call(app, "getPointsInfo", me);
            java.util.Map<?, ?> users = (java.util.Map<?, ?>) BrowseJobsTest.field(BrowseJobsTest.field(app.server, "main"), "users");
            ((com.google.gson.JsonObject) users.values().iterator().next()).add("balances", com.google.gson.JsonParser.parseString("{\"gcc2025\": 100000}"));
            MainPage page = app.startUntil(MainPage.class);
            enterCampaign(page);
            // 100000 saved plus the 500 welcome bonus shows as 100,500, with digit grouping.
            AppRun.waitFor("the balance shown", () -> text(page, R.id.point_center_points_value_tv).equals("100,500"));
            page.getCurrentFragment().getView().findViewById(R.id.point_center_redeem_option1_cl).performClick();
            AppRun.waitFor("the redeem page", () -> page.getCurrentFragment() instanceof PointRedeemFragment);
            View form = page.getCurrentFragment().getView();
            ((EditText) form.findViewById(R.id.point_redeem_enter_email_et)).setText("ken-at-example");
            // The form is sent three times: an address without an at sign gets
            // EmailIncorrectDialog, a valid address with an empty recipient name gets
            // RecipientNameEmptyDialog, and only with both filled does it succeed.
            form.findViewById(R.id.point_redeem_redeem_tv).performClick();
            AppRun.idle();
            assertTrue(top() instanceof EmailIncorrectDialog && dialogShows(page.getString(R.string.email_format_error)));
            // Cancelling the error dialog stops top() from returning it after the next press.
            top().cancel();
            ((EditText) form.findViewById(R.id.point_redeem_enter_email_et)).setText("ken@example.com");
            form.findViewById(R.id.point_redeem_redeem_tv).performClick();
            AppRun.idle();
            assertTrue(top() instanceof RecipientNameEmptyDialog && dialogShows(page.getString(R.string.dialog_recipient_name_empty_content)));
            top().cancel();

            ((EditText) form.findViewById(R.id.point_redeem_enter_recipient_name_et)).setText("Ken Sato");
            form.findViewById(R.id.point_redeem_redeem_tv).performClick();
            AppRun.waitFor("the success dialog", () -> top() instanceof RedeemSuccessDialog);
            assertTrue(dialogShows(page.getString(R.string.dialog_redeem_success_content)));
            // 100,500 minus the 100000 card leaves 500 on the server.
            assertEquals(500, balance(app, me, "gcc2025"));

            // back on the campaign page, the points history shows the balance the server holds now
            top().cancel();
            ((View) BrowseJobsTest.field(page, "mActionBarBackImageView")).performClick();
            // The back arrow, read from MainPage's mActionBarBackImageView field, returns to the
            // campaign page before the history is opened.
            AppRun.waitFor("the campaign page", () -> page.getCurrentFragment() instanceof RewardCampaignFragment);
            page.findViewById(R.id.point_center_user_points_cl).performClick();
            AppRun.waitFor("the history", () -> page.getCurrentFragment() instanceof PointHistoryFragment);
            // The history header shows the server's 500 after the redeem.
            assertEquals("500", text(page, R.id.point_history_points_tv));
        }
    }

    /**
     * Referral rules: my own code is refused with a ResponseDialog and leaves 500; the friend's
     * code lifts mine from 500 to 700 and gives the friend 300; a second user redeeming my code
     * lights the first invitation icon.
     */
    @Test
    public void friendsReferralCodeRewardsBothAndOwnCodeIsRefused_andMyCodeUsedCountsAFriend() throws Exception {
        try (AppRun app = new AppRun().returningUser()) {
            // The friend's code comes from a direct server call with the friend's uuid, made
            // before the app starts.
            String friend = code(app, "uuid=u_friend");
            MainPage page = app.startUntil(MainPage.class);
            String me = "uuid=" + UserSettings.getUniqueUuid(page);
            enterCampaign(page);
            AppRun.waitFor("the welcome bonus", () -> balance(app, me, "gcc2025") == 500);

            enterCode(page, code(app, me));
            AppRun.waitFor("the refusal", () -> top() instanceof ResponseDialog && dialogShows("You can't use your own invitation code."));
            top().cancel();
            assertEquals(500, balance(app, me, "gcc2025"));

            enterCode(page, friend);
            AppRun.waitFor("the welcome message", () -> top() instanceof ResponseDialog && dialogShows("You and your friend both got a reward."));
            AppRun.waitFor("my reward", () -> balance(app, me, "gcc2025") == 700);
            assertEquals(300, balance(app, "uuid=u_friend", "gcc2025"));
            // the watch reminder now names the code: the 19:00 reminder is swapped for the referral one
            assertTrue(alarm(page, "tv.local.notification.REWARD_WATCH_WITH_REFERRAL_CODE") != null);
            // After the referral the REWARD_WATCH alarm is gone and only the
            // REWARD_WATCH_WITH_REFERRAL_CODE one is scheduled.
            assertTrue(alarm(page, "tv.local.notification.REWARD_WATCH") == null);

            // another friend uses my code: the campaign page counts one invited friend
            call(app, "inviteFriend", "uuid=u_friend2&invitationCode=" + code(app, me));
            open(page, CAMPAIGN);
            AppRun.waitFor("one friend counted", () -> invitationIcon(page, 0).getAlpha() == 1f);
            assertTrue(invitationIcon(page, 1).getAlpha() < 1f);
        }
    }

    /**
     * With checkInDialogStyle set to withProgressBar the check-in shows
     * CheckInWithProgressBarDialog, and the REWARD_WATCH alarm it leaves scheduled triggers at
     * hour 19 in the Tokyo zone.
     */
    @Test
    public void checkInSchedulesTheEveningWatchReminder() {
        // the server asks for the progress-bar style of the check-in dialog
        try (AppRun app = ProfileJobsTest.appWith(s -> s.add("rewardCampaignSettings", ProfileJobsTest.json("{\"enable\": true, \"checkInDialogStyle\": \"withProgressBar\"}")))) {
            MainPage page = app.startUntil(MainPage.class);
            enterCampaign(page);
            open(page, CAMPAIGN);
            AppRun.waitFor("the check-in dialog", () -> top() instanceof CheckInWithProgressBarDialog);
            assertTrue(top().findViewById(R.id.dialog_progress_bar_arrow_iv).isShown() && dialogShows("$") && dialogShows("Checked in!") && dialogShows("Got it"));
            ShadowAlarmManager.ScheduledAlarm watch = alarm(page, "tv.local.notification.REWARD_WATCH");
            assertTrue(watch != null);
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(watch.getTriggerAtMs());
            assertEquals(19, at.get(Calendar.HOUR_OF_DAY));
            // the alarm's broadcast reaches the app's local-notification receiver
            Intent fired = Shadows.shadowOf(watch.operation).getSavedIntent();
            assertEquals(TvLocalNotificationReceiver.class.getName(),
                    page.getPackageManager().queryBroadcastReceivers(fired, 0).get(0).activityInfo.name);
        }
    }

    /** The reward alarm scheduled with this broadcast action, or null. */
    static ShadowAlarmManager.ScheduledAlarm alarm(MainPage page, String action) {
        // Scans every alarm Robolectric recorded and returns the first whose PendingIntent carries
        // the action; alarms without a PendingIntent are skipped.
        AlarmManager am = (AlarmManager) page.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm a : Shadows.shadowOf(am).getScheduledAlarms()) {
            if (a.operation != null && action.equals(Shadows.shadowOf(a.operation).getSavedIntent().getAction())) return a;
        }
        return null;
    }

    /** The campaign page's invited-friend mark at index (lit when that friend joined). */
    static View invitationIcon(MainPage page, int index) {
        // Child index 0 is the first invited friend; its alpha is 1 once that friend has joined.
        return ((LinearLayout) page.getCurrentFragment().getView().findViewById(R.id.point_center_invite_invitation_icons_ll)).getChildAt(index);
    }

    /** The campaign page's "enter a referral code" dialog, filled and sent. */
    static void enterCode(MainPage page, String code) {
        // Each click is followed by idle, so the referral dialog is showing before top() reads it
        // and the server's answer has been handled before returning; a ResponseDialog may then be
        // on top.
        page.getCurrentFragment().getView().findViewById(R.id.point_center_enter_tv).performClick();
        AppRun.idle();
        Dialog dialog = top();
        ((EditText) dialog.findViewById(R.id.dialog_enter_referral_code_et)).setText(code);
        dialog.findViewById(R.id.dialog_enter_referral_code_action_tv).performClick();
        AppRun.idle();
    }

    /** Opens the campaign page and goes through its onboarding pages. */
    static void enterCampaign(MainPage page) {
        // Clicks through two onboarding pages and then cancels any app dialog left on top, such as
        // the third onboarding page, so later top() calls don't find it; the null check covers the
        // case where nothing is left.
        open(page, CAMPAIGN);
        top().findViewById(R.id.dialog_reward_campaign_onboarding_action_tv).performClick();
        AppRun.idle();
        top().findViewById(R.id.dialog_reward_campaign_onboarding_next_tv).performClick();
        AppRun.idle();
        if (top() != null) top().cancel();
        AppRun.idle();
    }

    /**
     * Asks the server for the uuid's invitation info and returns its code; any failure, from the
     * call or a missing key, gives "?".
     */
    static String code(AppRun app, String me) {
        try {
            return new JSONObject(call(app, "getInvitationInfo", me)).getJSONObject("getInvitationInfo").getString("code");
        } catch (Exception e) {
            return "?";
        }
    }

    /** The app's dialog on top (the forced-update AlertDialog of the config stand-in aside). */
    static android.app.Dialog top() {
        // top is overwritten on each match while walking the shown dialogs, so the result is the
        // last showing dialog in the list that is not an AlertDialog, or null when none is.
        android.app.Dialog top = null;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && !(d instanceof android.app.AlertDialog)) top = d;
        return top;
    }

    /**
     * currency "points" reads the top-level points field; any other name reads that key inside the
     * balance object. Any exception, including a missing balance object, gives -1, which matches
     * none of the balances the tests wait for.
     */
    static long balance(AppRun app, String me, String currency) {
        try {
            JSONObject info = new JSONObject(call(app, "getPointsInfo", me)).getJSONObject("getPointsInfo");
            return currency.equals("points") ? info.optLong("points") : info.optJSONObject("balance").optLong(currency);
        } catch (Exception e) {
            return -1;
        }
    }

    /** The text the page on top shows in the view with the id ("" when not shown). */
    static String text(MainPage page, int id) {
        // Gives "" when the view is not a TextView or is not shown, so a comparison with an
        // expected value fails until the view is shown with it.
        View v = page.getCurrentFragment().getView().findViewById(id);
        return v instanceof TextView && v.isShown() ? ((TextView) v).getText().toString() : "";
    }

    /** The text of child c of slot i in the page's reward row. */
    static String cell(MainPage page, int row, int i, int c) {
        // Throws if the row's slot or its child c is not of the cast type; child c is the text
        // inside slot i.
        ViewGroup slot = (ViewGroup) ((ViewGroup) page.getCurrentFragment().getView().findViewById(row)).getChildAt(i);
        return ((TextView) slot.getChildAt(c)).getText().toString();
    }

    /** Taps the bottom tab labelled name. */
    static void tab(MainPage page, String name) {
        // Walks the bottom tab bar and clicks the first tab whose subtree has a view found by the
        // name, then idles; throws AssertionError when no tab matches.
        android.view.ViewGroup tabs = page.findViewById(R.id.main_tab_ll);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            if (find(tab, name) != null) {
                tab.performClick();
                AppRun.idle();
                return;
            }
        }
        throw new AssertionError("no tab " + name);
    }
}
