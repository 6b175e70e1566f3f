// Stand-in for the stream metadata of the player bundled in the AppLovin SDK (not available here).
// The stand-in reads no stream, so the metadata carries nothing.
package com.applovin.exoplayer2.g;

public final class a_2 {
}
