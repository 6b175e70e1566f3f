// Stand-in for the network type observer of the player bundled in the AppLovin SDK (not available
// here). The stand-in watches no network, so a listener is never told of a change.
package com.applovin.exoplayer2.l;

public final class w {

    // Told when the network type changes.
    public interface b_2 {
    }

    // The posted first report to a newly added listener: with no network watched there is nothing
    // to report.
    public static void a(w observer, b_2 listener) {
    }
}
