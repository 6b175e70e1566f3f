package live.free.tv.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.acps.bridge.AcpsJsInterface;
import app.ads.InterstitialManager;
import app.ads.NativeAdManager;
import app.info.AcpsManager;
import live.free.tv.AppRun;
import live.free.tv.MainPage;
import live.free.tv.dialogs.AdLoadingDialog;
import live.free.tv.dialogs.LeaveAppWarningDialog;
import live.free.tv.fragments.LocalDataFragment;

/** Interstitials and native slots against the no-ad stand-ins; the server's web prompt page behind MainPage and the prompts its script asks for. */
@RunWith(RobolectricTestRunner.class)
public class AdsJobsTest {
    @org.junit.Rule
    public final Fresh fresh = new Fresh();

    @org.junit.After
    public void plainSeed() {
        System.clearProperty("server.seed");
    }

    static final String DIALOG = "{\"dialog\":{\"id\":\"d1\",\"key\":\"favPrompt\",\"title\":\"Your favourites\","
            + "\"message\":\"See what you saved\",\"positive\":\"Open\",\"negative\":\"Later\","
            + "\"scheme\":\"mbfreetv://navigate?type=page&page=favorite\"}}";

    @Test
    public void promptPageLoadsFromTheServerAndItsDialogOpensTheLink() throws Exception {
        try (AppRun app = new AppRun().returningUser()) {
            MainPage page = app.startUntil(MainPage.class);
            AppRun.idle();
            assertNotNull(AcpsManager.webView);

            // the page's script asks for a prompt through the bridge
            page(AcpsManager.webView).postMessage(DIALOG);
            AppRun.idle();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("See what you saved", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppRun.idle();
            // the link goes out to the system, which hands it back to MainPage
            android.content.Intent link = LiveJobsTest.nextViewIntent();
            assertEquals("mbfreetv://navigate?type=page&page=favorite", link.getDataString());
            LiveJobsTest.deliver(page, link);
            AppRun.waitFor("favourites page", () -> page.getCurrentFragment() instanceof LocalDataFragment);
        }
    }

    @Test
    public void promptWithoutALinkShowsNoDialog() throws Exception {
        try (AppRun app = new AppRun().returningUser()) {
            app.startUntil(MainPage.class);
            AppRun.idle();
            android.app.Dialog before = ShadowDialog.getLatestDialog();
            page(AcpsManager.webView).postMessage(DIALOG.replace("\"scheme\"", "\"link\""));
            AppRun.idle();
            assertSame(before, ShadowDialog.getLatestDialog());
        }
    }

    static final String ADS = "{\"showTime\": 0, \"closePlayer\": {\"enable\": true, \"adUnits\": [\"close_a\", \"close_b\"]},"
            + " \"leaveAppNative\": {\"enable\": true, \"adUnits\": [\"leave_a\"]}}";

    // The synced ad config makes the app ask for its close-player interstitial; with no fill it
    // tries the next unit, and closing the player goes on without an ad.
    @Test
    public void interstitialWithNoFillTriesTheNextUnitAndThePlayerClosesWithoutAnAd() {
        try (AppRun app = ProfileJobsTest.appWith(s -> s.add("adSettings", ProfileJobsTest.json(ADS)))) {
            MainPage page = app.startUntil(MainPage.class);
            InterstitialManager ads = InterstitialManager.getInstance();
            AppRun.waitFor("the second unit asked", () -> ads.closePlayerAd != null && ads.closePlayerAd.unitIndex == 1);
            // with every unit refused, the placement asks again after a pause
            com.applovin.mediation.MaxInterstitialAd refused = ads.closePlayerAd.ad;
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(mediation.AdController.RETRY_DELAY_MILLIS + 1000));
            assertNotSame(refused, ads.closePlayerAd.ad);

            BrowseJobsTest.pageTabs(page).getTabAt(1).select();
            AppRun.idle();
            BrowseJobsTest.tap(BrowseJobsTest.screen(page), "Cooking Time");
            AppRun.waitFor("the player opens", () -> page.playerContainer.playingChannel != null);
            BrowseJobsTest.toolbarButton(page, 5).performClick();
            AppRun.idle();
            assertEquals(android.view.View.GONE, page.playerContainer.getVisibility());
            assertFalse(ads.isAdReady(page, "closePlayer"));
            assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof AdLoadingDialog));
        }
    }

    // The leave-app warning asks its native slot for an ad and, with none, shows without it.
    @Test
    public void leaveAppWarningShowsWithoutANativeAdWhenNoneFilled() {
        try (AppRun app = ProfileJobsTest.appWith(s -> s.add("adSettings", ProfileJobsTest.json(ADS)))) {
            MainPage page = app.startUntil(MainPage.class);
            AppRun.waitFor("the native slot made", () -> NativeAdManager.getInstance().leaveAppSlot != null);
            AppRun.idle();
            page.onBackPressed();
            AppRun.idle();
            LeaveAppWarningDialog warning = (LeaveAppWarningDialog) ShadowDialog.getLatestDialog();
            assertTrue(warning.isShowing());
            assertEquals(android.view.View.GONE, warning.adContainer.getVisibility());
            assertEquals(0, warning.adContainer.getChildCount());
        }
    }

    static AcpsJsInterface page(android.webkit.WebView view) {
        return (AcpsJsInterface) shadowOf(view).getJavascriptInterface("commonLib");
    }
}
