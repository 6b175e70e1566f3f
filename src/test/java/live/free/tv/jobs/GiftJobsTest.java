/*
 * Exercises the gift campaign screens end to end under Robolectric against the local server:
 * listing and entering gift draws, the promotion after an entry, and the daily-login,
 * friend-invitation, coffee-reward and referral-code flows on the Me page. Tests that need the
 * gift tab write a changed copy of the server seed and point the server.seed property at it before
 * AppRun is created. plainSeed clears that property and the cached tab settings after each test.
 * freshProcess runs before each test and resets the SDK, manager and preference state that a new
 * process would not carry. Tapping, dialog lookup and text search come from ProfileJobsTest,
 * balances and codes from PointsJobsTest, and raw service calls from CommentJobsTest.
 */
package live.free.tv.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Scanner;

import app.ads.tracking.UserSettings;
import app.campaign.CampaignConfigCache;
import app.fennetia.sdk.giftlist.GiftListFragment;
import live.free.tv.AppRun;
import live.free.tv.MainPage;
import live.free.tv.fragments.PersonalFragment;
import live.free.tv_jp.R;
import ui.listeners.VerificationDialog;

/** Gift campaign jobs, driven from the app's start against the local server. */
@RunWith(RobolectricTestRunner.class)
public class GiftJobsTest {

    /** A server whose tab bar also has the gift tab (tab 8), as the server can order it. */
    static AppRun appWithGiftTab() {
        try {
            // Reads the stock seed relative to the working directory; a read failure becomes an
            // AssertionError at the catch.
            JsonObject seed = JsonParser.parseString(Files.readString(Paths.get("stubs/server/seed.json"))).getAsJsonObject();
            JsonObject tabs = seed.getAsJsonObject("clientSettings").getAsJsonObject("tabSettings");
            // Appends the tab key to the end of the order; its title "Gifts" is the label
            // openGiftTab taps.
            tabs.getAsJsonArray("order").add("fennetia");
            tabs.add("fennetia", JsonParser.parseString("{\"title\": \"Gifts\"}"));
            // The edited seed goes to a temporary file removed when the JVM exits, leaving the
            // stock seed unchanged.
            File file = File.createTempFile("seed", ".json");
            file.deleteOnExit();
            Files.writeString(file.toPath(), seed.toString());
            // Set before the AppRun below is built; plainSeed clears it after the test.
            System.setProperty("server.seed", file.getPath());
            return new AppRun().returningUser();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Each test is a new process: the gift SDK's in-memory session and server address and the
     * settings caches go (the sandbox keeps statics between tests).
     */
    @org.junit.Before
    public void freshProcess() throws ReflectiveOperationException {
        // Runs the profile tests' reset first, then clears the gift SDK's own state.
        new ProfileJobsTest().freshProcess();
        app.fennetia.sdk.Api.SERVER_URL = null;
        // The field is private, so it is reached by reflection; setBoolean with a null target
        // works because it is static.
        java.lang.reflect.Field loggedIn = app.fennetia.sdk.FenneTiaSdk.class.getDeclaredField("loggedIn");
        loggedIn.setAccessible(true);
        loggedIn.setBoolean(null, false);
        app.fennetia.gift.FenneTiaManager.instance = null;
        app.fennetia.gift.FenneTiaManager.settings = null;
        // the guide preferences outlive the sandbox's app: forget the island promotion shown in another test
        app.ads.tracking.GuidePrefs.getPrefs(org.robolectric.RuntimeEnvironment.getApplication()).edit().remove("lastIslandDialogTime").commit();
    }

    @After
    public void plainSeed() {
        System.clearProperty("server.seed");
        // An empty tab settings object, so the next test does not start with the gift tab cached.
        app.ads.tracking.SettingsCache2.tabSettings = new org.json.JSONObject();
    }

    /**
     * Returns once the seeded draw "Coffee Maker" is listed, which every gift-tab test here relies
     * on.
     */
    static GiftListFragment openGiftTab(AppRun app) {
        MainPage page = app.startUntil(MainPage.class);
        AppRun.idle();
        ProfileJobsTest.tap(page.getWindow().getDecorView(), "Gifts");
        GiftListFragment gifts = ProfileJobsTest.waitForFragment(page, GiftListFragment.class);
        AppRun.waitFor("gifts listed", () -> ProfileJobsTest.findText(gifts.getView(), "Coffee Maker") != null);
        return gifts;
    }

    static View giftRow(GiftListFragment gifts, String name) {
        View v = ProfileJobsTest.findText(gifts.recyclerView, name);
        while (v.getParent() != gifts.recyclerView) v = (View) v.getParent();
        return v;
    }

    // The gift tab lists the server's open draws; tapping one enters its draw once.
    @Test
    public void giftTabListsDrawsAndEntersOne() {
        try (AppRun app = appWithGiftTab()) {
            GiftListFragment gifts = openGiftTab(app);
            View row = giftRow(gifts, "Coffee Maker");
            TextView entries = row.findViewById(R.id.uiWinWinnerName);
            // The row shows this user's entries as "x" and a count, starting at x0.
            assertEquals("x0", entries.getText().toString());
            ProfileJobsTest.tap(row);
            // The row is looked up again on every poll instead of reusing row.
            AppRun.waitFor("one entry", () -> "x1".contentEquals(
                    ((TextView) giftRow(gifts, "Coffee Maker").findViewById(R.id.uiWinWinnerName)).getText()));
        }
    }

    // After entering a draw the island app is promoted; tapping the promotion opens its store page.
    @Test
    public void enteringADrawPromotesTheIslandApp() {
        try (AppRun app = appWithGiftTab()) {
            GiftListFragment gifts = openGiftTab(app);
            ProfileJobsTest.tap(giftRow(gifts, "Coffee Maker"));
            // The promotion dialog appears right after the entry, found by its tag.
            VerificationDialog island = ProfileJobsTest.latestDialog("fortuneIslandDownload");
            ProfileJobsTest.tap(island.findViewById(R.id.dialog_fennetia_enter_iv));
            // The activity's next started intent must be the store page whose URI is checked
            // below.
            android.content.Intent store = org.robolectric.Shadows.shadowOf(gifts.requireActivity()).getNextStartedActivity();
            assertEquals("market://details?id=com.example.island", store.getDataString());
        }
    }

    // The day's login ticket is credited and its dialog shows the day, lit on the Me block; three
    // friends who join with my code while the Me page was open once unlock the coffee when I come
    // back to it, and once redeemed it is off; a friend's referral code entered on the personal page
    // is accepted and kept, an unknown code is refused and nothing is kept.
    @Test
    public void referralCodeFromThePersonalPage() throws IOException {
        // A plain start without the gift tab; this test uses the Me page only.
        try (AppRun app = new AppRun().returningUser()) {
            // friend-1's code is fetched from the server before the app starts, for use as the
            // valid code at the end; the \A delimiter makes Scanner read the whole body as one
            // token.
            String friendCode = JsonParser.parseString(new Scanner(new URL(app.server.baseUrl()
                    + "/service?mobile=2&appId=live.free.tv_jp&uuid=friend-1&funcs=getInvitationInfo").openStream()).useDelimiter("\\A").next())
                    .getAsJsonObject().getAsJsonObject("getInvitationInfo").get("code").getAsString();
            MainPage page = app.startUntil(MainPage.class);
            String uuid = "uuid=" + UserSettings.getUniqueUuid(RuntimeEnvironment.getApplication());
            // The daily login dialog shows on start.
            VerificationDialog login = ProfileJobsTest.latestDialog("fboxJp2042DailyLogin");
            // One ticket has been credited for day one.
            assertEquals(1, PointsJobsTest.balance(app, uuid, "fboxJp2042"));
            assertNotNull(ProfileJobsTest.findText(login.getWindow().getDecorView(), "You got 1 tickets today!"));
            // Only the first ring has an image: day one is lit and day two is not.
            assertNotNull(((ImageView) login.findViewById(R.id.dialog_fennetia_daily_login_ring1_iv)).getDrawable());
            assertNull(((ImageView) login.findViewById(R.id.dialog_fennetia_daily_login_ring2_iv)).getDrawable());
            // Waits until the campaign config stored on the device records day one.
            AppRun.waitFor("the day stored", () -> CampaignConfigCache.getConfig(page).optInt("onDay") == 1);
            // its OK opens the Me tab
            ProfileJobsTest.tap(login.findViewById(R.id.dialog_fennetia_daily_login_positive_tv));
            PersonalFragment me = ProfileJobsTest.waitForFragment(page, PersonalFragment.class);
            View block = me.fennetiaRewardTicketView;
            // Day one is fully opaque; days two and seven below are dimmed to 0.4, compared with a
            // small tolerance because they are floats.
            assertEquals(1f, block.findViewById(R.id.fennetia_daily_login_day1_cl).getAlpha(), 0);
            for (int id : new int[]{R.id.fennetia_daily_login_day2_cl, R.id.fennetia_daily_login_day7_cl})
                assertEquals(0.4f, block.findViewById(id).getAlpha(), 0.001);
            View redeem = block.findViewById(R.id.fennetia_redeem_coffee_tv);
            // No friend mark yet and no click listener on redeem: the coffee is still locked.
            assertNull(((ImageView) block.findViewById(R.id.fennetia_invite_first_friend_iv)).getDrawable());
            assertFalse(redeem.hasOnClickListeners());

            // This device's own invitation code, read from the server.
            String myCode = PointsJobsTest.code(app, uuid);
            for (String friend : new String[]{"friend-2", "friend-3", "friend-4"}) {
                // Each friend joins with the referral action and this device's code.
                CommentJobsTest.call(app, "inviteFriend", "uuid=" + friend + "&action=fboxJp2042Referral&invitationCode=" + myCode);
            }
            // Leaving the Me tab and returning to it is what makes the block show the three
            // friends.
            ProfileJobsTest.tap(page.getWindow().getDecorView(), "Home");
            ProfileJobsTest.tap(page.getWindow().getDecorView(), "Me");
            // The third friend's mark is the last to light, so waiting on it covers all three.
            AppRun.waitFor("three friend marks", () -> ((ImageView) block.findViewById(R.id.fennetia_invite_third_friend_iv)).getDrawable() != null);
            assertTrue(redeem.hasOnClickListeners());
            // the block's buttons and ticket labels read as the campaign's text
            for (String text : new String[]{"Share my code", "Enter a friend's code", "Invite three friends to get a free coffee", "x1", "x5"})
                assertNotNull(text, ProfileJobsTest.findText(block, text));
            assertEquals("x3", ((TextView) block.findViewById(R.id.fennetia_invite_first_friend_ticket_tv)).getText().toString());
            assertEquals("Gift draws", ((TextView) me.headerView.findViewById(R.id.fragment_personal_fennetia_enter_tv)).getText().toString());
            // the coffee it unlocks asks for the recipient in the campaign's words
            ProfileJobsTest.tap(block, "Get my free coffee");
            View coffee = ProfileJobsTest.latestDialog("fboxJp2042RewardCoffee").getWindow().getDecorView();
            for (String text : new String[]{"Your free coffee", "Recipient name", "Email", "Send"})
                assertNotNull(text, ProfileJobsTest.findText(coffee, text));
            ((EditText) coffee.findViewById(R.id.dialog_fennetia_reward_coffee_recipient_name_et)).setText("Ken Sato");
            ((EditText) coffee.findViewById(R.id.dialog_fennetia_reward_coffee_email_et)).setText("ken@example.com");
            ProfileJobsTest.tap(coffee.findViewById(R.id.dialog_fennetia_reward_coffee_positive_tv));
            // The balance drops to 0 once the coffee is redeemed.
            AppRun.waitFor("the coffee redeemed", () -> PointsJobsTest.balance(app, uuid, "fboxJp2042") == 0);
            AppRun.waitFor("the coffee button off", () -> !redeem.hasOnClickListeners());
            // All shown dialogs are closed, so the later latestDialog lookups find only the new
            // response dialogs.
            for (android.app.Dialog d : ShadowDialog.getShownDialogs()) d.dismiss();

            // An unknown code gets the not-found message, and no inviter is stored.
            enterCode(me, "NOSUCH");
            assertNotNull(ProfileJobsTest.findText(ProfileJobsTest.latestDialog("response").getWindow().getDecorView(),
                    "This invitation code does not exist."));
            assertEquals("", CampaignConfigCache.getConfig(me.activity).optString("inviter"));
            ShadowDialog.getLatestDialog().dismiss();

            // friend-1's real code is accepted and kept as the inviter.
            enterCode(me, friendCode);
            assertNotNull(ProfileJobsTest.findText(ProfileJobsTest.latestDialog("response").getWindow().getDecorView(),
                    "You and your friend both got a reward."));
            assertEquals(friendCode, CampaignConfigCache.getConfig(me.activity).optString("inviter"));
        }
    }

    /**
     * Opens the code dialog from the personal page, types the code and taps its action; the caller
     * then reads the response dialog.
     */
    static void enterCode(PersonalFragment me, String code) {
        ProfileJobsTest.tap(me.enterReferralCodeView);
        VerificationDialog dialog = ProfileJobsTest.latestDialog("fboxJp2042EnterReferralCode");
        ((EditText) dialog.findViewById(R.id.dialog_enter_referral_code_et)).setText(code);
        ProfileJobsTest.tap(dialog.findViewById(R.id.dialog_enter_referral_code_action_tv));
    }
}
