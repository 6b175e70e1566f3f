package com.applovin.impl.sdk;

import android.content.Context;

import app.ads.tracking.SettingsCache;
import live.free.tv.GlobalApplication;

// Runs one deferred action chosen by kind; these actions need only the application.
public final class a0_2 implements Runnable {
    public final int kind;

    public a0_2(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2: {
                // A web page player started a video: one more played episode is counted.
                Context context = GlobalApplication.appContext;
                if (context != null) {
                    SettingsCache.putInt(SettingsCache.getInt(0, context, "accumulatedPlayedEpisodeCount") + 1, context, "accumulatedPlayedEpisodeCount");
                }
                return;
            }
            default:
                return;
        }
    }
}
