// Stand-in for the DRM session event listener of the player bundled in the AppLovin SDK (not
// available here). The stand-in opens no DRM sessions, so a listener is never told anything.
package com.applovin.exoplayer2.d;

public interface g_2 {

    // Hands DRM session events to one listener; with no session there is nothing to tell, so these
    // do nothing.
    final class a_2 {
        public static void e(a_2 dispatcher, g_2 listener) {
        }
    }
}
