/*
 * A web-client callback that, on any result, calls AcpsManager.autoShow with the stored MainPage
 * and handler unless AcpsManager already reports itself loaded. The result argument is ignored, so
 * null and non-null results behave the same.
 */
package app.ads.tracking;

import android.content.Context;

import androidx.annotation.Nullable;

import app.info.AcpsManager;
import app.info.AcpsResult;

import live.free.tv.MainPage;

public final class DeferredLoadCallback extends AcpsManager.BaseWebViewClient {
    public final Context context;
    public final AcpsManager.BaseWebViewClient callback;

    public DeferredLoadCallback(MainPage mainPage, MainPageWebHandler mainPageWebHandler) {
        this.context = mainPage;
        this.callback = mainPageWebHandler;
    }

    @Override
    public final void onResult(@Nullable AcpsResult acpsResult) {
        if (!AcpsManager.isLoaded()) {
            AcpsManager.autoShow(this.context, this.callback, false);
        }
    }
}
