/*
 * When the system UI visibility changes with the fullscreen flag cleared, posts a MainPage badge
 * refresh task, with code 3, to the main thread after 2 seconds.
 */
package app.actions;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import live.free.tv.MainPage;
import live.free.tv.MainPageBadgeRefreshTask;

public final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener
{
    public final MainPage mainPage;
    
    public SystemUiVisibilityListener(final MainPage mainPage) {
        this.mainPage = mainPage;
    }
    
    @Override
    public final void onSystemUiVisibilityChange(final int n) {
        final MainPage mainPage = this.mainPage;
        // Bit 0x4 is View.SYSTEM_UI_FLAG_FULLSCREEN. The task is scheduled only when that bit is
        // clear.
        if ((n & 0x4) == 0x0) {
            new Handler(Looper.getMainLooper()).postDelayed(new MainPageBadgeRefreshTask(mainPage, 3), 2000L);
        }
    }
}
