/*
 * Drives the app's first launch under Robolectric through AppRun, acting on the views as a user
 * would. Every test starts the app until LoginActivity shows, then checks the outcome in stored
 * settings (UserSettings, SettingsCache, GuidePrefs, LocalDataCache) or on the test server reached
 * through app.server. The email tests send an address with sendCode, fetch the code from the
 * server's mailbox with mailedCode, and enter it with typeCode. The onboarding tests first set
 * client settings through AccountJobsTest.clientSetting, then close the login page and walk the
 * pages. Each AppRun is closed by try-with-resources, and AppRun.waitFor or AppRun.idle sits
 * between an action and the checks that depend on it.
 */
package live.free.tv.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.goodiebag.pinview.Pinview;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.ads.tracking.GuidePrefs;
import app.ads.tracking.LocalDataCache;
import app.ads.tracking.SettingsCache;
import app.ads.tracking.UserSettings;
import live.free.tv.AppRun;
import live.free.tv.MainPage;
import live.free.tv.jobs.AccountJobsTest;
import live.free.tv.onboarding.OnboardingActivity;
import live.free.tv.onboarding.OnboardingGridAdapter;
import live.free.tv_jp.R;

/** First launch: the email login page, the emailed code, and onboarding, driven as a user does. */
@RunWith(RobolectricTestRunner.class)
public class LoginStartTest {
    /**
     * The Robolectric application context, used to read stored settings and resource strings for
     * comparison.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void emailAndMailedCodeLogIn() {
        try (AppRun app = new AppRun()) {
            LoginActivity login = app.startUntil(LoginActivity.class);
            sendCode(login, "viewer@example.com");
            typeCode(login, mailedCode(app, "viewer@example.com"));

            // The login id is stored only after the code is accepted, so the test waits for it
            // before reading the email; asserting at once could still see the empty default.
            AppRun.waitFor("login stored", () -> !UserSettings.getLoginMBId(context).isEmpty());
            assertEquals("viewer@example.com", UserSettings.getUserEmail(context));
            // Asks the server's lookUpUser endpoint whether the stored mbId names a user it knows,
            // so a locally stored id alone cannot pass.
            assertTrue(get(app, "/auth/lookUpUser?mbId=" + UserSettings.getLoginMBId(context)).get("found").getAsBoolean());
            // the success dialog's button goes on to onboarding
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_tv).performClick();
            app.follow(OnboardingActivity.class);
        }
    }

    @Test
    public void malformedEmailShowsErrorAndSendsNothing() {
        try (AppRun app = new AppRun()) {
            LoginActivity login = app.startUntil(LoginActivity.class);
            TextView error = login.findViewById(R.id.login_email_error_tv);
            // Both the empty string and an address without "@" must show the same format error,
            // checked one after the other on the same page.
            for (String typed : new String[] {"", "viewer-at-example"}) {
                ((EditText) login.findViewById(R.id.login_email_et)).setText(typed);
                login.findViewById(R.id.login_email_send_rl).performClick();
                AppRun.idle();
                assertEquals(View.VISIBLE, error.getVisibility());
                assertEquals(context.getString(R.string.email_format_error), error.getText().toString());
            }
            // a sent request keeps the address as tempUserEmail
            assertEquals("", SettingsCache.getString(context, "tempUserEmail", ""));
            // With no request sent, the confirmation page never replaced the email page, so its
            // pinview is absent.
            assertNull(login.findViewById(R.id.login_confirmation_pinview));
        }
    }

    @Test
    public void wrongCodeShowsTheFailureDialog() {
        try (AppRun app = new AppRun()) {
            LoginActivity login = app.startUntil(LoginActivity.class);
            sendCode(login, "wrong@example.com");
            // Picks a code sure to differ from the mailed one: if the mailed code is 000000 it
            // uses 111111, otherwise 000000.
            String wrong = mailedCode(app, "wrong@example.com").equals("000000") ? "111111" : "000000";
            Pinview pin = typeCode(login, wrong);

            AppRun.waitFor("failure dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(context.getString(R.string.login_code_failure_message),
                    ((TextView) dialog.findViewById(R.id.dialog_content_tv)).getText().toString());
            // After a rejected code the pinview is emptied for another try, and no login id is
            // stored.
            assertEquals("", pin.getValue());
            assertEquals("", UserSettings.getLoginMBId(context));
        }
    }

    @Test
    public void closeWalksOnboardingToMainPage() throws Exception {
        try (AppRun app = new AppRun()) {
            // Four pages: a skippable favorite page, a favorite page with lowerBound 0, an
            // interests page and a last favorite page. The steps below move through indices 0 to 3
            // in that order.
            AccountJobsTest.clientSetting(app, "onboardingSettings",
                    "{\"pages\":[{\"type\":\"favorite\",\"skipEnable\":true},{\"type\":\"favorite\",\"lowerBound\":0},{\"type\":\"interests\"},{\"type\":\"favorite\"}]}");
            LoginActivity login = app.startUntil(LoginActivity.class);
            login.findViewById(R.id.login_email_close_tv).performClick();

            ActivityController<OnboardingActivity> controller =
                    Robolectric.buildActivity(OnboardingActivity.class, app.awaitStarted(OnboardingActivity.class)).setup();
            OnboardingActivity onboarding = controller.get();
            androidx.viewpager.widget.ViewPager pages = onboarding.findViewById(R.id.onboarding_vp);
            // skip leaves the first page, next the second
            onboarding.findViewById(R.id.onboarding_skip_tv).performClick();
            AppRun.idle();
            assertEquals(1, pages.getCurrentItem());
            onboarding.findViewById(R.id.onboarding_action_tv).performClick();
            AppRun.idle();
            assertEquals(2, pages.getCurrentItem());
            // the interests page shows the server's interests in a row under each category
            RecyclerView interests = shownInterests(onboarding, pages);
            assertEquals("Anime", ((TextView) interests.getChildAt(0).findViewById(R.id.onboarding_grid_interest_tv)).getText().toString());
            interests.getChildAt(0).performClick();
            // Selecting one interest turns the action button's label into the "next" string.
            assertEquals(context.getString(R.string.onboarding_next), ((TextView) onboarding.findViewById(R.id.onboarding_action_tv)).getText().toString());
            onboarding.findViewById(R.id.onboarding_action_tv).performClick();
            AppRun.idle();
            assertEquals(3, pages.getCurrentItem());
            RecyclerView channels = shownChannels(onboarding, pages);
            clickFirstChannel(channels);
            // The _id of the first selected channel, which must later appear in the stored
            // favorites.
            String picked = ((OnboardingGridAdapter) channels.getAdapter()).selectedItems.get(0).optString("_id");
            onboarding.findViewById(R.id.onboarding_action_tv).performClick();

            android.content.Intent main = app.awaitStarted(MainPage.class);
            assertTrue(onboarding.isFinishing());
            // the system pauses the finishing activity, which stores the finished flag
            controller.pause().stop().destroy();
            AppRun.waitFor("onboarding finished stored", () -> GuidePrefs.getBoolean(context, "isOnboardingFinished", false));
            // The id is matched with its quotes, as a JSON string, so an id that is only part of
            // another id cannot match.
            assertTrue(LocalDataCache.getFavorites(context).toString().contains("\"" + picked + "\""));

            // MainPage opens with the server's tab instructions over it, first the home tab's
            MainPage page = (MainPage) AppRun.launch(main);
            AppRun.waitFor("instruction overlay", () -> page.instructionOverlay != null && page.instructionOverlay.isShown());
            // The first instruction shown is the home tab's, titled "Home".
            assertEquals("Home", ((TextView) page.findViewById(R.id.main_instruction_title_tv)).getText().toString());
        }
    }

    @Test
    public void aNotificationPageWithoutPushTopicsOpensAndLeadsToMainPage() throws Exception {
        try (AppRun app = new AppRun()) {
            // the push settings name neither breaking-news topics nor ref groups
            AccountJobsTest.clientSetting(app, "pushSettings", "{\"enableUpdatePushSettings\":true}");
            AccountJobsTest.clientSetting(app, "onboardingSettings", "{\"pages\":[{\"type\":\"pushPreferences\"}]}");
            LoginActivity login = app.startUntil(LoginActivity.class);
            login.findViewById(R.id.login_email_close_tv).performClick();
            OnboardingActivity onboarding = app.follow(OnboardingActivity.class);
            assertEquals(context.getString(R.string.onboarding_push_preferences_title),
                    ((TextView) onboarding.pages.get(0).rootView.findViewById(R.id.onboarding_page_title_tv)).getText().toString());
            onboarding.findViewById(R.id.onboarding_action_tv).performClick();
            // Moves the main looper's clock on by two seconds so that work posted with a delay
            // runs before MainPage is awaited.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            app.awaitStarted(MainPage.class);
        }
    }

    /**
     * Expects the email page to be showing. Types the address, presses send and returns once the
     * confirmation page's pinview has been added to the layout.
     */
    private static void sendCode(LoginActivity login, String email) {
        ((EditText) login.findViewById(R.id.login_email_et)).setText(email);
        login.findViewById(R.id.login_email_send_rl).performClick();
        AppRun.waitFor("confirmation page", () -> login.findViewById(R.id.login_confirmation_pinview) != null);
    }

    /**
     * Sets the code straight on the pinview's inner input and idles so its listeners react.
     * Returns the pinview so callers can check that it was cleared.
     */
    private static Pinview typeCode(LoginActivity login, String code) {
        Pinview pin = login.findViewById(R.id.login_confirmation_pinview);
        pin.input.setText(code);
        AppRun.idle();
        return pin;
    }

    /** The channel list of the page on screen, once its channels are offered. */
    private static RecyclerView shownChannels(OnboardingActivity onboarding, androidx.viewpager.widget.ViewPager pages) {
        // The page on screen is found by the ViewPager's current index into onboarding.pages; the
        // wait below needs both an adapter and at least one laid-out row.
        RecyclerView channels = onboarding.pages.get(pages.getCurrentItem()).rootView.findViewById(R.id.onboarding_page_rv);
        AppRun.waitFor("channels offered", () -> channels.getAdapter() != null && channels.getChildCount() > 0);
        return channels;
    }

    /** The first category's row of interests on the page on screen, once they are offered. */
    private static RecyclerView shownInterests(OnboardingActivity onboarding, androidx.viewpager.widget.ViewPager pages) {
        android.view.ViewGroup sections = onboarding.pages.get(pages.getCurrentItem()).rootView.findViewById(R.id.onboarding_page_interest_ll);
        // Waits for exactly two category sections, with the first section's row already showing
        // items. The first section's title must be "Entertainment".
        AppRun.waitFor("interests offered", () -> sections.getChildCount() == 2
                && ((RecyclerView) sections.getChildAt(0).findViewById(R.id.onboarding_section_interest_recycleView)).getChildCount() > 0);
        assertEquals("Entertainment", ((TextView) sections.getChildAt(0).findViewById(R.id.onboarding_section_interest_title)).getText().toString());
        return sections.getChildAt(0).findViewById(R.id.onboarding_section_interest_recycleView);
    }

    /**
     * Clicks the first row that has a click listener and skips rows without one. If no row has a
     * listener, the test fails with "no channel to pick".
     */
    private static void clickFirstChannel(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.hasOnClickListeners()) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no channel to pick");
    }

    /** The code the server mailed to email, read from its mailbox. */
    private static String mailedCode(AppRun app, String email) {
        // The mailbox is read twice: first in the wait until it holds at least one mail, then
        // again to take the pin of the first mail in the array.
        AppRun.waitFor("code mailed", () -> get(app, "/auth/mailbox?email=" + email).getAsJsonArray("mails").size() > 0);
        return get(app, "/auth/mailbox?email=" + email).getAsJsonArray("mails").get(0).getAsJsonObject().get("pin").getAsString();
    }

    /**
     * Reads the whole response from the test server's base URL plus path as UTF-8 and parses it as
     * a JSON object. The stream is closed by try-with-resources, and an IOException becomes an
     * AssertionError so the test fails on it.
     */
    private static JsonObject get(AppRun app, String path) {
        try (InputStream in = new URL(app.server.baseUrl() + path).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
