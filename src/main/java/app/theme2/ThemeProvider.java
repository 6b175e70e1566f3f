/*
 * Declares theme names and a text color lookup by context, type and highlight.
 */
package app.theme2;

import android.content.Context;

public interface ThemeProvider {

    String[] getThemeNames();

    int getTextColor(final Context context, final int type, final boolean highlight);

}
