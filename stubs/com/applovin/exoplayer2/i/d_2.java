// Stand-in for the subtitle decoder of the player bundled in the AppLovin SDK (not available here).
// Only the member the app's z_2 calls is declared: a takes a used output buffer back.
package com.applovin.exoplayer2.i;

public interface d_2 {
    void a(k_2 outputBuffer);
}
