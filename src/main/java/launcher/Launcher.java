package launcher;

import android.content.Context;
import android.net.Uri;

import api.UriSchemeHandler;

/**
 * Opens an app page from its uri.
 */
public final class Launcher {

    /**
     * Hands the target to the app's uri handling. Returns false for a null target and for a uri
     * the app does not handle.
     */
    public boolean open(Context context, String target) {
        if (target == null) {
            return false;
        }
        return UriSchemeHandler.handleUri(context, Uri.parse(target));
    }
}
