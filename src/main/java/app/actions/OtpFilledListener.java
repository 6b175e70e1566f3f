package app.actions;

import in.aabhasjindal.otptextview.a_2;

import app.ads.tracking.Analytics;
import app.ads.tracking.SettingsCache;
import app.login.AuthLogger;
import config.AppSettings;

import live.free.tv.MainPage;

/**
 * The code box of the in-app verification page: a full code is sent for verification.
 */
public final class OtpFilledListener implements a_2 {
    public final MainPage mainPage;

    public OtpFilledListener(MainPage mainPage) {
        this.mainPage = mainPage;
    }

    // Typing alone sends nothing; only a full code counts.
    @Override
    public final void onInteractionListener() {
    }

    @Override
    public final void onOTPComplete(String otp) {
        // An empty in-memory token falls back to the cached copy.
        String token = AppSettings.emailVerifyToken.isEmpty() ? SettingsCache.getString(this.mainPage.activity, "emailVerifyToken", "") : AppSettings.emailVerifyToken;
        AuthLogger.getInstance(this.mainPage.activity).verifyEmail(1, otp, token);
        Analytics.postEventWithThreeStrings(this.mainPage.activity, "inAppBlock", "verification", "fill");
    }
}
