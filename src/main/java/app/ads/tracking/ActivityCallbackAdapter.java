/*
 * Hands an AcpsManager result back to the main page. When a result arrives and AcpsManager reports
 * nothing loaded, it asks AcpsManager to auto-show, using the stored page and web handler.
 */
package app.ads.tracking;

import android.content.Context;

import androidx.annotation.Nullable;

import app.info.AcpsManager;
import app.info.AcpsResult;

import live.free.tv.MainPage;

public final class ActivityCallbackAdapter extends AcpsManager.BaseWebViewClient {

    public final Context context;
    public final AcpsManager.BaseWebViewClient callback;

    public ActivityCallbackAdapter(MainPage context, MainPageWebHandler callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void onResult(@Nullable AcpsResult result) {
        // The result itself is ignored, null included; only the loaded state decides, so nothing
        // happens once something is loaded.
        if (!AcpsManager.isLoaded()) {
            AcpsManager.autoShow(context, callback, false);
        }
    }
}
