/*
 * Holds a shared volatile instance reference and a set of ChangeListener callbacks, each present
 * at most once.
 */
package app.tracking;

import java.util.HashSet;

public final class ListenerHolder {
    public static volatile ListenerHolder instance;
    public final HashSet<ChangeListener> listeners = new HashSet<>();

    public interface ChangeListener {
        void onChanged();
    }
}
