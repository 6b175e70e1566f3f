// Stand-in for the binary-search seeker of the player bundled in the AppLovin SDK (not available
// here). Only the time converter the app's z_2 implements is declared.
package com.applovin.exoplayer2.e;

public final class a_2 {

    // Turns a seek time in microseconds into the target value the seeker searches for.
    public interface d_2 {
        long timeUsToTargetTime(long timeUs);
    }
}
