// Stand-in for the media format of the player bundled in the AppLovin SDK (not available here).
// The stand-in plays no media, so the format carries nothing.
package com.applovin.exoplayer2;

public final class v_2 {
}
