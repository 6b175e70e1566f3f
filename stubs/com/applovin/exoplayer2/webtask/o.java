// Stand-in for the video size value of the player bundled in the AppLovin SDK (not available
// here). The stand-in renders no video, so no size is ever reported.
package com.applovin.exoplayer2.webtask;

public final class o {
}
