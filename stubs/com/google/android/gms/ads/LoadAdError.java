// Stand-in for Google Mobile Ads (not available here): the error a failed ad load reports.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    // The only answer the stand-in gives: no ad for the request.
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
