// Stand-in for the decoder counters of the player bundled in the AppLovin SDK (not available
// here). The stand-in decodes nothing, so there is nothing to count.
package com.applovin.exoplayer2.c;

public final class e_2 {
}
