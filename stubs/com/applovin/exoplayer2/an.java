// Stand-in for the player interface bundled in the AppLovin SDK (not available here). The stand-in
// SDK has no player.
package com.applovin.exoplayer2;

public interface an {
}
