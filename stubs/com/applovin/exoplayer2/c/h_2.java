// Stand-in for the decoder reuse evaluation of the player bundled in the AppLovin SDK (not
// available here). The stand-in decodes nothing, so the evaluation carries nothing.
package com.applovin.exoplayer2.c;

public final class h_2 {
}
