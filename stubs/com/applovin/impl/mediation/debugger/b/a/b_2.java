// Stand-in for an ad unit's waterfall in the AppLovin mediation debugger (not available here). The
// stand-in SDK has no debugger, so the waterfall carries nothing.
package com.applovin.impl.mediation.debugger.b.a;

public final class b_2 {
}
