package live.free.tv.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import app.info.AcpsManager;
import live.free.tv.AppRun;
import live.free.tv.MainPage;
import live.free.tv.fragments.LocalDataFragment;

/** J3: the server's web prompt page behind MainPage and the prompts its script asks for. */
@RunWith(RobolectricTestRunner.class)
public class AdsJobsTest {
    @org.junit.Before
    public void freshInstall() {
        Fresh.install();
    }

    @org.junit.After
    public void closeScreens() {
        Fresh.close();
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

    static AcpsJsInterface page(android.webkit.WebView view) {
        return (AcpsJsInterface) shadowOf(view).getJavascriptInterface("commonLib");
    }
}
