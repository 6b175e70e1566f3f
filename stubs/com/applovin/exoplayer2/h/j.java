// Stand-in for the load-event info of the player bundled in the AppLovin SDK (not available here).
// The stand-in loads no media, so the info carries nothing.
package com.applovin.exoplayer2.h;

public final class j {
}
