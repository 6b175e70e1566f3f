/*
 * Turns raw sensor angles into player orientation changes. It learns whether the device is
 * naturally landscape or portrait by counting votes on MainPage. It ignores events while
 * auto-rotate is off. It switches the player only after more than five matching readings in a row.
 * All counters and orientation state live on MainPage, so they last across calls.
 */
package app.actions;

import android.content.Context;
import android.content.res.Configuration;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import live.free.tv.MainPage;
import live.free.tv.player.PlayerContainer;
import live.free.tv.utils.TvUtils;

public final class MainPageOrientationListener extends OrientationEventListener
{
    public final MainPage mainPage;
    
    public MainPageOrientationListener(final MainPage mainPage, final Context context) {
        super(context);
        this.mainPage = mainPage;
    }
    
    @Override
    public final void onOrientationChanged(final int n) {
        final MainPage mainPage = this.mainPage;
        // Events are ignored while the page is inactive or while the current fragment equals
        // mainPage.currentFragment.
        if (!mainPage.isActive || mainPage.getCurrentFragment() == mainPage.currentFragment) {
            return;
        }
        // Vote on whether the device's natural orientation is landscape or portrait
        if (Math.abs(mainPage.landscapeNaturalCount - mainPage.portraitNaturalCount) < 500) {
            final MainPage activity = mainPage.activity;
            final RecyclerView.RecycledViewPool feedViewPool = TvUtils.feedViewPool;
            final WindowManager windowManager = (WindowManager)activity.getSystemService("window");
            final Configuration configuration = activity.getResources().getConfiguration();
            final int rotation = windowManager.getDefaultDisplay().getRotation();
            int currentOrientation;
            // Rotation 0 to 3 means 0, 90, 180 and 270 degrees, and orientation 2 or 1 means
            // landscape or portrait. A landscape layout at 0 or 180 degrees, or a portrait layout
            // at 90 or 270, means the natural orientation is landscape.
            if (((rotation == 0 || rotation == 2) && configuration.orientation == 2) || ((rotation == 1 || rotation == 3) && configuration.orientation == 1)) {
                currentOrientation = 2;
            }
            else {
                currentOrientation = 1;
            }
            if (currentOrientation == 2) {
                ++mainPage.landscapeNaturalCount;
            }
            else {
                ++mainPage.portraitNaturalCount;
            }
            // A tie counts as portrait. Voting stops once one side leads by 500, which fixes the
            // result.
            if (mainPage.landscapeNaturalCount > mainPage.portraitNaturalCount) {
                mainPage.naturalOrientation = 2;
            }
            else {
                mainPage.naturalOrientation = 1;
            }
        }
        // With auto-rotate off, the current configuration orientation is recorded once, while
        // initialOrientation is 0, and sensor events are not acted on.
        if (!TvUtils.isAutoRotateEnabled(mainPage.activity)) {
            if (mainPage.initialOrientation == 0) {
                mainPage.initialOrientation = mainPage.getResources().getConfiguration().orientation;
            }
            return;
        }
        mainPage.initialOrientation = 0;
        // Angles within 30 degrees of 0 or 180 mean the device is held in its natural direction
        // and use the else branch. Angles within 30 degrees of 90 or 270 mean sideways. Anything
        // else, such as 45 or the unknown value -1, is ignored.
        if ((n < 0 || n > 30) && (n < 330 || n > 360) && (n < 150 || n > 210)) {
            if ((n < 60 || n > 120) && (n < 240 || n > 300)) {
                return;
            }
            // When held sideways on a naturally portrait device, the portrait streak resets and
            // landscape readings are counted. The sixth reading in a row, when landscapeTicks
            // passes 5, switches to landscape.
            if (mainPage.naturalOrientation == 1) {
                mainPage.portraitTicks = 0;
                if (mainPage.currentOrientation == 1) {
                    // The counter grows only while the current state is portrait. After the switch
                    // it stays put until a reading in the other direction resets it.
                    if (++mainPage.landscapeTicks > 5) {
                        mainPage.currentOrientation = 2;
                        final PlayerContainer playerContainer = mainPage.playerContainer;
                        if (playerContainer != null) {
                            playerContainer.setOrientation(2);
                        }
                    }
                }
            }
            else if (mainPage.naturalOrientation == 2) {
                mainPage.landscapeTicks = 0;
                if (mainPage.currentOrientation == 2 && ++mainPage.portraitTicks > 5) {
                    mainPage.currentOrientation = 1;
                    final PlayerContainer playerContainer2 = mainPage.playerContainer;
                    if (playerContainer2 != null) {
                        playerContainer2.setOrientation(Configuration.ORIENTATION_PORTRAIT);
                    }
                }
            }
        }
        else {
            // When held upright on a naturally portrait device, it counts toward going back to
            // portrait and returns early, so the landscape-natural code below does not run.
            if (mainPage.naturalOrientation == 1) {
                mainPage.landscapeTicks = 0;
                if (mainPage.currentOrientation == 2 && ++mainPage.portraitTicks > 5) {
                    mainPage.currentOrientation = 1;
                    final PlayerContainer playerContainer3 = mainPage.playerContainer;
                    if (playerContainer3 != null) {
                        playerContainer3.setOrientation(Configuration.ORIENTATION_PORTRAIT);
                    }
                }
                return;
            }
            if (mainPage.naturalOrientation == 2) {
                mainPage.portraitTicks = 0;
                if (mainPage.currentOrientation == 1) {
                    if (++mainPage.landscapeTicks > 5) {
                        mainPage.currentOrientation = 2;
                        final PlayerContainer playerContainer4 = mainPage.playerContainer;
                        if (playerContainer4 != null) {
                            playerContainer4.setOrientation(2);
                        }
                    }
                }
            }
        }
    }
}
