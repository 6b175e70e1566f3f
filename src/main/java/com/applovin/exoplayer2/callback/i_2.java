package com.applovin.exoplayer2.callback;

import android.util.Log;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

// Serves small SDK callbacks; kind picks what runs, target is the object it belongs to.
public final class i_2 implements AppLovinSdk.SdkInitializationListener {
    public final Object target;
    public final int kind;

    public i_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    // Kind 6: AppLovin finished initialising for the launch activity. Nothing waits on this call:
    // later ad code asks AppLovinSdk.isInitialized(), so the moment is only logged.
    @Override
    public final void onSdkInitialized(AppLovinSdkConfiguration configuration) {
        Log.d("InitActivity", "AppLovin initialised (kind " + kind + ") for " + target.getClass().getSimpleName());
    }
}
