// Stand-in for the media-source event listener of the player bundled in the AppLovin SDK (not
// available here). The stand-in SDK plays no media, so no load event is ever sent; only the members
// the app's g0_2 (its kind 0) and ReminderRunnable (its kind 2) name are declared.
package com.applovin.exoplayer2.h;

public interface q_2 {

    // The event dispatcher: b hands one load event to one listener. The stand-in has no media
    // source and so no listener to tell.
    final class a_2 {
        public static void b(a_2 dispatcher, q_2 listener, j loadEventInfo, m_2 mediaLoadData) {
        }

        // c hands one media-data event (no load event) to one listener; likewise never sent.
        public static void c(a_2 dispatcher, q_2 listener, m_2 mediaLoadData) {
        }
    }
}
