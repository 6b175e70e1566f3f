package live.free.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: the app from InitActivity against the local server, each screen it reaches
 * saved as a PNG under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void returningUserOpensMainPageWithTheServersTabs() {
        try (AppRun app = new AppRun().returningUser()) {
            app.saveScreens = true;
            MainPage page = app.startUntil(MainPage.class);
            // the Home page shows the server's channels before its picture is taken
            live.free.tv.jobs.BrowseJobsTest.waitForText(page.getWindow().getDecorView(), "News 24");
            // the tab bar is built from the tab settings the server sent: home, library, search, personal
            assertEquals(4, page.mTabLinearLayout.getChildCount());
            assertTrue(AppRun.screenshot(page, "MainPage").length() > 0);
        }
    }
}
