// Stand-in for the video renderer event listener of the player bundled in the AppLovin SDK (not
// available here). The stand-in plays no media, so a listener is never told anything.
package com.applovin.exoplayer2.webtask;

public interface n {

    // Hands video renderer events to one listener; with no video rendered there is nothing to tell,
    // so these do nothing.
    final class a_2 {
        public static void e(a_2 dispatcher, com.applovin.exoplayer2.c.e_2 counters) {
        }

        public static void h(a_2 dispatcher, o videoSize) {
        }
    }
}
