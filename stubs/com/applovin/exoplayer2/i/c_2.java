// Stand-in for the subtitle decoder of the player bundled in the AppLovin SDK (not available
// here). The stand-in decodes nothing, so no output buffer ever comes back to release.
package com.applovin.exoplayer2.i;

public abstract class c_2 {
    public static void a(c_2 decoder, k_2 outputBuffer) {
    }
}
