// Stand-in for the audio renderer event listener of the player bundled in the AppLovin SDK (not
// available here). The stand-in plays no media, so a listener is never told anything.
package com.applovin.exoplayer2.b;

public interface g_2 {

    // Hands audio renderer events to one listener; with no audio rendered there is nothing to tell,
    // so these do nothing.
    final class a_2 {
        public static void h(a_2 dispatcher, com.applovin.exoplayer2.c.e_2 counters) {
        }

        public static void b(a_2 dispatcher, com.applovin.exoplayer2.c.e_2 counters) {
        }

        public static void j(a_2 dispatcher, Exception error) {
        }

        public static void g(a_2 dispatcher, String decoderName) {
        }
    }
}
