/*
 * When the ad loading dialog ends, requests an interstitial for the "enterApp" placement. Tick
 * updates are ignored.
 */
package app.actions;

import app.ads.InterstitialManager;

import live.free.tv.MainPage;
import live.free.tv.dialogs.AdLoadingDialog;

public final class AdLoadingListener implements AdLoadingDialog.Callback2
{
    public final MainPage mainPage;
    
    @Override
    public final void onFinish() {
        InterstitialManager.getInstance().requestAd(this.mainPage.activity, "enterApp", "enterApp");
    }

    public AdLoadingListener(final MainPage mainPage) {
        this.mainPage = mainPage;
    }
    
    @Override
    public final void onTick() {
    }
}
