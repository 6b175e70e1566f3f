/*
 * Supplies theme name strings, read by position in ThemeStore.createInfo.
 */
package app.theme;

public interface ThemeCatalog {
    String[] getThemeNames();
}
