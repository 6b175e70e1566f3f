// Stand-in for the stream metadata of the player bundled in the AppLovin SDK (not available here).
// Only the member the app's z_2 calls is declared: a maps a time in microseconds to a sample number.
package com.applovin.exoplayer2.e;

public interface p_2 {
    long a(long timeUs);
}
