/*
 * Creates one ThemeStore on the first getCatalog call, checking store again inside a lock on the
 * class before creating it.
 */
package app.theme;

public final class ThemeStoreProvider {

    public static ThemeStore store = null;

    public static ThemeCatalog getCatalog() {
        if (store == null) {
            synchronized (ThemeStoreProvider.class) {
                if (store == null) {
                    store = new ThemeStore();
                }
            }
        }
        return store;
    }
}
