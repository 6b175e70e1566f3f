// Stand-in for an ad unit of the AppLovin mediation debugger (not available here). The stand-in
// SDK has no debugger, so the ad unit carries nothing.
package com.applovin.impl.mediation.debugger.b.a;

public final class a_2 {
}
