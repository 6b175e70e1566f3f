// Stand-in for an event listener of the player bundled in the AppLovin SDK (not available
// here). The stand-in plays no media, so a listener is never told anything;
// only the members the app's a_2 (its kind 2) and ReminderRunnable (its kind 1) name are declared.
package com.applovin.exoplayer2.extractor;

public interface g_2 {

    // Hands the player's events to one listener; with no media played there is nothing to tell,
    // so these do nothing.
    final class a_2 {
        public static void d(a_2 dispatcher, g_2 listener) {
        }

        public static void a(a_2 dispatcher, g_2 listener, Exception error) {
        }
    }
}
