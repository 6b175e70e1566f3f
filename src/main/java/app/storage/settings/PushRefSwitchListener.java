package app.storage.settings;

import android.content.Context;
import android.view.View;

/**
 * Owner of a GlobalLayoutWatcher: told once, with the watcher's index, when the watched view is
 * first shown.
 */
public interface PushRefSwitchListener {
    void onViewShown(int index, Context context, View view);
}
