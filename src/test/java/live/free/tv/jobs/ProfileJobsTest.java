/*
 * Tests the Me tab, settings, notification and theme pages, deep links and server-driven dialogs,
 * each run from app start against a local server under Robolectric. The @Before nulls the static
 * settings caches the sandbox would otherwise carry from earlier tests, and the @After clears
 * server.seed. appWith lets a test change the seed's clientSettings to turn on server-side
 * switches. The view helpers search the window's tree by text, climb to the nearest clickable
 * ancestor to tap, and wait for a fragment or a named VerificationDialog. Each tap runs
 * AppRun.idle() afterwards, so the next assertion sees what the click did.
 */
package live.free.tv.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ads.tracking.AppConfig;
import app.campaign.CampaignConfigCache;
import app.ads.tracking.SettingsCache;
import app.ads.tracking.UserSettings;
import app.info.AcpsManager;
import live.free.tv.AppRun;
import live.free.tv.MainPage;
import live.free.tv.fragments.NotificationSettingsFragment;
import live.free.tv.fragments.PersonalFragment;
import live.free.tv.theme.ThemeStoreFragment;
import live.free.tv_jp.R;
import push.PushUtils;
import ui.listeners.VerificationDialog;

/** Profile and settings jobs, each driven from the app's start against the local server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    /** The shown text view whose text is text, or null. */
    static TextView findText(View root, String text) {
        // A match is a TextView with exactly this text that is shown, or that is VISIBLE while not
        // attached to any window, as a row built straight from an adapter is; the search is
        // depth-first and returns the first match.
        if (root instanceof TextView && (root.isShown() || !root.isAttachedToWindow() && root.getVisibility() == View.VISIBLE)
                && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Taps the shown text (or its nearest clickable parent), as a finger would. */
    static void tap(View root, String text) {
        // Throws when nothing shows the text; from the match it climbs to the first clickable
        // ancestor, stopping at the root, so tapping a label clicks its row or button.
        View v = findText(root, text);
        if (v == null) throw new AssertionError("nothing shows " + text);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        AppRun.idle();
    }

    /**
     * Flattens every TextView under root into one string, each followed by "|" and tagged
     * "(hidden)" when not shown; used for contains checks and assertion messages.
     */
    static String texts(View root) {
        if (root instanceof TextView) return ((TextView) root).getText() + (root.isShown() ? "" : "(hidden)") + "|";
        StringBuilder sb = new StringBuilder();
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) sb.append(texts(((ViewGroup) root).getChildAt(i)));
        return sb.toString();
    }

    /**
     * Same climb to the nearest clickable ancestor as tap(root, text), starting from a known view.
     */
    static void tap(View v) {
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        AppRun.idle();
    }

    /**
     * Waits until the current fragment has the type and a view; on timeout the error is rethrown
     * with the current fragment and the latest dialog, named when it is a VerificationDialog.
     */
    static <T extends Fragment> T waitForFragment(MainPage page, Class<T> type) {
        try {
            AppRun.waitFor(type.getSimpleName(), () -> type.isInstance(page.getCurrentFragment()) && page.getCurrentFragment().getView() != null);
        } catch (AssertionError e) {
            Dialog d = ShadowDialog.getLatestDialog();
            throw new AssertionError(e.getMessage() + "; showing " + page.getCurrentFragment() + ", dialog "
                    + (d instanceof VerificationDialog ? ((VerificationDialog) d).name : d), e);
        }
        // The cast cannot fail here because the wait above already checked the type.
        return type.cast(page.getCurrentFragment());
    }

    /** Starts a returning user's app and opens the Me tab. */
    static PersonalFragment openMe(AppRun app) {
        // Starts MainPage, idles, taps the tab labelled "Me" by text and returns the personal
        // fragment once its view exists.
        MainPage page = app.startUntil(MainPage.class);
        AppRun.idle();
        tap(page.getWindow().getDecorView(), "Me");
        return waitForFragment(page, PersonalFragment.class);
    }

    /** The showing dialog named name (the app names each of its dialogs). */
    static VerificationDialog latestDialog(String name) {
        // Waits until a showing dialog has the name, then looks it up again to return it.
        AppRun.waitFor("dialog " + name, () -> showing(name) != null);
        return showing(name);
    }

    static VerificationDialog showing(String name) {
        // Closed dialogs are skipped; when several showing dialogs have this name, the last in the
        // shown list wins, and null means none.
        VerificationDialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof VerificationDialog && name.equals(((VerificationDialog) d).name) && d.isShowing()) found = (VerificationDialog) d;
        }
        return found;
    }

    /**
     * Each test is a new process: the in-memory settings caches go (the sandbox keeps statics
     * between tests), so what the app shows comes from what this test's server sent.
     */
    @org.junit.Before
    public void freshProcess() {
        SettingsCache.cache = null;
        app.ads.tracking.SettingsCache2.tabSettings = new org.json.JSONObject();
        app.ads.tracking.SettingsCache2.actionBarSettings = null;
        PushUtils.settings = null;
        PushUtils.userSettings = null;
        app.campaign.CampaignConfigCache.config = null;
    }

    /**
     * A server whose client settings differ from the seed's as edit makes them (a server-side
     * switch the user can't flip).
     */
    static AppRun appWith(java.util.function.Consumer<com.google.gson.JsonObject> edit) {
        // Only the seed's clientSettings object is handed to edit, so a test changes server-side
        // switches without touching the rest of the seed.
        return BrowseJobsTest.appWithSeed(seed -> edit.accept(seed.getAsJsonObject("clientSettings")));
    }

    @org.junit.After
    public void plainSeed() {
        // Clears server.seed so a seed changed for this test does not reach the next one.
        System.clearProperty("server.seed");
    }

    static com.google.gson.JsonElement json(String text) {
        return com.google.gson.JsonParser.parseString(text);
    }

    /** Opens a mbfreetv:// link the way the system hands it to MainPage. */
    static MainPage openLink(String link) {
        // The explicit class sends the ACTION_VIEW link to MainPage, and the page from
        // AppRun.launch is returned after idling.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(RuntimeEnvironment.getApplication(), MainPage.class);
        MainPage page = (MainPage) AppRun.launch(intent);
        AppRun.idle();
        return page;
    }

    // The nickname typed on the personal page is stored and shown; an empty one is refused.
    @Test
    public void personalPageEditsTheNickname() {
        try (AppRun app = new AppRun().returningUser()) {
            MainPage page = app.startUntil(MainPage.class);
            // Waiting for referralCode in the campaign config first means the personal page has
            // the code to show when it opens.
            AppRun.waitFor("the campaign info", () -> CampaignConfigCache.getConfig(page).has("referralCode"));
            tap(page.getWindow().getDecorView(), "Me");
            PersonalFragment me = waitForFragment(page, PersonalFragment.class);
            // the referral code the server gave this user is shown
            String code = PointsJobsTest.code(app, "uuid=" + UserSettings.getUniqueUuid(page));
            // The label is a fixed prefix followed by the code the server returns for this uuid.
            assertEquals("招待コード: " + code, ((TextView) me.fennetiaRewardTicketView.findViewById(R.id.fennetia_referral_code_tv)).getText().toString());
            tap(me.editNicknameText);
            ui.listeners.FeedbackDialog2 dialog = (ui.listeners.FeedbackDialog2) ShadowDialog.getLatestDialog();
            // OK with the nickname field still empty gives the empty-nickname toast and leaves the
            // dialog open.
            tap(dialog.getWindow().getDecorView(), me.getString(R.string.dialog_button_ok));
            assertEquals(me.getString(R.string.dialog_edit_nickname_empty_error_message), ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());

            dialog.firstEditText.setText("Aki");
            tap(dialog.getWindow().getDecorView(), me.getString(R.string.dialog_button_ok));
            assertFalse(dialog.isShowing());
            // After a valid nickname the dialog closes, and the name is both stored in
            // UserSettings and shown on the page.
            assertEquals("Aki", UserSettings.getUserNickname(me.activity));
            assertEquals("Aki", me.editNicknameText.getText().toString());
        }
    }

    // Turning a breaking-news topic off in the notification settings is saved when leaving;
    // turning all notifications off asks first.
    @Test
    public void notificationSettingsTurnATopicOff() throws Exception {
        try (AppRun app = new AppRun().returningUser()) {
            // Turns on the server switch for the overall notifications section before the Me tab
            // opens, so the settings page includes the overall switch.
            AccountJobsTest.clientSetting(app, "belroViaSettings", "{\"overallNotificationSectionEnable\":true}");
            PersonalFragment me = openMe(app);
            MainPage page = (MainPage) me.activity;
            tap(me.notificationSettingsLayout);
            NotificationSettingsFragment settings = waitForFragment(page, NotificationSettingsFragment.class);
            View row = findText(settings.getView(), "Earthquake alerts");
            assertNotNull("the server's topic is listed: " + texts(settings.getView()) + PushUtils.getSettings(page), row);
            // The switch is looked up in the parent of the topic's label, the row holding both.
            Switch toggle = ((View) row.getParent()).findViewById(R.id.listitem_circle_image_choice_switch);
            assertTrue(toggle.isChecked());
            tap(toggle);

            Switch overall = settings.getView().findViewById(R.id.notification_settings_overall_switch);
            tap(overall);
            // Cancel in the confirm dialog leaves the overall switch checked and notifications on;
            // only Yes turns them off.
            tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), page.getString(R.string.dialog_button_cancel));
            assertTrue(overall.isChecked());
            assertTrue(PushUtils.isNotificationEnabled(page));
            tap(overall);
            tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), page.getString(R.string.dialog_button_yes));
            assertFalse(overall.isChecked());
            assertFalse(PushUtils.isNotificationEnabled(page));
            page.onBackPressed();
            // optBoolean defaults to true, so a topic missing from the saved map never passes; the
            // wait ends only once earthquake is saved as false after the page is left.
            AppRun.waitFor("topic saved off", () -> !PushUtils.getBreakingNewsTopics(page).optBoolean("earthquake", true));
        }
    }

    // A locked theme can't be bought without points; a free theme is applied and kept.
    @Test
    public void themeStoreRefusesWithoutPointsAndAppliesAFreeTheme() {
        // points are on only while the reward campaign is off
        try (AppRun app = appWith(s -> s.add("rewardCampaignSettings", json("{\"enable\": false}")))) {
            PersonalFragment me = openMe(app);
            MainPage page = (MainPage) me.activity;
            tap(me.themeLayout);
            ThemeStoreFragment store = waitForFragment(page, ThemeStoreFragment.class);
            ListView list = store.getView().findViewById(R.id.fragment_theme_store_lv);
            // This seed gives eight theme rows; row 2 needs points the user does not have, and row
            // 1 is the free theme, stored under themeNameId as "Dark".
            AppRun.waitFor("theme rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == 8);

            // getView with a null convertView builds a new row for that position, and its button
            // is tapped directly.
            tap(list.getAdapter().getView(2, null, list).findViewById(R.id.listitem_theme_buy_btn));
            latestDialog("notEnoughPointsToUnlock");

            tap(list.getAdapter().getView(1, null, list).findViewById(R.id.listitem_theme_apply_btn));
            assertEquals("Dark", SettingsCache.getString(page, "themeNameId", ""));
        }
    }

    // The change-location link opens the prefecture picker; the picked prefecture is stored.
    @Test
    public void changeLocationLinkStoresThePickedPrefecture() {
        try (AppRun app = new AppRun().returningUser()) {
            app.startUntil(MainPage.class);
            // The app is started first so the link reaches an already running app; openLink then
            // launches MainPage with it.
            MainPage page = openLink("mbfreetv://changeUserLocation");
            VerificationDialog dialog = latestDialog("selectPrefecture");
            ListView list = dialog.findViewById(R.id.dialog_lv);
            AppRun.waitFor("prefecture rows", () -> list.getChildCount() > 1);
            // Starts at position 1 and moves on until the row's pair has "item" as its second
            // value, so the picked row is a selectable entry.
            int row = 1;
            while (!"item".equals(((android.util.Pair<?, ?>) list.getAdapter().getItem(row)).second)) row++;
            list.performItemClick(list.getChildAt(row), row, row);
            tap(dialog.findViewById(R.id.dialog_positive_tv));
            // The expected code is token 1 of the string-array entry at the same position, split
            // on commas and spaces; an entry like "A, B" gives "B". This relies on list positions
            // matching array indexes.
            String picked = page.getResources().getStringArray(R.array.japan_prefecture)[row].split("[, ]+")[1];
            assertEquals(java.util.Collections.singletonList(picked), UserSettings.getUserPrefectureCodes(page));
        }
    }

    // The rate row opens the rating dialog.
    @Test
    public void rateRowOpensTheRatingDialog() {
        try (AppRun app = new AppRun().returningUser()) {
            PersonalFragment me = openMe(app);
            tap(me.rateLayout);
            // The rate row's dialog must be a RatingDialog that is showing.
            assertTrue(ShadowDialog.getLatestDialog() instanceof ui.listeners.RatingDialog);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    // Feedback from the personal page offers FAQ or feedback; feedback opens a mail composer, or
    // the in-app form where no composer opens.
    @Test
    public void feedbackRowOpensAMailComposer() {
        try (AppRun app = new AppRun().returningUser()) {
            PersonalFragment me = openMe(app);
            // a mail app is installed
            android.content.ComponentName mailApp = new android.content.ComponentName("mail.example", "mail.example.Compose");
            android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_SENDTO);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataScheme("mailto");
            shadowOf(me.activity.getPackageManager()).addActivityIfNotPresent(mailApp);
            shadowOf(me.activity.getPackageManager()).addIntentFilterForActivity(mailApp, filter);
            tap(me.feedbackLayout);
            VerificationDialog dialog = latestDialog("feedbackOrFaq");
            // The negative button picks feedback; the chooser wraps a SENDTO intent whose text
            // includes this user's uuid.
            tap(dialog.findViewById(R.id.dialog_negative_tv));
            Intent chooser = shadowOf(me.activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent mailIntent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SENDTO, mailIntent.getAction());
            assertTrue(mailIntent.getStringExtra(Intent.EXTRA_TEXT).contains("uuid: " + UserSettings.getUniqueUuid(me.activity)));

            // the FAQ opens and its close button closes it
            tap(me.feedbackLayout);
            // The positive button picks the FAQ, which opens as a FormDialog that its close button
            // dismisses.
            tap(latestDialog("feedbackOrFaq").findViewById(R.id.dialog_positive_tv));
            Dialog faq = ShadowDialog.getLatestDialog();
            assertTrue(faq instanceof ui.listeners.FormDialog && faq.isShowing());
            tap(faq.findViewById(R.id.dialog_webview_close_iv));
            assertFalse(faq.isShowing());

            // where no chooser can open, the in-app form takes the topic, email and comment and sends them
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            tap(me.feedbackLayout);
            tap(latestDialog("feedbackOrFaq").findViewById(R.id.dialog_negative_tv));
            VerificationDialog form = latestDialog("feedback");
            ((android.widget.Spinner) form.findViewById(R.id.dialog_feedback_spinner)).setSelection(2);
            ((EditText) form.findViewById(R.id.dialog_feedback_email_et)).setText("ken@example.com");
            ((EditText) form.findViewById(R.id.dialog_feedback_comment_et)).setText("Stutters at night");
            // Spinner position 2 picks a topic; after Send the form closes and the thanks message
            // is the latest toast.
            tap(form.getWindow().getDecorView(), me.activity.getString(R.string.dialog_feedback_send));
            assertFalse(form.isShowing());
            assertEquals(me.activity.getString(R.string.dialog_feedback_thanks_message), ShadowToast.getTextOfLatestToast());
        }
    }

    // The share-app link opens the share sheet with the app's links.
    @Test
    public void shareAppLinkOpensTheShareSheet() {
        try (AppRun app = new AppRun().returningUser()) {
            app.startUntil(MainPage.class);
            MainPage page = openLink("mbfreetv://shareApp");
            // The share-app link starts an ACTION_CHOOSER wrapping an ACTION_SEND whose text holds
            // the app's Android link.
            Intent chooser = shadowOf(page).getNextStartedActivity();
            assertNotNull(chooser);
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Android: https://app-links.example/android"));
        }
    }

    // The settings tab changes the channel country.
    @Test
    public void settingsTabShowsTheAnnouncementAndChangesTheCountry() throws Exception {
        // The seed's tab order gains a "coupon" tab titled Settings; this is how the Settings tab
        // appears in this run.
        try (AppRun app = appWith(s -> {
            s.getAsJsonObject("tabSettings").getAsJsonArray("order").add("coupon");
            s.getAsJsonObject("tabSettings").add("coupon", json("{\"title\": \"Settings\"}"));
        })) {
            MainPage page = app.startUntil(MainPage.class);
            AppRun.idle();
            // the prompt page's script tells the app it is ready (Robolectric runs no page script),
            // and the app fetches the server's announcement
            AdsJobsTest.page(AcpsManager.webView).postMessage("{\"ready\":true}");
            AppRun.waitFor("the announcement", () -> AcpsManager.isAnnounceVisible(page));
            tap(page.getWindow().getDecorView(), "Settings");
            live.free.tv.fragments.SettingsFragment settings = waitForFragment(page, live.free.tv.fragments.SettingsFragment.class);
            TextView announcement = settings.getView().findViewById(R.id.fragment_settings_announcement_tv);
            assertEquals("New this week: Robot Friends Episode 2", announcement.getText().toString());
            assertTrue(announcement.isShown());
            // a nickname set on the personal page and a prefecture picked from the link show on their rows
            tap(page.getWindow().getDecorView(), "Me");
            PersonalFragment me = waitForFragment(page, PersonalFragment.class);
            tap(me.editNicknameText);
            ui.listeners.FeedbackDialog2 nickname = (ui.listeners.FeedbackDialog2) ShadowDialog.getLatestDialog();
            nickname.firstEditText.setText("Aki");
            tap(nickname.getWindow().getDecorView(), me.getString(R.string.dialog_button_ok));
            // handleUri runs the link on the current page, so the same MainPage and its settings
            // fragment stay in use, unlike openLink, which goes through AppRun.launch.
            api.UriSchemeHandler.handleUri(page, Uri.parse("mbfreetv://changeUserLocation"));
            VerificationDialog prefectures = latestDialog("selectPrefecture");
            ListView rows = prefectures.findViewById(R.id.dialog_lv);
            AppRun.waitFor("prefecture rows", () -> rows.getChildCount() > 1);
            rows.performItemClick(rows.getChildAt(1), 1, 1);
            tap(prefectures.findViewById(R.id.dialog_positive_tv));
            tap(page.getWindow().getDecorView(), "Settings");
            // Token 0 of entry 1 is the prefecture name the settings row shows after the label, a
            // colon and two spaces.
            String prefecture = page.getResources().getStringArray(R.array.japan_prefecture)[1].split("[, ]+")[0];
            assertTrue(texts(settings.getView()).contains("Aki"));
            assertTrue(texts(settings.getView()).contains(page.getString(R.string.settings_prefecture_btn) + ":  " + prefecture));

            // the FAQ row loads the FAQ from the local server
            tap(settings.getView(), page.getString(R.string.settings_btn_faq));
            Dialog faq = ShadowDialog.getLatestDialog();
            // The FAQ web view must load faq/faq.html from the local server's base URL.
            assertEquals(app.server.baseUrl() + "/faq/faq.html", shadowOf((android.webkit.WebView) faq.findViewById(R.id.dialog_webview_wv)).getLastLoadedUrl());
            faq.cancel();

            String before = UserSettings.getChannelCountry(page);
            TextView row = findPrefix(settings.getView(), page.getString(R.string.settings_btn_select_country) + ":  ");
            tap(row);
            VerificationDialog dialog = latestDialog("selectCountry");
            ListView list = dialog.findViewById(R.id.dialog_lv);
            // Walks from position 0 to the first country whose code differs from the current one,
            // so the pick always changes the country.
            int pick = 0;
            while (before.equals(countryCode(list, pick))) pick++;
            list.performItemClick(list.getAdapter().getView(pick, null, list), pick, pick);
            AppRun.idle();
            assertFalse(dialog.isShowing());
            assertEquals(countryCode(list, pick), UserSettings.getChannelCountry(page));
            // The country row then shows the label followed by the first value of the picked
            // item's pair.
            assertEquals(page.getString(R.string.settings_btn_select_country) + ":  " + ((android.util.Pair<?, ?>) list.getAdapter().getItem(pick)).first,
                    row.getText().toString());
        }
    }

    static String countryCode(ListView list, int position) {
        // Reads the codes from the list's click listener, which must be a CountryPickListener;
        // positions index that list the same way as the adapter.
        ui.listeners.CountryPickListener pick = (ui.listeners.CountryPickListener) list.getOnItemClickListener();
        return (String) pick.codes.get(position);
    }

    static TextView findPrefix(View root, String prefix) {
        // Unlike findText there is no visibility check: the first TextView depth-first whose text
        // starts with prefix is returned, or null.
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(prefix)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = findPrefix(((ViewGroup) root).getChildAt(i), prefix);
                if (t != null) return t;
            }
        }
        return null;
    }

    // The personal page's email prompt registers the typed address; a malformed one shows the error.
    @Test
    public void personalEmailPromptRegistersTheAddress() {
        // emsSettings with personal.enable shows the email prompt; "aki@" shows the error text,
        // and a full address ends up stored by UserSettings.
        try (AppRun app = appWith(s -> s.add("emsSettings", json("{\"personal\": {\"enable\": true}}")))) {
            PersonalFragment me = openMe(app);
            assertEquals(View.VISIBLE, me.emailLayout.getVisibility());
            me.embeddedEmailEditText.setText("aki@");
            tap(me.embeddedEmailSendButton);
            assertEquals(View.VISIBLE, me.embeddedEmailErrorText.getVisibility());

            me.embeddedEmailEditText.setText("aki@example.com");
            tap(me.embeddedEmailSendButton);
            AppRun.waitFor("email registered", () -> "aki@example.com".equals(UserSettings.getUserEmail(me.activity)));
        }
    }

    // The full-screen email input (from the edit-email link) refuses a malformed address and
    // registers a good one.
    @Test
    public void fullscreenInputRegistersTheAddress() {
        try (AppRun app = new AppRun().returningUser()) {
            app.startUntil(MainPage.class);
            // The editEmail auth link opens a full-screen input; a value without an at sign shows
            // its error view, and a valid address is later stored.
            MainPage page = openLink("mbfreetv://auth?type=editEmail");
            EditText input = page.findViewById(R.id.fullscreen_edit_email_et);
            assertNotNull("the full-screen input shows", input);
            input.setText("not an address");
            tap(page.findViewById(R.id.fullscreen_edit_email_send_btn));
            assertEquals(View.VISIBLE, page.findViewById(R.id.fullscreen_edit_email_error_tv).getVisibility());

            input.setText("ren@example.com");
            tap(page.findViewById(R.id.fullscreen_edit_email_send_btn));
            AppRun.waitFor("email registered", () -> "ren@example.com".equals(UserSettings.getUserEmail(page)));
        }
    }

    // On a later launch the server's survey for app entry is shown.
    @Test
    public void surveyShowsOnTheNextLaunch() {
        try (AppRun app = appWith(s -> s.add("inAppSurveySettings",
                json("{\"enterApp\": [{\"id\": \"survey1\", \"url\": \"https://web.tv-service.example/faq\", \"title\": \"Quick survey\", \"cancelable\": true}]}")))) {
            // The first launch shows no survey; the second launch in the same run shows an
            // InAppSurveyDialog with the configured title.
            app.startUntil(MainPage.class);
            AppRun.idle();
            assertEquals(null, showing("inAppSurvey"));
            app.startUntil(MainPage.class);
            AppRun.waitFor("survey shown", () -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof live.free.tv.dialogs.InAppSurveyDialog));
            Dialog survey = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof live.free.tv.dialogs.InAppSurveyDialog).findFirst().get();
            assertNotNull(findText(survey.getWindow().getDecorView(), "Quick survey"));
        }
    }

    // The server's scheme dialog shows on MainPage until its button is used; the button opens its link.
    @Test
    public void schemeDialogShowsUntilItsButtonIsUsed() {
        try (AppRun app = appWith(s -> s.add("schemeDialogSettings",
                json("{\"id\": \"share1\", \"content\": \"Tell your friends\", \"action\": \"Share\", \"uri\": \"mbfreetv://shareApp\"}")))) {
            // The dialog shows at the first launch; Share closes it and starts a chooser from its
            // shareApp link, and a later launch does not show it again.
            MainPage page = app.startUntil(MainPage.class);
            AppRun.waitFor("scheme dialog", () -> showing("schemeDialog") != null);
            Dialog dialog = showing("schemeDialog");
            assertNotNull(findText(dialog.getWindow().getDecorView(), "Tell your friends"));
            tap(dialog.getWindow().getDecorView(), "Share");
            assertFalse(dialog.isShowing());
            assertEquals(Intent.ACTION_CHOOSER, shadowOf(page).getNextStartedActivity().getAction());

            app.startUntil(MainPage.class);
            AppRun.idle();
            assertEquals(null, showing("schemeDialog"));
        }
    }

    // With a reshowPlayedMinute the scheme dialog waits for that much watching, and again once closed.
    @Test
    public void schemeDialogWaitsForAMinuteOfWatching() {
        // With reshowPlayedMinute 1 nothing shows at launch; after 61 seconds of playback and a
        // relaunch it shows, and once its close button is used a further relaunch shows nothing.
        try (AppRun app = appWith(s -> s.add("schemeDialogSettings",
                json("{\"id\": \"share1\", \"content\": \"Tell your friends\", \"reshowPlayedMinute\": 1}")))) {
            MainPage page = app.startUntil(MainPage.class);
            AppRun.idle();
            assertEquals(null, showing("schemeDialog"));

            // Page tab 1 holds the channel that is tapped by its title; the wait below ends when
            // the player has a channel.
            BrowseJobsTest.pageTabs(page).getTabAt(1).select();
            AppRun.idle();
            BrowseJobsTest.tap(BrowseJobsTest.screen(page), "Cooking Time");
            AppRun.waitFor("the player opens", () -> page.playerContainer.playingChannel != null);
            // Advancing the main looper clock by 61 seconds lets just over the configured minute
            // of watching pass.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
            BrowseJobsTest.toolbarButton(page, 5).performClick();
            app.startUntil(MainPage.class);
            AppRun.waitFor("scheme dialog", () -> showing("schemeDialog") != null);

            showing("schemeDialog").findViewById(R.id.dialog_scheme_close_iv).performClick();
            app.startUntil(MainPage.class);
            AppRun.idle();
            assertEquals(null, showing("schemeDialog"));
        }
    }
}
