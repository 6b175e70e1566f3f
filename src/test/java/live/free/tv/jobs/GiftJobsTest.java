package live.free.tv.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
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

/** Gift campaign jobs (F1–F3), driven from the app's start against the local server. */
@RunWith(RobolectricTestRunner.class)
public class GiftJobsTest {

    /** A server whose tab bar also has the gift tab (tab 8), as the server can order it. */
    static AppRun appWithGiftTab() {
        try {
            JsonObject seed = JsonParser.parseString(Files.readString(Paths.get("stubs/server/seed.json"))).getAsJsonObject();
            JsonObject tabs = seed.getAsJsonObject("clientSettings").getAsJsonObject("tabSettings");
            tabs.getAsJsonArray("order").add("fennetia");
            tabs.add("fennetia", JsonParser.parseString("{\"title\": \"Gifts\"}"));
            File file = File.createTempFile("seed", ".json");
            file.deleteOnExit();
            Files.writeString(file.toPath(), seed.toString());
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
        new ProfileJobsTest().freshProcess();
        app.fennetia.sdk.Api.SERVER_URL = null;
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
        app.ads.tracking.SettingsCache2.tabSettings = new org.json.JSONObject();
    }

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

    // F1: the gift tab lists the server's open draws; tapping one enters its draw once.
    @Test
    public void giftTabListsDrawsAndEntersOne() {
        try (AppRun app = appWithGiftTab()) {
            GiftListFragment gifts = openGiftTab(app);
            View row = giftRow(gifts, "Coffee Maker");
            TextView entries = row.findViewById(R.id.uiWinWinnerName);
            assertEquals("x0", entries.getText().toString());
            ProfileJobsTest.tap(row);
            AppRun.waitFor("one entry", () -> "x1".contentEquals(
                    ((TextView) giftRow(gifts, "Coffee Maker").findViewById(R.id.uiWinWinnerName)).getText()));
        }
    }

    // F3: after entering a draw the island app is promoted; tapping the promotion opens its store page.
    @Test
    public void enteringADrawPromotesTheIslandApp() {
        try (AppRun app = appWithGiftTab()) {
            GiftListFragment gifts = openGiftTab(app);
            ProfileJobsTest.tap(giftRow(gifts, "Coffee Maker"));
            VerificationDialog island = ProfileJobsTest.latestDialog("fortuneIslandDownload");
            ProfileJobsTest.tap(island.findViewById(R.id.dialog_fennetia_enter_iv));
            android.content.Intent store = org.robolectric.Shadows.shadowOf(gifts.requireActivity()).getNextStartedActivity();
            assertEquals("market://details?id=com.example.island", store.getDataString());
        }
    }

    // F2: a friend's referral code entered on the personal page is accepted and kept; an unknown
    // code is refused and nothing is kept. Three friends who used my code unlock the coffee.
    @Test
    public void referralCodeFromThePersonalPage() throws IOException {
        try (AppRun app = new AppRun().returningUser()) {
            String friendCode = JsonParser.parseString(new Scanner(new URL(app.server.baseUrl()
                    + "/service?mobile=2&appId=live.free.tv_jp&uuid=friend-1&funcs=getInvitationInfo").openStream()).useDelimiter("\\A").next())
                    .getAsJsonObject().getAsJsonObject("getInvitationInfo").get("code").getAsString();
            String myCode = PointsJobsTest.code(app, "uuid=" + UserSettings.getUniqueUuid(RuntimeEnvironment.getApplication()));
            for (String friend : new String[]{"friend-2", "friend-3", "friend-4"}) {
                CommentJobsTest.call(app, "inviteFriend", "uuid=" + friend + "&action=fboxJp2042Referral&invitationCode=" + myCode);
            }
            MainPage page = app.startUntil(MainPage.class);
            AppRun.waitFor("three friends counted", () -> CampaignConfigCache.getConfig(page).optInt("inviteeCount") == 3);
            ProfileJobsTest.tap(page.getWindow().getDecorView(), "Me");
            PersonalFragment me = ProfileJobsTest.waitForFragment(page, PersonalFragment.class);
            View block = me.fennetiaRewardTicketView;
            assertTrue(block.findViewById(R.id.fennetia_redeem_coffee_tv).hasOnClickListeners());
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
            ShadowDialog.getLatestDialog().dismiss();

            enterCode(me, "NOSUCH");
            assertNotNull(ProfileJobsTest.findText(ProfileJobsTest.latestDialog("response").getWindow().getDecorView(),
                    "This invitation code does not exist."));
            assertEquals("", CampaignConfigCache.getConfig(me.activity).optString("inviter"));
            ShadowDialog.getLatestDialog().dismiss();

            enterCode(me, friendCode);
            assertNotNull(ProfileJobsTest.findText(ProfileJobsTest.latestDialog("response").getWindow().getDecorView(),
                    "You and your friend both got a reward."));
            assertEquals(friendCode, CampaignConfigCache.getConfig(me.activity).optString("inviter"));
        }
    }

    static void enterCode(PersonalFragment me, String code) {
        ProfileJobsTest.tap(me.enterReferralCodeView);
        VerificationDialog dialog = ProfileJobsTest.latestDialog("fboxJp2042EnterReferralCode");
        ((EditText) dialog.findViewById(R.id.dialog_enter_referral_code_et)).setText(code);
        ProfileJobsTest.tap(dialog.findViewById(R.id.dialog_enter_referral_code_action_tv));
    }
}
