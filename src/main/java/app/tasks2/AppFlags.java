package app.tasks2;

import org.json.JSONObject;

/**
 * Process-wide flags and values shared between screens. Nothing here is saved; every field starts
 * over when the process starts.
 */
public final class AppFlags {
    /**
     * Set when the user's profile (birth year, gender, prefectures, zip code) changes. The tab
     * pages depend on it, so the next screen that checks the flag clears it and fetches them again.
     */
    public static boolean userProfileChanged = false;
    /**
     * Set after the extra recommendations are saved.
     */
    public static boolean extraUpdated = false;
    /**
     * Tab pages from the last getTabPages reply. Null until one arrives; the tab settings file is
     * used meanwhile.
     */
    public static JSONObject tabPages;
    /**
     * Longest comment in characters, from "commentSettings". 1000 until client settings give one,
     * the same default a settings object without "textLimit" gives.
     */
    public static int commentTextLimit = 1000;
}
