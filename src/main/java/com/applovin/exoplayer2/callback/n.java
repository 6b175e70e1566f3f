package com.applovin.exoplayer2.callback;

import android.app.Activity;

import app.info.AcpsManager;
import requests.UuidGetRequester;

// Carries the activity and the web view client of one in-app ad request until its reply arrives.
public final class n implements UuidGetRequester.Callback2 {
    public final Activity d;
    public final AcpsManager.BaseWebViewClient e;

    public n(Activity d, AcpsManager.BaseWebViewClient e) {
        this.d = d;
        this.e = e;
    }
}
