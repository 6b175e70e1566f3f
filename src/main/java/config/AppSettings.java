package config;

import android.content.Context;

import org.json.JSONObject;

import app.ads.tracking.SettingsCache;
import app.ads.tracking.UserSettings;

/**
 * Shared state of the email login flow (the address being logged in, the account found for it and
 * the flow's flags) and the page texts of the server's "loginSettings", e.g. "pageEmail"/"title".
 */
public final class AppSettings {
    /**
     * The address being logged in: typed, picked from an account or found by fast pass. Completion
     * saves it as the user's email.
     */
    public static String email = "";
    /**
     * The account id: found by fast pass, or the uuid of the verified user. Completion saves it as
     * the login id.
     */
    public static String mbId = "";
    /**
     * Fast pass token of the found account. A non-empty token restores the account without a code.
     */
    public static String identityToken;
    /**
     * verifyToken of the last code request. Readers fall back to the stored "emailVerifyToken".
     */
    public static String emailVerifyToken = "";
    /**
     * Set while a login request is in flight. Only the verification page may be shown meanwhile.
     */
    public static boolean loginInProgress;
    /**
     * True when a fast pass account was found, so the fast pass page is shown and login events
     * carry "fastpass".
     */
    public static boolean fastPassEnabled;
    /**
     * Set once the account picker has been shown or the user came back from verification, so the
     * email page does not open the picker again.
     */
    public static boolean pickedEmailShown;
    /**
     * Set when "showAccountDialog" is enabled. The pick account page then clicks its action once.
     */
    public static boolean pickAccountClickPending;
    /**
     * Set when an emailVerification link arrives.
     */
    public static boolean emailVerified;
    /**
     * Cleared on logout.
     */
    public static String pendingUrl = "";

    /**
     * Loads the stored settings, so later reads are served from memory.
     */
    public static void initialize(Context context) {
        SettingsCache.getSettings(context);
    }

    /**
     * A missing page or key gives "", never null.
     */
    public static String getString(Context context, String page, String key) {
        JSONObject pageSettings = UserSettings.getLoginSettings(context).optJSONObject(page);
        if (pageSettings == null) {
            return "";
        }
        return pageSettings.optString(key, "");
    }

    // The getters below read the same loginSettings text as getString.
    public static String getPageValue(Context context, String page, String key) {
        return getString(context, page, key);
    }

    public static String getOldUserPageText(Context context, String page, String key) {
        return getString(context, page, key);
    }

    public static String getDialogString(Context context, String dialog, String key) {
        return getString(context, dialog, key);
    }

    public static String getConfigText(Context context, String dialog, String key) {
        return getString(context, dialog, key);
    }

    public static String getValue(Context context, String page, String key) {
        return getString(context, page, key);
    }

    public static String getSetting(Context context, String page, String key) {
        return getString(context, page, key);
    }
}
