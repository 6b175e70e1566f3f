// Stand-in for the AppLovin MAX SDK (not available here): the debugger's ad unit screen. The
// stand-in has no debugger, so the screen is a plain Activity that is never started.
package com.applovin.mediation;

import android.app.Activity;

public class MaxDebuggerAdUnitDetailActivity extends Activity {
}
