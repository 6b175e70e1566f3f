// Stand-in for the extractors factory of the player bundled in the AppLovin SDK (not available
// here). The stand-in extracts nothing, so the factory offers no extractors.
package com.applovin.exoplayer2.e;

public interface l_2 {
}
