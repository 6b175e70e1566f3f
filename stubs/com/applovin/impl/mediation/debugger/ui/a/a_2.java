// Stand-in for the ad unit screen of the AppLovin mediation debugger (not available here). The
// stand-in SDK has no debugger and never opens this screen, so its row click (b) and its
// detail-screen setup (c) have nothing to show.
package com.applovin.impl.mediation.debugger.ui.a;

import com.applovin.impl.mediation.debugger.ui.d.c_2;
import com.applovin.impl.sdk.o;
import com.applovin.mediation.MaxDebuggerAdUnitDetailActivity;

public class a_2 {
    public static void b(a_2 screen, o sdk, com.applovin.impl.mediation.debugger.b.a.a_2 adUnit,
                         com.applovin.impl.mediation.debugger.b.a.b_2 waterfall,
                         com.applovin.impl.mediation.debugger.ui.d.a_2 item, c_2 section) {
    }

    public static void c(c_2 section, com.applovin.impl.mediation.debugger.b.a.a_2 adUnit,
                         com.applovin.impl.mediation.debugger.b.a.b_2 waterfall, o sdk,
                         MaxDebuggerAdUnitDetailActivity activity) {
    }
}
