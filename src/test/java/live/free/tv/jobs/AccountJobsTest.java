package live.free.tv.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import in.aabhasjindal.otptextview.OtpTextView;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ads.tracking.UserSettings;
import app.login.AuthLogger;
import config.AppSettings;
import live.free.tv.AppRun;
import live.free.tv.MainPage;
import live.free.tv.dialogs.LoginInputDialog;
import live.free.tv.dialogs.LoginVerificationDialog;
import live.free.tv.fragments.PersonalFragment;
import live.free.tv.login.LoginActivity;
import live.free.tv.onboarding.OnboardingActivity;
import live.free.tv_jp.R;
import ui.listeners.VerificationDialog;

/** Email verified from a link, log out from the personal page. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    @org.junit.Rule
    public final Fresh fresh = new Fresh();

    static final String EMAIL = "mika@example.com";

    @Test
    public void logOutFromThePersonalPageClearsTheAccount() {
        try (AppRun app = loggedIn()) {
            PersonalFragment personal = openPersonal(app.startUntil(MainPage.class));
            assertEquals(View.VISIBLE, personal.logoutLayout.getVisibility());

            personal.logoutLayout.performClick();
            AppRun.waitFor("login row", () -> personal.loginTitleLayout.getVisibility() == View.VISIBLE);
            assertEquals("", UserSettings.getEmail(personal.activity));
            assertEquals("", UserSettings.getLoginId(personal.activity));
            assertEquals(View.GONE, personal.profileEmailText.getVisibility());
        }
    }

    @Test
    public void logOutWithoutTheServerKeepsTheAccount() {
        try (AppRun app = loggedIn()) {
            PersonalFragment personal = openPersonal(app.startUntil(MainPage.class));
            app.server.stop();

            personal.logoutLayout.performClick();
            AppRun.waitFor("logout failure", () -> !UserSettings.getEmail(personal.activity).isEmpty());
            assertEquals("mb_1", UserSettings.getLoginId(personal.activity));
            String failed = personal.getString(R.string.logout_fail_personal_settings);
            AppRun.waitFor("failure message", () -> failed.equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void emailVerificationLinkLogsTheUserIn() throws Exception {
        try (AppRun app = new AppRun().returningUser()) {
            MainPage page = app.startUntil(MainPage.class);
            // the user asked for a code earlier; the mail carries the link with it
            AuthLogger.getInstance(page).requestEmailVerify(6, EMAIL);
            String pin = waitForPin(app);
            AppRun.waitFor("code request answered", () -> !AppSettings.emailVerifyToken.isEmpty());

            LiveJobsTest.openLink(page, "mbfreetv://auth?type=emailVerification&code=" + pin);
            AppRun.waitFor("login stored", () -> !UserSettings.getLoginMBId(page).isEmpty());
            assertEquals(EMAIL, UserSettings.getUserEmail(page));
            assertTrue(shown(LoginVerificationDialog.class));
            AppRun.waitFor("success dialog", () -> showing("verificationSuccess"));
        }
    }

    @Test
    public void emailVerificationLinkWithAWrongCodeLogsNobodyIn() throws Exception {
        try (AppRun app = new AppRun().returningUser()) {
            MainPage page = app.startUntil(MainPage.class);
            AuthLogger.getInstance(page).requestEmailVerify(6, EMAIL);
            String pin = waitForPin(app);
            AppRun.waitFor("code request answered", () -> !AppSettings.emailVerifyToken.isEmpty());
            String wrong = pin.equals("000000") ? "111111" : "000000";

            LiveJobsTest.openLink(page, "mbfreetv://auth?type=emailVerification&code=" + wrong);
            assertTrue(shown(LoginVerificationDialog.class));
            AppRun.waitFor("failure dialog", () -> showing("verificationFail"));
            assertEquals("", UserSettings.getLoginMBId(page));
            assertFalse(EMAIL.equals(UserSettings.getUserEmail(page)));
        }
    }

    @Test
    public void oldUserGateLogsInWithTheMailedCode() throws Exception {
        try (AppRun app = new AppRun().returningUser()) {
            clientSetting(app, "loginSettings", "{\"oldUserEnable\":true}");
            MainPage page = app.startUntil(MainPage.class);
            AppRun.waitFor("email page", () -> page.findViewById(R.id.old_user_email_et) != null
                    && page.findViewById(R.id.old_user_email_et).isShown());
            EditText email = page.findViewById(R.id.old_user_email_et);

            // a mistyped address is refused on the page
            email.setText("mika.example.com");
            page.findViewById(R.id.old_user_email_send_iv).performClick();
            AppRun.idle();
            assertTrue(((TextView) page.findViewById(R.id.old_user_email_error_tv)).getText().toString().equals(page.getString(R.string.email_format_error))
                    && page.findViewById(R.id.old_user_email_error_tv).isShown());
            assertEquals(0, mails(app).length());

            email.setText(EMAIL);
            page.findViewById(R.id.old_user_email_send_iv).performClick();
            String pin = waitForPin(app);
            AppRun.waitFor("code page", () -> page.findViewById(R.id.old_user_verification_pin_view) != null
                    && page.findViewById(R.id.old_user_verification_pin_view).isShown());
            ((OtpTextView) page.findViewById(R.id.old_user_verification_pin_view)).setOTP(pin);
            AppRun.waitFor("login stored", () -> !UserSettings.getLoginMBId(page).isEmpty());
            assertEquals(EMAIL, UserSettings.getUserEmail(page));
        }
    }

    @Test
    public void fastpassLogsInTheAccountKeptOnTheDevice() throws Exception {
        try (AppRun app = new AppRun().returningUser()) {
            String mbId = registeredOnServer(app);
            keptOnDevice(mbId);
            clientSetting(app, "loginSettings", "{\"oldUserEnable\":true,\"fastpassEnable\":true}");
            MainPage page = app.startUntil(MainPage.class);

            AppRun.waitFor("fastpass page", () -> page.findViewById(R.id.login_fastpass_email_tv) != null
                    && page.findViewById(R.id.login_fastpass_email_tv).isShown());
            assertEquals(EMAIL, ((android.widget.TextView) page.findViewById(R.id.login_fastpass_email_tv)).getText().toString());
            page.findViewById(R.id.old_user_fastpass_action_rl).performClick();
            AppRun.waitFor("login stored", () -> mbId.equals(UserSettings.getLoginMBId(page)));
            assertEquals(EMAIL, UserSettings.getUserEmail(page));
        }
    }

    @Test
    public void newInstallWithAKeptAccountOpensTheFastpassPageAndConfirmingLogsIn() throws Exception {
        try (AppRun app = new AppRun()) {
            String mbId = registeredOnServer(app);
            keptOnDevice(mbId);
            clientSetting(app, "loginSettings", "{\"fastpassEnable\":true}");
            LoginActivity login = app.startUntil(LoginActivity.class);
            AppRun.waitFor("fastpass page", () -> login.findViewById(R.id.login_account_email_tv) != null
                    && login.findViewById(R.id.login_account_email_tv).isShown());
            assertEquals(EMAIL, ((android.widget.TextView) login.findViewById(R.id.login_account_email_tv)).getText().toString());
            login.findViewById(R.id.login_account_continue_tv).performClick();
            app.follow(OnboardingActivity.class);
            assertEquals(mbId, UserSettings.getLoginMBId(login));
            assertEquals(EMAIL, UserSettings.getUserEmail(login));
        }
    }

    @Test
    public void fastpassWithAnAccountTheServerDoesNotKnowAsksForTheEmail() throws Exception {
        try (AppRun app = new AppRun().returningUser()) {
            keptOnDevice("mb_gone");
            clientSetting(app, "loginSettings", "{\"oldUserEnable\":true,\"fastpassEnable\":true}");
            MainPage page = app.startUntil(MainPage.class);
            AppRun.waitFor("email page", () -> page.findViewById(R.id.old_user_email_et) != null
                    && page.findViewById(R.id.old_user_email_et).isShown());
            assertEquals("", UserSettings.getLoginMBId(page));
        }
    }

    @Test
    public void loginDialogsSendTheCodeAndLogIn() throws Exception {
        try (AppRun app = new AppRun().returningUser()) {
            MainPage page = app.startUntil(MainPage.class);
            // the account picker the login banner opened was closed without a pick
            page.onActivityResult(601, android.app.Activity.RESULT_CANCELED, null);
            AppRun.idle();
            Dialog input = ShadowDialog.getLatestDialog();
            assertTrue(input instanceof LoginInputDialog);
            EditText email = input.findViewById(R.id.login_edit_email_et);

            // a mistyped address is refused in the dialog
            email.setText("mika.example.com");
            input.findViewById(R.id.login_positive_tv).performClick();
            assertEquals(View.VISIBLE, input.findViewById(R.id.login_input_error_tv).getVisibility());

            email.setText(EMAIL);
            input.findViewById(R.id.login_positive_tv).performClick();
            enterMailedPin(app, page);
            assertFalse(input.isShowing());
        }
    }

    @Test
    public void accountPickedInThePickerGetsTheCodeAndLogsIn() throws Exception {
        try (AppRun app = new AppRun().returningUser()) {
            MainPage page = app.startUntil(MainPage.class);
            // the account picker (sign-in service) returns the picked address
            android.content.Intent picked = new android.content.Intent().putExtra("com.google.android.gms.credentials.Credential",
                    new com.google.android.gms.auth.api.credentials.Credential.Builder(EMAIL).build());
            page.onActivityResult(601, android.app.Activity.RESULT_OK, picked);
            enterMailedPin(app, page);
        }
    }

    /** Types the pin the server mailed into the code dialog; the user ends up logged in. */
    static void enterMailedPin(AppRun app, MainPage page) throws Exception {
        String pin = waitForPin(app);
        AppRun.waitFor("code dialog", () -> ShadowDialog.getLatestDialog() instanceof LoginVerificationDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((com.goodiebag.pinview.Pinview) ShadowDialog.getLatestDialog().findViewById(R.id.login_confirmation_pinview)).setValue(pin);
        AppRun.waitFor("login stored", () -> !UserSettings.getLoginMBId(page).isEmpty());
        assertEquals(EMAIL, UserSettings.getUserEmail(page));
        AppRun.waitFor("success dialog", () -> showing("verificationSuccess"));
    }

    /** The login the app keeps as a device account of its own type. */
    static void keptOnDevice(String mbId) {
        android.accounts.AccountManager am = android.accounts.AccountManager.get(RuntimeEnvironment.getApplication());
        android.accounts.Account account = new android.accounts.Account(EMAIL, "live.free.tv_jp");
        am.addAccountExplicitly(account, "tok_" + mbId, null);
        am.setUserData(account, "email", EMAIL);
        am.setUserData(account, "mbId", mbId);
    }

    /** An account the user verified on the server earlier; its id. */
    static String registeredOnServer(AppRun app) throws Exception {
        String token = new JSONObject(get(app, "/auth/requestEmailVerify?code=1&email=" + EMAIL)).getString("verifyToken");
        String pin = mails(app).getJSONObject(0).getString("pin");
        return new JSONObject(get(app, "/auth/verifyEmail?code=1&pin=" + pin + "&verifyToken=" + token)).getJSONObject("user").getString("uuid");
    }

    static String get(AppRun app, String path) throws Exception {
        return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(app.server.baseUrl() + path)).build(),
                HttpResponse.BodyHandlers.ofString()).body();
    }

    /** A client setting the server sends from now on. */
    public static void clientSetting(AppRun app, String key, String json) throws Exception {
        java.lang.reflect.Field seed = server.Server.class.getDeclaredField("seed");
        seed.setAccessible(true);
        ((com.google.gson.JsonObject) seed.get(app.server)).getAsJsonObject("clientSettings")
                .add(key, com.google.gson.JsonParser.parseString(json));
    }

    static boolean shown(Class<? extends Dialog> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d)) return true;
        return false;
    }

    /** Whether one of the app's dialogs with this name is on screen. */
    static boolean showing(String name) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof VerificationDialog && ((VerificationDialog) d).name.equals(name) && d.isShowing()) return true;
        }
        return false;
    }

    /** A user who logged in earlier: email and login id stored, login offered on the personal page. */
    static AppRun loggedIn() {
        Context context = RuntimeEnvironment.getApplication();
        AppRun app = new AppRun().returningUser();
        UserSettings.setEmail(context, EMAIL);
        UserSettings.setLoginId(context, "mb_1");
        return app;
    }

    static PersonalFragment openPersonal(MainPage page) {
        AppRun.idle();
        // the tab bar: home, library, search, personal
        ((android.view.ViewGroup) page.findViewById(R.id.main_tab_ll)).getChildAt(3).performClick();
        AppRun.waitFor("personal page", () -> page.getCurrentFragment() instanceof PersonalFragment
                && ((PersonalFragment) page.getCurrentFragment()).logoutLayout != null);
        return (PersonalFragment) page.getCurrentFragment();
    }

    /** The mails the server sent to EMAIL. */
    static org.json.JSONArray mails(AppRun app) throws Exception {
        String body = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(app.server.baseUrl() + "/auth/mailbox?email=" + EMAIL)).build(),
                HttpResponse.BodyHandlers.ofString()).body();
        return new JSONObject(body).getJSONArray("mails");
    }

    /** The pin of the last mail the server sent to EMAIL. */
    static String waitForPin(AppRun app) throws Exception {
        for (int i = 0; i < 200; i++) {
            AppRun.idle();
            org.json.JSONArray mails = mails(app);
            if (mails.length() > 0) return mails.getJSONObject(mails.length() - 1).getString("pin");
        }
        throw new AssertionError("no mail sent to " + EMAIL);
    }
}
