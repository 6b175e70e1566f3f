// Stand-in for the spherical video view of the player bundled in the AppLovin SDK (not available
// here). The stand-in renders no video, so it holds no surface to release.
package com.applovin.exoplayer2.m.a;

public class i_2 {

    // The posted release step: with no surface there is nothing to release.
    public static void a(i_2 view) {
    }
}
