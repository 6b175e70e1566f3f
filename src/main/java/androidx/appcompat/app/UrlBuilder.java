package androidx.appcompat.app;

import android.content.Context;

/**
 * Builds main API URLs.
 */
public final class UrlBuilder {

    /**
     * Appends the main API base URL (its query already started) and then suffix, e.g.
     * "&funcs=inviteFriend", to sb and returns the whole text.
     */
    public static String buildUrl(Context context, StringBuilder sb, String suffix) {
        return f_2.c(context, sb, suffix);
    }
}
