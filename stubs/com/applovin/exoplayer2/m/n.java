// Stand-in for the video renderer event listener of the player bundled in the AppLovin SDK (not
// available here). The stand-in SDK renders no video, so no renderer event is ever sent; only the
// members the app's r_2 (its kind 0), DispatchRunnable (its kind 6) and a_2 (its kind 3) name are
// declared.
package com.applovin.exoplayer2.m;

import com.applovin.exoplayer2.c.h_2;
import com.applovin.exoplayer2.v_2;

public interface n {

    // The event dispatcher: c tells the listener that the video input format changed. The stand-in
    // has no renderer and so no listener to tell.
    final class a_2 {
        public static void c(a_2 dispatcher, v_2 format, h_2 reuseEvaluation) {
        }

        // d tells the listener that the video renderer was enabled, with its decoder counters.
        public static void d(a_2 dispatcher, com.applovin.exoplayer2.c.e_2 counters) {
        }

        // a tells the listener of a video codec error.
        public static void a(a_2 dispatcher, Exception error) {
        }
    }
}
