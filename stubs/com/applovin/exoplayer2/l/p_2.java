// Stand-in for the listener set of the player bundled in the AppLovin SDK (not available here).
// Only the two callback shapes the app's dispatchers implement are declared.
package com.applovin.exoplayer2.l;

public final class p_2<T> {

    // One event handed to one listener.
    public interface a_2<T> {
        void invoke(T listener);
    }

    // Called for each listener once an iteration of events has finished, with the event flags.
    public interface b_2<T> {
        void invoke(T listener, m_2 flags);
    }

    // Hands one queued event to every listener of the snapshot; the event flag is not tracked here.
    public static <T> void b(java.util.concurrent.CopyOnWriteArraySet<T> listeners, int eventFlag, a_2<T> event) {
        for (T listener : listeners) {
            event.invoke(listener);
        }
    }
}
