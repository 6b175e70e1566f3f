// Stand-in for a section of the AppLovin mediation debugger's lists (not available here). The
// stand-in SDK has no debugger, so the section carries nothing.
package com.applovin.impl.mediation.debugger.ui.d;

public class c_2 {
}
