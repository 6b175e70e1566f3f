// Stand-in for the analytics listener of the player bundled in the AppLovin SDK (not available
// here). The stand-in plays no media, so a listener is never told anything.
package com.applovin.exoplayer2.a;

public interface b_2 {

    // The playback time an analytics event refers to.
    final class a_2 {
    }
}
