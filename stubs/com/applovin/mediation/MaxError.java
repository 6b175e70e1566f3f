// Stand-in for the AppLovin MAX SDK (not available here): the error a failed load reports.
package com.applovin.mediation;

public class MaxError {
    // The only answer the stand-in gives: no ad for the unit.
    public static final int NO_FILL = 204;

    public final int code;
    public final String message;

    public MaxError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
