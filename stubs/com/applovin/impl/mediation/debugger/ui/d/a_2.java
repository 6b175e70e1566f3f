// Stand-in for a row of the AppLovin mediation debugger's lists (not available here). The
// stand-in SDK has no debugger, so the row carries nothing.
package com.applovin.impl.mediation.debugger.ui.d;

public class a_2 {
}
