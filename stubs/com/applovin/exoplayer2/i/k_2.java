// Stand-in for a subtitle output buffer of the player bundled in the AppLovin SDK (not available
// here). The stand-in decodes no subtitles, so the buffer carries nothing.
package com.applovin.exoplayer2.i;

public abstract class k_2 extends com.applovin.exoplayer2.c.i_2 {
}
