/*
 * Waits on a Handler for GlobalApplication.isInitialized. It hides MainPage's loading spinner once
 * that turns true, or after about six seconds hides it and opens the "scheme" email screen
 * instead.
 */
package live.free.tv;

import android.os.Handler;
import android.view.View;

import live.free.tv_jp.R;

public final class LoadingPoller implements Runnable {
    public final long[] elapsed;
    public final MainPage page;
    public final Handler handler;

    public LoadingPoller(MainPage page, long[] elapsed, Handler handler) {
        this.page = page;
        this.elapsed = elapsed;
        this.handler = handler;
    }

    @Override
    public final void run() {
        // elapsed is a one-element array shared across re-posts. Starting from 0, the check
        // re-posts every 500 ms at 0, 500, ... 5500 and times out on the run where elapsed reaches
        // 6000; a success stops the polling.
        if (elapsed[0] < 6000) {
            if (GlobalApplication.isInitialized)
                page.runOnUiThread(() -> pollDetails(this));
            else
                handler.postDelayed(this, 500);
        } else {
            page.runOnUiThread(() -> onLoadingTimeout(this));
        }
        elapsed[0] += 500;
    }

    // Loading finished in time: hides the spinner.
    public static void pollDetails(LoadingPoller poller) {
        poller.page.mRootView.findViewById(R.id.main_loading_pb).setVisibility(View.GONE);
    }

    // Loading timed out: hides the spinner and opens the "scheme" email screen.
    public static void onLoadingTimeout(LoadingPoller poller) {
        pollDetails(poller);
        poller.page.showFullscreenEmail("scheme", "scheme", "");
    }
}
